package com.velbetec.j2me.util;

import java.io.UnsupportedEncodingException;

/**
 * String to hex conversions.
 *  
 */
public class HexHelper {
	/**
	 * Prefix of hex digits.
	 */
	protected static final String HEX_PREFIX = "0x";

	/**
	 * Converts hex string representation data to integer.
	 * 
	 * @param s	string representation ([optional 0x]+text). If the specified
	 * 	string contains 0x the first occurrence will be used as prefix.
	 * 
	 * 	No range check will be performed.
	 * 	Strings like ff and 0x44 would be considered as valid
	 * 
	 * @param defaultValue	value if there is an exception on 
	 * 	conversion.
	 */
	public static int IntFromHexString(String s, final int defaultValue) {
		int offset = s.indexOf(HEX_PREFIX);

		// The prefix is only stripped if text follows it, so "0x" on its own is parsed as is and
		// returns defaultValue.
		if (0 <= offset && offset + HEX_PREFIX.length() < s.length()) {
			s = s.substring(offset + HEX_PREFIX.length());
		}

		try {
			// parseInt accepts a leading minus sign, and any value beyond the int range falls back
			// to defaultValue.
			return Integer.parseInt(s, 16);
		} catch (NumberFormatException ex) {
		}

		return defaultValue;
	}

	static final byte[] HEX_CHAR_TABLE = { 			(byte) '0', 			(byte) '1',
			(byte) '2', 			(byte) '3', 			(byte) '4',
			(byte) '5', 			(byte) '6', 			(byte) '7',
			(byte) '8', 			(byte) '9', 			(byte) 'a',
			(byte) 'b', 			(byte) 'c', 			(byte) 'd',
			(byte) 'e', 			(byte) 'f' 		};

	/**
	 * Converts a long value to hex string, the upper 32 bits followed by
	 * the lower 32 bits.
	 * 
	 * @param value	the value to convert
	 */
	public static String ToHexString(long value) {
		return Long.toHexString(value);
	}

	/**
	 * Formats the characters of the specified string parameter as a hex
	 * format string.
	 * 
	 * @param data		a string to convert to hex string
	 * 
	 * @return data in hex string format of the string parameter 
	 */
	public static String ToHexString(String data) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < data.length(); i++) {
			char s = data.charAt(i);

			// Chars of one hex digit are padded to two; chars of three or four hex digits stay
			// unpadded, which makes the output width vary.
			if (s <= 0xF) {
				sb.append("0");
			}

			sb.append(Integer.toHexString((int) s));
		}

		return sb.toString();
	}

	/**
	 * Converts the specified string parameter to byte array, formats the
	 * resulted byte array to hex format string.
	 * 
	 * @param param		a string to convert
	 * 
	 * @param charsetName	a charset to use to get bytes from the string 
	 * 
	 * @return data in hex string format of the string parameter 
	 */
	public static String ToHexString(String param, String charsetName) {
		byte[] data = null;
		try {
			data = param.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			// On an unknown charset the platform default encoding is used instead, and no
			// exception reaches the caller.
			e.printStackTrace();
			// Try with no encoding
			data = param.getBytes();
		}
		return new String(getHexString(data));
	}

	/**
	 * Creates a hexadecimal string representation from the byte array.
	 */
	static byte[] getHexString(byte data[]) {
		// Each byte takes exactly two lowercase hex digits, e.g. 0xA5 becomes "a5".
		byte res[] = new byte[data.length * 2];
		int n = 0;
		for (int i = 0; i < data.length; ++i) {
			// Masking with 0xff turns a negative byte into 0 to 255 so that the table indices stay
			// in range.
			int x = data[i] & 0xff;
			res[n++] = HEX_CHAR_TABLE[x >>> 4];
			res[n++] = HEX_CHAR_TABLE[x & 0xf];
		}

		return res;
	}
}
