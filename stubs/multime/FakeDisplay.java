/*
 * Stand-in for the MultiME host's display, which the host gives each MIDlet in place of its own.
 * This one wraps the MIDlet's real Display and hands every call on to it. cmdMINIMIZE is the
 * host's minimize command; the stand-in adds it to no screen.
 */
package multime;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class FakeDisplay {
  public static final Command cmdMINIMIZE = new Command("Minimize", Command.SCREEN, 1000);

  private final Display display;

  private FakeDisplay(Display display) {
    this.display = display;
  }

  public static FakeDisplay getDisplay(MIDlet midlet) {
    return new FakeDisplay(Display.getDisplay(midlet));
  }

  public Displayable getCurrent() {
    return display.getCurrent();
  }

  public void setCurrent(Displayable next) {
    display.setCurrent(next);
  }

  public void setCurrent(Alert alert, Displayable next) {
    display.setCurrent(alert, next);
  }
}
