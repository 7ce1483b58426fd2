/*
 * Tests for the connection types. The mocks answer with the headers, streams and failures preset
 * on them. HttpConnectionImpl reads a real answer from the test print server, and
 * StreamConnectionImpl carries bytes both ways over a socket. Each real peer runs on a free local
 * port and is closed when its test ends.
 */
package com.velbetec.j2me.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.velbetec.jsr197Impl.HttpConnectionImpl;
import com.velbetec.jsr197Impl.StreamConnectionImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

import printserver.PrintServer;

public class ConnectionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theHttpMockAnswersWithItsPresetHeadersAndFailures() throws IOException {
		HttpConnectionMock mock = new HttpConnectionMock("http://printserver/tpfm/");
		mock.mockAddHeaderField("X-FMP-Return", "0");
		mock.mockAddHeaderFieldInt("Content-Length", 12);
		HttpConnection connection = mock;

		assertEquals("0", connection.getHeaderField("X-FMP-Return"));
		// Index 0 is Content-Length even though it was added second, so indices do not follow
		// insertion order; index 2 is past the two fields and gives null.
		assertEquals("Content-Length", connection.getHeaderFieldKey(0));
		assertNull(connection.getHeaderFieldKey(2));
		assertNull(connection.getHeaderField(2));
		assertEquals(12, connection.getHeaderFieldInt("Content-Length", -1));
		// A field added as text is not found by the int lookup, which falls back to -1; only
		// Content-Length, added as an int, yields 12.
		assertEquals(-1, connection.getHeaderFieldInt("X-FMP-Return", -1));
		// The response code is HTTP_OK until a failure is preset; after mockGetResponseCode with
		// an exception, the same call throws it.
		assertEquals(HttpConnection.HTTP_OK, connection.getResponseCode());
		mock.mockGetResponseCode(new IOException("gone"));
		try {
			connection.getResponseCode();
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void streamMocksFallBackToTheirDataStreams() throws IOException {
		StreamConnectionMock mock = new StreamConnectionMock();
		DataInputStream data = new DataInputStream(new ByteArrayInputStream(new byte[] {1}));
		mock.mockOpenDataInputStream(data);
		StreamConnection connection = mock;

		// No plain input stream was preset, so openInputStream returns the data stream itself.
		assertSame(data, connection.openInputStream());
		// A preset exception makes close throw it.
		mock.mockClose(new IOException("closed twice"));
		try {
			connection.close();
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void theHttpConnectionReadsAServerAnswer() throws IOException {
		PrintServer server = new PrintServer(0, "alice", "secret", folder.newFolder(), folder.newFolder());
		try {
			// The query is the text after '?' in the URL.
			HttpConnectionImpl connection = new HttpConnectionImpl("http://127.0.0.1:" + server.getPort() + "/tpfm/?Cmd=GetVersion");

			assertEquals(HttpConnection.HTTP_OK, connection.getResponseCode());
			assertEquals("0", connection.getHeaderField("X-FMP-Return"));
			assertEquals("Cmd=GetVersion", connection.getQuery());
			InputStream body = connection.openDataInputStream();
			// Only the first byte of the body is checked.
			assertEquals('P', body.read());
			connection.close();
		} finally {
			server.close();
		}
	}

	@Test
	public void theStreamConnectionCarriesBothWaysOverItsSocket() throws Exception {
		// Port 0 on loopback with a backlog of one gives a free port for the single peer.
		try (ServerSocket echo = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread peer = new Thread(() -> {
				try (Socket socket = echo.accept()) {
					// Reads one byte and answers with that byte plus one, so 41 comes back as 42.
					socket.getOutputStream().write(socket.getInputStream().read() + 1);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
			peer.start();
			StreamConnectionImpl connection = new StreamConnectionImpl(new Socket(InetAddress.getLoopbackAddress(), echo.getLocalPort()));
			DataOutputStream out = connection.openDataOutputStream();
			out.write(41);
			out.flush();

			assertEquals(42, connection.openDataInputStream().read());
			// Joined after close so the peer thread has ended before the server socket closes.
			connection.close();
			peer.join();
		}
	}
}
