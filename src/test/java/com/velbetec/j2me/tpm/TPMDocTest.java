/*
 * Builds TPM byte streams with TpmBytes, reads them through TPMDocFactory.createDocFromStream, and
 * checks what the resulting TPMDoc reports. Some of the tests then write the document back with
 * writeDocToStream and read the output again. All reads and writes share the ZIP codec, which
 * ConfigTPMFactoryTest reuses as well.
 */
package com.velbetec.j2me.tpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velbetec.j2me.tpm.util.IZipImpl;
import com.velbetec.j2me.tpm.util.LittleEndianOutputStream;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class TPMDocTest {

	/**
	 * Codec over java.util.zip in its default zlib format; the TPM code gets compression only
	 * through this IZipImpl, so tests on both sides of the stream use the same one.
	 */
	public static final IZipImpl ZIP = new IZipImpl() {
		public byte[] deflate(byte[] buf, int len) {
			Deflater deflater = new Deflater();
			deflater.setInput(buf, 0, len);
			// Without finish() the deflater keeps waiting for more input, so finished() never
			// turns true and the loop below would not end.
			deflater.finish();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each deflate call hands back at most 256 bytes, so the loop drains the compressed
			// output chunk by chunk until the deflater reports the end.
			byte[] chunk = new byte[256];
			while (!deflater.finished()) {
				out.write(chunk, 0, deflater.deflate(chunk));
			}
			return out.toByteArray();
		}

		// len is the uncompressed size the caller expects; the output array is exactly that long,
		// and one inflate call fills as much of it as the input yields.
		public byte[] inflate(byte[] buf, int len) throws IOException {
			Inflater inflater = new Inflater();
			inflater.setInput(buf);
			byte[] out = new byte[len];
			try {
				inflater.inflate(out);
			} catch (DataFormatException e) {
				throw new IOException(e);
			}
			return out;
		}
	};

	/**
	 * Five blocks in one document: a page directory naming page1, a block of type 42, page1's HTML
	 * ending in a NUL, a print link and a config text; the strings are written through
	 * writeUnicodeString.
	 */
	static byte[] document() throws IOException {
		LittleEndianOutputStream pages = new LittleEndianOutputStream();
		pages.writeUnicodeString("page1");
		LittleEndianOutputStream link = new LittleEndianOutputStream();
		link.writeUnicodeString("http://printserver/print?id=7");
		return new TpmBytes()
				.block(ITPMDoc.TYPE_PAGE_DIRECTORY, "dir", pages.asBytes().toByteArray())
				.block(42, "unknown", new byte[] {1, 2, 3, 4})
				.block(ITPMDoc.TYPE_HTML_CONTENT, "page1", "<html>Hello</html>\0".getBytes(StandardCharsets.UTF_8))
				.block(ITPMDoc.TYPE_PRINTCMD_LINK, "print", link.asBytes().toByteArray())
				.block(ITPMDoc.TYPE_CONFIG, "config", "User=alice\nServer=http://printserver".getBytes(StandardCharsets.UTF_8))
				.bytes();
	}

	@Test
	public void aBlockOfUnknownTypeIsSkippedAndTheOtherBlocksAreRead() throws IOException {
		TPMDoc doc = TPMDocFactory.createDocFromStream(new ByteArrayInputStream(document()), ZIP);

		// Serial 7 and origin "test" come from the header TpmBytes writes, not from any of the
		// blocks.
		assertEquals(7, doc.getSerialNumber());
		assertEquals("test", doc.getOrigin());
		assertEquals(1, doc.getPageCount());
		// The content was stored with a trailing NUL, and the document is expected to hand it back
		// without it.
		assertEquals("<html>Hello</html>", doc.getContentForPage(0).getDocument());
		assertTrue(doc.isPrintable());
		assertEquals("http://printserver/print?id=7", doc.getPrintLink());
		assertEquals("User=alice\nServer=http://printserver", doc.getConfigBlock().getConf());
	}

	@Test
	public void aWrittenDocumentReadsBackTheSame() throws IOException {
		TPMDoc doc = TPMDocFactory.createDocFromStream(new ByteArrayInputStream(document()), ZIP);
		ByteArrayOutputStream written = new ByteArrayOutputStream();

		TPMDocFactory.writeDocToStream(doc, written, ZIP);
		TPMDoc again = TPMDocFactory.createDocFromStream(new ByteArrayInputStream(written.toByteArray()), ZIP);

		// The serial of the reread copy is compared with the first read instead of the literal 7,
		// so the check covers what the writer emits.
		assertEquals(doc.getSerialNumber(), again.getSerialNumber());
		assertEquals("test", again.getOrigin());
		assertEquals("<html>Hello</html>", again.getContentForPage(0).getDocument());
		assertEquals("http://printserver/print?id=7", again.getPrintLink());
		assertEquals(doc.getConfigBlock().getConf(), again.getConfigBlock().getConf());
	}

	@Test
	public void pagesTakeTheirDirectoryPlaceInWhateverOrderTheyArrive() throws IOException {
		LittleEndianOutputStream pages = new LittleEndianOutputStream();
		pages.writeUnicodeString("page1");
		pages.writeUnicodeString("page2");
		pages.writeUnicodeString("page3");
		// The directory lists page1, page2, page3, but the content blocks arrive as 3, 1, 2; page3
		// comes first yet must end up at index 2, so a page's index is its directory position, not
		// its arrival order.
		byte[] document = new TpmBytes()
				.block(ITPMDoc.TYPE_PAGE_DIRECTORY, "dir", pages.asBytes().toByteArray())
				.block(ITPMDoc.TYPE_HTML_CONTENT, "page3", "three\0".getBytes(StandardCharsets.UTF_8))
				.block(ITPMDoc.TYPE_HTML_CONTENT, "page1", "one\0".getBytes(StandardCharsets.UTF_8))
				.block(ITPMDoc.TYPE_HTML_CONTENT, "page2", "two\0".getBytes(StandardCharsets.UTF_8))
				.bytes();

		TPMDoc doc = TPMDocFactory.createDocFromStream(new ByteArrayInputStream(document), ZIP);

		assertEquals("one", doc.getContentForPage(0).getDocument());
		assertEquals("two", doc.getContentForPage(1).getDocument());
		assertEquals("three", doc.getContentForPage(2).getDocument());
	}

	@Test
	public void aConfigBlockWithoutContentIsAnEmptyConfigAndIsWrittenSo() throws IOException {
		// A config block whose content is zero bytes long; it is the only block in this document.
		byte[] document = new TpmBytes().block(ITPMDoc.TYPE_CONFIG, "config", new byte[0]).bytes();

		TPMDoc doc = TPMDocFactory.createDocFromStream(new ByteArrayInputStream(document), ZIP);
		assertTrue(doc.isConfigTPM());
		assertEquals("", doc.getConfigBlock().getConf());
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		TPMDocFactory.writeDocToStream(doc, written, ZIP);

		// Reading the written bytes again shows whether the writer kept the empty config block
		// instead of dropping it.
		TPMDoc again = TPMDocFactory.createDocFromStream(new ByteArrayInputStream(written.toByteArray()), ZIP);
		assertTrue(again.isConfigTPM());
		assertEquals("", again.getConfigBlock().getConf());
	}

	@Test(expected = IOException.class)
	public void aStreamThatIsNoTpmIsRefused() throws IOException {
		// An all-zero stream of 64 bytes must make the factory throw IOException rather than
		// return a document.
		TPMDocFactory.createDocFromStream(new ByteArrayInputStream(new byte[64]), ZIP);
	}
}
