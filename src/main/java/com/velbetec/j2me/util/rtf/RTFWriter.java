package com.velbetec.j2me.util.rtf;

import com.velbetec.j2me.util.Hex;

import java.io.IOException;
import java.io.OutputStream;

public class RTFWriter {
	public static final int FLAG_BOLD = 0x0004;
	public static final int FLAG_ITALIC = 0x0008;
	public static final int FLAG_ALIGNMENT_LEFT = 0x0010;
	public static final int FLAG_ALIGNMENT_CENTER = 0x0020;
	public static final int FLAG_ALIGNMENT_RIGHT = 0x0040;
	public static final int FLAG_DEFAULT_FORMATING = 0;

	/**
	 * Not read anywhere in this class.
	 */
	private static int sequence = 0;

	private RTFStreamWriter output;
	private TableLayout table = null;

	// ---------------------------------------------------------------------------
	// -- KONSTRUKTOREN --
	// ---------------------------------------------------------------------------
	public RTFWriter(OutputStream stream) throws IOException {
		super();

		init(stream);
	}

	/**
	 * Constructs a RTFWriter connected to the given stream. The given arrays of
	 * colors and fonts are written to the color table and font table. Fonts
	 * are referenced by zero based index; the color table starts with an empty
	 * default entry, so the given colors start at index 1.
	 *
	 * @param stream     The stream to write to.
	 * @param colors     The colors to add to the table. Might be null
	 * @param fonts      The fonts to add to the table. Might be null
	 */
	public RTFWriter(OutputStream stream, RTFColor[] colors, String[] fonts) throws IOException {
		super();

		init(stream);

		// ----- Farbtabelle schreiben -----
		if (colors != null) {
			// The ';' right after \colortbl is the empty default entry, so colors[0] is referenced
			// as index 1.
			doWrite("{\\colortbl;");
			for (int i = 0; i < colors.length; i++) {
				RTFColor color = colors[i];
				doWrite("\\red");
				// Each entry is written as \redR\greenG\blueB and ended by its own ';', e.g. 255, 0, 0
				// gives \red255\green0\blue0;
				doWrite(String.valueOf(color.getRed()));
				doWrite("\\green");
				doWrite(String.valueOf(color.getGreen()));
				doWrite("\\blue");
				doWrite(String.valueOf(color.getBlue()));
				doWrite(";");
			}
			doWrite("\r\n}\r\n");
		}

		// ----- Schriftarttabelle schreiben -----
		if (fonts != null) {
			doWrite("{\\fonttbl");
			for (int i = 0; i < fonts.length; i++) {
				String font = fonts[i];
				doWrite("\\f");
				// Font i gets the control word \fi, so the string must carry its own separator and
				// terminating ';'.
				doWrite(String.valueOf(i));
				doWrite(font);
			}
			doWrite("\r\n}\r\n");
		}
	}

	// ---------------------------------------------------------------------------
	// -- INTERNE METHODEN --
	// ---------------------------------------------------------------------------

	/**
	 * Writes the control words for the given flags. Outside a table a group
	 * is opened first; the return value tells whether the caller must close it.
	 */
	private boolean writeFormatFlags(int flags) {
		// Zero flags write nothing, so the caller has no brace to close.
		if (flags == 0) {
			return false;
		}

		// Inside a table no group is opened; the formatting stays in effect until the next \pard
		// written by endCell.
		if (table == null) {
			doWrite("{");
		}
		// Several flags may be combined; every set bit adds its control word, each followed by a
		// space that ends it.
		if ((flags & FLAG_BOLD) > 0) {
			doWrite("\\b ");
		}
		if ((flags & FLAG_ITALIC) > 0) {
			doWrite("\\i ");
		}
		if ((flags & FLAG_ALIGNMENT_LEFT) > 0) {
			doWrite("\\ql ");
		}
		if ((flags & FLAG_ALIGNMENT_RIGHT) > 0) {
			doWrite("\\qr ");
		}
		if ((flags & FLAG_ALIGNMENT_CENTER) > 0) {
			doWrite("\\qc ");
		}

		return table == null;
	}

