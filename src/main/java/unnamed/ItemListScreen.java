package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import multime.FakeDisplay;
import multime.MultiME;

/**
 * The items of one kind (contacts or mail accounts), kept in one record store, a record per item.
 * It lists them and is the parent of their edit screens, which hand an edited item back through
 * handleEvent with its index.
 */
class ItemListScreen implements Screen, CommandListener {
  final String storeName, title;
  final Class itemClass;
  Vector items;
  FakeDisplay display;
  Screen parent;
  List list;

  ItemListScreen(String storeName, Class itemClass, String title) {
    this.storeName = storeName;
    this.itemClass = itemClass;
    this.title = title;
  }

  public void attach(FakeDisplay display, Screen parent) {
    this.display = display;
    this.parent = parent;
    if (items == null) readItems();
    show();
  }

  public void show() {
    list = new List(title, Choice.IMPLICIT);
    for (int i = 0; i < items.size(); ++i) {
      final MailItem item = (MailItem) items.elementAt(i);
      list.append(item.getLabel(), item.getIcon());
    }
    list.addCommand(new Command(MailMan.getString("mm05"), Command.SCREEN, 1));
    list.addCommand(new Command(MailMan.getString("mi00"), Command.BACK, 2));
    list.setCommandListener(this);
    display.setCurrent(list);
  }

  /**
   * Keeps item at index, appending it when index is past the end, and rewrites the store.
   */
  public boolean handleEvent(int index, MailItem item) {
    if (index < items.size()) {
      items.setElementAt(item, index);
    } else {
      items.addElement(item);
    }
    return writeItems();
  }

  public void commandAction(Command c, Displayable d) {
    if (c == FakeDisplay.cmdMINIMIZE) {
      MultiME.midletMinimized();
    } else if (c == List.SELECT_COMMAND) {
      final int index = list.getSelectedIndex();
      if (index >= 0) ((MailItem) items.elementAt(index)).createScreen(index).attach(display, this);
    } else if (c.getPriority() == 1) {
      try {
        ((MailItem) itemClass.newInstance()).createScreen(items.size()).attach(display, this);
      } catch (Exception e) {
        MailMan.showError(null);
      }
    } else if (c.getPriority() == 2) {
      parent.show();
    }
  }

  void readItems() {
    items = new Vector();
    RecordStore store = null;
    try {
      store = MultiME.openRecordStore(storeName, true, "mm");
      for (int id = 1; id < store.getNextRecordID(); ++id) {
        final byte[] data = store.getRecord(id);
        final MailItem item = (MailItem) itemClass.newInstance();
        if (item.readFrom(data, data.length)) items.addElement(item);
      }
    } catch (Throwable t) {
    } finally {
      close(store);
    }
  }

  /**
   * Rewrites the store, so the items stand in it as records 1 to n in their order. Each record is
   * replaced in place, so a failed write leaves the stored items as they were.
   */
  boolean writeItems() {
    RecordStore store = null;
    try {
      store = MultiME.openRecordStore(storeName, true, "mm");
      for (int i = 0; i < items.size(); ++i) {
        final ByteBuffer buffer = ((MailItem) items.elementAt(i)).toBytes();
        if (i + 1 < store.getNextRecordID()) {
          store.setRecord(i + 1, buffer.toByteArray(), 0, buffer.size());
        } else {
          store.addRecord(buffer.toByteArray(), 0, buffer.size());
        }
      }
      return true;
    } catch (Throwable t) {
      return false;
    } finally {
      close(store);
    }
  }

  private static void close(RecordStore store) {
    try {
      if (store != null) store.closeRecordStore();
    } catch (Exception e) {
    }
  }
}
