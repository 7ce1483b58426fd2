package com.velbetec.j2me.util.rtf;

/**
 * Contains the table width in "twips" and number of
 * columns in the current table.
 */
final class TableLayout {
	private int cols;
	private int width;

	/**
	 * specifiedPixelWidth is accepted but not stored.
	 */
	public TableLayout(int cols, int specifiedPixelWidth, int width) {
		this.cols = cols;
		// Kept in twips; RTFWriter divides it by cols, so cols must not be zero.
		this.width = width;
	}

	/**
	 * @return - number of columns
	 */
	public final int getCols() {
		return cols;
	}

	/**
	 * @return - table width in "twips" (1/20 points)
	 */
	public final int getWidth() {
		return width;
	}

}
