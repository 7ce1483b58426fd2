/*
 * Checks the text forms of several utilities: NumberFormat's digit limits, Printf's conversions,
 * ISO 8601 output in the default time zone, C-style char-array strings, bit streams packed into an
 * int, and TagCrawler's extraction of body text.
 */
package com.velbetec.j2me.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velbetec.j2me.inet.html.TagCrawler;
import com.velbetec.j2me.types.BitInputStream;
import com.velbetec.j2me.types.BitOutputStream;
import com.velbetec.j2me.util.date.DateUtil;
import com.velbetec.j2me.util.date.ISO8601DateFormatter;
import com.velbetec.j2me.util.format.NumberFormat;
import com.velbetec.util.clib.Printf;
import com.velbetec.util.clib.string;

import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

public class FormatTest {

	@Test
	public void numbersArePaddedAndCutButNeverRounded() {
		NumberFormat format = NumberFormat.getInstance();
		// A fresh instance shows two fraction digits, so 3.5 is padded to "3.50".
		assertEquals("3.50", format.format(Double.valueOf(3.5), new StringBuffer()).toString());
		format.setMaximumFractionDigits(1);
		format.setMinimumIntegerDigits(3);
		// One fraction digit cuts 12.39 to 12.3 rather than rounding it to 12.4, and three integer
		// digits pad 12 to 012.
		assertEquals("012.3", format.format(Double.valueOf(12.39), new StringBuffer()).toString());
		format.setMaximumIntegerDigits(1);
		// With at most one integer digit, 12 is expected to become 9, the largest one-digit value,
		// while the fraction stays .3.
		assertEquals("9.3", format.format(Double.valueOf(12.39), new StringBuffer()).toString());
	}

	@Test
	public void negativeAndScientificNumbersKeepTheirSignAndExponent() {
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(1);
		format.setMinimumIntegerDigits(3);
		assertEquals("-012.3", format.format(Double.valueOf(-12.39), new StringBuffer()).toString());
		assertEquals("-007", format.format(Integer.valueOf(-7), new StringBuffer()).toString());
		// 1.2345e7 keeps its exponent; the mantissa 1.2345 goes through the same limits, so it is
		// cut to 1.2 and padded to 001.2.
		assertEquals("001.2E7", format.format(Double.valueOf(1.2345e7), new StringBuffer()).toString());
	}

	@Test(expected = IllegalArgumentException.class)
	public void onlyNumbersAreFormatted() {
		NumberFormat.getInstance().format("12", new StringBuffer());
	}

	@Test
	public void printfFillsNumbersAndTextAndMarksMissingArguments() {
		// %.2f cuts 3.14159 to 3.14, a backslash before a space stays as it is, "\%" gives a
		// literal percent, and the fourth conversion, which has no argument, prints "?missing
		// data?".
		assertEquals("3 copies of report at 3.14 \\ 100%, ?missing data?",
				Printf.format("%d copies of %s at %.2f \\ 100\\%, %d", new Object[] {Integer.valueOf(3), "report", Double.valueOf(3.14159)}));
	}

	@Test
	public void isoDatesCarryTheOffsetOfTheirDaylightSavingTime() {
		// The formatter works in the default time zone, so the test sets that zone and the finally
		// block restores the previous one, which keeps other tests from running in it.
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
			assertEquals("2026-07-01T14:30:00+02:00", ISO8601DateFormatter.format(new Date(1782909000000L)));
			assertEquals("2026-01-05T09:05:07+01:00", ISO8601DateFormatter.format(new Date(1767600307000L)));
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			// The same instant as the line before, formatted in UTC, is one hour earlier and is
			// expected to carry no offset suffix at all.
			assertEquals("2026-01-05T08:05:07", ISO8601DateFormatter.format(new Date(1767600307000L)));
		} finally {
			TimeZone.setDefault(zone);
		}
		assertTrue(DateUtil.before(new Date(1), new Date(2)));
		// after is strict, so two equal dates give false.
		assertFalse(DateUtil.after(new Date(2), new Date(2)));
	}

	@Test
	public void cStringsEndAtTheirTerminator() {
		// A new char array is all zeros, so the zero after the copied "tray" is the terminator,
		// and strcat writes "12" there.
		char[] name = new char[10];
		string.strcpy(name, "tray".toCharArray());
		string.strcat(name, "12".toCharArray());
		assertEquals(6, string.strlen(name));
		// The comparison stops at the terminator, so the "x" after "\0" does not count.
		assertEquals(0, string.strcmp(name, "tray12\0x".toCharArray()));
		assertEquals(0, string.strnicmp("TRAY1".toCharArray(), "tray2".toCharArray(), 4));
		// Over five characters, '1' against '2' decides the order, so the result is negative.
		assertTrue(string.strnicmp("TRAY1".toCharArray(), "tray2".toCharArray(), 5) < 0);
		assertEquals(12, string.atoi("12".toCharArray()));
	}

	@Test
	public void bitsWrittenLowestFirstAreReadBackInOrder() {
		BitOutputStream out = new BitOutputStream();
		out.writeBits(6, 3);
		out.write(0xa5);
		out.writeBit(1);
		// writeBits(6, 3) fills bits 0 to 2, write adds the 8 bits of 0xa5 at bits 3 to 10, and
		// writeBit sets bit 11: 6 + 1320 + 2048 = 3374.
		assertEquals(6 | 0xa5 << 3 | 1 << 11, out.toInt());

		// Only bits 0 and 31 are set; reading lowest first gives a 1, thirty zeros, then a 1.
		BitInputStream in = new BitInputStream(0x80000001);
		assertEquals(1, in.readBit());
		for (int i = 1; i < 31; i++) {
			assertEquals(0, in.readBit());
		}
		assertEquals(1, in.readBit());
	}

	@Test
	public void theBodyTextIsFoundWithoutItsTags() {
		assertEquals("Hello world", new TagCrawler("<html><BODY>Hello <b>world</b></BODY></html>").getHtmlBody());
		// Text with no body tag is returned unchanged.
		assertEquals("no body", new TagCrawler("no body").getHtmlBody());
		StringBuilder page = new StringBuilder("<body>");
		for (int i = 0; i < 200000; i++) {
			page.append("x<br>");
		}
		// 200000 "x<br>" pairs must still give one character per x, which runs the crawler over a
		// long input.
		assertEquals(200000, new TagCrawler(page.toString()).getHtmlBody().length());
	}
}
