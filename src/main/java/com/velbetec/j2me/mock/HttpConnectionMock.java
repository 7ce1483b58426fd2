/*
 * HTTP connection test double built on the content and stream mocks: each getter returns a value
 * preset through a matching mock method, and each getter here that declares IOException first
 * throws its stored exception when one is set, which wins over any preset value until reset to
 * null. Response headers live in one TreeMap sorted by name that all header getters read, while
 * setRequestMethod and setRequestProperty record what the code under test sends so a test can read
 * it back through the matching getters.
 */
package com.velbetec.j2me.mock;

import java.io.IOException;
import java.util.TreeMap;

import javax.microedition.io.HttpConnection;

public class HttpConnectionMock extends ContentConnectionMock implements
		HttpConnection {
	private long m_lGetDate;
	private IOException m_GetDateExc;
	private long m_lGetExpiration;
	private IOException m_GetExpirationExc;
	private String m_strGetFile;
	private IOException m_GetHeaderFieldExc;
	private IOException m_GetHeaderFieldDateExc;
	private IOException m_GetHeaderFieldIntExc;
	private String m_strGetHost;
	private long m_lGetLastModified;
	private IOException m_GetLastModifiedExc;
	private int m_iGetPort = 0;
	private String m_strGetProtocol;
	private String m_strGetQuery;
	private String m_strGetRef;
	private IOException m_GetRequestPropertyExc;
	/**
	 * A fresh mock reports HTTP_OK (200) with this message, so tests only need to set these for
	 * non-success replies.
	 */
	private int m_iGetResponseCode = HttpConnection.HTTP_OK;
	private IOException m_GetResponseCodeExc;
	private String m_strGetResponseMessage = "1.0 OK";
	private IOException m_GetResponseMessageExc;
	private String m_strGetURL;
	private String m_strRequestMethod;
	private IOException m_SetRequestMethodExc;
	/**
	 * Request headers written by setRequestProperty; a later write to the same key replaces the
	 * earlier value, and a key never written reads back as null.
	 */
	private TreeMap m_oRequestProperties = new TreeMap();
	/**
	 * Response headers keyed by name in natural String order, holding String, Long or Integer
	 * values depending on which mockAddHeaderField variant stored them.
	 */
	private TreeMap m_oResponseProperties = new TreeMap();

	public HttpConnectionMock() {
		super();
	}

	/**
	 * Same as the no-argument form followed by mockGetURL(strURL).
	 */
	public HttpConnectionMock(String strURL) {
		super();
		m_strGetURL = strURL;
	}

	public long getDate() throws IOException {
		// The stored exception is checked before the value, so a test can set both and the
		// exception wins until mockGetDate((IOException) null) clears it.
		if (m_GetDateExc != null)
			throw m_GetDateExc;
		return m_lGetDate;
	}

	public long getExpiration() throws IOException {
		if (m_GetExpirationExc != null)
			throw m_GetExpirationExc;
		return m_lGetExpiration;
	}

	public String getFile() {
		return m_strGetFile;
	}

	/**
	 * Index follows the sorted key order; an index past the last header gives null. A value added
	 * through the date or int setters is not a String and makes this cast fail.
	 */
	public String getHeaderField(int index) throws IOException {
		if (m_GetHeaderFieldExc != null)
			throw m_GetHeaderFieldExc;
		// Values come out in key order, e.g. after adding "b" then "a", index 0 gives the value of
		// "a"; a negative index throws ArrayIndexOutOfBoundsException.
		Object[] values = m_oResponseProperties.values().toArray();
		return index < values.length ? (String) values[index] : null;
	}

	public String getHeaderField(String strName) throws IOException {
		if (m_GetHeaderFieldExc != null)
			throw m_GetHeaderFieldExc;
		// Gives null for an unknown name; the name must match exactly, since the TreeMap compares
		// Strings case-sensitively.
		return (String) m_oResponseProperties.get(strName);
	}

	public long getHeaderFieldDate(String strName, long lDefault)
			throws IOException {
		if (m_GetHeaderFieldDateExc != null)
			throw m_GetHeaderFieldDateExc;
		// No parsing: only a Long stored by mockAddHeaderFieldDate is returned, so a String header
		// from mockAddHeaderField yields lDefault.
		Object oValue = m_oResponseProperties.get(strName);
		return oValue instanceof Long ? ((Long) oValue).longValue() : lDefault;
	}

	public int getHeaderFieldInt(String strName, int iDefault)
			throws IOException {
		if (m_GetHeaderFieldIntExc != null)
			throw m_GetHeaderFieldIntExc;
		// Likewise only an Integer from mockAddHeaderFieldInt counts; mockAddHeaderField("n",
		// "42") still yields iDefault.
		Object oValue = m_oResponseProperties.get(strName);
		return oValue instanceof Integer ? ((Integer) oValue).intValue()
				: iDefault;
	}

	public String getHeaderFieldKey(int index) throws IOException {
		// Shares the exception set by mockGetHeaderField with both getHeaderField overloads.
		if (m_GetHeaderFieldExc != null)
			throw m_GetHeaderFieldExc;
		// Keys follow the same sorted order as getHeaderField(int), so one index pairs a name with
		// its value.
		Object[] keys = m_oResponseProperties.keySet().toArray();
		return index < keys.length ? (String) keys[index] : null;
	}

	public String getHost() {
		return m_strGetHost;
	}

	public long getLastModified() throws IOException {
		if (m_GetLastModifiedExc != null)
			throw m_GetLastModifiedExc;
		return m_lGetLastModified;
	}

	public int getPort() {
		return m_iGetPort;
	}

	public String getProtocol() {
		return m_strGetProtocol;
	}

	public String getQuery() {
		return m_strGetQuery;
	}

	public String getRef() {
		return m_strGetRef;
	}

	public String getRequestMethod() {
		return m_strRequestMethod;
	}

	/**
	 * Never throws; the exception from mockGetRequestProperty guards setRequestProperty instead.
	 */
	public String getRequestProperty(String strKey) {
		return (String) m_oRequestProperties.get(strKey);
	}

	public int getResponseCode() throws IOException {
		if (m_GetResponseCodeExc != null)
			throw m_GetResponseCodeExc;
		return m_iGetResponseCode;
	}

	public String getResponseMessage() throws IOException {
		if (m_GetResponseMessageExc != null)
			throw m_GetResponseMessageExc;
		return m_strGetResponseMessage;
	}

	public String getURL() {
		return m_strGetURL;
	}

	/**
	 * All three add methods write the same map, so a later call with the same name replaces the
	 * earlier value and its type, e.g. mockAddHeaderFieldInt then mockAddHeaderField on one name
	 * makes getHeaderFieldInt return its default.
	 */
	public void mockAddHeaderField(String strName, String strValue) {
		m_oResponseProperties.put(strName, strValue);
	}

	public void mockAddHeaderFieldDate(String strName, long lValue) {
		m_oResponseProperties.put(strName, new Long(lValue));
	}

	public void mockAddHeaderFieldInt(String strName, int iValue) {
		m_oResponseProperties.put(strName, new Integer(iValue));
	}

	public void mockGetDate(long lValue) {
		m_lGetDate = lValue;
	}

	public void mockGetDate(IOException exc) {
		m_GetDateExc = exc;
	}

	public void mockGetExpiration(long lValue) {
		m_lGetExpiration = lValue;
	}

	public void mockGetExpiration(IOException exc) {
		m_GetExpirationExc = exc;
	}

	public void mockGetFile(String strValue) {
		m_strGetFile = strValue;
	}

	public void mockGetHeaderField(IOException exc) {
		m_GetHeaderFieldExc = exc;
	}

	public void mockGetHeaderFieldDate(IOException exc) {
		m_GetHeaderFieldDateExc = exc;
	}

	public void mockGetHeaderFieldInt(IOException exc) {
		m_GetHeaderFieldIntExc = exc;
	}

	public void mockGetHost(String strValue) {
		m_strGetHost = strValue;
	}

	public void mockGetLastModified(IOException exc) {
		m_GetLastModifiedExc = exc;
	}

	public void mockGetLastModified(long lValue) {
		m_lGetLastModified = lValue;
	}

	public void mockGetPort(int iValue) {
		m_iGetPort = iValue;
	}

	public void mockGetProtocol(String strValue) {
		m_strGetProtocol = strValue;
	}

	public void mockGetQuery(String strValue) {
		m_strGetQuery = strValue;
	}

	public void mockGetRef(String strValue) {
		m_strGetRef = strValue;
	}

	/**
	 * Writes the same field as setRequestMethod, so whichever ran last decides what
	 * getRequestMethod returns.
	 */
	public void mockGetRequestMethod(String strMethod) {
		m_strRequestMethod = strMethod;
	}

	/**
	 * The stored exception is thrown by setRequestProperty, not by getRequestProperty.
	 */
	public void mockGetRequestProperty(IOException exc) {
		m_GetRequestPropertyExc = exc;
	}

	public void mockGetResponseCode(int iGetResponseCode) {
		m_iGetResponseCode = iGetResponseCode;
	}

	public void mockGetResponseCode(IOException exc) {
		m_GetResponseCodeExc = exc;
	}

	public void mockGetResponseMessage(IOException exc) {
		m_GetResponseMessageExc = exc;
	}

	public void mockGetResponseMessage(String strValue) {
		m_strGetResponseMessage = strValue;
	}

	public void mockGetURL(String strValue) {
		m_strGetURL = strValue;
	}

	/**
	 * The parameter shares the field's name, so this. is needed to assign the field.
	 */
	public void mockSetRequestMethod(IOException m_SetRequestMethodExc) {
		this.m_SetRequestMethodExc = m_SetRequestMethodExc;
	}

	public void setRequestMethod(String strMethod) throws IOException {
		// When the exception is set the method is not recorded, so getRequestMethod keeps its
		// earlier value.
		if (m_SetRequestMethodExc != null)
			throw m_SetRequestMethodExc;
		this.m_strRequestMethod = strMethod;
	}

	public void setRequestProperty(String strKey, String strValue)
			throws IOException {
		// A thrown exception here leaves the request properties unchanged.
		if (m_GetRequestPropertyExc != null)
			throw m_GetRequestPropertyExc;
		m_oRequestProperties.put(strKey, strValue);
	}
}
