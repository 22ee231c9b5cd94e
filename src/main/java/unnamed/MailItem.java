/*
 * Base class for stored records: holds the shared flags, uid and ordering fields, declares how a
 * subclass loads, saves, labels and displays itself, and supplies defaults for height and
 * iteration.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import multime.MultiME;

abstract class MailItem {
  /**
   * Bit masks tested against flags.
   */
  static final int FLAG_ACTIVE = 0x10, FLAG_MARKED = 0x20, FLAG_ENABLED = 0x80;
  int flags = 0;
  long uid = 0;
  int sortKey = -1, position = -1;
  
  static final int TYPE_ONE = 1, TYPE_TWO = 2, TYPE_THREE = 3, TYPE_FOUR = 4, TYPE_SIX = 6, TYPE_SEVEN = 7, TYPE_EIGHT = 8; 
  static final int TYPE_TEN = 10, TYPE_ELEVEN = 11;
  MailItem previous = null;
  
  static {
    MultiME.classLoaded("dr");
  }
  
  int getPreferredHeight(int width) {
    return 100;
  }
  
  MailItem getNext() throws Throwable {
    return null;
  }
  
  /**
   * Reads four bytes big-endian starting at offset; masking with 0xff stops sign extension, so 00
   * 00 01 02 gives 258. offset + 3 must lie inside the array.
   */
  static int readIntAt(byte[] data, int offset) {
    return ((data[offset++] & 0xff) << 24) + ((data[offset++] & 0xff) << 16)
    + ((data[offset++] & 0xff) << 8) + ((data[offset++] & 0xff));
  }
  
  abstract boolean readFrom(byte[] data, int len) throws Throwable;
  
  abstract String getLabel();
  
  abstract Screen createScreen(int index);
  
  abstract Image getIcon();
  
  abstract ByteBuffer toBytes() throws Throwable;
  
  public static void staticClinitSuperClone() {
    MultiME.classLoaded("dr");
  }
  
  public static void staticSuperCleaningRoutine() {
  }
}
