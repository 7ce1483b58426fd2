/*
 * Adapts a java.net HttpURLConnection to the MIDP HttpConnection interface. The constructor first
 * probes the URL's host and port with a plain TCP socket and only then opens the HttpURLConnection
 * that every interface method delegates to. Request setters must run before a stream or response
 * getter makes that connection send the request. URL-part getters read from the connection's URL,
 * while header and response getters read the response.
 */
package com.velbetec.jsr197Impl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.microedition.io.HttpConnection;

public class HttpConnectionImpl implements HttpConnection{

	/**
	 * Holds the last stream returned by openOutputStream; only that method assigns it.
	 */
	private OutputStream out;
	private HttpURLConnection conn;
	
	public HttpConnectionImpl(String connStr) throws IOException {
		Logger.getAnonymousLogger().log(Level.INFO, "Establish Connection: "+ connStr);
		URL url = new URL(connStr);
		Logger.getAnonymousLogger().log(Level.INFO, "create Socket");
		Socket s = new Socket();
		try{
			InetSocketAddress addr = null;
			if(url.getPort() == -1){
				if(connStr.startsWith("https"))
					addr = new InetSocketAddress(url.getHost(), 443);
				else
					addr = new InetSocketAddress(url.getHost(), 80);
			}else{
				addr = new InetSocketAddress(url.getHost(), url.getPort());
			}
			// The probe waits up to 7000 ms. A timeout is rethrown as UnknownHostException, and an
			// unresolvable host also surfaces as UnknownHostException from connect. Refused
			// connections and other IOExceptions propagate unchanged, and in every such case no
			// HttpURLConnection is created.
			s.connect(addr, 7000);
			s.close();
		} catch (SocketTimeoutException e) {
			throw new UnknownHostException(e.toString());
		}
		Logger.getAnonymousLogger().log(Level.INFO, "sockettest successful");
		Logger.getAnonymousLogger().log(Level.INFO, "connect successful");
		// openConnection does not contact the server; the request goes out later, on the first
		// stream or response call, with a 30 s connect timeout.
		conn  = (HttpURLConnection) url.openConnection();
		conn.setAllowUserInteraction(false);
		conn.setConnectTimeout(30000);
	}

	//-------------- interface implementation--------------------------------
	
	public void close() throws IOException {
		conn.disconnect();
	}

	public long getDate() throws IOException {
		return conn.getDate();
	}

	public String getEncoding() {
		return conn.getContentEncoding();
	}

	public long getExpiration() throws IOException {
		return conn.getExpiration();
	}

	public String getFile() {
		return conn.getURL().getFile();
	}

	public String getHeaderField(int index) throws IOException {
		return conn.getHeaderField(index);
	}

	public String getHeaderField(String name) throws IOException {
		return conn.getHeaderField(name);
	}

	public long getHeaderFieldDate(String name, long def) throws IOException {
		return conn.getHeaderFieldDate(name, def);
	}

	public int getHeaderFieldInt(String name, int def) throws IOException {
		return conn.getHeaderFieldInt(name, def);
	}

	public String getHeaderFieldKey(int n) throws IOException {
		return conn.getHeaderFieldKey(n);
	}

	public String getHost() {
		return conn.getURL().getHost();
	}

	public long getLastModified() throws IOException {
		return conn.getLastModified();
	}

	public long getLength() {
		return conn.getContentLength();
	}

	public int getPort() {
		return conn.getURL().getPort();
	}

	public String getProtocol() {
		return conn.getURL().getProtocol();
	}

	public String getQuery() {
		return conn.getURL().getQuery();
	}

	public String getRef() {
		return conn.getURL().getRef();
	}

	public String getRequestMethod() {
		return conn.getRequestMethod();
	}

	public String getRequestProperty(String key) {
		return conn.getRequestProperty(key);
	}

	public int getResponseCode() throws IOException {
		return conn.getResponseCode();
	}

	public String getResponseMessage() throws IOException {
		return conn.getResponseMessage();
	}

	public String getType() {
		// Reads the raw header, so this is null when the response has none.
		return conn.getHeaderField("content-type");
	}

	public String getURL() {
		return conn.getURL().toString();
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}

	public InputStream openInputStream() throws IOException {
		return conn.getInputStream();
	}

	public OutputStream openOutputStream() throws IOException {
		// Unless setRequestMethod("POST") ran first, doOutput stays false and HttpURLConnection
		// refuses to hand out this stream.
		out = conn.getOutputStream();
		return out;
	}

	public void setRequestMethod(String method) throws IOException {
		conn.setRequestMethod(method);
		// POST in any letter case also turns on doOutput so openOutputStream can send a body;
		// other methods leave it unchanged.
		if(method.equalsIgnoreCase(HttpConnection.POST)){
			System.out.println("POST set");
			conn.setDoOutput(true);
		}
	}
	
	public void setRequestProperty(String key, String value)
			throws IOException {
		conn.setRequestProperty(key, value);
	}

}
