/*
 * C-style character tests on int values, limited to ASCII.
 */
package com.velbetec.util.clib;

public class ctypes {

	public static boolean isxdigit(int c){
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}

	public static boolean __isascii(int c){
		// True for 0 through 0x7f only; negative values have high bits set and fail.
		return (c & ~0x7f) == 0;
	}

	public static boolean iscntrl(int c){
		return (c >= 0 && c < 0x20) || c == 0x7f;
	}
}
