package com.velbetec.j2me.crypto;

import com.velbetec.j2me.crypto.engines.AESFastEngine;
import com.velbetec.j2me.crypto.modes.CBCBlockCipher;
import com.velbetec.j2me.crypto.params.KeyParameter;

/**
 * AES in CBC mode with one cipher per direction. The trailing padding is p+1 bytes, each of value
 * p.
 */
public class AESByteArrayEngine {

	private CBCBlockCipher encryptCipher = null;
	private CBCBlockCipher decryptCipher = null;

	public AESByteArrayEngine() {
		this.encryptCipher = new CBCBlockCipher(new AESFastEngine());
		this.decryptCipher = new CBCBlockCipher(new AESFastEngine());
	}

	/**
	 * Added bytes hold the count added, e.g. a 10-byte key padded to 16 gets six bytes of 6.
	 * Returns null if the key is already longer.
	 */
	private static byte[] padTo(byte[] keyBytes, int requiredLength) {
		if (requiredLength < keyBytes.length) {
			// Wrong input value to padTo!
			return null;
		}

		byte[] newData = new byte[requiredLength];

		int diff = requiredLength - keyBytes.length;
		System.arraycopy(keyBytes, 0, newData, 0, keyBytes.length);

		int startIndex = keyBytes.length;
		for (int i = 0; i < diff; i++) {
			newData[startIndex + i] = (byte) diff;
		}

		return newData;
	}

	public byte[] decodeCiphertext(byte[] inWork, int beginning, int length) {
		int blockSize = this.decryptCipher.getBlockSize();
		// Each message is chained from the start, whatever was decoded before
		this.decryptCipher.reset();

		// length is expected to be a multiple of the block size. The blocks are decrypted in
		// place, overwriting inWork.
		for (int chunkPosition = 0; chunkPosition < length; chunkPosition += blockSize) {
			this.decryptCipher.processBlock(inWork, chunkPosition + beginning, inWork, chunkPosition + beginning);
		}

		boolean error = false;
		int paddingByteValue = 0;
		int paddingIndex = beginning + length - 1;
		paddingByteValue = inWork[paddingIndex] & 0xff;
		// Rejects a padding value that would reach back before the start of the message.
		if (paddingIndex - paddingByteValue < beginning) {
			error = true;
		} else {
			for (int i = 0; i <= paddingByteValue; i++) {
				if ((inWork[paddingIndex - i] & 0xff) != paddingByteValue) {
					error = true;
				}
			}
		}

		// E.g. 32 bytes ending in eleven plus one bytes of 11 leave a 20-byte message.
		int messageLength = length - paddingByteValue - 1;

		if (error) {
			// Invalid padded data
			return null;
		}

		byte[] response = new byte[messageLength];
		System.arraycopy(inWork, beginning, response, 0, messageLength);

		return response;
	}

	public byte[] encodePlaintext(byte[] inWork, int beginning, int length) {

		int blockSize = this.encryptCipher.getBlockSize();
		// Each message is chained from the start, whatever was encoded before
		this.encryptCipher.reset();

		// Work out padding pattern
		int paddedLength = blockSize - ((length + 1) % blockSize);
		// E.g. block 16, length 20: 21 % 16 = 5, so p = 11 and finalLength = 32. Length 15 gives p
		// = 16 and a full extra block; length 0 gives 16 bytes of 15.
		int finalLength = length + paddedLength + 1;
		byte[] newInWork = new byte[finalLength];

		// Copy data from original vector and add padding
		System.arraycopy(inWork, beginning, newInWork, 0, length);
		for (int i = 0; i <= paddedLength; i++) {
			newInWork[i + length] = (byte) paddedLength;
		}

		// Encrypt all blocks
		for (int chunkPosition = 0; chunkPosition < finalLength; chunkPosition += blockSize) {

			this.encryptCipher.processBlock(newInWork, chunkPosition, newInWork, chunkPosition);
		}

		return newInWork;
	}

	/**
	 * Derives the key from the given bytes (padding or truncating it) and initialises both ciphers with it
	 *
	 * @param keyBytes
	 */
	public void init(byte[] keyBytes) {
		byte[] manipulatedKeyBytes;
		if (keyBytes.length == 32) {
			// Key is used as it is
			manipulatedKeyBytes = new byte[keyBytes.length];
			System.arraycopy(keyBytes, 0, manipulatedKeyBytes, 0, keyBytes.length);
		} else {
			// Integer division decides the size. A 15-byte key pads to 16, while an exact 16-byte
			// key (4 words) pads to 24 with eight bytes of 8. A 24-byte key pads to 32.
			int words = keyBytes.length / 4;
			if (words < 4) {
				// 16 bytes is absolutely minimum
				manipulatedKeyBytes = padTo(keyBytes, 16);
			} else if (words < 6) {
				// 24 (bytes = 192 bits is long)
				manipulatedKeyBytes = padTo(keyBytes, 24);
			} else if (words < 8) {
				// 32 (bytes = 256 bits is long)
				manipulatedKeyBytes = padTo(keyBytes, 32);
			} else {
				// more than or equal 256 bits (words >= 8); AES takes no more, so 48 and 64 byte keys are cut too
				manipulatedKeyBytes = new byte[32];
				System.arraycopy(keyBytes, 0, manipulatedKeyBytes, 0, manipulatedKeyBytes.length);
			}
		}
		// Both ciphers get the same derived key.
		this.encryptCipher.init(true, new KeyParameter(manipulatedKeyBytes));
		this.decryptCipher.init(false, new KeyParameter(manipulatedKeyBytes));
	}
}
