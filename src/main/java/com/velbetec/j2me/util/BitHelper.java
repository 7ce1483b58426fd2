package com.velbetec.j2me.util;

/**
 * Assist binary calculation.
 *  
 */
public class BitHelper {
	/**
	 * Gets bit state.
	 */
	public static final int getbit(byte data, final int bit) {
		int esn = 1 << bit;

		if ((data & esn) != 0) {
			return 1;
		}
		return 0;
	}
	
	/**
	 * Gets bit state.
	 */
	public static final int getbit(int data, final int bit) {
		int esn = 1 << bit;

		if ((data & esn) != 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * Really simple test if a bit is set or not.
	 * 
	 * @param value of a int where to look for a bit (e.g. a byte)
	 * @param theBit bitmask
	 * @return <code>true</code> if the bit is set <code>false</code> if not
	 */
	public static final boolean isBitSet(int value, int theBit) {
		// theBit is a mask, not a position, so for bit 3 pass 8.
		return (value & theBit) != 0;
	}

	/**
	 * Sets bit.
	 */
	public static final int setbit(int data, final int bit) {
		return data | (1 << bit);
	}

	/**
	 * Unsets bit.
	 */
	public static final int unsetbit(int data, final int bit) {
		return (data & ~(1 << bit));
	}
}
