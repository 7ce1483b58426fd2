/*
 * Collects properties into per-section tables and renders them as INI text that TPJIniReader can
 * parse. Section names are lowered, keys keep their case, and setting a key again replaces its
 * value. toString lists sections and keys in Hashtable order, not in insertion order.
 */
package com.velbetec.j2me.util.ini;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class TPJIniWriter {

	public TPJIniWriter() {
		sections = new Hashtable();
	}

	public void setProperty(String section, String key, int value)
			throws IOException {
		setProperty(section, key, String.valueOf(value));
	}

	public void setProperty(String section, String key, String value)
			throws IOException {
		// A null value or key is rejected with IOException before any section is created.
		if (value == null || key == null)
			throw new IOException("null keys/values not allows");
		section = section.toLowerCase();
		Hashtable sec = (Hashtable) sections.get(section);
		if (sec == null) {
			sec = new Hashtable();
			sections.put(section, sec);
		}
		sec.put(key, value);
	}

	public void setProperty(String section, String key, boolean value)
			throws IOException {
		setProperty(section, key, String.valueOf(value));
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		String sectionKey;
		String key;
		String value;
		Enumeration sectionKeys = sections.keys();
		for (; sectionKeys.hasMoreElements();) {
			sectionKey = (String) sectionKeys.nextElement();
			buffer.append("[");
			buffer.append(sectionKey);
			buffer.append("]\n");
			Hashtable sec = (Hashtable) sections.get(sectionKey);
			// The loop update appends "\n" after each pair, so every key line, including the last,
			// ends with a newline.
			for (Enumeration keys = sec.keys(); keys.hasMoreElements(); buffer
					.append("\n")) {
				key = (String) keys.nextElement();
				value = (String) sec.get(key);
				buffer.append(key);
				buffer.append("=");
				buffer.append(value);
			}

		}

		return buffer.toString();
	}

	private Hashtable sections;
}
