/*
 * Edits and stores an entry made of a name, an e-mail address and one flag bit (0x100), shown as a
 * form with two text fields and one checkbox. createScreen builds the form and must run before
 * attach or show, which put it on the display and route its commands to commandAction.
 * commandAction dispatches on command priority. Saving checks the address, rewrites the fields and
 * hands the entry to the parent screen through handleEvent. Going back asks for confirmation only
 * when the form differs from the stored values. readFrom and toBytes share one binary layout.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import multime.FakeDisplay;
import multime.MultiME;

public class AccountEditor extends MailItem implements Screen, CommandListener {
  static final int MAX_TEXT = 256;
  String name, address;
  /**
   * Set when the object is built, then replaced by the stored value when readFrom loads a record.
   */
  long createdTime = System.currentTimeMillis();
  
  FakeDisplay display;
  Screen parent;
  int index;
  Form form;
  /**
   * Cached "name <address>" label; saving clears it so getLabel rebuilds it from the new values.
   */
  String displayLabel;
  
  static {
    MultiME.classLoaded("dt");
  }
  
  public void show() {
    display.setCurrent(form);
    form.setCommandListener(this);
  }
  
  public boolean handleEvent(int eventId, MailItem data) {
    return false;
  }
  
  public void attach(FakeDisplay display, Screen parent) {
    this.display = display;
    this.parent = parent;
    show();
  }
  
  /**
   * Reads the layout that toBytes writes; the version byte is read and ignored. A short buffer
   * makes the stream throw to the caller; otherwise the result is always true.
   */
  boolean readFrom(byte[] data, int len) throws Throwable {
    final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, 0, len));
    this.flags = dis.readInt();
    this.uid = dis.readLong();
    dis.readByte();
    this.createdTime = dis.readLong();
    this.name = dis.readUTF();
    this.address = dis.readUTF();
    return true;
  }
  
  public static void staticClinitSuperClone() {
    MultiME.classLoaded("dt");
  }
  
  public static void staticSuperCleaningRoutine() {
  }  
  
  String getLabel() {
    if (name == null && address == null) {
      return MailMan.getString("mi03");
    }
    if (displayLabel != null) return displayLabel;
    displayLabel = name + " <" + address + ">";
    return displayLabel;
  }
  
  Image getIcon() {
    return (flags & 0x100) != 0? MailMan.loadImage("accsel.png") : null;
  }
  
  /**
   * Any failure while building leaves form null and returns null. Unset fields start as "" and
   * "@.ru"; case 100 compares against the same defaults, so an untouched new entry counts as
   * unchanged.
   */
  Screen createScreen(int index) {
    form = null;
    try {
      form = new Form(getLabel());
      form.addCommand(new Command(MailMan.getString("mi04"), Command.OK, 2));
      form.addCommand(new Command(MailMan.getString("mi00"), Command.BACK, 100));
      form.append(new TextField(MailMan.getString("mi05"), name != null? name : "", 128, TextField.ANY));
      form.append(new TextField("E-mail", address != null? address : "@.ru", 64, TextField.EMAILADDR));
      ChoiceGroup cg;
      form.append(cg = new ChoiceGroup("", Choice.MULTIPLE));
      cg.insert(0, MailMan.getString("ad00"), null);
      // The checkbox mirrors bit 0x100 of flags.
      cg.setSelectedIndex(0, (this.flags & 0x100) != 0);      
      // The index is kept as the event id passed to parent.handleEvent on save.
      this.index = index;
      return this;
    } catch (Throwable e) {
      form = null;
      return null;
    }
  }
  
  public void commandAction(Command c, Displayable d) {
    // Minimize is handled before the null check.
    if (c == FakeDisplay.cmdMINIMIZE) {
      MultiME.midletMinimized();
      return;
    }
    if (null == c) return;
    switch (c.getPriority()) {
      // Priority 20 is the answer passed to MailMan.confirm below that keeps editing; it puts the
      // form back on screen.
      case 20:
        show();
        return;
      case 2: {
        String name = ((TextField) form.get(0)).getString().trim();
        String address = ((TextField) form.get(1)).getString().trim();
        // A missing or invalid address shows an error and leaves the form open, with no field of
        // this object changed.
        if (address.length() <= 0 || !MailMan.isValidEmail(address)) {
          MailMan.showError(null);
          return;
        }
        this.name = name;
        // uid becomes 0 and bits 0xff00 are cleared before 0x100 is set again from the checkbox,
        // so within that range only the checkbox's bit remains.
        this.uid = 0;
        this.address = address;
        this.displayLabel = null;
        this.flags &= ~0xff00;
        if (((ChoiceGroup) form.get(2)).isSelected(0)) this.flags |= 0x100;
        // If the parent rejects the entry, the form stays on screen while this object already
        // holds the new values.
        if (parent.handleEvent(index, this)) {
          parent.show();
          form = null;
        }
        return;
      }
      case 100:
        String name = ((TextField) form.get(0)).getString().trim();
        String address = ((TextField) form.get(1)).getString().trim();
        // When nothing changed from what the form was given, this falls through to case 101 and
        // leaves without asking.
        if (name.equals(this.name != null? this.name : "") && address.equals(this.address != null? this.address : "@.ru")
        && ((ChoiceGroup) form.get(2)).isSelected(0) == ((this.flags & 0x100) != 0)) {
          // nothing was changed, return
        } else {
          // The confirm gets 101 and 20, the two priorities this method handles as discard and as
          // continue editing.
          MailMan.confirm(this, null, 101, 20);
          return;
        }
      case 101: // discard
        parent.show();
        form = null;
        return;
    }
  }

  /**
   * name and address must be non-null, since their lengths size the buffer. 21 equals the int,
   * long, byte and long written first, and 4 equals the two 2-byte UTF length prefixes. The
   * version byte is always 1.
   */
  ByteBuffer toBytes() throws Throwable {
    final ByteBuffer buffer = new ByteBuffer(21 + name.length() + address.length() + 4 + 32);
    final DataOutputStream dos = new DataOutputStream(buffer);
    dos.writeInt(this.flags);
    dos.writeLong(this.uid);
    dos.writeByte(1);
    dos.writeLong(this.createdTime);
    dos.writeUTF(this.name);
    dos.writeUTF(this.address);
    dos.flush();
    return buffer;
  }

}
