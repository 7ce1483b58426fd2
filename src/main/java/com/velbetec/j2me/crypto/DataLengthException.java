package com.velbetec.j2me.crypto;

/**
 * Unchecked crypto error for data length problems; callers need not catch it.
 */
public class DataLengthException extends RuntimeCryptoException {

	/**
	 * Creates a DataLengthException object
	 */
	public DataLengthException() {
		super();
	}

	/**
	 * Creates a DataLengthException object with a given message
	 */
	public DataLengthException(String message) {
		super(message);
	}
}
