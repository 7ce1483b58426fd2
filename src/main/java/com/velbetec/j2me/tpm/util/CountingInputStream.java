/*
 * Wraps an InputStream and adds up the bytes its reads and skips report, giving
 * LittleEndianInputStream the position it returns from getBytesRead.
 */
package com.velbetec.j2me.tpm.util;

import java.io.IOException;
import java.io.InputStream;

final class CountingInputStream {

  private int count = 0;

  private InputStream source;

  CountingInputStream(InputStream source) {
    this.source = source;
  }

  public final int getCount() {
	  return count;
  }

  public final int read() throws IOException {
	  int result = source.read();
	  // End of stream returns -1 and leaves the count unchanged.
	  if (result >= 0) {
		  count ++;
  }
	  return result;
  }

  public final int read(byte[] b) throws IOException {
	  int result = source.read(b);
	  if (result > 0) {
		  count += result;
	  }	 
	  return result;
  }

  final long skip(long n) throws IOException {
    long result = source.skip(n);
    if (result > 0) {
    	count += result;
    	}
    	return result;
  }

}
