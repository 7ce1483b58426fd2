/*
 * Runs Bouncy Castle's CBC mode over a cipher from this package. An anonymous adapter presents the
 * wrapped cipher as a Bouncy Castle BlockCipher for the CBC instance to chain through, and every
 * method of this class delegates to that CBC instance.
 */
package com.velbetec.j2me.crypto.modes;

import com.velbetec.j2me.crypto.BlockCipher;
import com.velbetec.j2me.crypto.CipherParameters;
import com.velbetec.j2me.crypto.DataLengthException;

/**
 * Cipher-block chaining over the given block cipher, as Bouncy Castle's CBCBlockCipher does it.
 */
public class CBCBlockCipher implements BlockCipher {

	private final org.bouncycastle.crypto.BlockCipher cbc;

	public CBCBlockCipher(final BlockCipher cipher) {
		// Each adapter method forwards unchanged, so CBC's chaining and IV handling stay in Bouncy
		// Castle while the block work goes to the given cipher.
		cbc = org.bouncycastle.crypto.modes.CBCBlockCipher.newInstance(new org.bouncycastle.crypto.BlockCipher() {
			public void init(boolean forEncryption, org.bouncycastle.crypto.CipherParameters params) {
				// The parameters that CBC passes down are cast back to this package's type, so a
				// key inside them must implement both interfaces.
				cipher.init(forEncryption, (CipherParameters) params);
			}

			public String getAlgorithmName() {
				return cipher.getAlgorithmName();
			}

			public int getBlockSize() {
				return cipher.getBlockSize();
			}

			public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
				return cipher.processBlock(in, inOff, out, outOff);
			}

			public void reset() {
				cipher.reset();
			}
		});
	}

	public void init(boolean forEncryption, CipherParameters params)
			throws IllegalArgumentException {
		// The outer params must be Bouncy Castle parameters, for example an IV wrapper around a
		// key.
		cbc.init(forEncryption, (org.bouncycastle.crypto.CipherParameters) params);
	}

	public String getAlgorithmName() {
		return cbc.getAlgorithmName();
	}

	public int getBlockSize() {
		return cbc.getBlockSize();
	}

	public int processBlock(byte[] in, int inOff, byte[] out, int outOff)
			throws DataLengthException, IllegalStateException {
		return cbc.processBlock(in, inOff, out, outOff);
	}

	public void reset() {
		cbc.reset();
	}
}
