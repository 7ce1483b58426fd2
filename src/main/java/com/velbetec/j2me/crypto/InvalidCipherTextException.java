package com.velbetec.j2me.crypto;

/**
 * Checked, unlike RuntimeCryptoException, so callers must handle rejected ciphertext.
 */
public class InvalidCipherTextException extends Exception {

	/**
	 * Creates InvalidCipherTextException with the given message
	 */
	public InvalidCipherTextException(String message) {
		super(message);
	}

	/**
	 * base constructor.
	 */
	public InvalidCipherTextException() {
		super();
	}

}
