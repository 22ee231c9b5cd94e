/*
 * Checks RmsFileStorage as a file system built on record stores, using paths with '/' in which a
 * folder ends in '/'. The tests make, list, rename, move and delete files and folders, and check
 * that stores made one after another keep their own data. They also check that a folder holds only
 * paths below its own, and how a folder's size is totalled.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class RmsFileStorageTest {
  @BeforeClass
  public static void start() throws Exception {
    Emulator.start(null);
  }

  /**
   * Builds a fresh RmsFileStorage pointed at path on each call.
   */
  static FileStorage at(String path) {
    final FileStorage storage = new RmsFileStorage();
    storage.setPath(path);
    return storage;
  }

  static void write(String path, String text) {
    assertTrue(at(path).writeBytes(text.getBytes()));
  }

  /**
   * Returns null when readBytes gives null, as it does for a file that does not exist.
   */
  static String read(String path) {
    final byte[] data = at(path).readBytes();
    return data == null ? null : new String(data);
  }

  @Test
  public void filesAndFolders() throws Exception {
    assertTrue(at("/RMS:/job/").mkdir());
    assertTrue(at("/RMS:/job/sub/").mkdir());
    write("/RMS:/job/a.txt", "hello");
    assertEquals("hello", read("/RMS:/job/a.txt"));
    // Folders are listed by name, each with its trailing '/'.
    assertArrayEquals(new String[] {"a.txt", "sub/"}, at("/RMS:/job/").listFiles());

    final FileStorage file = at("/RMS:/job/a.txt");
    assertTrue(file.exists());
    assertTrue(file.getSize() > 0);
    assertTrue(file.getLastModified() > 0);
    assertTrue(file.getFreeSpace() > 0);
    // The empty sub folder adds nothing, so the total is the size of the one file.
    assertEquals(file.getSize(), at("/RMS:/job/").getTotalSize(false));
    final InputStream in = file.openInputStream();
    assertEquals('h', in.read());

    // rename takes a bare name, while moveTo takes the full old and new paths.
    assertTrue(file.rename("b.txt"));
    assertEquals("hello", read("/RMS:/job/b.txt"));
    assertFalse(at("/RMS:/job/a.txt").exists());
    assertTrue(file.moveTo("/RMS:/job/b.txt", "/RMS:/job/sub/c.txt"));
    assertEquals("hello", read("/RMS:/job/sub/c.txt"));
    // Renaming a folder carries its contents along to the new path.
    assertTrue(at("/RMS:/job/sub/").rename("renamed/"));
    assertEquals("hello", read("/RMS:/job/renamed/c.txt"));

    assertFalse("a folder with a file in it stays", at("/RMS:/job/renamed/").delete());
    assertTrue(at("/RMS:/job/renamed/c.txt").delete());
    assertNull(read("/RMS:/job/renamed/c.txt"));
    // Once emptied, the folder can be deleted, and its parent then lists nothing.
    assertTrue(at("/RMS:/job/renamed/").delete());
    assertArrayEquals(new String[0], at("/RMS:/job/").listFiles());
  }

  @Test
  public void storesMadeAtOnceHaveTheirOwnNames() {
    for (int i = 0; i < 5; ++i) {
      assertTrue(at("/RMS:/quick" + i + "/").mkdir());
      write("/RMS:/quick" + i + "/a.txt", "data" + i);
    }
    // Each file reads back its own text, so no store overwrote another.
    for (int i = 0; i < 5; ++i) assertEquals("data" + i, read("/RMS:/quick" + i + "/a.txt"));
  }

  @Test
  public void foldersHoldOnlyWhatStartsWithTheirPath() {
    // a one-letter file is content
    at("/RMS:/x/").mkdir();
    write("/RMS:/x/y", "1");
    assertFalse(at("/RMS:/x/").delete());
    assertArrayEquals(new String[] {"y"}, at("/RMS:/x/").listFiles());

    // "ba/" is not below "a/"
    at("/RMS:/a/").mkdir();
    at("/RMS:/ba/").mkdir();
    write("/RMS:/ba/x", "2");
    // a/ is empty, even though "/RMS:/ba/x" contains "a/", so it can be deleted; renaming it later
    // also leaves ba/x where it was.
    assertTrue(at("/RMS:/a/").delete());
    at("/RMS:/a/").mkdir();
    assertTrue(at("/RMS:/a/").rename("c/"));
    assertEquals("2", read("/RMS:/ba/x"));
    assertTrue(at("/RMS:/c/").exists());
  }

  @Test
  public void totalSizeSumsTheFolderItWasAskedAbout() {
    at("/RMS:/d/").mkdir();
    at("/RMS:/d/b/").mkdir();
    write("/RMS:/d/c.txt", "size");
    final FileStorage folder = at("/RMS:/d/");
    assertEquals(at("/RMS:/d/c.txt").getSize(), folder.getTotalSize(false));
    // Summing the size leaves the folder's path as it was.
    assertEquals("/RMS:/d/", folder.getPath());
  }
}
