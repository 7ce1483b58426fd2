/*
 * Test connection whose close does nothing until mockClose stores an IOException, which each later
 * close rethrows.
 */
package com.velbetec.j2me.mock;

import java.io.IOException;

import javax.microedition.io.Connection;

public class ConnectionMock implements Connection {
	private IOException m_exc = null;

	public void close() throws IOException {
		if (m_exc != null)
			throw m_exc;
	}

	public void mockClose(IOException exc) {
		m_exc = exc;
	}
}