	// ---------------------------------------------------------------------------
	// -- SEMIPUBLIC METHODS --
	// ---------------------------------------------------------------------------

	protected void init(OutputStream stream) throws IOException {
		this.output = new RTFStreamWriter(stream);

		// The opening brace is matched by the one written in close().
		doWrite("{\\rtf\r\n");
	}

	public void close() throws IOException {
		// Any tables, headers or groups still open are not closed here; close() only ends the
		// document group.
		doWrite("\r\n}\r\n");

		output.close();
	}

	public boolean doWrite(String s) {
		return output.doWrite(s);
	}

	protected boolean doWrite(byte[] buffer) {
		return output.doWrite(buffer);
	}

	// ---------------------------------------------------------------------------
	// -- CELLS, ROWS, TABLES --
	// ---------------------------------------------------------------------------

	/**
	 * Opens a table which aligns its contents to the given number of columns.
	 * You cannot open a table when currently inside a table (no nested tables).
	 *
	 * @param colCount The number of columns in every row of this table
	 * @param specifiedPixelWidth Not used
	 * @param totalWidth The total width in "twips" (=1/20 pt)
	 * @return True if a table was successfully started. False otherwise.
	 */
	public boolean startTable(int colCount, int specifiedPixelWidth, int totalWidth) {
		// Only one table at a time; a second call returns false and writes nothing.
		if (table != null) {
			return false;
		}

		table = new TableLayout(colCount, specifiedPixelWidth, totalWidth);
		this.doWrite("{\\pard\r\n");

		return true;
	}

	/**
	 * Closes the currently open table.
	 */
	public void endTable() {
		if (table == null) {
			return;
		}
		this.doWrite("\r\n}\r\n");
		table = null;
	}

	/**
	 * Starts a new row in the current table without a cell background color.
	 *
	 * @return Will return false if no table is currently open
	 */
	public boolean startRow() {
		// -1 is passed to mean no \clcbpat in the row.
		return startRow(-1);
	}

	/**
	 * Starts a new row in the current table.
	 *
	 * @param colorPrefix Background color index for the cells of the row.
	 *                    May be -1 to use no background color
	 *
	 * @return Will return false if no table is currently open
	 */
	public boolean startRow(int colorPrefix) {
		if (table == null) {
			return false;
		}

		writeStartTableRow(colorPrefix);

		return true;
	}

	/**
	 * Ends the current row in the current table.
	 *
	 * @return Will return false if no table is currently open
	 */
	public boolean endRow() {
		if (table == null) {
			return false;
		}
		this.doWrite("\\row\r\n");

		return true;
	}

	/**
	 * Writes nothing; only checks whether a table is currently open.
	 * @return True if a table is open, false otherwise
	 */
	public boolean startCell() {
		return table != null;
	}

	/**
	 * Closes the current table-cell (=column) in the current row.
	 *
	 * @return Will return false if no table is currently open
	 */
	public boolean endCell() {
		if (table == null) {
			return false;
		}
		this.doWrite("\\cell\\pard\r\n");

		return true;
	}

	/**
	 * Write the table dimensions into the current row. All columns get the
	 * same width.
	 *
	 * @param color background color index for every cell, or a negative value
	 *              for no background color
	 */
	protected void writeStartTableRow(int color) {
		int i;
		int colStartPos = 0;
		int currentCellWidth = 0;

		// write start of table row
		doWrite("\\trowd\\trgaph100\\trleft\r\n");

		// Now every column has the same width:
		currentCellWidth = table.getWidth() / table.getCols();

		for (i = 0; i < table.getCols(); i++) {
			// Set color property for this cell
			if (color >= 0) {
				// Any non-negative value is written as the color index; the check is >= 0, not ==
				// -1.
				doWrite("\\clcbpat");
				doWrite(String.valueOf(color));
			}

			// write width property for this cell
			colStartPos = (i + 1) * currentCellWidth;
			doWrite("\\cellx");
			doWrite(String.valueOf(colStartPos));
		}
	}

	public void writeln(String s) {
		writeln(s, 0);
	}

	public void writeln(String s, int flags) {
		write(s, flags);
		doWrite("\r\n\\par\r\n");
	}

