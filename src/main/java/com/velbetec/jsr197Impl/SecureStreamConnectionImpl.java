package com.velbetec.jsr197Impl;

import com.velbetec.j2me.url.JCBURL;

import java.io.IOException;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SecureStreamConnectionImpl extends StreamConnectionImpl{

	public SecureStreamConnectionImpl(JCBURL url) throws IOException{
		// The TLS socket is opened and connected here, before the superclass runs; connection
		// failures surface as IOException from this constructor.
		super(verifyingHostName((SSLSocket) SSLSocketFactory.getDefault().createSocket(
				url.getHost(),
				url.getPort())));
	}

	// The handshake, on first use of the socket, checks that the certificate is the host's.
	private static SSLSocket verifyingHostName(SSLSocket socket) {
		SSLParameters parameters = socket.getSSLParameters();
		parameters.setEndpointIdentificationAlgorithm("HTTPS");
		socket.setSSLParameters(parameters);
		return socket;
	}
	
}
