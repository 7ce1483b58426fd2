/*
 * Splits a string into lines at each "\n" only, keeping any "\r". A trailing newline adds no empty
 * last line, and null marks the end.
 */
package com.velbetec.j2me.util.ini;

final class StringLineReader {

	StringLineReader(String strInput) {
		input = strInput;
		inputPos = 0;
	}

	final String readLine() {
		if (inputPos >= input.length())
			return null;
		int endOfLine = input.indexOf("\n", inputPos);
		if (endOfLine == -1)
			endOfLine = input.length();
		String strRet = input.substring(inputPos, endOfLine);
		inputPos = endOfLine + 1;
		return strRet;
	}

	private String input;
	private int inputPos;
}
