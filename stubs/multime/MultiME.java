/*
 * Stand-in for the MultiME host, which runs several MIDlets in one and cannot be had. It keeps
 * only the calls this program makes: class-load and minimize reports do nothing, and record
 * stores are the MIDP platform's own, whatever their owner.
 */
package multime;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MultiME {
  public static void classLoaded(String name) {
  }

  public static void midletMinimized() {
  }

  public static RecordStore openRecordStore(String name, boolean create, String owner)
      throws RecordStoreException {
    return RecordStore.openRecordStore(name, create);
  }

  public static void deleteRecordStore(String name, String owner) throws RecordStoreException {
    RecordStore.deleteRecordStore(name);
  }
}
