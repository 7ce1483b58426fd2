package com.velbetec.j2me.crypto.params;

import com.velbetec.j2me.crypto.CipherParameters;

/**
 * A cipher key, as Bouncy Castle's KeyParameter holds it.
 */
public class KeyParameter extends org.bouncycastle.crypto.params.KeyParameter implements CipherParameters {

	/**
	 * The key implements both parameter interfaces, which the casts in the cipher wrappers rely
	 * on.
	 */
	public KeyParameter(byte[] key) {
		super(key);
	}
}
