/*
 * Holds one changeable red, green and blue value that RTFWriter writes as one color table entry,
 * each component as a decimal number.
 */
package com.velbetec.j2me.util.rtf;

public class RTFColor {
	/**
	 * These shared constants are mutable through the setters, so changing one alters it for every
	 * later user.
	 */
	public static final RTFColor RED = new RTFColor(0xff, 0x00, 0x00);
	public static final RTFColor GREEN = new RTFColor(0x00, 0xff, 0x00);
	public static final RTFColor BLUE = new RTFColor(0x00, 0x00, 0xff);
	public static final RTFColor BLACK = new RTFColor(0x00, 0x00, 0x00);
	public static final RTFColor WHITE = new RTFColor(0xff, 0xff, 0xff);
	private int red = 0;
	private int green = 0;
	private int blue = 0;

	/**
	 * Components are stored without range checks; RTFWriter prints them as given, so 255, 0, 0
	 * gives \red255\green0\blue0.
	 */
	public RTFColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	// ---------------------------------------------------------------------------
	// -- SET-METHODEN --
	// ---------------------------------------------------------------------------

	public void setRed(int red) {
		this.red = red;
	}

	public void setGreen(int green) {
		this.green = green;
	}

	public void setBlue(int blue) {
		this.blue = blue;
	}

	// ---------------------------------------------------------------------------
	// -- GET-METHODEN --
	// ---------------------------------------------------------------------------

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}
