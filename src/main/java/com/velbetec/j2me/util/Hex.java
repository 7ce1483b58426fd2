package com.velbetec.j2me.util;

public class Hex {

	/**
	 * Two lowercase hex digits a byte, e.g. 0xA5 becomes "a5".
	 */
	public static byte[] toHex(byte[] data) {
		// The result is bytes, two per input byte, so 3 input bytes give 6.
		return HexHelper.getHexString(data);
	}
}
