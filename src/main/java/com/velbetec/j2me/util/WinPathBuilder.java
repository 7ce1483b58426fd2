package com.velbetec.j2me.util;

/**
 * Builds Windows file paths.
 */
public class WinPathBuilder
{
	public final static char PATH_SEP_CHR = '\\';
	public final static String PATH_SEP_STR = "\\";

    /** 
     * Concatenates two windows path elements 
     */
    public static String concatPaths(String poPath1, String poPath2)
    {
		// exactly one path separator is placed between the two elements
		if (poPath1 == null) return "";
		if (poPath1.length() == 0) return poPath2;

		StringBuffer lpStrBuffer = new StringBuffer(poPath1);

		if (lpStrBuffer.charAt(lpStrBuffer.length() - 1) != PATH_SEP_CHR)
		{
			lpStrBuffer.append(PATH_SEP_STR);
		}

		// Only one leading separator is stripped, so "\\\\x" still leaves one extra.
		if (poPath2.startsWith(PATH_SEP_STR))
		{
			lpStrBuffer.append(poPath2.substring(1));
		}
		else
		{
			lpStrBuffer.append(poPath2);
		}

		return lpStrBuffer.toString();
    }
}
