/*
 * Input connection test double: openDataInputStream and openInputStream hand back streams preset
 * by the mock methods, or throw an IOException preset for them. openInputStream falls back to the
 * data stream when no plain stream is set.
 */
package com.velbetec.j2me.mock;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.InputConnection;

public class InputConnectionMock extends ConnectionMock implements
		InputConnection {
	private DataInputStream m_openDataInputStream;
	private IOException m_openDataInputStreamExc;
	private InputStream m_openInputStream;
	private IOException m_openInputStreamExc;

	public void mockOpenDataInputStream(DataInputStream openDataInputStream) {
		m_openDataInputStream = openDataInputStream;
	}

	public void mockOpenDataInputStream(IOException exc) {
		m_openDataInputStreamExc = exc;
	}

	public void mockOpenInputStream(IOException exc) {
		m_openInputStreamExc = exc;
	}

	public void mockOpenInputStream(InputStream openInputStream) {
		m_openInputStream = openInputStream;
	}

	public DataInputStream openDataInputStream() throws IOException {
		if (m_openDataInputStreamExc != null)
			throw m_openDataInputStreamExc;
		return m_openDataInputStream;
	}

	public InputStream openInputStream() throws IOException {
		if (m_openInputStreamExc != null)
			throw m_openInputStreamExc;
		// Precedence: this method's own exception, then the preset plain stream, then
		// openDataInputStream, which may throw its own exception or return null when nothing is
		// set.
		return m_openInputStream != null ? m_openInputStream
				: (InputStream) openDataInputStream();
	}
}
