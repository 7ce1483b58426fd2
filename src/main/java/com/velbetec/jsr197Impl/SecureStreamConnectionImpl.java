package com.velbetec.jsr197Impl;

import com.velbetec.j2me.url.JCBURL;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

public class SecureStreamConnectionImpl extends StreamConnectionImpl{

	public SecureStreamConnectionImpl(JCBURL url) throws IOException{
		// The TLS socket is opened and connected here, before the superclass runs; connection
		// failures surface as IOException from this constructor.
		super(SSLSocketFactory.getDefault().createSocket(
				url.getHost(),
				url.getPort()));
	}
	
}
