package com.velbetec.j2me.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class StringHelper {
	private final static String UTF8 = "utf-8";

	private static byte[] BOM_UTF8 = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf }; // 3*8=24bit

	/**
	 * Takes the bytes up to the first zero byte, or the whole array if none, and decodes them with
	 * charset; an unknown charset is logged and the platform default is used.
	 */
	public static String FromCString(byte[] cBuffer, String charset) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		for (int i = 0; i < cBuffer.length; i++) {
			if (cBuffer[i] == 0)
				break;
			bout.write(cBuffer[i]);
		}

		byte[] buffer = bout.toByteArray();
		try {
			return new String(buffer, charset);
		} catch (UnsupportedEncodingException e) {
			System.err.println(e + " " + charset);
		}
		return new String(buffer);
	}

	/**
	 * This overload always asks for the byte order mark.
	 */
	public static byte[] GetStringAsUTF8(String prString) {
		return GetStringAsUTF8(prString, true);
	}

	/**
	 * Get the UTF-8 encoded bytes of a given string.
	 * 
	 * @param prString
	 *            The string to process.
	 * @param prAddBOM
	 *            <code>true</code> if the byte order mark code is to be add.
	 * @return The UTF-8 bytes, prefixed with the byte order mark if requested.
	 */
	public static byte[] GetStringAsUTF8(String prString, boolean prAddBOM) {
		try {
			byte[] lpBuffer = prString.getBytes(UTF8);
			if (prAddBOM == false) {
				return lpBuffer;
			}
			// Avoids a doubled mark when the string already starts with U+FEFF, which encodes to
			// the same three bytes.
			if (isBOMAlreadyThere(lpBuffer)) {
				return lpBuffer;
			}

			byte[] lpNewBuffer = new byte[lpBuffer.length + BOM_UTF8.length];
			System.arraycopy(BOM_UTF8, 0, lpNewBuffer, 0, BOM_UTF8.length);
			System.arraycopy(lpBuffer, 0, lpNewBuffer, BOM_UTF8.length, lpBuffer.length);
			return lpNewBuffer;
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default encoding, which may not be UTF-8.
			return prString.getBytes(); // better something than nothing
		}
	}

	/**
	 * Counts the fields produced by StringSplitter, not the delimiter characters; "a,b,c" gives 3
	 * and "" gives 1.
	 */
	public static int countOccurenced(String poText, char poDelimiter) {
		String[] lpFields = StringSplitter.split(poText, poDelimiter);
		return lpFields.length;
	}

	/**
	 * Reads the whole resource as text in the platform default encoding; a missing resource raises
	 * IOException rather than returning null.
	 */
	public static String getResourceAsString(Class poClass, String poResourceName) throws IOException {
		InputStream lpStream = poClass.getResourceAsStream(poResourceName);
		if (lpStream == null) {
			throw new IOException("res not found: " + poResourceName);
		}
		Reader lpReader = new InputStreamReader(lpStream);

		int liCharsRead;
		StringBuffer lpBuf = new StringBuffer();
		char[] lpCharBuffer = new char[256];

		try {
			do {
				liCharsRead = lpReader.read(lpCharBuffer);
				if (liCharsRead != -1) {
					lpBuf.append(lpCharBuffer, 0, liCharsRead);
				}
			} while (liCharsRead != -1);
		} finally {
			lpReader.close();
		}

		return lpBuf.toString();
	}

	/**
	 * Check if the byte order mark is already there.
	 * 
	 * @param prBuffer
	 *            Buffer to check.
	 * @return <code>true</code> for a valid byte order mark.
	 */
	private static boolean isBOMAlreadyThere(byte[] prBuffer) {
		if (prBuffer.length < BOM_UTF8.length) {
			return false;
		}
		for (int i = 0; i < BOM_UTF8.length; i++) {
			if (prBuffer[i] != BOM_UTF8[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Remove all occurrences of the substring <code>poRemove</code> from the string
	 * <code>poSource</code>.
	 * 
	 * @param poSource
	 *            The string to remove substrings from.
	 * @param poRemove
	 *            The substring to remove.
	 * @return The source string without the removed substring.
	 */
	public static String removeAllOccurrences(String poSource, String poRemove) {
		return replaceAll(poSource, poRemove, "");
	}

	/**
	 * A null or empty old pattern returns the text unchanged; matches are non-overlapping and
	 * scanned left to right, e.g. "aaa" with "aa" to "x" gives "xa".
	 */
	public static String replaceAll(String poText, String poOldPattern, String poNewPattern) {
		StringBuffer lpBuf = new StringBuffer(poText.length());

		if (poOldPattern != null) {
			if (poOldPattern.length() == 0) {
				return poText;
			}
			int liFindFrom = 0;
			int liLen = poOldPattern.length();
			int pos = poText.indexOf(poOldPattern);

			while (pos != -1) {
				lpBuf.append(poText.substring(liFindFrom, pos));
				lpBuf.append(poNewPattern);
				liFindFrom = pos + liLen;
				pos = poText.indexOf(poOldPattern, liFindFrom);
			}
			lpBuf.append(poText.substring(liFindFrom, poText.length()));
			poText = lpBuf.toString();
		}

		return poText;
	}

	/**
	 * Replace the single character <code>prOldChar</code> with the new string
	 * <code>poNewString</code>.
	 * 
	 * @param poSource
	 *            The string containing the character to replace.
	 * @param prOldChar
	 *            The character to replace.
	 * @param poNewString
	 *            THe new string.
	 * @return The string with the replaced character.
	 */
	public static String replaceCharByStr(String poSource, char prOldChar, String poNewString) {
		StringBuffer lpStringBuffer = new StringBuffer();
		// This tokenizer yields empty tokens between adjacent delimiters, so each delimiter
		// occurrence is replaced once.
		StringTokenizer lpStringTokenizer = new StringTokenizer(poSource, prOldChar);

		if (lpStringTokenizer.hasMoreTokens()) {
			lpStringBuffer.append(lpStringTokenizer.nextToken());
		}
		while (lpStringTokenizer.hasMoreTokens()) {
			lpStringBuffer.append(poNewString);
			lpStringBuffer.append(lpStringTokenizer.nextToken());
		}
		// A trailing delimiter leaves no token behind it, so its replacement is added here.
		if (poSource.length() > 0 && poSource.charAt(poSource.length() - 1) == prOldChar) {
			lpStringBuffer.append(poNewString);
		}

		return lpStringBuffer.toString();
	}

	/**
	 * Remove all white spaces that are inside the string or around it.
	 * 
	 * @param prString
	 *            String to work on.
	 * @return String without any white spaces.
	 */
	public static String replaceWhitespaces(String prString) {
		// Only the space character is removed inside; tabs and other whitespace are kept except at
		// the ends, where trim strips them.
		prString = prString.trim();
		StringBuffer lpSb = new StringBuffer();
		StringTokenizer lpTok = new StringTokenizer(prString, ' ');
		while (lpTok.hasMoreTokens()) {
			lpSb.append(lpTok.nextToken().trim());
		}
		return lpSb.toString();
	}

	/**
	 * Returns a <code>String</code> with all space characters removed; a
	 * <code>null</code> string gives an empty <code>String</code>.
	 * 
	 * @param prString
	 *            The <code>String</code> object holding the string to trim.
	 * @return The new trimmed <code>String</code> object.
	 */
	public static String trimComplete(String prString) {
		if (prString == null) {
			return "";
		}
		char[] l_lpString = prString.toCharArray();
		int l_liSize = l_lpString.length;
		StringBuffer l_opSb = new StringBuffer(l_liSize);
		for (int i = 0; i < l_liSize; i++) {
			char l_uiVal = l_lpString[i];
			if (l_uiVal != ' ') {
				l_opSb.append(l_uiVal);
			}
		}
		return l_opSb.toString();
	}
}
