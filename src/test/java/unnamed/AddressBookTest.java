/*
 * Works the contacts list, whose items are AccountEditor objects kept in the "contacts" store, as
 * a user would. The tests add an entry, edit it with and without changes, and check that bad
 * addresses are refused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class AddressBookTest {
  @BeforeClass
  public static void start() throws Exception {
    Emulator.start(null);
  }

  /**
   * Fills the first two items of the current form, the name and the address, and returns that
   * form.
   */
  static Form fill(String name, String address) throws Exception {
    final Form form = (Form) Emulator.current();
    ((TextField) form.get(0)).setString(name);
    ((TextField) form.get(1)).setString(address);
    return form;
  }

  @Test
  public void entriesAreSavedListedAndKept() throws Exception {
    Emulator.select(0);
    Emulator.press(1);
    ((ChoiceGroup) fill("Ann", "ann@example.org").get(2)).setSelectedIndex(0, true);
    Emulator.press(2);
    final List list = (List) Emulator.current();
    assertEquals("Ann <ann@example.org>", list.getString(0));
    assertNotNull(list.getImage(0));

    // edit it; back with changes asks, no returns to the form, yes discards
    Emulator.select(0);
    final Form form = fill("Bob", "ann@example.org");
    // Back on a changed form asks first: priority 20 answers no and keeps the form, and 101
    // answers yes and drops the change.
    Emulator.press(100);
    assertTrue(Emulator.current() instanceof Alert);
    Emulator.press(20);
    assertSame(form, Emulator.current());
    Emulator.press(100);
    Emulator.press(101);
    assertEquals("Ann <ann@example.org>", Emulator.entries()[0]);
    // back without changes just leaves
    Emulator.select(0);
    Emulator.press(100);
    assertTrue(Emulator.current() instanceof List);

    // A new screen reads the store again, so these values come from the saved record, including
    // the 0x100 bit the test expects from the ticked first box.
    final ItemListScreen restarted = new ItemListScreen("contacts", AccountEditor.class, "");
    restarted.readItems();
    final AccountEditor kept = (AccountEditor) restarted.items.elementAt(0);
    assertEquals("Ann", kept.name);
    assertEquals("ann@example.org", kept.address);
    assertEquals(0x100, kept.flags & 0x100);
    Emulator.press(2);
  }

  @Test
  public void aBadAddressKeepsTheForm() throws Exception {
    Emulator.select(0);
    final int count = Emulator.entries().length;
    Emulator.press(1);
    final Form form = fill("Cy", "");
    Emulator.press(2);
    assertTrue(Emulator.current() instanceof Alert);
    ((TextField) form.get(1)).setString("cy@nowhere");
    // The alert is current, so save is pressed on the form; "cy@nowhere" has no dot after the '@'
    // and is refused as well.
    Emulator.press(form, 2);
    assertTrue(Emulator.current() instanceof Alert);
    ((TextField) form.get(1)).setString("cy@nowhere.org");
    Emulator.press(form, 2);
    // Only the third try adds an entry.
    assertEquals(count + 1, Emulator.entries().length);
    Emulator.press(2);
  }
}
