/*
 * Holds one mail account's settings and counters and serializes them to a versioned binary record.
 * toBytes always writes type 8 with every field. readFrom reads the common part and then each
 * later group only when the stored type reaches it, so older records load with the rest of the
 * fields at their declared defaults. The list icons are loaded lazily into static fields shared by
 * all accounts, which the two static routines reset.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import multime.MultiME;

class MailAccount extends MailItem {
  static final int MAX_TEXT = 256;
  String userName = "", address = "", password = "", realName = "";
  String popServer = "pop..ru", smtpServer = "smtp..ru";
  int popPort = 110, smtpPort = 25;
  /**
   * Stored in one byte, so only values from -128 to 127 survive a save and load.
   */
  int authType = 2;
  boolean leaveOnServer = true;
  
  boolean useSsl = false;
  int reserved;
  int bufferSize = 512, maxSize = 15872;
  // type 2: strings
  String firstName = "", lastName = "";
  // type 3: string 1
  String nickname = "";
  // type 4: long
  long lastUid = 0;
  // type 6:
  int lastCount = 0;
  boolean deleteAfter = false;
  int lastSeq = 0;
  // type 7
  boolean useSmtpAuth = false;
  boolean useSslSmtp = false;
  int popSslPort = 995, smtpSslPort = 465;
  // type 8
  int timeout = 10;
  
  boolean checkNewMail = false;
  
  static {
    MultiME.classLoaded("dq");
  }
  
  /**
   * For example, a type 3 record reads the base fields, firstName, lastName and nickname, then
   * returns at the type 4 check, leaving lastUid at 0. Type 5 has no group of its own, so such a
   * record stops after lastUid. A truncated buffer makes the stream throw to the caller.
   */
  boolean readFrom(byte[] data, int len) throws Throwable {
    final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, 0, len));
    this.flags = dis.readInt();
    this.uid = dis.readLong();
    // Only compared with >=, so any type of 8 or more reads every group.
    final byte type = dis.readByte();
    this.userName = dis.readUTF();
    this.address = dis.readUTF();
    this.password = dis.readUTF();
    this.realName = dis.readUTF();
    this.popServer = dis.readUTF();
    this.smtpServer = dis.readUTF();
    this.popPort = dis.readInt();
    this.smtpPort = dis.readInt();
    this.authType = dis.readByte();
    this.leaveOnServer = dis.readBoolean();
    this.useSsl = dis.readBoolean();
    this.bufferSize = dis.readInt();
    this.maxSize = dis.readInt();
    // type 2
    if (type >= 2) {
      this.firstName = dis.readUTF();
      this.lastName = dis.readUTF();
    } else return true;
    // type 3:
    if (type >= 3) {
      this.nickname = dis.readUTF();
    } else return true;
    // type 4:
    if (type >= 4) {
      this.lastUid = dis.readLong();
    } else return true;
    // type 6:
    if (type >= 6) {
      // The stream order is lastSeq, then lastCount, the same order toBytes writes.
      this.lastSeq = dis.readInt();
      this.lastCount = dis.readInt();
      this.deleteAfter = dis.readBoolean();
    } else return true;
    // type 7:
    if (type >= 7) {
      this.useSmtpAuth = dis.readBoolean();
      this.useSslSmtp = dis.readBoolean();
      this.popSslPort = dis.readInt();
      this.smtpSslPort = dis.readInt();
    } else return true;
    // type 8:
    if (type >= 8) {
      this.timeout = dis.readInt();
      this.checkNewMail = dis.readBoolean();
    } else return true;
    //
    return true;
  }
  
  Screen createScreen(int index) {
    // Builds a new screen object on each call.
    return new AccountScreen(this, index, 0);
  }
  
  static boolean iconsLoaded = false;
  static Image accountIcon = null, accountIconSelected = null;
  /**
   * Loads both images at most once. iconsLoaded is set first, so later calls return at once
   * whatever the loads produced.
   */
  static void loadIcons() {
    if (!iconsLoaded) {
      iconsLoaded = true;
      accountIconSelected = MailMan.loadImage("accsel.png");
      accountIcon = MailMan.loadImage("acc.png");
    }
  }
  
  String getLabel() { return address; }
  
  Image getIcon() {
    loadIcons();
    // The FLAG_ACTIVE bit selects the highlighted icon.
    return (this.flags & FLAG_ACTIVE) != 0? accountIconSelected : accountIcon;
  }
  
  ByteBuffer toBytes() throws Throwable {
    // 13 equals the int, long and type byte written first; string lengths count characters, and 32
    // bytes are added as slack. Every string field must be non-null, since its length is taken
    // here.
    final ByteBuffer buffer = new ByteBuffer(13 + this.userName.length() + this.address.length()
      + this.password.length() + this.realName.length() + this.popServer.length()
      + this.smtpServer.length() + 4 * 3 + 4 * 2 + 1 * 3 + 4 * 2 + this.firstName.length()
      + this.lastName.length() + 4 + 8 + 4 + 4 + 1 + 1 + 1 + 4 + 4 + 1 + 4 + 32);
    final DataOutputStream dos = new DataOutputStream(buffer);
    dos.writeInt(this.flags);
    dos.writeLong(this.uid);
    // Must equal the highest group readFrom checks. A new group is appended at the end, with this
    // number raised and a matching check added to readFrom.
    final int currentType = 8;
    dos.writeByte(currentType);
    dos.writeUTF(this.userName);
    dos.writeUTF(this.address);
    dos.writeUTF(this.password);
    dos.writeUTF(this.realName);
    dos.writeUTF(this.popServer);
    dos.writeUTF(this.smtpServer);
    dos.writeInt(this.popPort);
    dos.writeInt(this.smtpPort);
    dos.writeByte(this.authType);
    dos.writeBoolean(this.leaveOnServer);
    dos.writeBoolean(this.useSsl);
    dos.writeInt(this.bufferSize);
    dos.writeInt(this.maxSize);
    // version 2
    dos.writeUTF(this.firstName);
    dos.writeUTF(this.lastName);
    // version 3
    dos.writeUTF(this.nickname);
    // version 4
    dos.writeLong(this.lastUid);
    // version 6
    dos.writeInt(this.lastSeq);
    dos.writeInt(this.lastCount);
    dos.writeBoolean(this.deleteAfter);
    // version 7
    dos.writeBoolean(this.useSmtpAuth);
    dos.writeBoolean(this.useSslSmtp);
    dos.writeInt(this.popSslPort);
    dos.writeInt(this.smtpSslPort);
    // version 8
    dos.writeInt(this.timeout);
    dos.writeBoolean(this.checkNewMail);
    dos.flush();
    return buffer;
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("dq");
    iconsLoaded = false;
    accountIcon = null;
    accountIconSelected = null;
  }

  public static void staticSuperCleaningRoutine() {
    iconsLoaded = false;
    accountIcon = null;
    accountIconSelected = null;
  }
}
