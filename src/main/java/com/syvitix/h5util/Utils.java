/*
 * Reads an input stream to its end and returns every byte read, in 1024-byte chunks.
 */
package com.syvitix.h5util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class Utils {

  static byte[] consumeInputStream(InputStream is) throws IOException {
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    int nRead;
    byte[] data = new byte[1024];
    // Only nRead bytes are written, because a single read may fill just part of the buffer.
    while ((nRead = is.read(data)) != -1) {
      byteBuffer.write(data, 0, nRead);
    }
    return byteBuffer.toByteArray();
  }
}
