/*
 * Tests for the byte-array ciphers and the seeded digest generator. AESByteArrayEngine output is a
 * whole number of 16-byte blocks that decodes with the same key. It keeps no state between
 * messages, uses only the first 32 key bytes, and returns null for broken padding or a wrong key.
 * TEAEngine works in 8-byte blocks and zero-fills a short last block. TPEngine masks with a
 * repeating key and undoes itself, and the digest generator repeats its output only for the same
 * seed.
 */
package com.velbetec.j2me.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velbetec.j2me.crypto.engines.TEAEngine;
import com.velbetec.j2me.crypto.engines.TPEngine;
import com.velbetec.j2me.crypto.params.KeyParameter;
import com.velbetec.j2me.crypto.params.TPParameters;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CryptoTest {

	/**
	 * 32 bytes of UTF-8: two full AES blocks and four TEA blocks.
	 */
	static final byte[] TEXT = "Print the quarterly report twice".getBytes(StandardCharsets.UTF_8);

	@Test
	public void aesEncodedTextDecodesBackWithAShortKeyPaddedTo128Bits() {
		AESByteArrayEngine engine = new AESByteArrayEngine();
		engine.init("key".getBytes(StandardCharsets.UTF_8));

		byte[] encoded = engine.encodePlaintext(TEXT, 0, TEXT.length);
		// Output comes in whole 16-byte blocks only, even for a 3-byte key.
		assertEquals(0, encoded.length % 16);
		// The prefix must differ from the plain text, so the text was really encrypted.
		assertFalse(Arrays.equals(Arrays.copyOf(encoded, TEXT.length), TEXT));

		assertArrayEquals(TEXT, engine.decodeCiphertext(encoded, 0, encoded.length));
	}

	@Test
	public void aesMessagesDecodeAloneWhateverTheEnginesDidBefore() {
		AESByteArrayEngine sender = new AESByteArrayEngine();
		sender.init("key".getBytes(StandardCharsets.UTF_8));
		// The first message is thrown away; a receiver that never saw it must still decode the
		// second, so no engine chains from one message to the next.
		sender.encodePlaintext(TEXT, 0, TEXT.length);
		byte[] second = sender.encodePlaintext(TEXT, 0, TEXT.length);

		AESByteArrayEngine receiver = new AESByteArrayEngine();
		receiver.init("key".getBytes(StandardCharsets.UTF_8));
		assertArrayEquals(TEXT, receiver.decodeCiphertext(second, 0, second.length));
	}

	@Test
	public void aesTakesA48ByteKeyAsItsFirst256Bits() {
		AESByteArrayEngine engine = new AESByteArrayEngine();
		engine.init(new byte[48]);
		AESByteArrayEngine cut = new AESByteArrayEngine();
		cut.init(new byte[32]);

		// Equal ciphertext from two separate engines also shows that the same key always gives the
		// same output.
		assertArrayEquals(cut.encodePlaintext(TEXT, 0, TEXT.length), engine.encodePlaintext(TEXT, 0, TEXT.length));
	}

	@Test
	public void aesPaddingIsLookedForInsideTheMessageAtItsOffset() {
		byte[] spaces = new byte[16];
		Arrays.fill(spaces, (byte) ' ');
		AESByteArrayEngine engine = new AESByteArrayEngine();
		engine.init("key".getBytes(StandardCharsets.UTF_8));
		byte[] work = new byte[48];
		Arrays.fill(work, (byte) ' ');
		// a block that decodes to 16 spaces, behind 32 spaces that are no part of the message
		System.arraycopy(engine.encodePlaintext(spaces, 0, spaces.length), 0, work, 32, 16);

		// Decoding starts at offset 32, not 0, and the expected null comes from the padding check
		// on the block found there.
		assertNull(engine.decodeCiphertext(work, 32, 16));
	}

	@Test
	public void aesRefusesDataWithBrokenPadding() {
		AESByteArrayEngine engine = new AESByteArrayEngine();
		engine.init(new byte[32]);
		byte[] encoded = engine.encodePlaintext(TEXT, 0, TEXT.length);
		// Flipping bits in the last byte scrambles the whole last decoded block, which breaks its
		// padding.
		encoded[encoded.length - 1] ^= 0x55;

		assertNull(engine.decodeCiphertext(encoded, 0, encoded.length));
	}

	@Test
	public void aesDecodingWithAWrongKeyWhoseLastByteIsOver127GivesNull() {
		AESByteArrayEngine engine = new AESByteArrayEngine();
		engine.init("key".getBytes(StandardCharsets.UTF_8));
		byte[] encoded = engine.encodePlaintext(TEXT, 0, TEXT.length);

		AESByteArrayEngine wrong = new AESByteArrayEngine();
		wrong.init("wrong key 0".getBytes(StandardCharsets.UTF_8));
		assertNull(wrong.decodeCiphertext(encoded, 0, encoded.length));
		// Confirms the named case holds: with this key and text, the last ciphertext byte is 0x80
		// or more.
		assertTrue((encoded[encoded.length - 1] & 0xff) >= 0x80);
	}

	@Test
	public void teaEncryptsABlockIntoOneBlockAndZeroPadsAShortEnd() {
		TEAEngine tea = new TEAEngine();
		tea.init(true, new KeyParameter("0123456789abcdef".getBytes(StandardCharsets.UTF_8)));
		byte[] block = new byte[8];
		// One 8-byte block read from offset 24 gives exactly 8 bytes.
		assertEquals(8, tea.processBlock(TEXT, TEXT.length - 8, block, 0));
		// 30 bytes round up to four 8-byte blocks, so 32 bytes come out.
		byte[] encrypted = tea.processBlock(Arrays.copyOf(TEXT, 30));
		assertEquals(32, encrypted.length);

		// Same key, now decrypting.
		tea.init(false, new KeyParameter("0123456789abcdef".getBytes(StandardCharsets.UTF_8)));
		byte[] decrypted = tea.processBlock(encrypted);

		assertArrayEquals(Arrays.copyOfRange(TEXT, TEXT.length - 8, TEXT.length), tea.processBlock(block));
		assertArrayEquals(Arrays.copyOf(TEXT, 30), Arrays.copyOf(decrypted, 30));
		// The two bytes added to fill the last block decrypt to zeros.
		assertArrayEquals(new byte[2], Arrays.copyOfRange(decrypted, 30, 32));
	}

	/**
	 * 16 bytes is the longest key TEA takes, so 17 must throw.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void teaRefusesKeysOver16Bytes() {
		new TEAEngine().init(true, new KeyParameter(new byte[17]));
	}

	@Test
	public void tpMaskingTwiceGivesTheTextBackAndKeepsBlacklistedResults() {
		byte[] key = {0x13, 0x2a, 0x07};
		TPEngine tp = new TPEngine();
		// The blacklist holds a single char, 'P' XOR 0x13, which is what the key's first byte
		// would turn 'P' into.
		tp.init(true, new TPParameters(key, new char[] {'P' ^ 0x13}));

		byte[] masked = new byte[TEXT.length];
		tp.processBlock(TEXT, 0, masked, 0);
		// 'P' would mask to the blacklisted char, so it stays 'P'; 'r' masked with the key's
		// second byte is not blacklisted and is changed.
		assertEquals('P', masked[0]);
		assertEquals('r' ^ 0x2a, masked[1]);

		// Masking again XORs the key back out and again skips 'P', so the original text returns.
		assertArrayEquals(TEXT, tp.processBlock(masked));
	}

	@Test
	public void digestRandomGeneratorRepeatsForTheSameSeedOnly() {
		byte[] first = new byte[100];
		byte[] again = new byte[100];
		byte[] other = new byte[100];
		// Fresh generators with the same seed give the same 100 bytes; seed 43 gives different
		// ones.
		seeded(42).nextBytes(first);
		seeded(42).nextBytes(again);
		seeded(43).nextBytes(other);

		assertArrayEquals(first, again);
		assertFalse(Arrays.equals(first, other));
	}

	static DigestRandomGenerator seeded(long seed) {
		final SHA256Digest sha = new SHA256Digest();
		// Adapts Bouncy Castle's SHA-256 to the Digest interface that DigestRandomGenerator takes,
		// forwarding every call.
		DigestRandomGenerator generator = new DigestRandomGenerator(new Digest() {
			public String getAlgorithmName() { return sha.getAlgorithmName(); }
			public int getDigestSize() { return sha.getDigestSize(); }
			public void update(byte in) { sha.update(in); }
			public void update(byte[] in, int inOff, int len) { sha.update(in, inOff, len); }
			public int doFinal(byte[] out, int outOff) { return sha.doFinal(out, outOff); }
			public void reset() { sha.reset(); }
		});
		// The long seed is the only seed material this generator gets here.
		generator.addSeedMaterial(seed);
		return generator;
	}
}
