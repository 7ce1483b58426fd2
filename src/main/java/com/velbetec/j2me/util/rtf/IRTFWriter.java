/*
 * Sink for RTF output: strings or raw bytes, each returning a boolean result.
 */
package com.velbetec.j2me.util.rtf;

public interface IRTFWriter {
	public void close();

	public boolean doWrite(String s);

	public boolean doWrite(byte[] data);
}
