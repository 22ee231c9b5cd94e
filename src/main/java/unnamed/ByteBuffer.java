package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Growing byte output that toBytes writes a record into.
 */
class ByteBuffer extends ByteArrayOutputStream {
  ByteBuffer(int sizeEstimate) {
    super(sizeEstimate);
  }
}
