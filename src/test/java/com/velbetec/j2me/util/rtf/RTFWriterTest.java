/*
 * Writes RTF into a byte array through RTFWriter, decodes the output as ISO-8859-1, and looks for
 * the control words expected for images, color and font tables, table cells, text styles and
 * escaping.
 */
package com.velbetec.j2me.util.rtf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RTFWriterTest {

	@Test
	public void anImageIsWrittenAsHexInAPictureGroup() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		RTFWriter writer = new RTFWriter(out);

		// PNG bytes are accepted and written inside a \pict group marked \pngblip, as lowercase
		// hex, with \qc for the centre flag.
		assertTrue(writer.writeImage(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, "logo.png", RTFWriter.FLAG_ALIGNMENT_CENTER));
		// A .gif name is refused with false, and nothing of it reaches the output.
		assertFalse(writer.writeImage(new byte[] {1}, "logo.gif", 0));
		writer.close();

		String rtf = out.toString("ISO-8859-1");
		assertTrue(rtf, rtf.startsWith("{\\rtf"));
		assertTrue(rtf, rtf.contains("{\\qc {\\pict\r\n\\pngblip\r\n"));
		assertTrue(rtf, rtf.contains("\r\n}\r\n89504e47\r\n\r\n}"));
		assertFalse(rtf, rtf.contains("gif"));
	}

	@Test
	public void theColorTableEndsEachColorAndTablesGetEqualCells() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		RTFWriter writer = new RTFWriter(out, new RTFColor[] {RTFColor.RED, RTFColor.BLACK}, new String[] {"\\fswiss Arial;"});
		writer.startTable(2, 0, 4000);
		writer.startRow(1);
		writer.write("a", RTFWriter.FLAG_BOLD);
		writer.endCell();
		writer.endRow();
		writer.endTable();
		writer.writeln("done");
		writer.close();

		String rtf = out.toString("ISO-8859-1");
		// The table starts with an empty entry before the first ';', so RED is color 1 and BLACK
		// color 2; each entry ends with its own ';'.
		assertTrue(rtf, rtf.contains("{\\colortbl;\\red255\\green0\\blue0;\\red0\\green0\\blue0;\r\n}"));
		assertTrue(rtf, rtf.contains("{\\fonttbl\\f0\\fswiss Arial;"));
		// startTable(2, 0, 4000) splits 4000 into two equal cells whose right edges lie at 2000
		// and 4000.
		assertTrue(rtf, rtf.contains("\\clcbpat1\\cellx2000\\clcbpat1\\cellx4000"));
		assertTrue(rtf, rtf.contains("\\b a\\cell\\pard"));
		// writeln puts the line break and \par after the text.
		assertTrue(rtf, rtf.contains("done\r\n\\par"));
	}

	@Test
	public void textIsWrittenAsTextAfterAColorAndWithItsBracesAndBackslashes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		RTFWriter writer = new RTFWriter(out, new RTFColor[] {RTFColor.RED, RTFColor.BLUE}, null);
		// With the empty first entry of the color table, index 2 is BLUE, written as \cf2.
		writer.selectColor(2);
		writer.write("7 {copies} C:\\spool");
		writer.close();

		String rtf = out.toString("ISO-8859-1");
		// Braces and backslashes in the text each get a backslash in front.
		assertTrue(rtf, rtf.contains("\\cf2 7 \\{copies\\} C:\\\\spool"));
	}
}
