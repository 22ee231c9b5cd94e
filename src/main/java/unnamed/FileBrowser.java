/*
 * Browses the device file system through FileSystem as lcdui lists, either to pick a file, to pick
 * a folder for saving a named file, or to delete files. open stores the listener and the two
 * command priorities it will receive. It then either lists currentPath or shows a form holding a
 * full path to edit. List and form commands come back to commandAction, which dispatches on
 * command priority and calls loadDirectory to rebuild the list. Results reach the caller as a new
 * Command carrying pickCommandId or backCommandId, with the chosen path left in selectedPath.
 * Instances are kept per key in a static table, so currentPath persists between uses.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import multime.FakeDisplay;
import multime.MultiME;

class FileBrowser implements CommandListener, Screen {
  List fileList;
  boolean selectOnly;
  FakeDisplay display;
  CommandListener listener;
  public String currentPath = "";
  public String selectedPath;
  int backCommandId, pickCommandId;
  String[] rootPaths;
  Form form;
  Image backIcon, folderIcon, fileIcon;
  
  /**
   * Maps key to instance. staticSuperCleaningRoutine sets it to null, so staticClinitSuperClone
   * must run again before forKey is called.
   */
  static Hashtable cache;
  
  static {
    MultiME.classLoaded("do");
    cache = new Hashtable(4);
  }
  
  static FileBrowser getDefault() { return forKey(""); }
  /**
   * Returns the same instance for the same key and creates it on first use.
   */
  static FileBrowser forKey(String key) {
    FileBrowser fb = (FileBrowser) cache.get(key);
    if (null == fb) {
      fb = new FileBrowser();
      cache.put(key, fb);
    }
    return fb;
  }
  
  public boolean handleEvent(int eventId, MailItem data) { return false; }
  
  /**
   * The icons stay null unless showFIcon is 1, and the lists then show text only.
   */
  public FileBrowser() {
    if (Settings.getInt("showFIcon", 1) == 1) {
      backIcon = MailMan.loadImage("back.png");
      folderIcon = MailMan.loadImage("folder.png");
      fileIcon = MailMan.loadImage("file.png");
    }
    final String[] roots = FileSystem.getRoots();
    final int rootsCount = (null == roots)? 0 : roots.length;
    // Slots 0 to 9 hold configured paths and slot 10+i holds the i-th file system root. Each
    // filled slot i becomes a list command with priority 20+i.
    rootPaths = new String[10 + rootsCount];
    for (int i = 0; i < rootPaths.length; ++i) rootPaths[i] = null;
    int menuEntryCount = 0;
    // Reads path0, path1 and so on, stopping at the first empty one or after ten. Slashes become
    // backslashes and a trailing backslash is added, so "E:/Photos" becomes "E:\Photos\". The
    // first configured path becomes the start folder.
    do {
      String rootPath = Settings.getString("path" + menuEntryCount, "").replace('/', '\\');
      if (null == rootPath) break;
      rootPath = rootPath.trim();
      if (rootPath.length() <= 0) break;
      final char lastChar = rootPath.charAt(rootPath.length() - 1);
      if ('\\' != lastChar) rootPath += '\\';
      if (menuEntryCount == 0) currentPath = rootPath;
      rootPaths[menuEntryCount] = rootPath;
      final int rootPathLength = rootPath.length();
      // A root equal to a configured path, ignoring case and with the same length, is dropped so
      // it is not offered twice.
      for (int i = 0; i < rootsCount; ++i) {
        if (null != roots[i] && rootPathLength == roots[i].length()
            && rootPath.regionMatches(true, 0, roots[i], 0, rootPathLength))
          roots[i] = null;
      }
      ++menuEntryCount;
    } while (menuEntryCount < 10);
    for (int i = 0; i < rootsCount; ++i) {
      if (null != roots[i]) {
        rootPaths[10 + i] = roots[i];
        // Without configured paths, the first remaining root becomes the start folder.
        if (0 == currentPath.length()) currentPath = roots[i];
      }
    }
  }
  
  public void show() {
    // Entry 12 reloads currentPath.
    loadDirectory(12);
  }
  
  public void attach(FakeDisplay disp, Screen returnTo) {
  }
  
  public void open(CommandListener listener, int backCommandId, int pickCommandId,
      boolean selectOnly, FakeDisplay disp, String fileName) {
    this.backCommandId = backCommandId;
    this.pickCommandId = pickCommandId;
    this.listener = listener;
    form = null;
    display = disp;
    this.selectOnly = selectOnly;
    // Without a file name the browser lists folders and, unless selectOnly, files.
    if (null == fileName) {
      loadDirectory(12);
    } else {
      // With a file name only folders are listed, and the list's OK returns to the form.
      this.selectOnly = true;
      // pick the start directory by file extension from the type2path setting
      final String typesToDirs = Settings.getString("type2path", ".jpg.gif:path0 .mid.mp3:path0");
      final int dotPos = fileName.lastIndexOf('.');
      final int len = typesToDirs.length();
      if (dotPos != -1) {
        final String ext = fileName.substring(dotPos).toLowerCase();
        final int extLen = ext.length();
        int posInList;
        if (extLen > 1 && (posInList = typesToDirs.indexOf(ext)) >= 0) {
          final int posIndex = typesToDirs.indexOf(':', posInList);
          if (posIndex > 0 && posIndex + 2 < len) {
            int posEnd = typesToDirs.indexOf(' ', posIndex + 1);
            if (posEnd < 0) posEnd = typesToDirs.indexOf('\n', posIndex + 1);
            if (posEnd < 0) posEnd = typesToDirs.length();
            if (posIndex + 1 < posEnd) {
              // an unset setting keeps the current folder
              currentPath = Settings.getString(typesToDirs.substring(posIndex + 1, posEnd), currentPath).replace('/', '\\');
              if (!currentPath.endsWith("\\")) currentPath += '\\';
            }
          }
        }
      }
      form = new Form(MailMan.getString("in06"));
      // The field starts as the full target path. The form's commands are OK (7), back (8) and 9,
      // which opens the folder list for currentPath.
      form.append(new TextField("", currentPath + fileName, 256, TextField.ANY));
      form.addCommand(new Command(MailMan.getString("mi04"), Command.OK, 7));
      form.addCommand(new Command(MailMan.getString("mi00"), Command.BACK, 8));
      form.addCommand(new Command(MailMan.getString("in07"), Command.SCREEN, 9));
      form.setCommandListener(this);
      display.setCurrent(form);
    }
  }
  
  public void commandAction(Command c, Displayable d) {
    if (c == FakeDisplay.cmdMINIMIZE) {
      MultiME.midletMinimized();
      return;
    }
    if (null == c) {
      return;
    }
    int mid = c.getPriority();
    // Choosing a list item enters a folder, goes up, or picks a file.
    if (c == List.SELECT_COMMAND) {
      loadDirectory(0);
    } else if (mid == 1 || mid == 2 || mid == 7 || mid == 8) {
      // While a save form exists, the list's OK (1) and back (2) return to it instead of notifying
      // the listener.
      if ((mid == 1 || mid == 2) && null != form) {
        // The text after the last backslash or colon is kept as the name under the current folder.
        // For example, "C:\a\x.jpg" with currentPath "E:\b\" becomes "E:\b\x.jpg".
        if (mid == 1) {
          final TextField field = (TextField) form.get(0);
          String fname = field.getString();
          fname = fname.replace('/', '\\');
          int slash = fname.lastIndexOf('\\');
          int slash2 = fname.lastIndexOf(':');
          if (slash2 > slash) slash = slash2;
          if (slash != -1) {
            fname = fname.substring(slash+1);
          }
          field.setString(currentPath + fname);
        }
        display.setCurrent(form);
      } else {
        // The form's OK copies the edited text into selectedPath first. The listener gets a new
        // Command and a null Displayable, so it must tell picks from backs by priority.
        if (mid == 7 && null != form) {
          final TextField field = (TextField) form.get(0);
          selectedPath = field.getString();
        }
        // if (mid == 1 || mid == 7), use pickCommandId, otherwise - backCommandId
        listener.commandAction(new Command("", Command.SCREEN, mid == 1 || mid == 7 ? pickCommandId : backCommandId), null);
      }
      // The list's OK (1) and back (2), and the form's OK (7), keep the form for further use; the
      // form's back (8) drops it.
      if (mid == 1 || mid == 2 || mid == 7) return; // do not clear form
      clearForm();
    } else if (mid == 3 || mid == 4) {
      // Priority 3 asks for confirmation and 4 is the confirmed answer. The ".." entry and folders
      // are never deleted.
      int index = fileList.getSelectedIndex();
      if (index < 0) return;
      String fname = fileList.getString(index);
      if (index == 0 && fname.equals("..")) return;
      if (fname.endsWith("\\")) return;
      if (mid == 3) {
        // The confirm gets 4 to delete and 9 to just reload the list.
        MailMan.confirm(this, MailMan.getString("d08") + '\n' + fname + '?', 4, 9);
        return;
      }
      FileSystem.deleteFile(currentPath + fname);
      // After deleting, the priority 9 step below reloads the folder.
      mid = 9;
    } else if (mid >= 20 && mid <= 49) {
      loadDirectory(mid);
    }
    // Priority 9 also arrives from the save form's third command and from a declined deletion.
    if (mid == 9) {
      loadDirectory(12);
    }
  }
  
  void clearForm() { form = null; }
  
  // load selected path
  void loadDirectory(int entry) {
    try {
      String newPath;
      if (entry == 12) {
        newPath = currentPath;
      } else if (entry >= 20 && entry <= 49) {
        newPath = rootPaths[entry - 20];
      } else {
        int index = fileList.getSelectedIndex();
        if (index < 0) return;
        String fname = fileList.getString(index);
        if (index == 0 && fname.equals("..")) {
          // Searches for the backslash before the trailing one: "C:\a\b\" gives index 4 and the
          // parent "C:\a\". Without an earlier backslash it falls back to the colon, and a
          // position of 0 or less means there is no parent.
          int slash = currentPath.lastIndexOf('\\', currentPath.length() - 2);
          if (slash < 0) slash = currentPath.lastIndexOf(':');
          if (slash <= 0) return; // back is not allowed
          newPath = currentPath.substring(0, slash + 1); // with ending slash
        } else {
          // go to the subdirectory or pick the file
          newPath = currentPath + fileList.getString(index);
          if (!newPath.endsWith("\\")) {
            // it's file
            selectedPath = newPath;
            // notify the listener about the picked file
            listener.commandAction(new Command("", Command.SCREEN, pickCommandId), null);
            return;
          }
        }
      }
      // check for trailing slash
      if (newPath.length() > 0 && !newPath.endsWith("\\")) newPath += '\\';
      final String[] list = FileSystem.listDirectory(newPath);
      currentPath = newPath;
      final int listCount = (null == list)? 0 : list.length;
      List l = new List(currentPath, Choice.IMPLICIT);
      // ".." appears only when the path has a separator before its trailing one, so a drive root
      // like "C:\" gets none.
      if (currentPath.lastIndexOf('\\', currentPath.length() - 2) >= 0) {
        l.append("..", backIcon);
      }
      int i;
      // Folders, whose names end in a backslash, are listed first and nulled out, so the second
      // pass adds only files; selectOnly leaves files out.
      for (i = 0; i < listCount; ++i) {
        if (list[i].endsWith("\\")) {
          l.append(list[i], folderIcon);
          list[i] = null;
        }
      }
      if (!selectOnly) {
        for (i = 0; i < listCount; ++i) {
          if (list[i] != null) l.append(list[i], fileIcon);
        }
      }
      // selectOnly lists get OK (1); other lists get priority 3, which starts deletion.
      if (selectOnly) {
        l.addCommand(new Command(MailMan.getString("ex00"), Command.OK, 1));
      } else {
        l.addCommand(new Command(MailMan.getString("ex01"), Command.SCREEN, 3));
      }
      l.addCommand(new Command(MailMan.getString("mi00"), Command.BACK, 2));
      for (i = 0; i < rootPaths.length; ++i) {
        if (null != rootPaths[i]) {
          l.addCommand(new Command(rootPaths[i], Command.SCREEN, 20 + i));
        }
      }
      l.setCommandListener(this);
      fileList = l;
      display.setCurrent(l);
    } catch (Throwable e) {
      MailMan.showError("Error!\n" + e.getMessage());
    }
  }
  
  public static void staticClinitSuperClone() {
    MultiME.classLoaded("do");
    cache = new Hashtable(4);
  }
  
  public static void staticSuperCleaningRoutine() {
    // Drops every cached browser.
    cache = null;
  }
}
