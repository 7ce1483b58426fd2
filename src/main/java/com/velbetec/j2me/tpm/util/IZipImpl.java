/*
 * Declares two byte-array transforms, each taking a buffer and a length.
 */
package com.velbetec.j2me.tpm.util;

import java.io.IOException;

public interface IZipImpl {

	byte[] deflate(byte[] buf, int len) throws IOException;
	
	byte[] inflate(byte[] buf, int len) throws IOException;
}
