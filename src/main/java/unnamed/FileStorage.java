package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File access where setPath selects the file or directory that most other methods act on.
 */
public interface FileStorage {
    void setPath(String p0);

    String getPath();

    long getAvailableSize();

    boolean isReadable();

    boolean createEmptyFile();

    boolean delete();

    long getTotalSize(boolean p0);

    boolean exists();

    long getSize2();

    boolean isReadOnly();

    long getLastModified2();

    String[] listFiles();

    String[] listRoots();

    boolean mkdir();

    long getTotalSpace();

    byte[] readBytes();

    boolean writeBytes(byte[] p0);

    /**
     * Writes p2 bytes of p0 starting at offset p1, and returns false on failure.
     */
    boolean writeBytes(byte[] p0, int p1, int p2);

    void setAutoFlush(boolean p0);

    void setAutoCommit(boolean p0);

    long getRecordSize2();

    boolean addFile(String p0);

    boolean copyTo(String p0, String p1);

    boolean moveTo(String p0, String p1);

    InputStream openInputStream();

    InputStream openDataStream();

    OutputStream openOutputStream(long p0) throws IOException;

    void setHidden(boolean p0);

    boolean isHidden();

    void close() throws IOException;

    boolean changePath(String p0) throws IOException;

    boolean checkExists() throws IOException;

    void deleteFile() throws IOException;

    void createFile() throws Exception;

    long getFileSize() throws IOException;

    long getFreeSpace();
}
