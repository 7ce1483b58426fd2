package com.velbetec.j2me.util;

import java.util.Vector;

public class StringSplitter {
	/**
	 * split a string depending on the delimiter
	 * 
	 * @param poString the string
	 * @param poDelim the delimiter
	 * @return a string array
	 */
	public static String[] split(String poString, char poDelim) {
		return split(poString, String.valueOf(poDelim));
	}

	/**
	 * split a string depending on the delimiter
	 * 
	 * @param poString the string
	 * @param poDelim the delimiter
	 * @return a string array
	 */
	public static String[] split(String poString, String poDelim) {
		if (poString == null) {
			return new String[0];
		}

		if (poDelim == null) {
			return new String[0];
		}

		boolean lfFound = false;
		Vector lpTokens = new Vector();

		String[] lpEmptyString = new String[1];
		lpEmptyString[0] = "";

		if (poString.length() == 0) {
			return lpEmptyString;
		}

		if (poDelim.equals("\n") == false && poDelim.trim().length() == 0) {
			return lpEmptyString; // only whitespace delims
		}

		do {
			int ipos = poString.indexOf(poDelim);

			// A delimiter at the very end stops the loop so that the tail is handled below without
			// adding an empty trailing field.
			if (ipos >= 0 && ipos != poString.length() - 1) {
				lpTokens.addElement(poString.substring(0, ipos));
				poString = poString.substring(ipos + poDelim.length());
			} else {
				lfFound = true;
			}
		} while (lfFound == false);

		// Drops the trailing delimiter; "a,b," gives ["a","b"], while a leading delimiter keeps an
		// empty first field.
		if (poString.endsWith(poDelim)) {
			poString = poString.substring(0, poString.indexOf(poDelim));
			lpTokens.addElement(poString);
		} else if (poString != null && poString.length() != 0) {
			lpTokens.addElement(poString);
		}

		String[] lpStringTokens = new String[lpTokens.size()];

		if (lpTokens.size() > 0) {
			for (int i = 0; i < lpTokens.size(); i++) {
				lpStringTokens[i] = (String) lpTokens.elementAt(i);
			}
		}

		return lpStringTokens;
	}
}
