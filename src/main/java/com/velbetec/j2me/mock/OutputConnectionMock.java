/*
 * Output connection test double: openDataOutputStream and openOutputStream hand back streams
 * preset by the mock methods, or throw an IOException preset for them. openOutputStream falls back
 * to the data stream when no plain stream is set.
 */
package com.velbetec.j2me.mock;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.OutputConnection;

public class OutputConnectionMock extends ConnectionMock implements
		OutputConnection {
	private DataOutputStream m_openDataOutputStream;
	private IOException m_openDataOutputStreamExc;
	private OutputStream m_openOutputStream;
	private IOException m_openOutputStreamExc;

	public void mockOpenDataOutputStream(
			DataOutputStream openDataOutputStream) {
		m_openDataOutputStream = openDataOutputStream;
	}

	public void mockOpenDataOutputStream(IOException exc) {
		m_openDataOutputStreamExc = exc;
	}

	public void mockOpenOutputStream(IOException exc) {
		m_openOutputStreamExc = exc;
	}

	public void mockOpenOutputStream(OutputStream openOutputStream) {
		m_openOutputStream = openOutputStream;
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		if (m_openDataOutputStreamExc != null)
			throw m_openDataOutputStreamExc;
		return m_openDataOutputStream;
	}

	public OutputStream openOutputStream() throws IOException {
		if (m_openOutputStreamExc != null)
			throw m_openOutputStreamExc;
		// Precedence: this method's own exception, then the preset plain stream, then
		// openDataOutputStream, which may throw its own exception or return null when nothing is
		// set.
		return m_openOutputStream != null ? m_openOutputStream
				: (OutputStream) openDataOutputStream();
	}
}
