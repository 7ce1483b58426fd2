package com.velbetec.j2me.util.csv;

import com.velbetec.j2me.util.ArrayUtils;
import com.velbetec.j2me.util.LineReader;
import com.velbetec.j2me.util.StringTokenizer;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * This class is a CSVReader. This reads delimiter separated values from a stream into a <code>String[][]</code>
 * 
 * 
 */
public class CSVReader {

	/** used to denote a commentary */
	public static final String CSV_COMMENT = "#"; //$NON-NLS-1$

	/** the default csv delimiter */
	public static final char CSV_DELIM = ';';

	/** the max columns per row. this is used for padding */
	private int maxColumnCount = 0;

	/** the rows */
	private Vector rows = new Vector();

	/** the parsers buffer size */
	private int bufferSize = 256;

	/**
	 * @return the cell at the given row and column
	 * @param rowIndex
	 *            the row index
	 * @param columnIndex
	 *            the column index
	 */
	public final String getCellAt(int rowIndex, int columnIndex) {
		// Both indexes are unchecked, so an out-of-range row or column throws rather than
		// returning null; short rows are not padded here.
		return getRow(rowIndex)[columnIndex];
	}

	/**
	 * get the number of fields in a row
	 */
	public final int getColumnCount(int rowIndex) {
		return getRow(rowIndex).length;
	}

	/**
	 * the delimiter char
	 */
	private char delimiter;

	/**
	 * create a new CSV reader, delimiter will be set to [;]
	 * @param in InputStream
	 * @throws IOException
	 */
	public CSVReader(InputStream in) throws IOException {
		this(in, CSV_DELIM);
	}

	/**
	 * create a new CSV reader
	 * @param in InputStream
	 * @param delim char
	 * @throws IOException
	 */
	public CSVReader(InputStream in, char delim) throws IOException {
		this(in, delim, null);
	}

	/**
	 * create a new CSV reader
	 * @param in InputStream
	 * @param delim char
	 * @param encoding String
	 * @throws IOException
	 */
	public CSVReader(InputStream in, char delim, String encoding) throws IOException {
		this.delimiter = delim;
		readFromStream(in, encoding);
	}

	/**
	 * get a LineReader
	 * @param in InputStream
	 * @param encoding String
	 * @return instance of a LineReader
	 */
	protected LineReader getLineReader(InputStream in, String encoding) {
		return new LineReader(in, bufferSize, encoding);
	}

	/**
	 * @return the maximum number of columns of all rows
	 */
	public final int getMaxColumnCount() {
		return maxColumnCount;
	}

	/**
	 * return all cells of a row
	 * @param rowIndex the row index
	 * @return String[]
	 */
	public final String[] getRow(int rowIndex) {
		return (String[]) rows.elementAt(rowIndex);
	}

	/**
	 * get the number of rows
	 * @return rowscount
	 */
	public final int getRowCount() {
		return rows.size();
	}

	/**
	 * get a range of rows
	 * 
	 * @param rowIndexStart
	 *            index to start at inclusive
	 * @param rowIndexEnd
	 *            index to end at exclusive
	 * @return <code>String[][]</code>
	 */
	public String[][] getRows(int rowIndexStart, int rowIndexEnd) {
		// An empty or reversed range still returns one row holding an empty array, never a
		// zero-length outer array.
		if (rowIndexEnd <= rowIndexStart)
			return new String[][] { new String[0] };

		// Only the end is clamped; a negative or too-large start still fails in elementAt.
		if (rowIndexEnd > this.rows.size())
			rowIndexEnd = this.rows.size();

		// Every returned row is maxColumnCount wide; cells past a short row's own length stay
		// null, e.g. rows of 2 and 4 cells give two rows of 4 with the first ending in two nulls.
		int[] length = new int[] { rowIndexEnd - rowIndexStart, maxColumnCount };
		String[][] tmp = (String[][]) Array.newInstance(String.class, length);
		int index = 0;

		// The index is bumped inside the first argument, so the length expression reads the same
		// row through rowIndexStart - 1; reordering these breaks the copy.
		while (rowIndexStart < rowIndexEnd)
			System.arraycopy(this.rows.elementAt(rowIndexStart++), 0, tmp[index++], 0, ((String[]) this.rows.elementAt(rowIndexStart - 1)).length);
		return tmp;
	}

	/**
	 * read the stream and store it into rows
	 */
	protected void readFromStream(InputStream in, String encoding) throws IOException {
		LineReader lineReader = getLineReader(in, encoding);

		// The loop only ends when readLine throws EOFException; any other IOException goes to the
		// caller and leaves the rows read so far.
		while (true) {
			try {
				String str = lineReader.readLine();

				// Empty lines and lines whose first non-blank text is "#" are skipped, but a
				// whitespace-only line is kept.
				if (str.length() <= 0 || str.trim().startsWith(CSV_COMMENT))
					continue;

				Vector vector = new Vector();
				StringTokenizer tokenizer = new StringTokenizer(str, delimiter);

				while (tokenizer.hasMoreTokens())
					vector.addElement(tokenizer.nextToken());

				String[] array = ArrayUtils.toStringList(vector);

				// The widest row seen so far sets the padding width later used by getRows.
				if (maxColumnCount < array.length)
					maxColumnCount = array.length;

				rows.addElement(array);
			} catch (EOFException e) {
				break;
			}
		}
	}
}
