/*
 * Reads semicolon-separated text through CSVReader and checks the row and column counts, single
 * cells, and ranges of rows; a second test gives a comma as the delimiter.
 */
package com.velbetec.j2me.util.csv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CSVReaderTest {

	@Test
	public void rowsAreSplitCommentsSkippedAndRangesPaddedToTheWidestRow() throws IOException {
		String csv = "# jobs\nreport;12;tray 1\n\nslides;3\n  # indented comment\nnotes;1;tray 2;duplex\n";
		CSVReader reader = new CSVReader(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)));

		// The '#' line, the indented '#' line and the blank line are all skipped, which leaves
		// three rows.
		assertEquals(3, reader.getRowCount());
		assertEquals(4, reader.getMaxColumnCount());
		assertEquals("tray 1", reader.getCellAt(0, 2));
		assertEquals(2, reader.getColumnCount(1));
		// The range asks for ten rows from index 1 but only two exist; each row returned is padded
		// with nulls to the widest row's four columns.
		String[][] rows = reader.getRows(1, 10);
		assertEquals(2, rows.length);
		assertArrayEquals(new String[] {"slides", "3", null, null}, rows[0]);
		assertArrayEquals(new String[] {"notes", "1", "tray 2", "duplex"}, rows[1]);
	}

	@Test
	public void anotherDelimiterCanBeGiven() throws IOException {
		CSVReader reader = new CSVReader(new ByteArrayInputStream("a,b,,c".getBytes(StandardCharsets.UTF_8)), ',');

		// Two adjacent commas give an empty string, not a skipped field.
		assertArrayEquals(new String[] {"a", "b", "", "c"}, reader.getRow(0));
	}
}
