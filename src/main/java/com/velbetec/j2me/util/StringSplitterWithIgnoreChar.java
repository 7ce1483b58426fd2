package com.velbetec.j2me.util;

import java.util.Vector;

public class StringSplitterWithIgnoreChar {

	/**
	 * split a string depending on the delimiter
	 * 
	 * @param poString
	 *            the string
	 * @param poDelim
	 *            the delimiter
	 * @return a string array
	 */
	private static String[] helpSplit(String poString, char poDelim) {
		return helpSplit(poString, String.valueOf(poDelim));
	}

	/**
	 * split a string depending on the delimiter
	 * 
	 * @param poString
	 *            the string
	 * @param poDelim
	 *            the delimiter
	 * @return a string array
	 */
	private static String[] helpSplit(String poString, String poDelim) {
		if (poString == null)
			return new String[0];

		if (poDelim == null)
			return new String[0];

		boolean lfFound = false;
		Vector lpTokens = new Vector();

		String[] lpEmptyString = new String[1];
		lpEmptyString[0] = "";

		if (poString.length() == 0)
			return lpEmptyString;

		if (poDelim.equals("\n") == false && poDelim.trim().length() == 0)
			return lpEmptyString; // only whitespace delims

		do {
			int ipos = poString.indexOf(poDelim);

			if (ipos == -1) {
				lfFound = true;
				break;
			} else {
				lpTokens.addElement(poString.substring(0, ipos));
				// Skips one character past the delimiter, so this only works for single-character
				// delimiters; a trailing delimiter gives an empty last field.
				poString = poString.substring(ipos + 1, poString.length());
			}
		} while (lfFound == false);
		// The remainder is always kept, so n delimiters give n+1 fields.
		lpTokens.addElement(poString);
		String[] lpStringTokens = new String[lpTokens.size()];

		if (lpTokens.size() > 0) {
			for (int i = 0; i < lpTokens.size(); i++) {
				lpStringTokens[i] = (String) lpTokens.elementAt(i);
			}
		}

		return lpStringTokens;
	}

	private static final char ausfuer = '"';

	public static void main(String[] args) {

		String test = "halloo\" , ggddf welt , ggg \"bin, noch, da   hier ,p";
		String[] liste = StringSplitterWithIgnoreChar.split(test, ',');
		for (int i = 0; i < liste.length; i++) {
			System.out.println("\"" + liste[i] + "\"");
		}
		System.out
				.println("==========================================================");
		test = "halloo , ggddf welt , ggg \"bin, noch, da   hier ,p\"";
		liste = StringSplitterWithIgnoreChar.split(test, ',');
		for (int i = 0; i < liste.length; i++) {
			System.out.println("\"" + liste[i] + "\"");
		}
		System.out
				.println("==========================================================");
		test = "\"halloo , ggddf welt , ggg \"bin, noch, da   hier ,p";
		liste = StringSplitterWithIgnoreChar.split(test, ',');
		for (int i = 0; i < liste.length; i++) {
			System.out.println("\"" + liste[i] + "\"");
		}
	}

	/**
	 * Splits on poDelim but keeps quoted sections whole, quotes included; throws
	 * IllegalArgumentException on null or empty input or an unclosed quote.
	 */
	public static String[] split(String poString, char poDelim)
			throws IllegalArgumentException {
		return split(poString, String.valueOf(poDelim));
	}

	/**
	 * split a string depending on the delimiter
	 * 
	 * @param poString
	 *            the string
	 * @param poDelim
	 *            the delimiter
	 * @return a string array
	 */
	private static String[] split(String poString, String poDelim)
			throws IllegalArgumentException {

		if (poString != null && poString.length() != 0 && poDelim != null) {
			// With balanced quotes the quote split has an odd count of at least 3: even indexes
			// lie outside quotes and odd ones inside. An even count means an unclosed quote.
			String[] lpDHelp = helpSplit(poString, StringSplitterWithIgnoreChar.ausfuer);
			Vector lpDelim = new Vector();
			String last = "";

			if (lpDHelp.length >= 3 && lpDHelp.length % 2 == 1) {
				String lpAus = "";
				for (int i = 0; i < lpDHelp.length; i++) {

					if (i % 2 == 1) {
						// Quoted text is held with its quotes and glued to the next adjacent piece
						// outside the quotes.
						lpAus = StringSplitterWithIgnoreChar.ausfuer + lpDHelp[i] + StringSplitterWithIgnoreChar.ausfuer;
					} else {
						String[] lpHelp = helpSplit(lpDHelp[i], poDelim);
						// wenn erster wert dann ...

						if (i == 0) {
							for (int j = 0; j < lpHelp.length - 1; j++) {
								lpDelim.addElement(lpHelp[j]);
							}
							lpDelim.addElement(lpHelp[lpHelp.length - 1] + lpAus);
							lpAus = "";
						} else {

							String lpSpeicher = lpAus;

							if (last.length() > 0) {
								// The previous last field is replaced so that it gets joined with
								// the quoted text that follows it.
								lpDelim.removeElementAt(lpDelim.size() - 1);
							}
							lpDelim.addElement(last + lpSpeicher);

							// The text up to the next delimiter belongs to the quoted field.
							if (lpHelp.length > 0) {
								String lpSuchVal = (String) lpDelim.lastElement();
								lpDelim.removeElementAt(lpDelim.size() - 1);
								lpDelim.addElement(lpSuchVal + lpHelp[0]);

							}
							last = "";
							for (int j = 1; j < lpHelp.length; j++) {

								if (j == lpHelp.length - 1) {
									last = lpHelp[j];
								}

								lpDelim.addElement(lpHelp[j]);
							}
							lpAus = lpHelp[lpHelp.length - 1] + "";
						}
					}
				}

				// Empty fields left by the joining are dropped, unlike in helpSplit.
				Vector lpTmpDHelp = new Vector();
				for (int i = 0; i < lpDelim.size(); i++) {
					if (((String) lpDelim.elementAt(i)).length() > 0) {
						lpTmpDHelp.addElement(lpDelim.elementAt(i));
					}
				}

				String[] lpFinalHelp = new String[lpTmpDHelp.size()];
				for (int i = 0; i < lpFinalHelp.length; i++) {
					lpFinalHelp[i] = (String) lpTmpDHelp.elementAt(i);
				}
				return lpFinalHelp;

			} else if (lpDHelp.length >= 2) {
				throw new IllegalArgumentException(
						"The '\"' cahrater must be closed ");
			} else {
				return helpSplit(poString, poDelim);
			}

		}
		throw new IllegalArgumentException(
				"one or more parameters are null or empty.");
	}
}
