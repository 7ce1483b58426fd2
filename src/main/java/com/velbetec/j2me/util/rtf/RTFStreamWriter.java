package com.velbetec.j2me.util.rtf;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

final class RTFStreamWriter implements IRTFWriter {
	private OutputStream stream;
	private OutputStreamWriter writer;

	RTFStreamWriter(OutputStream stream) {
		this.stream = stream;
		// Uses the platform default encoding.
		this.writer = new OutputStreamWriter(stream);
	}

	public final void close() {
		try {
			// Errors on close are ignored so that the stream close below is still tried.
			writer.close();
		} catch (IOException e) {
			// ignore exception
		}

		try {
			stream.close();
		} catch (IOException e) {
			// ignore exception
		}
	}

	public final boolean doWrite(String s) {
		try {
			writer.write(s);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public final boolean doWrite(byte[] b) {
		try {
			// make sure to flush everything, otherwise the order of written bytes
			// cannot be guaranteed.
			writer.flush();

			stream.write(b);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
