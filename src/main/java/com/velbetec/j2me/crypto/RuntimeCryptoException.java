/*
 * Unchecked base for crypto errors, such as DataLengthException, needing no throws clause.
 */
package com.velbetec.j2me.crypto;

public class RuntimeCryptoException extends RuntimeException {

	/**
	 * base constructor.
	 */
	public RuntimeCryptoException() {
		super();
	}

	public RuntimeCryptoException(String s) {
		super(s);
	}
}
