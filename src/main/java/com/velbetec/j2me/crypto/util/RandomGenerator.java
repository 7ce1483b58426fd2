/*
 * A random-byte source: seed it with bytes or a long, then fill an array or a slice of one.
 */
package com.velbetec.j2me.crypto.util;

public interface RandomGenerator {

	public void addSeedMaterial(byte[] seed);

	public void addSeedMaterial(long seed);

	public void nextBytes(byte[] bytes);

	public void nextBytes(byte[] bytes, int start, int len);
}
