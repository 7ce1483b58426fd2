/*
 * C-style string helpers on char arrays, where a string ends at the first '\0' or, lacking one, at
 * the array's end. None of them adds a terminator of its own.
 */
package com.velbetec.util.clib;

public class string {

	/*
	 * char arrays handling 
	 */
	
	public static int atoi(char [] arg){
		// Parses every char of the array, any '\0' padding included, so the whole array must spell
		// an int or NumberFormatException is thrown.
		return Integer.parseInt(new String(arg));
	}
	
	public static void memmove(char[] dest, int destBeginIndex, char [] src, int length){
		// System.arraycopy copies correctly even when dest and src are the same array with
		// overlapping ranges.
		System.arraycopy(src, 0, dest, destBeginIndex, length);
	}
	
	public static void memmove(char[] dest, char [] src, int length){
		memmove(dest, 0, src, length);
	}
	
	public static void memset(char[] dest, char arg, int size){
		for(int i = 0; i < size; i++)
			dest[i] = arg;
	}
	
	public static void memset(char[] dest, int x, int size){
		memset(dest, (char)x, size);
	}
		
	public static int sizeof(char[] array){
		return array.length;
	}
	
	public static void strcat(char[] s1, char[] s2){
		// Appends s2 at s1's terminator. s1 needs room for s1len+s2len chars or
		// ArrayIndexOutOfBoundsException is thrown; for example, "ab\0\0" plus "cd" becomes
		// "abcd".
		int s1len = strlen(s1);
		int s2len = strlen(s2);
		for(int i = 0; i < s2len; i++)
			s1[s1len + i] = s2[i];
	}
		
	public static int strchr(String str, char c){
		return str.indexOf(c);
	}
	
	/**
	 * Searches the whole array, past any terminator, and returns -1 if c is absent.
	 */
	public static int strchr(char[] str, char c){
		return strchr(new String(str), c);
	}

	public static int strcmp(char [] str1, char [] str2){
		int str1len = strlen(str1);
		String str1Object = new String(str1).substring(0, str1len);
		int str2len = strlen(str2);
		String str2Object = new String(str2).substring(0, str2len);
		return str1Object.compareTo(str2Object);
	}
	
	public static void strcpy(char[] str1, int str1start, char[] str2){
		strncpy(str1, str1start, str2, strlen(str2));
	}
	
	public static void strcpy(char[] str1, char[] str2){
		strncpy(str1, str2, strlen(str2));
	}

	public static int strlen( char[] array ) {
        for ( int i = 0; i < array.length; i ++ )
                if ( array[i] == '\0' ) return i;
        return array.length;
	}
	
	public static void strncpy(char[] str1, int str1Beginindex, char[] str2, int length){
		// Copying stops at str2's terminator: length 5 with "ab\0" copies 2 chars.
		if (strlen(str2) < length){
			length = strlen(str2);
		}
		for(int i = 0; i < length; i++)
			str1[i + str1Beginindex] = str2[i];
	}
	
	public static void strncpy(char[] str1, char[] str2, int length){
		strncpy(str1, 0, str2, length);
	}

	public static int strnicmp(char[] str1, char[] str2, int length){
		// At most length chars up to '\0' are compared case-insensitively.
		int s1len = Math.min(strlen(str1), length);
		String str1ToCompare = new String(str1).substring(0, s1len).toLowerCase();
		int s2len = Math.min(strlen(str2), length);
		String str2ToCompare = new String(str2).substring(0, s2len).toLowerCase();
		return str1ToCompare.compareTo(str2ToCompare);
	}
	
	public static int strrchr(char[] str, char c){
		return new String(str).lastIndexOf(c);
	}
	
	public static char tolower(char arg){
		return new String(new char[] {arg}).toLowerCase().charAt(0);
	}

}
