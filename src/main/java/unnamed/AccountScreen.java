/*
 * Builds a form from a MailAccount's fields and, on OK, validates the input and writes it back
 * into that same account. attach copies the nine strings, eight numbers and seven flags into text
 * fields, numeric fields and one multiple-choice group, in the same order that commandAction reads
 * them back by form index, so the two sequences must stay in step. On save, the numbers and the
 * address are checked first, so a refused form leaves the account untouched. The parent then gets
 * the account through handleEvent with eventId, and only a true answer closes the form.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import multime.FakeDisplay;
import multime.MultiME;

/**
 * Edit screen of a mail account: a form with a field for each setting that the account keeps.
 * Form items 0-8 are texts, 9-16 numbers and 17 the check boxes; their labels are the strings
 * "ac00".."ac17", and the check boxes' "ac18".."ac24".
 */
class AccountScreen implements Screen, CommandListener {
  /**
   * Sizes of the three field groups; they fix the form index of every item, so the choice group
   * sits at TEXTS + NUMBERS = 17.
   */
  static final int TEXTS = 9, NUMBERS = 8, CHECKS = 7;
  final MailAccount account;
  final int eventId;
  FakeDisplay display;
  Screen parent;
  Form form;

  AccountScreen(MailAccount account, int eventId, int page) {
    this.account = account;
    this.eventId = eventId;
  }

  /**
   * Makes a two-digit key for i from 0 to 99: i = 5 gives "105", cut to "05", so "ac05".
   */
  static String label(int i) {
    return MailMan.getString("ac" + String.valueOf(100 + i).substring(1));
  }

  public void show() {
    display.setCurrent(form);
  }

  public boolean handleEvent(int eventId, MailItem item) {
    return false;
  }

  public void attach(FakeDisplay display, Screen parent) {
    this.display = display;
    this.parent = parent;
    final MailAccount a = account;
    final String[] texts = {a.address, a.userName, a.password, a.realName, a.firstName,
        a.lastName, a.nickname, a.popServer, a.smtpServer};
    final int[] numbers = {a.popPort, a.smtpPort, a.popSslPort, a.smtpSslPort, a.authType,
        a.bufferSize, a.maxSize, a.timeout};
    final boolean[] checks = {(a.flags & MailItem.FLAG_ACTIVE) != 0, a.leaveOnServer,
        a.deleteAfter, a.useSsl, a.useSslSmtp, a.useSmtpAuth, a.checkNewMail};
    form = new Form(a.getLabel());
    for (int i = 0; i < TEXTS; ++i) {
      // Item 0 takes the email address input mode and item 2 hides what is typed; the rest accept
      // any text up to MailAccount.MAX_TEXT characters.
      form.append(new TextField(label(i), texts[i], MailAccount.MAX_TEXT,
          i == 0 ? TextField.EMAILADDR : i == 2 ? TextField.PASSWORD : TextField.ANY));
    }
    for (int i = 0; i < NUMBERS; ++i) {
      // Numbers are shown as decimal text in fields of at most 10 characters, so "9999999999" fits
      // in the field but fails parseInt on save.
      form.append(new TextField(label(TEXTS + i), String.valueOf(numbers[i]), 10, TextField.NUMERIC));
    }
    final ChoiceGroup cg = new ChoiceGroup(label(TEXTS + NUMBERS), Choice.MULTIPLE);
    for (int i = 0; i < CHECKS; ++i) {
      // The check box labels skip index 17, which is the group's own label, so the seven boxes
      // take "ac18" to "ac24".
      cg.append(label(TEXTS + NUMBERS + 1 + i), null);
      cg.setSelectedIndex(i, checks[i]);
    }
    form.append(cg);
    form.addCommand(new Command(MailMan.getString("mi04"), Command.OK, 2));
    form.addCommand(new Command(MailMan.getString("mi00"), Command.BACK, 100));
    form.setCommandListener(this);
    show();
  }

  public void commandAction(Command c, Displayable d) {
    if (c == FakeDisplay.cmdMINIMIZE) {
      MultiME.midletMinimized();
    } else if (c.getPriority() == 100) {
      parent.show();
    } else if (c.getPriority() == 2) {
      final String[] t = new String[TEXTS];
      final int[] n = new int[NUMBERS];
      final boolean[] b = new boolean[CHECKS];
      for (int i = 0; i < TEXTS; ++i) {
        t[i] = ((TextField) form.get(i)).getString();
        // The password is the only text kept exactly as typed, spaces included.
        if (i != 2) t[i] = t[i].trim();
      }
      try {
        for (int i = 0; i < NUMBERS; ++i) {
          n[i] = Integer.parseInt(((TextField) form.get(TEXTS + i)).getString().trim());
        }
      } catch (NumberFormatException e) {
        // An empty or non-numeric field, or one beyond int range, throws here; the error shows
        // over the form and nothing in the account has been changed yet.
        MailMan.showError(null);
        return;
      }
      if (t[0].length() <= 0 || !MailMan.isValidEmail(t[0])) {
        MailMan.showError(null);
        return;
      }
      ((ChoiceGroup) form.get(TEXTS + NUMBERS)).getSelectedFlags(b);
      final MailAccount a = account;
      a.address = t[0];
      a.userName = t[1];
      a.password = t[2];
      a.realName = t[3];
      a.firstName = t[4];
      a.lastName = t[5];
      a.nickname = t[6];
      a.popServer = t[7];
      a.smtpServer = t[8];
      a.popPort = n[0];
      a.smtpPort = n[1];
      a.popSslPort = n[2];
      a.smtpSslPort = n[3];
      a.authType = n[4];
      a.bufferSize = n[5];
      a.maxSize = n[6];
      a.timeout = n[7];
      // Only the FLAG_ACTIVE bit follows the first box; any other bits of flags are kept.
      a.flags = b[0] ? a.flags | MailItem.FLAG_ACTIVE : a.flags & ~MailItem.FLAG_ACTIVE;
      a.leaveOnServer = b[1];
      a.deleteAfter = b[2];
      a.useSsl = b[3];
      a.useSslSmtp = b[4];
      a.useSmtpAuth = b[5];
      a.checkNewMail = b[6];
      // The account object already holds the new values here, whatever the parent answers; a false
      // answer, such as a failed record store write in ItemListScreen, only keeps the form on
      // screen.
      if (parent.handleEvent(eventId, a)) parent.show();
    }
  }
}
