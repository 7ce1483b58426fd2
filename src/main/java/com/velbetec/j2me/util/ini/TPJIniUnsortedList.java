/*
 * Hashtable-backed list: PutValue replaces any earlier value for the same key, and keys come out
 * in the Hashtable's order.
 */
package com.velbetec.j2me.util.ini;

import java.util.Enumeration;
import java.util.Hashtable;

public class TPJIniUnsortedList extends Hashtable implements IIniBaseList {

	public TPJIniUnsortedList() {
	}

	public int GetCount() {
		return size();
	}

	public Enumeration GetKeys() {
		return keys();
	}

	/**
	 * A case-insensitive lookup scans all keys and returns the first match in enumeration order;
	 * an exact lookup is a direct hash get.
	 */
	public Object GetValue(String strKey, boolean bIgnoreCase) {
		if (bIgnoreCase) {
			Enumeration enumKeys = GetKeys();
			for (; enumKeys.hasMoreElements();) {
				String strKeyNew = (String) enumKeys.nextElement();
				if (strKeyNew.equalsIgnoreCase(strKey))
					return get(strKeyNew);
			}

			return null;
		} else {
			return get(strKey);
		}
	}

	public void PutValue(String strKey, Object value) {
		put(strKey, value);
	}
}
