/*
 * Presents a connected java.net.Socket as a J2ME StreamConnection, so code written against
 * javax.microedition.io reads and writes the socket's own streams; the Data variants wrap those
 * same streams.
 */
package com.velbetec.jsr197Impl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.microedition.io.StreamConnection;

public class StreamConnectionImpl implements StreamConnection{

	private final Socket socket;

	public StreamConnectionImpl(Socket socket) {
		this.socket = socket;
	}

	public void close() throws IOException {
		// Closing the socket also ends both of its streams.
		socket.close();
	}

	public InputStream openInputStream() throws IOException {
		return socket.getInputStream();
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	public OutputStream openOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}
}
