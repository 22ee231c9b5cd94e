package unnamed;

/**
 * Helpers for paths that use '/' as separator, where a directory ends with '/'.
 */
final class PathUtil {
  /**
   * The path up to and with its last '/': "/RMS:/a/b.txt" gives "/RMS:/a/".
   */
  static String getDirectory(String path) {
    return path.substring(0, path.lastIndexOf('/') + 1);
  }

  static boolean endsWith(String s, char c) {
    return s.length() > 0 && s.charAt(s.length() - 1) == c;
  }

  /**
   * s up to and with its first '/', or s when it has none: "b/c.txt" gives "b/".
   */
  static String firstSegment(String s) {
    final int slash = s.indexOf('/');
    return slash < 0 ? s : s.substring(0, slash + 1);
  }

  /**
   * The directory that holds directory dir: "a/b/" gives "a/", "a/" gives "".
   */
  static String parentDirectory(String dir) {
    return dir.substring(0, dir.lastIndexOf('/', dir.length() - 2) + 1);
  }
}
