/*
 * Implements FileStorage on MIDP record stores: each file or directory lives in its own store, and
 * the static entries vector indexes which store name belongs to which relative path. The index is
 * read from the "FatRms" store on demand and searched linearly by lookupName. It is changed
 * through putEntry or renameRoot and written back by writeEntries, which then drops the cached
 * vector so the next call rereads it. A file store's record starts with marker 80, while a
 * directory store's record and the index record start with 70. Each method that opens a store
 * closes it in a finally block.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import multime.MultiME;

public final class RmsFileStorage implements FileStorage {
    /**
     * Kept only in this object; nothing writes it to a store.
     */
    private boolean hidden;
    private final int prefixLength;
    /**
     * Full path including the root; it starts empty, so setPath must come before any method that
     * strips prefixLength characters, or substring throws.
     */
    public String path;
    /**
     * Directory of path with the prefix stripped; listFiles, delete and renameRoot match stored
     * paths against it, and every setPath recomputes it.
     */
    private String rootPrefix;
    // shared index of {record store name, file path} pairs, persisted in the "FatRms" store
    private static Vector entries;
    /**
     * Position in entries of the last path lookupName found. delete, rename and moveTo rely on a
     * lookup setting it just before they use it.
     */
    private int entryIndex;
    // the last store name given out, so that stores made within one millisecond differ
    private static long lastStoreName;

    static {
        // Reports "bz" through MultiME.classLoaded and starts with no cached index, so the first
        // constructor call loads it.
        MultiME.classLoaded("bz");
        entries = null;
    }

    /**
     * Empties the shared vector before dropping it; the next method that needs the index rereads
     * "FatRms".
     */
    public static void clearCache() {
        if (entries != null) {
            entries.removeAllElements();
            entries = null;
        }
    }

    /**
     * Loads the shared index only when no instance has it cached.
     */
    public RmsFileStorage() {
        this.prefixLength = ("RMS:/").length() + 1;
        this.entryIndex = -1;
        this.hidden = false;
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        this.path = "";
        this.rootPrefix = "";
    }

    public final void setPath(final String path) {
        this.path = path;
        // PathUtil.getDirectory must return at least six characters here, or substring throws.
        this.rootPrefix = PathUtil.getDirectory(this.path).substring(this.prefixLength);
    }

    public final String getPath() {
        return this.path;
    }

    /**
     * Free space the platform reports for the index store; the store is opened without create, and
     * -1 covers a failed open.
     */
    public final long getAvailableSize() {
        RecordStore recordStore = null;
        long n = -1L;
        try {
            n = (recordStore = MultiME.openRecordStore("FatRms", false, "bz")).getSizeAvailable();
        } catch (RecordStoreException ex) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex2) {
                }
            }
        }
        return n;
    }

    public final boolean createEmptyFile() {
        // The record then holds only the marker and a zero length, so readBytes returns an empty
        // array rather than null.
        return this.writeBytes(new byte[0]);
    }

    /**
     * Removes the current path's store and its index entry. mkdir indexes a directory under
     * exactly the value rootPrefix gets here, so the directory's own entry has an empty remainder
     * and does not block its delete.
     */
    public final boolean delete() {
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        boolean b = false;
        final String substring = this.path.substring(this.prefixLength);
        if (PathUtil.endsWith(substring, '/')) {
            // a directory with entries below it is not deleted
            for (int size = RmsFileStorage.entries.size(), i = 0; i < size; ++i) {
                final String s = (String) ((Object[]) RmsFileStorage.entries.elementAt(i))[1];
                if (s.startsWith(this.rootPrefix)) {
                    final String substring2 = s.substring(this.rootPrefix.length());
                    // Any stored path below rootPrefix counts as content.
                    if (substring2.length() > 0) {
                        return false;
                    }
                }
            }
        }
        // The lookup sets entryIndex to the matching position, which removeElementAt uses below;
        // an unindexed path returns false without touching any store.
        final String lookupName = this.lookupName(substring);
        if (!lookupName.equals("-")) {
            try {
                // If deleting the store throws, the index entry stays and false is returned.
                MultiME.deleteRecordStore(lookupName, "bz");
                if (this.entryIndex != -1) {
                    RmsFileStorage.entries.removeElementAt(this.entryIndex);
                    // Writes the index and then clears the cache, so the next call rereads
                    // "FatRms".
                    this.persistEntries();
                }
                b = true;
            } catch (Throwable t) {
                b = false;
            }
        }
        return b;
    }

    /**
     * Sums getSize over direct children whose names do not end in '/', so nested directories add
     * nothing. Returns -1 when the path is missing, is not a directory, or the loop throws.
     */
    public final long getTotalSize(final boolean b) {
        long size = 0L;
        if (!this.exists() || !this.isDirectoryPath()) {
            return -1L;
        }
        final String folder = this.path;
        try {
            final String[] listFiles = this.listFiles();
            for (int i = 0; i < listFiles.length; ++i) {
                final String s = listFiles[i];
                // setPath moves this object to each child in turn; it is set back on the folder
                // afterwards.
                this.setPath(folder + s);
                if (s.charAt(s.length() - 1) != '/') {
                    size += this.getSize();
                }
            }
        } catch (Exception ex) {
            size = -1L;
        }
        this.setPath(folder);
        return size;
    }

    /**
     * True only when the stripped path is indexed and its store opens without a
     * RecordStoreException.
     */
    public final boolean exists() {
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        boolean b = false;
        RecordStore recordStore = null;
        final String lookupName = this.lookupName(this.path.substring(this.prefixLength));
        if (lookupName.equals("-")) {
            return false;
        }
        try {
            b = ((recordStore = MultiME.openRecordStore(lookupName, false, "bz")) != null);
        } catch (RecordStoreException ex) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex2) {
                }
            }
        }
        return b;
    }

    /**
     * RecordStore.getSize counts the whole store with its overhead, not just the file's bytes; -1
     * when unindexed or unopenable.
     */
    public final long getSize() {
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        long size = -1L;
        RecordStore recordStore = null;
        final String lookupName = this.lookupName(this.path.substring(this.prefixLength));
        if (lookupName.equals("-")) {
            return -1L;
        }
        try {
            size = (recordStore = MultiME.openRecordStore(lookupName, false, "bz")).getSize();
        } catch (RecordStoreException ex) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex2) {
                }
            }
        }
        return size;
    }

    private boolean isDirectoryPath() {
        // A trailing '/' marks a directory path; an empty path makes charAt throw.
        return this.path.charAt(this.path.length() - 1) == '/';
    }

    public final boolean isReadOnly() {
        return false;
    }

    public final boolean isReadable() {
        return true;
    }

    /**
     * The store's last modification time, or -1 when unindexed or unopenable.
     */
    public final long getLastModified() {
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        long lastModified = -1L;
        RecordStore recordStore = null;
        final String lookupName = this.lookupName(this.path.substring(this.prefixLength));
        if (lookupName.equals("-")) {
            return -1L;
        }
        try {
            lastModified = (recordStore = MultiME.openRecordStore(lookupName, false, "bz")).getLastModified();
        } catch (RecordStoreException ex) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex2) {
                }
            }
        }
        return lastModified;
    }

    /**
     * Scans the whole index. Each stored path whose directory starts with rootPrefix yields the
     * first segment after rootPrefix; empty segments are skipped and equal ones kept once.
     */
    public final String[] listFiles() {
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        int n = 0;
        final int size = RmsFileStorage.entries.size();
        // Sized to the index, since each entry yields at most one name; trimmed after the loop.
        final String[] array = new String[size];
        for (int i = 0; i < size; ++i) {
            final String name = (String) ((Object[]) RmsFileStorage.entries.elementAt(i))[1];
            final String directory = PathUtil.getDirectory(name);
            if (directory.startsWith(this.rootPrefix)) {
                final String child = PathUtil.firstSegment(name.substring(this.rootPrefix.length()));
                if (child.length() > 0) {
                    if (!containsName(array, n, child)) {
                        array[n++] = child;
                    }
                }
            }
        }
        final String[] array2 = new String[n];
        System.arraycopy(array, 0, array2, 0, n);
        return array2;
    }

    /**
     * Searches only the first n slots, the filled part of the listing array; null arguments or an
     * empty array give false.
     */
    private static boolean containsName(final String[] names, final int n, final String name) {
        if (names == null || name == null || names.length < 1) {
            return false;
        }
        for (int i = 0; i < n; ++i) {
            if (names[i] != null && name.equals(names[i])) {
                return true;
            }
        }
        return false;
    }

    public final String[] listRoots() {
        return new String[]{"RMS:/"};
    }

    /**
     * Indexes the directory of the current path, not the path itself, under a new store holding
     * one record with marker 70. An already indexed directory returns true without touching any
     * store.
     */
    public final boolean mkdir() {
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        boolean b = false;
        RecordStore recordStore = null;
        final String substring = PathUtil.getDirectory(this.path).substring(this.prefixLength);
        if (this.lookupName(substring).equals("-")) {
            final String value = newStoreName();
            final Object[] entry = {
                    value,
                    substring
            };
            try {
                // A null store returns false; finally still runs, and with b false nothing is
                // indexed.
                if ((recordStore = MultiME.openRecordStore(value, true, "bz")) == null) {
                    return false;
                }
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                new DataOutputStream(byteArrayOutputStream).writeByte(70);
                recordStore.addRecord(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
                b = true;
            } catch (Throwable t) {
                b = false;
            } finally {
                // Only a successful write gets an index entry, so a failed mkdir leaves the index
                // unchanged.
                if (b) {
                    this.putEntry(entry, -1);
                }
                if (recordStore != null) {
                    try {
                        recordStore.closeRecordStore();
                    } catch (Exception ex3) {
                    }
                }
            }
            return b;
        }
        return true;
    }

    /**
     * The current time in milliseconds, or one more than the last name given when that is not
     * later.
     */
    private static String newStoreName() {
        // With lastStoreName 5000, a clock reading of 5000 gives 5001 and a reading of 7000 gives
        // 7000; the field is static, so all instances share the sequence.
        RmsFileStorage.lastStoreName = Math.max(System.currentTimeMillis(), RmsFileStorage.lastStoreName + 1);
        return String.valueOf(RmsFileStorage.lastStoreName);
    }

    public final long getTotalSpace() {
        return -1L;
    }

    /**
     * Reads the first record the store enumerates; null when unindexed, empty, or when its first
     * byte is not 80, as in a directory store whose record starts with 70.
     */
    public final byte[] readBytes() {
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        byte[] array = null;
        RecordStore recordStore = null;
        final String lookupName = this.lookupName(this.path.substring(this.prefixLength));
        if (lookupName.equals("-")) {
            return null;
        }
        try {
            recordStore = MultiME.openRecordStore(lookupName, false, "bz");
            recordStore.getSizeAvailable();
            final RecordEnumeration enumerateRecords = recordStore.enumerateRecords(null, null, false);
            if (!enumerateRecords.hasNextElement()) {
                return null;
            }
            final byte[] nextRecord = enumerateRecords.nextRecord();
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(nextRecord));
            // file records start with the marker 80, followed by length and data
            if (dataInputStream.readUnsignedByte() != 80) {
                return null;
            }
            // The stored length sizes the array, and read copies up to that many bytes from the
            // in-memory record.
            final int length = dataInputStream.readInt();
            array = new byte[length];
            dataInputStream.read(array);
        } catch (Throwable t) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex) {
                }
            }
        }
        return array;
    }

    public final boolean writeBytes(final byte[] data) {
        // data must not be null, since its length is read before any store is touched.
        return this.writeBytes(data, 0, data.length);
    }

    /**
     * Replaces the file with length bytes of data starting at offset. The record holds byte 80,
     * the int length, then the bytes, so 3 bytes give an 8-byte record.
     */
    public final boolean writeBytes(final byte[] data, final int offset, final int length) {
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        boolean b = false;
        RecordStore recordStore = null;
        Object[] entry = null;
        final String substring = this.path.substring(this.prefixLength);
        boolean isNew = false;
        // A known path reuses its store name; an unknown one gets a fresh name and an entry that
        // is indexed only if the write succeeds.
        String value = this.lookupName(substring);
        if (value.equals("-")) {
            value = newStoreName();
            entry = new Object[]{
                    value,
                    substring
            };
            isNew = true;
        }
        try {
            // Opened with create set, which the fresh-name case needs.
            if ((recordStore = MultiME.openRecordStore(value, true, "bz")) == null) {
                return false;
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(out);
            dataOutputStream.writeByte(80);
            dataOutputStream.writeInt(length);
            // Offsets outside data throw IndexOutOfBoundsException here, and the catch turns that
            // into false before any record changes.
            dataOutputStream.write(data, offset, length);
            dataOutputStream.flush();
            // A known path keeps its store, and the new data replaces the record readBytes reads;
            // on failure the old data stays.
            replaceRecord(recordStore, out.toByteArray());
            b = true;
        } catch (Throwable t2) {
            b = false;
        } finally {
            // Only a new path whose write succeeded is added to the index.
            if (b && isNew) {
                this.putEntry(entry, -1);
            }
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex) {
                }
            }
        }
        return b;
    }

    /**
     * Ignored; each writeBytes call already updates the store itself.
     */
    public final void setAutoFlush(final boolean b) {
    }

    /**
     * Ignored, like setAutoFlush.
     */
    public final void setAutoCommit(final boolean b) {
    }

    /**
     * Size of record 1 in "FatRms", which is the first record added to a new store, such as the
     * index record; the store is created if missing, and -1 covers any failure.
     */
    public final long getRecordSize() {
        RecordStore recordStore = null;
        int recordSize = -1;
        try {
            recordSize = (recordStore = MultiME.openRecordStore("FatRms", true, "bz")).getRecordSize(1);
        } catch (Throwable t) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex) {
                }
            }
        }
        return recordSize;
    }

    /**
     * Renames within the current directory. A path ending in '/' renames the directory; otherwise
     * the entry becomes rootPrefix + newName and keeps its store. Returns false for an unindexed file.
     */
    public final boolean rename(final String newName) {
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        if (PathUtil.endsWith(this.path, '/')) {
            return this.renameRoot(newName);
        }
        final String lookupName;
        // The lookup also sets entryIndex, which putEntry uses to replace the old entry in place
        // of adding a second one.
        if (!(lookupName = this.lookupName(this.path.substring(this.prefixLength))).equals("-")) {
            final Object[] objectArray = {
                    lookupName,
                    this.rootPrefix + newName
            };
            this.putEntry(objectArray, this.entryIndex);
            return true;
        }
        return false;
    }

    /**
     * For stored paths starting with rootPrefix, the first rootPrefix.length() characters become the
     * parent of rootPrefix followed by newName. Store names are kept.
     */
    private boolean renameRoot(final String newName) {
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        // Builds a fresh index holding every entry, changed or not, and swaps it in whole.
        final Vector<Object[]> vector = new Vector<Object[]>();
        for (int size = RmsFileStorage.entries.size(), i = 0; i < size; ++i) {
            String s2 = (String) ((Object[]) RmsFileStorage.entries.elementAt(i))[1];
            // Looked up by path, so entries sharing one path would all take the first one's store
            // name.
            final String lookupName = this.lookupName(s2);
            if (s2.startsWith(this.rootPrefix)) {
                // Nothing is inserted between newName and the remaining path, so newName must
                // carry any '/' the joined path needs.
                final String d = PathUtil.parentDirectory(this.rootPrefix);
                final String substring = s2.substring(this.rootPrefix.length());
                s2 = d + newName + substring;
            }
            vector.addElement(new Object[]{
                    lookupName,
                    s2
            });
        }
        // Sorted as putEntry sorts, so the stored order stays consistent.
        VectorSorter.sort(vector, 0, vector.size());
        RmsFileStorage.entries = vector;
        this.persistEntries();
        return true;
    }

    public final boolean copyTo(final String from, final String to) {
        // Always false; nothing is copied.
        return false;
    }

    /**
     * Changes only the index entry: the store keeps its name and data, and the entry's path
     * becomes to with the prefix stripped. Both arguments are full paths, unlike rename's bare
     * name; an unindexed from returns false.
     */
    public final boolean moveTo(final String from, final String to) {
        final String substring = from.substring(this.prefixLength);
        final String substring2 = to.substring(this.prefixLength);
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        final String lookupName;
        if (!(lookupName = this.lookupName(substring)).equals("-")) {
            final Object[] objectArray = {
                    lookupName,
                    substring2
            };
            this.putEntry(objectArray, this.entryIndex);
            return true;
        }
        return false;
    }

    /**
     * With n -1 the entry is appended; otherwise the entry at n, found by the last lookupName, is
     * removed first, so the index must not change in between. The vector is then re-sorted and
     * persisted, which leaves the cache null.
     */
    private void putEntry(final Object[] array, final int n) {
        if (n != -1) {
            RmsFileStorage.entries.removeElementAt(n);
        }
        RmsFileStorage.entries.addElement(array);
        VectorSorter.sort(RmsFileStorage.entries, 0, RmsFileStorage.entries.size());
        this.persistEntries();
    }

    public final InputStream openInputStream() {
        try {
            // A null from readBytes makes the ByteArrayInputStream constructor throw, so a missing
            // or unreadable file yields null.
            return new ByteArrayInputStream(this.readBytes());
        } catch (Exception ex) {
            return null;
        }
    }

    public final InputStream openDataStream() {
        // No data stream is offered.
        return null;
    }

    private void loadEntries() {
        // May set the cache to null when the index record has the wrong marker; lookupName treats
        // that as an empty index.
        RmsFileStorage.entries = readEntries();
    }

    private void persistEntries() {
        // With no cached index there is nothing to write.
        if (RmsFileStorage.entries != null) {
            writeEntries();
        }
    }

    // rewrites the index store and drops the cached index
    private static void writeEntries() {
        // Record format: marker 70, an int count, then a UTF store name and a UTF path per entry;
        // two entries give 1 + 4 bytes plus four UTF strings, each with a 2-byte length.
        RecordStore recordStore = null;
        try {
            if ((recordStore = MultiME.openRecordStore("FatRms", true, "bz")) == null) {
                return;
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(out);
            dataOutputStream.writeByte(70);
            final int size = RmsFileStorage.entries.size();
            dataOutputStream.writeInt(size);
            for (int i = 0; i < size; ++i) {
                final Object[] array = (Object[]) RmsFileStorage.entries.elementAt(i);
                // Null names or paths are stored as empty strings.
                dataOutputStream.writeUTF((String) ((array[0] != null) ? array[0] : ""));
                dataOutputStream.writeUTF((String) ((array[1] != null) ? array[1] : ""));
            }
            // The new index replaces the record readEntries reads; on failure the old one stays.
            replaceRecord(recordStore, out.toByteArray());
        } catch (Throwable t2) {
        } finally {
            // Cleared even when writing fails, so the next access rereads whatever the store now
            // holds.
            RmsFileStorage.entries = null;
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Puts data in the store's first record, or adds it to an empty store.
     */
    private static void replaceRecord(final RecordStore recordStore, final byte[] data) throws RecordStoreException {
        // With a null filter and comparator the enumeration order is not defined, so the record
        // replaced is whichever one it returns first.
        final RecordEnumeration records = recordStore.enumerateRecords(null, null, false);
        if (records.hasNextElement()) {
            recordStore.setRecord(records.nextRecordId(), data, 0, data.length);
        } else {
            recordStore.addRecord(data, 0, data.length);
        }
    }

    /**
     * Returns an empty vector for a store with no records and null when the first byte is not 70;
     * on any exception, such as a failed open, it returns the entries read so far.
     */
    private static Vector readEntries() {
        final Vector<Object[]> vector = new Vector<Object[]>();
        RecordStore recordStore = null;
        try {
            recordStore = MultiME.openRecordStore("FatRms", false, "bz");
            recordStore.getSizeAvailable();
            final RecordEnumeration enumerateRecords = recordStore.enumerateRecords(null, null, false);
            if (!enumerateRecords.hasNextElement()) {
                return vector;
            }
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(enumerateRecords.nextRecord()));
            if (dataInputStream.readUnsignedByte() != 70) {
                return null;
            }
            // The count comes from the record; each entry is a store name then a path, in the
            // order writeEntries wrote them.
            for (int count = dataInputStream.readInt(), i = 0; i < count; ++i) {
                vector.addElement(new Object[]{
                        dataInputStream.readUTF(),
                        dataInputStream.readUTF()
                });
            }
        } catch (Throwable t) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex) {
                }
            }
        }
        return vector;
    }

    // returns the record store name for a path, or "-" when there is none
    private String lookupName(final String relativePath) {
        // Linear scan comparing whole paths; on a match it records the position in entryIndex, and
        // on a miss entryIndex keeps its old value.
        if (RmsFileStorage.entries == null) {
            this.loadEntries();
        }
        // loadEntries can leave the cache null after a bad marker, so the scan needs this check.
        if (RmsFileStorage.entries != null) {
            for (int size = RmsFileStorage.entries.size(), i = 0; i < size; ++i) {
                final Object[] array = (Object[]) RmsFileStorage.entries.elementAt(i);
                if (array[1].equals(relativePath)) {
                    this.entryIndex = i;
                    return (String) array[0];
                }
            }
            return "-";
        }
        return "-";
    }

    @Override
    public final void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public final boolean isHidden() {
        return this.hidden;
    }

    @Override
    public final boolean changePath(final String path) throws IOException {
        // Always true; only the path changes.
        this.setPath(path);
        return true;
    }

    @Override
    public final boolean checkExists() throws IOException {
        return this.exists();
    }

    @Override
    public final void deleteFile() throws IOException {
        // Turns a false from delete, such as a non-empty directory or an unindexed path, into an
        // IOException carrying the path.
        if (!this.delete()) {
            throw new IOException(this.path);
        }
    }

    @Override
    public final void createFile() throws IOException {
        // Ignores the boolean createEmptyFile returns.
        this.createEmptyFile();
    }

    @Override
    public final long getFileSize() throws IOException {
        return this.getSize();
    }

    @Override
    public final long getFreeSpace() {
        return this.getAvailableSize();
    }

    @Override
    public final OutputStream openOutputStream(final long n) throws IOException {
        // No output stream is offered for any offset.
        return null;
    }

    @Override
    public final void close() throws IOException {
    }

    public static void staticClinitSuperClone() {
        // Reports "bz" as the static initializer does and drops the cached index without emptying
        // it.
        MultiME.classLoaded("bz");
        RmsFileStorage.entries = null;
    }

    public static void staticSuperCleaningRoutine() {
        // Drops the cached index so the next use rereads "FatRms".
        RmsFileStorage.entries = null;
    }
}
