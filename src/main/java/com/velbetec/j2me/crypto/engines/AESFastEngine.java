/*
 * Adapts Bouncy Castle's AES engine to this package's BlockCipher interface by passing each call
 * straight through to it.
 */
package com.velbetec.j2me.crypto.engines;

import com.velbetec.j2me.crypto.BlockCipher;
import com.velbetec.j2me.crypto.CipherParameters;
import com.velbetec.j2me.crypto.DataLengthException;

import org.bouncycastle.crypto.engines.AESEngine;

/**
 * The AES block cipher, as Bouncy Castle's AESEngine does it.
 */
public class AESFastEngine implements BlockCipher {

	private final org.bouncycastle.crypto.BlockCipher engine = AESEngine.newInstance();

	public void init(boolean forEncryption, CipherParameters params)
			throws IllegalArgumentException {
		// The params must also be Bouncy Castle CipherParameters, as this package's KeyParameter
		// is; any other object fails the cast.
		engine.init(forEncryption, (org.bouncycastle.crypto.CipherParameters) params);
	}

	public String getAlgorithmName() {
		return engine.getAlgorithmName();
	}

	public int getBlockSize() {
		return engine.getBlockSize();
	}

	public int processBlock(byte[] in, int inOff, byte[] out, int outOff)
			throws DataLengthException, IllegalStateException {
		return engine.processBlock(in, inOff, out, outOff);
	}

	public void reset() {
		engine.reset();
	}
}
