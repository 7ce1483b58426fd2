package com.velbetec.j2me.util;

/**
 * Unlike java.util.StringTokenizer, adjacent delimiters produce empty tokens and each character of
 * the delimiter string counts separately.
 */
public class StringTokenizer {
	protected String m_source;

	protected String m_delim;

	private String getNextToken(String poDelims) {
		// returns null if there are no more tokens
		if (m_source == null) {
			return null;
		}

		// MAX_VALUE serves as "not found" so that the smallest non-negative index wins.
		int liNearestPos = Integer.MAX_VALUE;
		// find the earliest occurrence of any delimiter
		for (int i = 0; i < poDelims.length(); i++) {
			int liPos = m_source.indexOf(poDelims.charAt(i));
			if (liPos < liNearestPos && liPos >= 0) {
				liNearestPos = liPos;
			}
		}

		// since there are no more delimiter left, the source string is a token
		if (liNearestPos == Integer.MAX_VALUE) {
			String lpToken = m_source;
			m_source = null;
			return lpToken;
		}

		// Otherwise, there is a delimiter left
		String lpToken = m_source.substring(0, liNearestPos);
		// Consumes the delimiter; a trailing delimiter leaves an empty source, which hasMoreTokens
		// reports as exhausted.
		m_source = m_source.substring(liNearestPos + 1);
		return lpToken;
	}

	/**
	 * Creates a new StringTokenizer object with a single delimiter character.
	 */
	public StringTokenizer(String poSource, char poDelim) {
		this(poSource, String.valueOf(poDelim));
	}

	/**
	 * Creates a new StringTokenizer object.
	 * 
	 * @param source
	 *            A String object representing the string to tokenize.
	 * @param delim
	 *            A string of characters that delimits the tokens Each character
	 *            in the string is a distinct delimiter
	 */
	public StringTokenizer(String source, String delim) {
		initialize(source, delim);
	}

	public boolean hasMoreTokens() {
		// An empty remaining source counts as no tokens, so "" yields nothing and "a," yields only
		// "a".
		return (m_source != null && m_source.length() > 0);
	}

	void initialize(String source, String delim) {
		m_source = source;
		m_delim = delim;
	}

	public String nextToken() {
		return nextToken(m_delim);
	}

	/**
	 * Returns the next token from the string
	 * 
	 * @param poDelim
	 *            the delimiter to use (overrides delimiter set in constructor)
	 */
	public String nextToken(String poDelim) {
		return getNextToken(poDelim);
	}

}
