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

	static final byte[] TEXT = "Print the quarterly report twice".getBytes(StandardCharsets.UTF_8);

	@Test
	public void aesEncodedTextDecodesBackWithAShortKeyPaddedTo128Bits() {
		AESByteArrayEngine engine = new AESByteArrayEngine();
		engine.init("key".getBytes(StandardCharsets.UTF_8));

		byte[] encoded = engine.encodePlaintext(TEXT, 0, TEXT.length);
		assertEquals(0, encoded.length % 16);
		assertFalse(Arrays.equals(Arrays.copyOf(encoded, TEXT.length), TEXT));

		assertArrayEquals(TEXT, engine.decodeCiphertext(encoded, 0, encoded.length));
	}

	@Test
	public void aesRefusesDataWithBrokenPadding() {
		AESByteArrayEngine engine = new AESByteArrayEngine();
		engine.init(new byte[32]);
		byte[] encoded = engine.encodePlaintext(TEXT, 0, TEXT.length);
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
		assertTrue((encoded[encoded.length - 1] & 0xff) >= 0x80);
	}

	@Test
	public void teaEncryptedBlocksDecryptBackZeroPadded() {
		TEAEngine tea = new TEAEngine();
		tea.init(true, new KeyParameter("0123456789abcdef".getBytes(StandardCharsets.UTF_8)));
		byte[] encrypted = tea.processBlock(TEXT);
		assertEquals(TEXT.length + 8, encrypted.length);

		tea.init(false, new KeyParameter("0123456789abcdef".getBytes(StandardCharsets.UTF_8)));
		byte[] decrypted = tea.processBlock(encrypted);

		assertArrayEquals(TEXT, Arrays.copyOf(decrypted, TEXT.length));
		assertArrayEquals(new byte[8], Arrays.copyOfRange(decrypted, TEXT.length, decrypted.length));
	}

	@Test(expected = IllegalArgumentException.class)
	public void teaRefusesKeysOver16Bytes() {
		new TEAEngine().init(true, new KeyParameter(new byte[17]));
	}

	@Test
	public void tpMaskingTwiceGivesTheTextBackAndKeepsBlacklistedResults() {
		byte[] key = {0x13, 0x2a, 0x07};
		TPEngine tp = new TPEngine();
		tp.init(true, new TPParameters(key, new char[] {'P' ^ 0x13}));

		byte[] masked = new byte[TEXT.length];
		tp.processBlock(TEXT, 0, masked, 0);
		assertEquals('P', masked[0]);
		assertEquals('r' ^ 0x2a, masked[1]);

		assertArrayEquals(TEXT, tp.processBlock(masked));
	}

	@Test
	public void digestRandomGeneratorRepeatsForTheSameSeedOnly() {
		byte[] first = new byte[100];
		byte[] again = new byte[100];
		byte[] other = new byte[100];
		seeded(42).nextBytes(first);
		seeded(42).nextBytes(again);
		seeded(43).nextBytes(other);

		assertArrayEquals(first, again);
		assertFalse(Arrays.equals(first, other));
	}

	static DigestRandomGenerator seeded(long seed) {
		final SHA256Digest sha = new SHA256Digest();
		DigestRandomGenerator generator = new DigestRandomGenerator(new Digest() {
			public String getAlgorithmName() { return sha.getAlgorithmName(); }
			public int getDigestSize() { return sha.getDigestSize(); }
			public void update(byte in) { sha.update(in); }
			public void update(byte[] in, int inOff, int len) { sha.update(in, inOff, len); }
			public int doFinal(byte[] out, int outOff) { return sha.doFinal(out, outOff); }
			public void reset() { sha.reset(); }
		});
		generator.addSeedMaterial(seed);
		return generator;
	}
}
