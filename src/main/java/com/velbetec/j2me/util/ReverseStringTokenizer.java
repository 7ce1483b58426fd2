package com.velbetec.j2me.util;

/**
 * Walks the source from its end, so tokens come out in reverse order while reusing the parent's
 * remaining-source state.
 */
public class ReverseStringTokenizer extends StringTokenizer
{
	/**
	 * Creates a new ReverseStringTokenizer object.
	 *
	 * @param poSource A String object representing the string to tokenize.
	 * @param poDelim A character that delimits the tokens
	 */
	public ReverseStringTokenizer(String poSource, char poDelim)
	{
		super(poSource, poDelim);
	}

	/**
	 * Creates a new ReverseStringTokenizer object.
	 *
	 * @param poSource A String object representing the string to tokenize.
	 * @param poDelim A string of characters that delimits the tokens Each
	 *			  character in the string is a distinct delimiter
	 */
	public ReverseStringTokenizer(String poSource, String poDelim)
	{
		super(poSource, poDelim);
	}

	/**
	 * The last delimiter found across all delimiter characters wins; for "a.b/c" with ".\/" the
	 * token is "c" and "a.b" remains.
	 */
	protected String getPrevToken(String poDelims)
	{
		// returns null if there are no more tokens
		if (m_source == null)
		  return null;

		int liNearestPos = -1;
		// find the last occurrence of any delimiter
		for (int i = 0; i < poDelims.length(); i++)
		{
			int liPos = m_source.lastIndexOf(poDelims.charAt(i));
			if (liPos > liNearestPos)
				liNearestPos = liPos;
		}

		// since there are no more delimiter left, the source string is a token
		if (liNearestPos == -1)
		{
			String lpToken = m_source;
			// Clearing the source marks the tokenizer as exhausted for later calls.
			m_source = null;
			return lpToken;
		}

		// Otherwise, there is a delimiter left
		String lpToken = m_source.substring(liNearestPos + 1);
		// The delimiter itself is dropped; adjacent delimiters yield empty tokens.
		m_source = m_source.substring(0, liNearestPos);
		return lpToken;
	}

	/**
	 * Returns the next token from the end of the string
	 *
	 * @param poDelims the delimiter to use (overrides delimiter set in constructor)
	 */
	public String nextToken(String poDelims)
	{
		return getPrevToken(poDelims);
	}

};
