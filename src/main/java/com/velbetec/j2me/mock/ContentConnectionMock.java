/*
 * Content connection test double: encoding, length and type each return whatever their mock setter
 * last stored (null, 0 and null if never set), while streams and close come from the stream and
 * base connection mocks it extends.
 */
package com.velbetec.j2me.mock;

import javax.microedition.io.ContentConnection;

public class ContentConnectionMock extends StreamConnectionMock implements
		ContentConnection {
	private String m_strGetEncoding;
	private long m_lGetLength;
	private String m_strGetType;

	public String getEncoding() {
		return m_strGetEncoding;
	}

	public long getLength() {
		return m_lGetLength;
	}

	public String getType() {
		return m_strGetType;
	}

	public void mockGetEncoding(String strGetEncoding) {
		m_strGetEncoding = strGetEncoding;
	}

	public void mockGetLength(long lGetLength) {
		m_lGetLength = lGetLength;
	}

	public void mockGetType(String strGetType) {
		m_strGetType = strGetType;
	}
}
