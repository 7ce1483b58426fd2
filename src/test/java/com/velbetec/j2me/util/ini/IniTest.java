/*
 * Writes sections with TPJIniWriter, parses the text with TPJIniReader, and checks its typed
 * lookups. Further tests cover comments, duplicate keys, a missing section, and input the reader
 * refuses.
 */
package com.velbetec.j2me.util.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;

public class IniTest {

	@Test
	public void writtenSectionsAreReadBackIgnoringCase() throws IOException {
		TPJIniWriter writer = new TPJIniWriter();
		writer.setProperty("Printer", "Copies", 2);
		writer.setProperty("Printer", "Duplex", true);
		writer.setProperty("Server", "Name", "printserver");

		TPJIniReader reader = new TPJIniReader(writer.toString(), false);

		// Section and key names are written capitalized but looked up in other cases, so lookups
		// are expected to ignore case.
		assertEquals(2, reader.getPropertyInt("printer", "copies", 1));
		assertTrue(reader.getPropertyBool("PRINTER", "Duplex", false));
		assertEquals("printserver", reader.getPropertyString("server", "name", null));
		// The key is absent, so the given default 9 comes back.
		assertEquals(9L, reader.getPropertyLong("server", "port", 9L));
	}

	@Test
	public void commentsAreSkippedAndALastOneCharacterLineIsKept() throws IOException {
		TPJIniReader reader = new TPJIniReader("; note\r\n[a]\r\nk=1\r\nk=2\r\nx", true);

		// Key k appears twice and the first value, 1, is expected to win; the "; note" line is
		// skipped.
		assertEquals("1", reader.getPropertyString("a", "k", null));
		// The final line "x" has one character and no line break, and it is still expected to be
		// read: section a answers key "=5" with it.
		assertEquals("x", reader.getPropertyString("a", "=5", null));
		assertFalse(new TPJIniReader("[a]\nk=1", false).enumPropertyKeys("b").hasMoreElements());
	}

	@Test(expected = IOException.class)
	public void strictParsingRefusesALineWithoutEquals() throws IOException {
		// The third argument true turns on strict parsing, where a line without '=' is an error
		// instead of being passed over.
		new TPJIniReader("[a]\nno pair here\n", false, true);
	}

	@Test(expected = IOException.class)
	public void anUnclosedSectionHeaderIsRefused() throws IOException {
		new TPJIniReader("[a\nk=1\n", false);
	}
}
