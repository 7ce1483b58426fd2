/*
 * Contract for a hash: feed bytes through update, then doFinal writes getDigestSize bytes into
 * out.
 */
package com.velbetec.j2me.crypto;

public abstract interface Digest {
	public abstract String getAlgorithmName();

	public abstract int getDigestSize();

	public abstract void update(byte in);

	public abstract void update(byte[] in, int inOff, int len);

	public abstract int doFinal(byte[] out, int outOff);

	public abstract void reset();
}
