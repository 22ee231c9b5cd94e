/*
 * Starts the emulator without arguments, checks the main menu's three entries, then presses exit.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StartTest {
  @Test
  public void showsTheMainMenu() throws Exception {
    Emulator.start(null);
    // assertArrayEquals checks length and order.
    assertArrayEquals(new String[] {"Address book", "Accounts", "Files"}, Emulator.entries());
    Emulator.press(MailMan.EXIT);
  }
}
