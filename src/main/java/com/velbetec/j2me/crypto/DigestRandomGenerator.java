/*
 * Produces pseudo-random bytes by hashing a block counter, the last output block and a hidden
 * state with the given Digest. Seeding folds new material into the state. nextBytes copies bytes
 * from successive output blocks, and the state is rehashed with its own counter every
 * reseedInterval blocks.
 */
package com.velbetec.j2me.crypto;

import com.velbetec.j2me.crypto.util.RandomGenerator;

public class DigestRandomGenerator implements RandomGenerator {
	private long reseedCount = 1L;
	private long blockCounter = 1L;
	private static long reseedInterval = 10L;

	private Digest digest = null;
	private byte[] state = null;
	private byte[] outputBlock = null;

	public DigestRandomGenerator(Digest digest) {
		this.digest = digest;
		this.state = new byte[digest.getDigestSize()];
		this.outputBlock = new byte[digest.getDigestSize()];
	}

	private void updateWithLong(long value) {
		// Feeds the eight bytes of value low byte first; for example 0x0102 gives 02, 01, then six
		// zeros.
		for (int i = 0; i != 8; i++) {
			this.digest.update((byte) (int) value);
			value >>>= 8;
		}
	}

	private void updateWithBytes(byte[] bytes) {
		this.digest.update(bytes, 0, bytes.length);
	}

	private void finishInto(byte[] result) {
		this.digest.doFinal(result, 0);
	}

	private void generateBlock() {
		updateWithLong(this.blockCounter++);
		updateWithBytes(this.outputBlock);
		updateWithBytes(this.state);

		finishInto(this.outputBlock);

		// blockCounter was already incremented, so the state is rehashed after the blocks that
		// used counters 9, 19, 29 and so on.
		if (this.blockCounter % reseedInterval == 0L) {
			updateWithBytes(this.state);
			updateWithLong(this.reseedCount++);

			finishInto(this.state);
		}
	}

	public void addSeedMaterial(long seed) {
		synchronized (this) {
			updateWithLong(seed);
			updateWithBytes(this.state);

			finishInto(this.state);
		}
	}

	public void addSeedMaterial(byte[] seed) {
		synchronized (this) {
			updateWithBytes(seed);
			updateWithBytes(this.state);

			finishInto(this.state);
		}
	}

	public void nextBytes(byte[] bytes) {
		nextBytes(bytes, 0, bytes.length);
	}

	public void nextBytes(byte[] bytes, int start, int len) {
		synchronized (this) {
			// A fresh block is made on every call, so bytes left over from the previous call are
			// never handed out.
			generateBlock();

			int j = start + len;
			int i = 0;
			while (start != j) {
				if (i == this.outputBlock.length) {
					generateBlock();
					i = 0;
				}
				bytes[start] = this.outputBlock[i];
				start++;
				i++;
			}
		}
	}
}
