/*
 * Key/value store used both for the sections and for each section's entries; lookups may ignore
 * case.
 */
package com.velbetec.j2me.util.ini;

import java.util.Enumeration;

public interface IIniBaseList {
	public abstract int GetCount();

	public abstract Enumeration GetKeys();

	public abstract Object GetValue(String key, boolean ic);

	public abstract void PutValue(String key, Object value);
}
