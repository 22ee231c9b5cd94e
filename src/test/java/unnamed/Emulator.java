package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet headless in MicroEmulator, with record stores in memory, and works its screens
 * as a user does: through the commands on the current screen and that screen's own listener.
 */
final class Emulator {
  /**
   * Starts MailMan once in this JVM; jad, when not null, is the text of the JAD file that gives
   * its application properties.
   */
  static void start(String jad) throws Exception {
    if (MailMan.instance != null) return;
    String[] args = {"--rms", "memory", "--appclassloader", "system", "unnamed.MailMan"};
    if (jad != null) {
      final File file = File.createTempFile("mailman", ".jad");
      file.deleteOnExit();
      final FileWriter out = new FileWriter(file);
      out.write(jad);
      out.close();
      args = new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad",
          file.getPath(), "unnamed.MailMan"};
    }
    Headless.main(args);
  }

  /**
   * The screen shown once the events queued so far, a setCurrent among them, have been handled.
   */
  static Displayable current() throws InterruptedException {
    final Object done = new Object();
    synchronized (done) {
      Display.getDisplay(MailMan.instance).callSerially(new Runnable() {
        public void run() {
          synchronized (done) {
            done.notify();
          }
        }
      });
      done.wait(5000);
    }
    return MailMan.display.getCurrent();
  }

  /**
   * Chooses the command of that priority on the current screen.
   */
  static void press(int priority) throws Exception {
    press(current(), priority);
  }

  static void press(Displayable screen, int priority) throws Exception {
    final Vector commands = (Vector) call(screen, "getCommands");
    for (int i = 0; i < commands.size(); ++i) {
      final Command c = (Command) commands.elementAt(i);
      if (c.getPriority() == priority) {
        ((CommandListener) call(screen, "getCommandListener")).commandAction(c, screen);
        return;
      }
    }
    throw new AssertionError("no command of priority " + priority + " on " + screen.getTitle());
  }

  /**
   * Chooses the entry at index of the current list.
   */
  static void select(int index) throws Exception {
    final List list = (List) current();
    list.setSelectedIndex(index, true);
    ((CommandListener) call(list, "getCommandListener")).commandAction(List.SELECT_COMMAND, list);
  }

  static String[] entries() throws InterruptedException {
    final List list = (List) current();
    final String[] names = new String[list.size()];
    for (int i = 0; i < names.length; ++i) names[i] = list.getString(i);
    return names;
  }

  private static Object call(Displayable screen, String name) throws Exception {
    final Method method = Displayable.class.getDeclaredMethod(name);
    method.setAccessible(true);
    return method.invoke(screen);
  }
}
