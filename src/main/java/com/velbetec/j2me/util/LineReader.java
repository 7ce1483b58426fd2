package com.velbetec.j2me.util;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;

/**
 * Reads a byte stream line by line and decodes each line with one charset. Line ends are found on
 * raw bytes, which works for single-byte charsets and for UTF-8, but not for UTF-16 or other
 * multi-byte charsets whose code units can contain 0x0A or 0x0D.
 */
public class LineReader {

	/** the default encoding if not defined by the constructor */
	protected static final String DEFAULT_ENCODING = "utf-8";

	/** the stream to read from */
	private InputStream m_oIn = null;

	/** the buffer to store the stream chunk */
	private byte[] m_pBuffer = null;

	/** position within the buffer */
	private int m_iBufferPos = 0;

	/** size of the stored buffer */
	private int m_iBufferSize = 0;

	/** counter to get some info about how many chars are currently read */
	private int iCharCount = 0;

	/** the encoding for the input stream */
	private String m_strEncoding = null;

	/**
	 * constructor with a input stream
	 * 
	 * @param in
	 *            the input stream
	 * @see #LineReader(java.io.InputStream, int, java.lang.String)
	 */
	public LineReader(InputStream in) {
		// A buffer size of -1 means no buffer, so every byte is a separate read() call on the
		// stream.
		this(in, -1);
	}

	/**
	 * constructor with a input stream and a buffer size for stream reading
	 * 
	 * @param in
	 *            the input stream
	 * @param iBufferSize
	 *            the buffer size
	 * @see #LineReader(java.io.InputStream, int, java.lang.String)
	 */
	public LineReader(InputStream in, int iBufferSize) {
		this(in, iBufferSize, null);
	}

	/**
	 * complete constructor
	 * 
	 * @param in
	 *            the input stream to read from
	 * @param iBufferSize
	 *            the size of the buffer
	 * @param strEncoding
	 *            the encoding of the input stream
	 */
	public LineReader(InputStream in, int iBufferSize, String strEncoding) {

		m_oIn = in;

		if (iBufferSize > 0) {
			// A size of zero or less leaves the buffer null, and doReadNext then reads byte by
			// byte.
			m_pBuffer = new byte[iBufferSize];
		}

		// check the current encoding
		if (strEncoding != null) {
			m_strEncoding = strEncoding;
		} else {
			m_strEncoding = DEFAULT_ENCODING;
		}
	}

	/**
	 * write the bytes read from stream to a byte array and create a new string
	 * on the result byte array
	 * 
	 * @return the string based on the bytes stored in a byte array
	 * @throws IOException
	 *             on io exception
	 * @throws EOFException
	 *             on end of stream
	 * @throws UnsupportedEncodingException
	 *             on wrong encoding
	 */
	private String doReadLine() throws IOException, EOFException,
			UnsupportedEncodingException {

		if (m_oIn == null) {
			// The null stream check happens here on each read instead of in the constructor, so a
			// reader built on null fails only when it is first used.
			throw new IOException("null stream");
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// read the chunk from stream
		do {
			int iCurrent = readNext();

			// end of stream
			if (iCurrent == -1) {
				if (baos.size() == 0) {
					// EOF is thrown only when nothing was collected. A last line without a newline
					// is still returned, and the next call throws. A trailing empty line, or a
					// line made only of '\r', also ends up here as EOF rather than as an empty
					// string.
					throw (new EOFException("end of stream"));
				}
				break;
			} else {
				char bCurrent = (char) iCurrent;

				// check line brakes
				if (bCurrent != '\r' && bCurrent != '\n') {
					// '\r' is dropped wherever it appears, not only before '\n'. A bare '\r'
					// therefore never ends a line: "a\rb\n" is read as "ab".
					baos.write(iCurrent);
				}

				// The iCurrent == -1 test can never be true here, because -1 was already handled
				// in the branch above.
				if (bCurrent == '\n' || iCurrent == -1) {
					break;
				}
			}

		} while (true);

		// create a string and return as new result
		return new String(baos.toByteArray(), m_strEncoding);
	}

	/**
	 * differentiate between buffered and non buffered streams to read from
	 * 
	 * @return the character read; -1 if end of stream
	 * @throws IOException
	 *             on io exception
	 */
	private int doReadNext() throws IOException {

		return ((m_pBuffer == null) ? readNextFromStream() : readNextBuffered());
	}

	/**
	 * read from a buffered stream
	 * 
	 * @return the character read; -1 if end of stream
	 * @throws IOException
	 *             on io exception
	 */
	private final int readNextBuffered() throws IOException {

		// check the buffer and fill it with content from the stream
		if (m_iBufferSize <= m_iBufferPos) {
			// read() may return 0 or -1. Both make the check below report end of stream, so a
			// 0-byte read is treated as EOF.
			m_iBufferSize = m_oIn.read(m_pBuffer);
			m_iBufferPos = 0;
		}

		// Returns 0 to 255, as the unbuffered path does.
		return m_iBufferSize <= 0 ? -1 : m_pBuffer[m_iBufferPos++] & 0xff;
	}

	/**
	 * read from a non buffered stream
	 * 
	 * @return the character read; -1 if end of stream
	 * @throws IOException
	 *             on io exception
	 */
	private final int readNextFromStream() throws IOException {
		// Returns 0 to 255, or -1 at end of stream.
		return m_oIn.read();
	}

	/**
	 * read out a readable string
	 * 
	 * @return a readable string
	 * @throws IOException
	 *             on io exception
	 * @throws EOFException
	 *             on end of stream
	 * @throws UnsupportedEncodingException
	 *             on wrong encoding
	 */
	public String readLine() throws IOException, EOFException,
			UnsupportedEncodingException {
		return doReadLine();
	}

	/**
	 * fetch characters and return to the distributing methods
	 * 
	 * @return the character read; -1 if end of stream
	 * @throws IOException
	 *             on io exception
	 */
	protected int readNext() throws IOException {

		/*
		 * sometimes streamconfigurations are using utf-8 to store the data, so
		 * the data read from stream maybe buffered with an bom (byte order
		 * mark). So on the first read we skip the bom bytes EF BB BF and
		 * return the first other char:
		 */

		if (iCharCount++ == 0 && m_strEncoding != null) {
			// This runs only on the very first call, because iCharCount goes from 0 to 1.
			// m_strEncoding is never null, so the BOM skip is always applied.
			// This reads straight from the stream and bypasses the buffer; bytes that turn out to
			// be no BOM are put back, so a first character such as EF BC 88 stays whole.
			PushbackInputStream in = new PushbackInputStream(m_oIn, 2);
			m_oIn = in;
			int current = in.read();
			if (current == 0xef) {
				int second = in.read();
				int third = in.read();
				if (second == 0xbb && third == 0xbf) {
					return doReadNext();
				}
				if (third != -1) {
					in.unread(third);
				}
				if (second != -1) {
					in.unread(second);
				}
			}

			// May be -1 when the stream is empty or holds only a BOM.
			return current;
		}

		return doReadNext();
	}
}