	public void writesoftln(String s, int flags) {
		write(s, flags);
		doWrite("\\line\r\n");
	}

	/**
	 * Writes an image to the RTF. Only png and jpeg are supported.
	 *
	 * @param imageData The image data.
	 * @param filename  The name of the image.
	 * @param flags     The format flags.
	 *
	 * @return True - everything OK, false - something went wrong.
	 */
	public boolean writeImage(byte[] imageData, String filename, int flags) {
		if ((imageData == null) || (imageData.length == 0)) {
			return false;
		}

		// write all temp-picture flags
		boolean needClosingBrace = writeFormatFlags(flags);

		String filetype;
		// Type is chosen by extension only; indexOf > 0 means a name that starts with the
		// extension is not matched.
		if (filename.indexOf(".png") > 0) {
			filetype = "\\pngblip\r\n";
			doWrite("{\\pict\r\n");
		} else if ((filename.indexOf(".jpeg") > 0) || (filename.indexOf(".jpg") > 0)) {
			filetype = "\\jpegblip\r\n";
			doWrite("{\\pict\r\n");
		} else {
			// No picture group was opened yet, so only the formatting group is closed.
			if (needClosingBrace) {
				doWrite("\r\n}\r\n");
			}
			return false;
		}

		doWrite(filetype);

		// write fictive picture uid
		doWrite("{\\*\\blipuid ");
		// The blip uid is always written as 0.
		doWrite(String.valueOf(0));
		doWrite("\r\n}\r\n");

		// Write the image data in hex values
		if (!doWrite(Hex.toHex(imageData))) {
			// On failure the \pict group is closed, then the formatting group.
			doWrite("\r\n\r\n}\r\n");
			if (needClosingBrace) {
				doWrite("\r\n}\r\n");
			}
			return false;
		}

		doWrite("\r\n\r\n}\r\n");

		if (needClosingBrace) {
			doWrite("\r\n}\r\n");
		}
		return true;
	}

	public void write(String data) {
		write(data, 0);
	}

	public void write(String data, int flags) {
		// Backslashes and braces in data are escaped, so they are text and not RTF markup.
		boolean needClosingBrace = writeFormatFlags(flags);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (c == '\\' || c == '{' || c == '}') {
				text.append('\\');
			}
			text.append(c);
		}
		doWrite(text.toString());
		if (needClosingBrace) {
			doWrite("\r\n}\r\n");
		}
	}


	/**
	 * Switches to the color with the given index in the color table passed in
	 * the constructor. If the number equals -1 nothing is written.
	 *
	 * @param color color index from the color table or -1
	 */
	public void selectColor(int color) {
		if (color == -1) {
			return;
		}
		// Index 0 is the empty default entry; indices from 1 refer to the constructor's colors.
		doWrite("\\cf");
		// The space ends the control word, so text that follows with a digit stays text.
		doWrite(String.valueOf(color) + " ");
	}

	/**
	 * Switches to the specified font. If font equals -1 nothing is written.
	 *
	 * @param font font
	 */
	public void selectFont(int font) {
		if (font == -1) {
			return;
		}
		doWrite("\\f");
		doWrite(String.valueOf(font) + " ");
	}

	/**
	 * Sets the font size in points. Outside a table a size of -1 writes a
	 * closing brace instead.
	 *
	 * @param size font size in points
	 */
	public void selectFontSize(int size) {
		// RTF \fs counts half points, so size 12 is written as \fs24; inside a table -1 is written
		// as \fs-2.
		if ((table != null) || (size != -1)) {
			doWrite("\\fs");
			doWrite(String.valueOf(size << 1) + " ");

		} else {
			doWrite("\r\n}\r\n");
		}

	}

	public void startHead() {
		// Every start must be followed by the matching end call, which writes the closing brace.
		doWrite("{\\header\r\n");
	}

	public void startFoot() {
		doWrite("{\\footer\r\n");
	}

	public void endHead() {
		doWrite("\r\n}\r\n");
	}

	public void endFoot() {
		doWrite("\r\n}\r\n");
	}
}
