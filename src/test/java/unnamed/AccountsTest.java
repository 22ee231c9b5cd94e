/*
 * Drives the account screens through the emulator and checks the account record format. The first
 * test creates an account from the main menu and checks that a bad number is refused and that
 * leaving with Back saves nothing. It also checks that a fresh ItemListScreen reads the saved
 * values from the "accounts" store. The second test writes and reads a record, then reads a record
 * built by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class AccountsTest {
  @BeforeClass
  public static void start() throws Exception {
    Emulator.start(null);
  }

  @Test
  public void accountsAreSavedListedAndKept() throws Exception {
    // Menu entry 1 opens the accounts list; priority 1 there makes a new account at the end of the
    // list.
    Emulator.select(1);
    Emulator.press(1);
    final Form form = (Form) Emulator.current();
    ((TextField) form.get(0)).setString("me@mail.example");
    ((TextField) form.get(7)).setString("pop.mail.example");
    ((TextField) form.get(12)).setString("");
    Emulator.press(2);
    assertTrue("an empty number is refused", Emulator.current() instanceof Alert);
    ((TextField) form.get(12)).setString("587");
    ((ChoiceGroup) form.get(17)).setSelectedIndex(0, true);
    // The error alert is now current, so the save command is pressed on the form itself.
    Emulator.press(form, 2);
    final List list = (List) Emulator.current();
    assertEquals("me@mail.example", list.getString(0));
    assertNotNull(list.getImage(0));

    // back leaves unsaved
    Emulator.select(0);
    ((TextField) ((Form) Emulator.current()).get(0)).setString("other@mail.example");
    Emulator.press(100);
    // Back returns to the list without copying the form into the account, so the listed address
    // stays.
    assertEquals("me@mail.example", Emulator.entries()[0]);

    final ItemListScreen restarted = new ItemListScreen("accounts", MailAccount.class, "");
    restarted.readItems();
    final MailAccount kept = (MailAccount) restarted.items.elementAt(0);
    assertEquals("me@mail.example", kept.address);
    assertEquals("pop.mail.example", kept.popServer);
    assertEquals(587, kept.smtpSslPort);
    assertEquals(MailItem.FLAG_ACTIVE, kept.flags & MailItem.FLAG_ACTIVE);
    // Priority 2 on the list goes back to the main menu, which stays current for the other tests
    // because the emulator starts only once per JVM.
    Emulator.press(2);
  }

  @Test
  public void recordsReadBackByTheirType() throws Throwable {
    final MailAccount written = new MailAccount();
    written.nickname = "nick";
    written.lastUid = 5;
    written.lastSeq = 6;
    written.useSslSmtp = true;
    written.timeout = 30;
    written.checkNewMail = true;
    final ByteBuffer record = written.toBytes();
    final MailAccount read = new MailAccount();
    read.readFrom(record.toByteArray(), record.size());
    assertEquals("nick", read.nickname);
    assertEquals(5, read.lastUid);
    assertEquals(6, read.lastSeq);
    assertTrue(read.useSslSmtp);
    assertEquals(30, read.timeout);
    assertTrue(read.checkNewMail);

    // Builds a record by hand that stops after the last name; readFrom still accepts it.
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(0);
    out.writeLong(7);
    out.writeByte(2);
    for (int i = 0; i < 6; ++i) out.writeUTF("s" + i);
    out.writeInt(1110);
    out.writeInt(1025);
    out.writeByte(1);
    out.writeBoolean(false);
    out.writeBoolean(true);
    out.writeInt(1024);
    out.writeInt(2048);
    out.writeUTF("First");
    out.writeUTF("Last");
    final MailAccount account = new MailAccount();
    assertTrue(account.readFrom(bytes.toByteArray(), bytes.size()));
    // The second of the six strings becomes the address, and the second int becomes the SMTP port.
    assertEquals("s1", account.address);
    assertEquals(1025, account.smtpPort);
    assertFalse(account.leaveOnServer);
    assertEquals("Last", account.lastName);
    // Fields that have no bytes in this record read as "", 995 and 10.
    assertEquals("", account.nickname);
    assertEquals(995, account.popSslPort);
    assertEquals(10, account.timeout);
  }
}
