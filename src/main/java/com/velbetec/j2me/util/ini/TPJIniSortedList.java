/*
 * Keeps key/value entries in a Vector in the order they were added and looks them up by linear
 * search on the key or by position. PutValue always appends, so duplicate keys are kept and
 * FindElement returns the first match. Both inner enumerators read the live Vector by index, so
 * removing entries while enumerating shifts what they return.
 */
package com.velbetec.j2me.util.ini;

import java.util.Enumeration;
import java.util.Vector;

public class TPJIniSortedList implements IIniBaseList {

	public TPJIniSortedList() {
		entries = new Vector();
	}

	/**
	 * Returns the index of the first matching entry, or -1 when none matches.
	 */
	protected int FindElement(String Key, boolean bIgnoreCase) {
		for (int i = 0; i < entries.size(); i++) {
			TPJIniSortedList.Entry e = (TPJIniSortedList.Entry) entries
					.elementAt(i);
			if (bIgnoreCase) {
				if (e.m_strKey.equalsIgnoreCase(Key))
					return i;
			} else if (Key.equals(e.m_strKey))
				return i;
		}

		return -1;
	}

	public int GetCount() {
		return entries.size();
	}

	public Enumeration GetKeys() {
		return new KeyEnumerator();
	}

	/**
	 * An index at or past the end gives null instead of an exception.
	 */
	public Object GetValue(int nIndex) {
		if (nIndex >= entries.size())
			return null;
		TPJIniSortedList.Entry e = (TPJIniSortedList.Entry) entries
				.elementAt(nIndex);
		return e.value;
	}

	public Object GetValue(String Key, boolean bIgnoreCase) {
		int i = FindElement(Key, bIgnoreCase);
		if (i == -1)
			return null;
		else
			return GetValue(i);
	}

	public Enumeration GetValues() {
		return new ValueEnumerator();
	}

	/**
	 * Existing keys are not checked, so a repeated key adds a second entry that lookups by key
	 * never reach while the first one remains.
	 */
	public void PutValue(String strKey, Object newValue) {
		entries.addElement(new TPJIniSortedList.Entry(strKey, newValue));
	}

	public void RemoveElement(String Key, boolean bIgnoreCase) {
		int i = FindElement(Key, bIgnoreCase);
		if (i != -1)
			RemoveElementAt(i);
	}

	public void RemoveElementAt(int n) {
		entries.removeElementAt(n);
	}

	private Vector entries;

	final class ValueEnumerator implements Enumeration {

		public final boolean hasMoreElements() {
			return iElemPos < entries.size();
		}

		public final Object nextElement() {
			return ((TPJIniSortedList.Entry) entries
					.elementAt(iElemPos++)).value;
		}

		private int iElemPos;

		ValueEnumerator() {
			iElemPos = 0;
		}
	}

	final class KeyEnumerator implements Enumeration {

		public final boolean hasMoreElements() {
			return iElemPos < entries.size();
		}

		public final Object nextElement() {
			return ((TPJIniSortedList.Entry) entries
					.elementAt(iElemPos++)).m_strKey;
		}

		private int iElemPos;

		KeyEnumerator() {
			iElemPos = 0;
		}
	}

	/**
	 * Key and value of one entry, reached only through the list and its enumerators.
	 */
	static final class Entry {

		Entry(String Key, Object theObj) {
			m_strKey = Key;
			value = theObj;
		}

		protected String m_strKey;
		protected Object value;
	}
}
