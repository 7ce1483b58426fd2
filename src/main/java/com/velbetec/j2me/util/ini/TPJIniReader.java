/*
 * Parses INI text into a list of sections, each of which is itself a list of key/value strings,
 * and answers typed lookups against them. startParse builds everything: StringLineReader supplies
 * the lines, which are trimmed and passed through ignoreLine, isNewSection and parseLine, three
 * protected hooks a subclass may override. Section names are stored in lower case, and every
 * section lookup ignores case. The sorted flag picks TPJIniSortedList, where the first of
 * duplicate keys wins, or TPJIniUnsortedList, where the last one does.
 */
package com.velbetec.j2me.util.ini;

import java.io.IOException;
import java.util.Enumeration;

public class TPJIniReader {

	/**
	 * Leaves sections unset, so startParse must run before any lookup or enumeration.
	 */
	public TPJIniReader() {
	}

	public TPJIniReader(String strToParse, boolean bSorted) throws IOException {
		startParse(strToParse, bSorted, false);
	}

	public TPJIniReader(String strToParse, boolean bSorted, boolean bStrict)
			throws IOException {
		startParse(strToParse, bSorted, bStrict);
	}

	private final IIniBaseList createList() {
		if (sorted)
			return new TPJIniSortedList();
		else
			return new TPJIniUnsortedList();
	}

	/**
	 * An unknown section yields the empty enumeration of a fresh list rather than null.
	 */
	public final Enumeration enumPropertyKeys(String strSection) {
		IIniBaseList list = (IIniBaseList) sections.GetValue(strSection, true);
		if (list != null)
			return list.GetKeys();
		else
			return createList().GetKeys();
	}

	public final boolean getPropertyBool(String strSection, String strKey,
			boolean bDefaultValue) {
		// Only "true", in any case, reads as true; any other present value, such as "yes" or "1",
		// gives false.
		String strValue = getPropertyString(strSection, strKey, null);
		if (strValue != null)
			return strValue.equalsIgnoreCase("true");
		else
			return bDefaultValue;
	}

	public final int getPropertyInt(String strSection, String strKey,
			int nDefaultValue) {
		// A present but non-numeric value makes Integer.parseInt throw NumberFormatException
		// instead of returning the default.
		String strValue = getPropertyString(strSection, strKey, null);
		if (strValue != null)
			return Integer.parseInt(strValue);
		else
			return nDefaultValue;
	}

	public final long getPropertyLong(String strSection, String strKey,
			long nDefaultValue) {
		String strValue = getPropertyString(strSection, strKey, null);
		if (strValue != null)
			return Long.parseLong(strValue);
		else
			return nDefaultValue;
	}

	public final String getPropertyString(String strSection, String strKey,
			String strDefaultValue) {
		return getPropertyString(strSection, strKey, strDefaultValue, true);
	}

	public final String getPropertyString(String strSection, String strKey,
			String strDefaultValue, boolean bkeyIgnoreCase) {
		IIniBaseList list;
		String strKeyName;
		String strValue;
		list = (IIniBaseList) sections.GetValue(strSection, true);
		if (list != null) {
			strKeyName = strKey;
			// A null key looks up the separator string "=" itself.
			if (strKeyName == null)
				strKeyName = separator;
			strValue = (String) list.GetValue(strKeyName, bkeyIgnoreCase);
			if (strValue != null)
				return strValue;
		}
		return strDefaultValue;
	}

	protected boolean ignoreLine(String newLine, String currentSection,
			int lineNumber) {
		return newLine.equals("") || newLine.startsWith(";");
	}

	protected boolean isNewSection(String newLine, String currentSection,
			int lineNumber) throws IOException {
		if (newLine.startsWith("[")) {
			if (!newLine.endsWith("]"))
				throw new IOException((new StringBuffer("] expected in ")).append(
						"section header - line: ").append(
						String.valueOf(lineNumber)).toString());
			return true;
		} else {
			return false;
		}
	}

	protected TPJIniPair parseLine(String newLine, String currentSection,
			int lineNumber) throws IOException {
		TPJIniPair pair = new TPJIniPair();
		// Splits at the first '=', so later ones stay in the value: "a = b=c" gives key "a" and
		// value "b=c".
		int nPos = newLine.indexOf('=');
		if (nPos < 0) {
			if (strict)
				throw new IOException((new StringBuffer(
						"key/value pair without = ")).append("in line ").append(
						String.valueOf(lineNumber)).toString());
			pair.m_strKey = (new StringBuffer(String.valueOf(separator)))
					.append(String.valueOf(lineNumber)).toString();
		} else {
			pair.m_strKey = newLine.substring(0, nPos).trim();
			newLine = newLine.substring(nPos + 1).trim();
		}
		pair.m_strValue = newLine;
		return pair;
	}

	public final void startParse(String strToParse, boolean bSorted)
			throws IOException {
		startParse(strToParse, bSorted, false);
	}

	public final void startParse(String strToParse, boolean bSorted,
			boolean bStrict) throws IOException {
		StringLineReader reader;
		String newLine;
		String currentSection;
		TPJIniPair pair;
		sorted = bSorted;
		strict = bStrict;
		// Each parse replaces the earlier sections and the sorted and strict settings.
		sections = createList();
		reader = new StringLineReader(strToParse);
		// Lines that come before any header are stored in the section named "".
		currentSection = "";
		// Line numbers start at 1 and count blank and comment lines, so error messages match the
		// source text.
		for (int iLineNumber = 0; (newLine = reader.readLine()) != null;) {
			iLineNumber++;
			newLine = newLine.trim();
			if (!ignoreLine(newLine, currentSection, iLineNumber)) {
				if (isNewSection(newLine, currentSection, iLineNumber))
					currentSection = newLine
							.substring(1, newLine.length() - 1).toLowerCase();
				else if (currentSection == null)
					throw new IOException((new StringBuffer(
							"[section] header expected ")).append(
							"- line ").append("").append(
							String.valueOf(iLineNumber)).toString());
				else {
					pair = parseLine(newLine, currentSection, iLineNumber);
					// A section's list is created on its first entry, so a header with no entries
					// leaves no section, and lookups in it fall back to their defaults.
					IIniBaseList AddTo = (IIniBaseList) sections.GetValue(
							currentSection, true);
					if (AddTo == null) {
						AddTo = createList();
						sections.PutValue(currentSection, AddTo);
					}
					AddTo.PutValue(pair.m_strKey, pair.m_strValue);
				}
			}
		}

	}

	private IIniBaseList sections;
	private boolean sorted = false;
	private String separator = "=";
	private boolean strict = false;
}
