/*
 * Mutable holder for one parsed key and its value.
 */
package com.velbetec.j2me.util.ini;

public class TPJIniPair {
	public String m_strKey;
	public String m_strValue;
}
