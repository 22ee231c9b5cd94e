package unnamed;

/**
 * Joins FileBrowser, whose paths use '\' ("RMS:\docs\"), to RmsFileStorage, whose paths use '/'
 * and start with a '/' ("/RMS:/docs/").
 */
final class FileSystem {
  private static RmsFileStorage storageAt(String path) {
    final RmsFileStorage storage = new RmsFileStorage();
    storage.setPath('/' + path.replace('\\', '/'));
    return storage;
  }

  static String[] getRoots() {
    final String[] roots = new RmsFileStorage().listRoots();
    for (int i = 0; i < roots.length; ++i) roots[i] = roots[i].replace('/', '\\');
    return roots;
  }

  /**
   * The names in a directory, sub-directories ending in '\'.
   */
  static String[] listDirectory(String path) {
    final String[] names = storageAt(path).listFiles();
    for (int i = 0; i < names.length; ++i) names[i] = names[i].replace('/', '\\');
    return names;
  }

  /**
   * Deletes the file at path; FileBrowser calls it once the user has confirmed.
   */
  static boolean deleteFile(String path) {
    return storageAt(path).delete();
  }
}
