/*
 * Declares a storage contract addressed by a path string. Callers set the path first, then query
 * existence, size, timestamps and flags, list children or roots, read and write whole byte arrays,
 * open streams, and rename, copy or move entries. Several queries come in two forms: one returns a
 * boolean or size, and the other may throw IOException, as with exists and checkExists.
 * RmsFileStorage implements it on record stores.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileStorage {
    void setPath(String path);

    String getPath();

    long getAvailableSize();

    boolean isReadable();

    boolean createEmptyFile();

    boolean delete();

    /**
     * RmsFileStorage ignores the flag and sums the sizes of the directory's files.
     */
    long getTotalSize(boolean p0);

    boolean exists();

    long getSize();

    boolean isReadOnly();

    long getLastModified();

    String[] listFiles();

    String[] listRoots();

    boolean mkdir();

    long getTotalSpace();

    byte[] readBytes();

    boolean writeBytes(byte[] data);

    /**
     * Writes length bytes of data starting at offset, and returns false on failure.
     */
    boolean writeBytes(byte[] data, int offset, int length);

    void setAutoFlush(boolean autoFlush);

    void setAutoCommit(boolean autoCommit);

    long getRecordSize();

    boolean rename(String newName);

    boolean copyTo(String from, String to);

    boolean moveTo(String from, String to);

    InputStream openInputStream();

    InputStream openDataStream();

    OutputStream openOutputStream(long offset) throws IOException;

    void setHidden(boolean hidden);

    boolean isHidden();

    void close() throws IOException;

    boolean changePath(String path) throws IOException;

    boolean checkExists() throws IOException;

    void deleteFile() throws IOException;

    void createFile() throws Exception;

    long getFileSize() throws IOException;

    long getFreeSpace();
}
