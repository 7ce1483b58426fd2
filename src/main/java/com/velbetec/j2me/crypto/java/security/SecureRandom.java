package com.velbetec.j2me.crypto.java.security;

/**
 * The platform's java.security.SecureRandom under the name the J2ME code uses.
 */
public class SecureRandom extends java.security.SecureRandom {

	/**
	 * This is set because java.security.SecureRandom is Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
