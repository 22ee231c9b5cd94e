package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import multime.FakeDisplay;

/**
 * The MIDlet: the program's start, its main menu, and the helpers that the screens share.
 */
public class MailMan extends MIDlet implements Screen, CommandListener {
  // Priorities of the commands FileBrowser hands back when the user leaves or picks a file.
  static final int FILES_BACK = 10, FILE_PICKED = 11, EXIT = 12;
  static MailMan instance;
  static FakeDisplay display;
  static Hashtable strings;
  List menu;
  ItemListScreen contacts, accounts;

  public MailMan() {
    instance = this;
  }

  protected void startApp() {
    display = FakeDisplay.getDisplay(this);
    if (menu != null) return;
    contacts = new ItemListScreen("contacts", AccountEditor.class, getString("mm01"));
    accounts = new ItemListScreen("accounts", MailAccount.class, getString("mm02"));
    menu = new List(getString("mm00"), Choice.IMPLICIT);
    menu.append(getString("mm01"), null);
    menu.append(getString("mm02"), null);
    menu.append(getString("mm03"), null);
    menu.addCommand(new Command(getString("mm04"), Command.EXIT, EXIT));
    menu.setCommandListener(this);
    show();
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }

  public void show() {
    display.setCurrent(menu);
  }

  public boolean handleEvent(int eventId, MailItem item) {
    return false;
  }

  public void attach(FakeDisplay display, Screen parent) {
    show();
  }

  public void commandAction(Command c, Displayable d) {
    if (c == List.SELECT_COMMAND) {
      switch (menu.getSelectedIndex()) {
        case 0:
          contacts.attach(display, this);
          break;
        case 1:
          accounts.attach(display, this);
          break;
        case 2:
          FileBrowser.getDefault().open(this, FILES_BACK, FILE_PICKED, false, display, null);
          break;
      }
    } else if (c.getPriority() == FILE_PICKED) {
      display.setCurrent(new Alert(getString("mm03"), FileBrowser.getDefault().selectedPath, null,
          AlertType.INFO), menu);
    } else if (c.getPriority() == FILES_BACK) {
      show();
    } else if (c.getPriority() == EXIT) {
      destroyApp(true);
      notifyDestroyed();
    }
  }

  /**
   * The image resource "/" + name, or null when there is none.
   */
  static Image loadImage(String name) {
    try {
      return Image.createImage("/" + name);
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * The text for key from the string table, the resource strings.txt of key=value lines; a
   * missing key gives the key itself.
   */
  static String getString(String key) {
    if (strings == null) {
      strings = new Hashtable();
      try {
        final InputStream in = MailMan.class.getResourceAsStream("/strings.txt");
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1;) out.write(b);
        in.close();
        final String text = new String(out.toByteArray(), "UTF-8");
        for (int start = 0, end; start < text.length(); start = end + 1) {
          end = text.indexOf('\n', start);
          if (end < 0) end = text.length();
          final String line = text.substring(start, end);
          final int eq = line.indexOf('=');
          if (eq > 0) strings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
      } catch (Throwable e) {
      }
    }
    final String value = (String) strings.get(key);
    return value != null ? value : key;
  }

  /**
   * A plain name@domain.tld check.
   */
  static boolean isValidEmail(String address) {
    final int at = address.indexOf('@');
    final int dot = address.lastIndexOf('.');
    return at > 0 && at == address.lastIndexOf('@') && dot > at + 1 && dot < address.length() - 1
        && address.indexOf(' ') < 0;
  }

  /**
   * Shows message, or a general one when it is null, over the current screen.
   */
  static void showError(String message) {
    final Alert alert = new Alert(getString("mm06"), message != null ? message : getString("mm07"),
        null, AlertType.ERROR);
    alert.setTimeout(Alert.FOREVER);
    display.setCurrent(alert, display.getCurrent());
  }

  /**
   * Asks message, or whether to discard the changes when it is null. Yes and No reach listener
   * as commands of the priorities given.
   */
  static void confirm(CommandListener listener, String message, int yesPriority, int noPriority) {
    final Alert alert = new Alert(null, message != null ? message : getString("mm08"), null,
        AlertType.CONFIRMATION);
    alert.setTimeout(Alert.FOREVER);
    alert.addCommand(new Command(getString("mm09"), Command.OK, yesPriority));
    alert.addCommand(new Command(getString("mm10"), Command.BACK, noPriority));
    alert.setCommandListener(listener);
    display.setCurrent(alert);
  }
}
