package com.velbetec.j2me.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TextUtilTest {

	@Test
	public void tokenizersGiveEmptyTokensBetweenAdjacentDelimitersInBothDirections() {
		StringTokenizer forward = new StringTokenizer("a,,b;c", ",;");
		assertEquals("a", forward.nextToken());
		assertEquals("", forward.nextToken());
		assertEquals("b", forward.nextToken());
		assertEquals("c", forward.nextToken());
		assertNull(forward.nextToken());

		ReverseStringTokenizer backward = new ReverseStringTokenizer("a.b/c", "./");
		assertEquals("c", backward.nextToken());
		assertEquals("b", backward.nextToken());
		assertEquals("a", backward.nextToken());
	}

	@Test
	public void splittersKeepQuotedDelimitersAndDropATrailingOne() {
		assertArrayEquals(new String[] {"a", "b"}, StringSplitter.split("a,b,", ','));
		assertArrayEquals(new String[] {"", "a"}, StringSplitter.split(",a", ','));
		assertArrayEquals(new String[] {"x", "\"b,c\"", "d"}, StringSplitterWithIgnoreChar.split("x,\"b,c\",d", ','));
		assertArrayEquals(new String[] {"x", "\"b,c\"d", "e"}, StringSplitterWithIgnoreChar.split("x,\"b,c\"d,e", ','));
		assertArrayEquals(new String[] {"x", "\"b,c\"d"}, StringSplitterWithIgnoreChar.split("x,\"b,c\"d", ','));
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnclosedQuoteIsRefused() {
		StringSplitterWithIgnoreChar.split("x,\"b,c\",\"d", ',');
	}

	@Test
	public void replacingWorksOnEveryOccurrence() {
		assertEquals("xa", StringHelper.replaceAll("aaa", "aa", "x"));
		assertEquals("a--b----", StringHelper.replaceCharByStr("a/b//", '/', "--"));
		assertEquals("abc", StringHelper.replaceWhitespaces(" a b  c "));
		assertEquals("tray 2", StringHelper.FromCString(new byte[] {'t', 'r', 'a', 'y', ' ', '2', 0, 'x'}, "utf-8"));
		assertArrayEquals(new byte[] {(byte) 0xef, (byte) 0xbb, (byte) 0xbf, 'a'}, StringHelper.GetStringAsUTF8("a"));
	}

	@Test
	public void hexFormsUseTwoDigitsABytePaddedAndAllDigitsOfALong() {
		assertArrayEquals("00a5ff".getBytes(StandardCharsets.US_ASCII), Hex.toHex(new byte[] {0, (byte) 0xa5, (byte) 0xff}));
		assertEquals("0f41", HexHelper.ToHexString("\u000fA"));
		assertEquals("00ff", HexHelper.ToHexString("\u0000\u00ff", "ISO-8859-1"));
		assertEquals("100000001", HexHelper.ToHexString(0x100000001L));
		assertEquals(0x1f, HexHelper.IntFromHexString("0x1F", -1));
		assertEquals(-1, HexHelper.IntFromHexString("0x", -1));
	}

	@Test
	public void bitsAreReadSetAndClearedUpToBit31() {
		assertEquals(1, BitHelper.getbit(0x80000000, 31));
		assertEquals(1, BitHelper.getbit((byte) 0x80, 7));
		assertEquals(0, BitHelper.getbit(0x7fffffff, 31));
		assertEquals(0x1fe, BitHelper.unsetbit(0x1ff, 0));
		assertEquals(0x7fffffff, BitHelper.unsetbit(-1, 31));
		assertEquals(0x101, BitHelper.setbit(1, 8));
	}

	@Test
	public void roundingLooksAtTheFirstDecimalOnBothSidesOfZero() {
		assertEquals(3, MathUtil.roundNumber(2.5));
		assertEquals(2, MathUtil.roundNumber(2.49));
		assertEquals(-3, MathUtil.roundNumber(-2.5));
		assertEquals(-2, MathUtil.roundNumber(-2.4));
		assertEquals(12345679, MathUtil.roundNumber(12345678.9));
		assertEquals(Integer.MAX_VALUE, MathUtil.roundNumber(1e12));
		assertEquals(0, MathUtil.roundNumber(Double.NaN));
		assertEquals(1024.0, MathUtil.pow(2, 10), 0.0);
	}

	@Test
	public void versionsCompareByTheirFirstDifferingPart() {
		assertEquals(-2, VersionHelper.compareVersion("2.1", "2.0.5"));
		assertEquals(3, VersionHelper.compareVersion("2.0.4", "2.0.10"));
		assertEquals(0, VersionHelper.compareVersion("1.2", "1.2.0"));
	}

	@Test
	public void linesAreReadAfterTheBomWithCrLfAndHighBytes() throws IOException {
		// no BOM, but a first character whose UTF-8 bytes begin with EF
		assertEquals("\uff08a\uff09", new LineReader(new ByteArrayInputStream("\uff08a\uff09".getBytes(StandardCharsets.UTF_8))).readLine());
		byte[] text = {(byte) 0xef, (byte) 0xbb, (byte) 0xbf, 'a', '\r', '\n', '\n', 'b', (byte) 0xff, 'c'};
		LineReader reader = new LineReader(new ByteArrayInputStream(text), 4, "ISO-8859-1");

		assertEquals("a", reader.readLine());
		assertEquals("", reader.readLine());
		assertEquals("b\u00ffc", reader.readLine());
		try {
			reader.readLine();
		} catch (EOFException expected) {
			return;
		}
		throw new AssertionError("no end of stream");
	}

	@Test
	public void propertiesSkipCommentsAndJoinContinuationLines() throws IOException {
		Properties properties = new Properties();
		properties.load(new ByteArrayInputStream("# comment\nkey = value\nPassword=c2VjcmV0\n more\n".getBytes(StandardCharsets.UTF_8)));

		assertEquals(" value", properties.getProperty("key"));
		assertEquals("c2VjcmV0 more", properties.getProperty("Password"));
		assertEquals("none", properties.getProperty("missing", "none"));
	}

	@Test
	public void byteOrderMarksAndMimeTypesAreFound() {
		assertEquals(EncodingWithBom.UTF16LE, EncodingWithBom.getEncodingForByteArray(new byte[] {(byte) 0xff, (byte) 0xfe, 'a', 0}).getEncodingName());
		assertNull(EncodingWithBom.getEncodingForByteArray(new byte[] {'a'}));
		assertEquals("application/pdf", MimeMapper.mapMimeTypeForExtension("PDF"));
		assertEquals("none", MimeMapper.mapMimeTypeForExtension("xyz"));
		assertEquals("Word.Document.8", MimeMapper.mapFileExtension("doc"));
	}
}
