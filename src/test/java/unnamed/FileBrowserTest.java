/*
 * Drives FileBrowser over a small RMS file tree, first as the main menu's file picker and then as
 * a save dialog. The JAD text sets path0 to RMS:/docs, which both tests see as the starting
 * folder. The browser shows paths with '\' separators, while RmsFileStorageTest.at and write take
 * paths with '/'.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class FileBrowserTest {
  @BeforeClass
  public static void start() throws Exception {
    // Here .jpg and .gif map to path0 and .mid to path5, which this JAD does not set.
    Emulator.start("path0: RMS:/docs\ntype2path: .jpg.gif:path0 .mid:path5\n");
    RmsFileStorageTest.at("/RMS:/docs/").mkdir();
    RmsFileStorageTest.write("/RMS:/docs/a.txt", "a");
    RmsFileStorageTest.at("/RMS:/docs/pics/").mkdir();
    RmsFileStorageTest.write("/RMS:/b.txt", "b");
  }

  @Test
  public void browsePickAndDelete() throws Exception {
    // Puts the main menu up first, since another test may have left a different screen current.
    MailMan.instance.show();
    Emulator.select(2);
    assertEquals("RMS:\\docs\\", Emulator.current().getTitle());
    // A listing gives ".." first, then folders ending in '\', then files.
    assertArrayEquals(new String[] {"..", "pics\\", "a.txt"}, Emulator.entries());
    Emulator.select(1);
    assertEquals("RMS:\\docs\\pics\\", Emulator.current().getTitle());
    Emulator.select(0);
    assertEquals("RMS:\\docs\\", Emulator.current().getTitle());
    // Priority 30 leads to RMS:\, whose listing has no ".." entry.
    Emulator.press(30);
    assertArrayEquals(new String[] {"docs\\", "b.txt"}, Emulator.entries());

    Emulator.select(1);
    // Picking a file sends the main menu FILE_PICKED, which shows the chosen path in an alert.
    assertEquals("RMS:\\b.txt", ((Alert) Emulator.current()).getString());
    MailMan.instance.show();

    Emulator.select(2);
    Emulator.press(30);
    ((List) Emulator.current()).setSelectedIndex(1, true);
    Emulator.press(3);
    // Priority 3 asks before deleting the selected file; priority 9 answers no and priority 4
    // answers yes.
    assertEquals("Delete the file\nb.txt?", ((Alert) Emulator.current()).getString());
    Emulator.press(9);
    assertArrayEquals(new String[] {"docs\\", "b.txt"}, Emulator.entries());
    ((List) Emulator.current()).setSelectedIndex(1, true);
    Emulator.press(3);
    Emulator.press(4);
    assertArrayEquals(new String[] {"docs\\"}, Emulator.entries());
    assertFalse(RmsFileStorageTest.at("/RMS:/b.txt").exists());
    // Priority 2 leaves the browser and brings back the main menu list.
    Emulator.press(2);
    assertTrue(Emulator.current() instanceof List);
  }

  @Test
  public void chooseAPathToSaveUnder() throws Exception {
    final int[] answer = {0};
    final CommandListener caller = new CommandListener() {
      public void commandAction(Command c, Displayable d) {
        answer[0] = c.getPriority();
      }
    };
    final FileBrowser browser = FileBrowser.forKey("save");
    // Here 5 and 6 are the priorities the caller gets back for leaving and for picking, in the
    // same order in which MailMan passes FILES_BACK and FILE_PICKED.
    browser.open(caller, 5, 6, false, MailMan.display, "photo.jpg");
    final Form form = (Form) Emulator.current();
    final TextField field = (TextField) form.get(0);
    assertEquals("RMS:\\docs\\photo.jpg", field.getString());

    Emulator.press(9);
    // Choosing a folder lists only ".." and folders, so a.txt does not appear.
    assertArrayEquals(new String[] {"..", "pics\\"}, Emulator.entries());
    Emulator.select(1);
    Emulator.press(1);
    assertEquals(form, Emulator.current());
    assertEquals("RMS:\\docs\\pics\\photo.jpg", field.getString());
    // Moving to another folder only updates the field; the caller has not been told anything yet.
    assertEquals(0, answer[0]);

    Emulator.press(9);
    Emulator.press(2);
    assertEquals(form, Emulator.current());
    field.setString("RMS:\\docs\\pics\\typed.jpg");
    Emulator.press(7);
    // Priority 7 hands the typed path to the caller with the picking priority 6.
    assertEquals(6, answer[0]);
    assertEquals("RMS:\\docs\\pics\\typed.jpg", browser.selectedPath);

    browser.open(caller, 5, 6, false, MailMan.display, "x.gif");
    browser.selectedPath = null;
    Emulator.press(8);
    // Priority 8 leaves with the back priority 5 and sets no path.
    assertEquals(5, answer[0]);
    assertNull(browser.selectedPath);

    browser.open(caller, 5, 6, false, MailMan.display, "tune.mid");
    // The .mid name still starts in RMS:\docs\.
    assertEquals("RMS:\\docs\\tune.mid", ((TextField) ((Form) Emulator.current()).get(0)).getString());
  }
}
