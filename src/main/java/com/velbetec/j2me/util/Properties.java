package com.velbetec.j2me.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A minimal Hashtable-based reader for key=value text with single-line and continuation handling,
 * suitable where java.util.Properties is not available.
 */
public class Properties extends Hashtable {

	private static final long serialVersionUID = 2548922167656128795L;

	private Object m_oLastKey = null;

	public Object addToList(Object oKey, Object oValue) {
		// The last key is recorded even when the put then fails, so a later continuation line
		// targets that key.
		m_oLastKey = oKey;
		try {
			// Hashtable rejects null keys and values with NullPointerException. The catch turns
			// that into an ignored entry.
			return put(checkKey(oKey), checkValue(oValue));
		} catch (NullPointerException e) {
			// null keys or values are ignored
			return null;
		}
	}
	
	protected Object checkKey(Object oKey) {
		return oKey;
	}

	protected Object checkValue(Object oValue) {
		return oValue;
	}
	
	public String getProperty(String strKey) {
		// This throws ClassCastException if a non-String value was stored through addToList.
		return (String) get(strKey);
	}

	public String getProperty(String strKey, String defaultValue) {
		String tmpstr = getProperty(strKey);
		return tmpstr == null ? defaultValue : tmpstr;
	}

	protected Object getValue(Object oKey) {
		return get(checkKey(oKey));
	}

	public void load(InputStream is) throws IOException {
		load(is, null);
	}

	public void load(InputStream is, String strEncoding) throws IOException {

		// Lines are read through a 255-byte buffer. The null encoding becomes UTF-8.
		LineReader reader = new LineReader(is, 255, strEncoding);

		try {
			do {
				String line = reader.readLine();

				// skip empty lines and comments
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}

				int i = line.indexOf("=");
				// A line with no '=', or starting with '=', is appended to the previous key with
				// no separator, so "=x" adds "x" to that value. With no earlier key, the line is
				// dropped.
				if (i <= 0) { // check, if the line has some breaks and add the
					// single lines to key "m_oLastKey":
					if (m_oLastKey != null) {
						// m_oLastKey is a field, so continuation also spans separate load calls.
						// If the last key has no value, the string becomes "null" + line.
						addToList(m_oLastKey, ((String) getValue(m_oLastKey)) + line);
					}
					continue;
				}

				if (i > 0 && i < line.length()) {
					// Keys are trimmed but values are not, so "a = b" stores " b". A repeated key
					// overwrites the earlier value.
					String key = transformBreaks(line.substring(0, i)).trim();
					addToList(key, transformBreaks(line
							.substring(i + 1, line.length())));
				}
			} while (true);
		} catch (EOFException e) {
			// end of stream reached
		}
	}

	/**
	 * returns all keys from this hashtable
	 * 
	 * @return the enumeration with the keys
	 */
	public Enumeration propertyNames() {
		return keys();
	}

	/**
	 * hook for transforming breaks; returns the input unchanged
	 * 
	 * @param strInput
	 *            the input string
	 * @return the input string
	 */
	private String transformBreaks(String strInput) {
		return strInput;
	}
}
