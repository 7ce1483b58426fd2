/*
 * Stream connection test double combining the input and output halves: each of the four open
 * methods returns a stream preset through its mock method, or first throws an IOException preset
 * for it. It holds its own copies of these fields rather than sharing state with
 * InputConnectionMock or OutputConnectionMock, and close comes from ConnectionMock. The
 * plain-stream openers fall back to the data-stream openers when no plain stream has been set.
 */
package com.velbetec.j2me.mock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

public class StreamConnectionMock extends ConnectionMock implements
		StreamConnection {
	private DataInputStream m_openDataInputStream;
	private IOException m_openDataInputStreamExc;
	private DataOutputStream m_openDataOutputStream;
	private IOException m_openDataOutputStreamExc;
	private InputStream m_openInputStream;
	private IOException m_openInputStreamExc;
	private OutputStream m_openOutputStream;
	private IOException m_openOutputStreamExc;

	public void mockOpenDataInputStream(DataInputStream openDataInputStream) {
		m_openDataInputStream = openDataInputStream;
	}

	public void mockOpenDataInputStream(IOException exc) {
		m_openDataInputStreamExc = exc;
	}

	public void mockOpenDataOutputStream(
			DataOutputStream openDataOutputStream) {
		m_openDataOutputStream = openDataOutputStream;
	}

	public void mockOpenDataOutputStream(IOException exc) {
		m_openDataOutputStreamExc = exc;
	}

	public void mockOpenInputStream(IOException exc) {
		m_openInputStreamExc = exc;
	}

	public void mockOpenInputStream(InputStream openInputStream) {
		m_openInputStream = openInputStream;
	}

	public void mockOpenOutputStream(IOException exc) {
		m_openOutputStreamExc = exc;
	}

	public void mockOpenOutputStream(OutputStream openOutputStream) {
		m_openOutputStream = openOutputStream;
	}

	public DataInputStream openDataInputStream() throws IOException {
		if (m_openDataInputStreamExc != null)
			throw m_openDataInputStreamExc;
		return m_openDataInputStream;
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		if (m_openDataOutputStreamExc != null)
			throw m_openDataOutputStreamExc;
		return m_openDataOutputStream;
	}

	public InputStream openInputStream() throws IOException {
		if (m_openInputStreamExc != null)
			throw m_openInputStreamExc;
		// With no plain stream set, the result is whatever openDataInputStream gives: its
		// exception if set, else the preset data stream or null.
		return m_openInputStream != null ? m_openInputStream
				: (InputStream) openDataInputStream();
	}

	public OutputStream openOutputStream() throws IOException {
		if (m_openOutputStreamExc != null)
			throw m_openOutputStreamExc;
		// Same order for output: this exception, then the plain stream, then openDataOutputStream.
		return m_openOutputStream != null ? m_openOutputStream
				: (OutputStream) openDataOutputStream();
	}
}
