/*
 * Pairs cipher parameters with a SecureRandom source, so one CipherParameters value can carry
 * both.
 */
package com.velbetec.j2me.crypto;

import com.velbetec.j2me.crypto.java.security.SecureRandom;

public class ParametersWithRandom implements CipherParameters {
	private SecureRandom random;
	private CipherParameters parameters;

	/**
	 * With no random source given, a new SecureRandom is created for this instance.
	 */
	public ParametersWithRandom(CipherParameters parameters) {
		this(parameters, new SecureRandom());
	}

	public ParametersWithRandom(CipherParameters parameters, SecureRandom random) {
		this.random = random;
		this.parameters = parameters;
	}

	public CipherParameters getParameters() {
		return this.parameters;
	}

	public SecureRandom getRandom() {
		return this.random;
	}
}
