/*
 * Contract for a block cipher: init sets direction and key, then processBlock transforms one block
 * of getBlockSize bytes per call.
 */
package com.velbetec.j2me.crypto;

public abstract interface BlockCipher {

	public abstract void init(boolean forEncryption, CipherParameters params)
			throws IllegalArgumentException;

	public abstract String getAlgorithmName();

	public abstract int getBlockSize();

	public abstract int processBlock(byte[] in, int inOff, byte[] out, int outOff)
			throws DataLengthException, IllegalStateException;

	public abstract void reset();
}
