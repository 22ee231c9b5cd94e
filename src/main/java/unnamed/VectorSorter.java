package unnamed;

import java.util.Vector;

/**
 * Sorts index entries {store name, path} by path.
 */
final class VectorSorter {
  /**
   * Insertion sort of the elements from index from up to, but not with, index to.
   */
  static void sort(Vector vector, int from, int to) {
    for (int i = from + 1; i < to; ++i) {
      Object[] entry = (Object[]) vector.elementAt(i);
      int j = i;
      while (j > from && ((String) ((Object[]) vector.elementAt(j - 1))[1]).compareTo((String) entry[1]) > 0) {
        vector.setElementAt(vector.elementAt(j - 1), j);
        --j;
      }
      vector.setElementAt(entry, j);
    }
  }
}
