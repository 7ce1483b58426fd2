/*
 * Represents one block of a binary container as a type, a name and raw content. read creates a
 * block, and parseFromStream pulls the two name offsets, the zero-terminated UTF-16LE name and the
 * remaining content from a LittleEndianInputStream. writeToStream emits the same layout after a
 * length and type header. Offsets are compared with the stream's running byte count, so parsing
 * assumes that count began at the block's first header byte.
 */
package com.velbetec.j2me.tpm;

import com.velbetec.j2me.tpm.util.LittleEndianInputStream;
import com.velbetec.j2me.tpm.util.LittleEndianOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class TPMBlock {

	private int type;

	private String name;

	/**
	 * Content bytes after the name; null when blockLength was 0 or no bytes followed the name.
	 */
	protected byte[] m_pContent;

	private boolean ready = false;

	protected TPMBlock(int type) {
		this.type = type;
	}

	protected static void DbgWriteToFile(OutputStream oOS, String strText)
			throws IOException {
		DbgWriteToFile(oOS, strText.getBytes());
	}

	protected static void DbgWriteToFile(OutputStream oOS, byte[] m_pContent)
			throws IOException {
		if (m_pContent == null)
			return;

		try {
			oOS.write(m_pContent);
			oOS.flush();
			oOS.close();
		} catch (IOException ex) {
		}
	}

	static TPMBlock read(int type, LittleEndianInputStream ois, int blockLength) throws IOException{

		TPMBlock block = new TPMBlock(type);
		block.parseFromStream(ois, blockLength);

		return block;

	}

	// null for a block without content
	protected final InputStream getContent() {
		return m_pContent == null ? null : new ByteArrayInputStream(m_pContent);
	}

	public byte[] getM_pContent() {
		return m_pContent;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public boolean isReady() {
		return ready;
	}

	protected TPMBlock parseFromStream(LittleEndianInputStream ois, int blockLength)
			throws IOException {

		if (blockLength == 0) {
			return this;
		}

		ready = true;

		int namelength = 0;

		// read name from stream
		int nameBlockStart = ois.readInt();
		int nameBlockEnd = ois.readInt();

		if (nameBlockEnd < nameBlockStart)
			throw new IOException("data before name");

		if (nameBlockStart < 0 || nameBlockEnd > blockLength)
			throw new IOException("name outside of block");

		// Skips from the current count to the name start; for a block from writeToStream, start 16
		// equals the 16 header bytes already counted, so nothing is skipped.
		if (nameBlockStart > 0) {
			ois.skipBytes(nameBlockStart - ois.getBytesRead());
		}

		namelength = nameBlockEnd - nameBlockStart;
		byte[] namearray = readBytes(ois, namelength);

		// readBytes returns fewer bytes if the stream ends early; the name is decoded only when
		// all of it arrived, otherwise name stays null.
		if (namearray.length == namelength) {

			LittleEndianInputStream sois = new LittleEndianInputStream(
					new ByteArrayInputStream(namearray));
			name = sois.readUnicodeString();
		}

		if (nameBlockEnd > 0) {

			ois.skipBytes(nameBlockEnd - ois.getBytesRead());
		}

		// read content from stream

		m_pContent = null;

		// Example: name "AB" (6 bytes with terminator) and 10 content bytes give blockLength 32
		// and name end 22, leaving 32 - 22 = 10 bytes here.
		int contentlength = blockLength - ois.getBytesRead();
		if (contentlength > 0) {
			m_pContent = readBytes(ois, contentlength);

		}

		return this;
	}

	private static byte[] readBytes(LittleEndianInputStream ois, int length)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in chunks of at most 8192 bytes; a negative length yields an empty array, and an
		// early end of stream a short one.
		byte[] chunk = new byte[Math.min(Math.max(length, 0), 8192)];
		int remaining = length;
		while (remaining > 0) {
			byte[] buf = remaining < chunk.length ? new byte[remaining] : chunk;
			int n = ois.read(buf);
			if (n <= 0)
				break;
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public String toString() {
		return "\n m_strName= " + getName();

	}

	/**
	 * writeToStream adds the returned count into blockLength, so an override must return exactly
	 * the number of bytes it wrote.
	 */
	protected int writeContent(LittleEndianOutputStream oos) throws IOException {

		oos.write(this.m_pContent);
		return m_pContent.length;

	}

	public int writeToStream(LittleEndianOutputStream oos) throws IOException {

		// header: block length, type, name start, name end
		int dataBlockStart = 4 + 4 + 8;

		LittleEndianOutputStream nameDaten = new LittleEndianOutputStream();

		nameDaten.writeUnicodeString(this.name);

		int nameLength = nameDaten.size();

		LittleEndianOutputStream contentDaten = new LittleEndianOutputStream();

		// The 16 header bytes count toward blockLength, matching how parseFromStream sizes content
		// from getBytesRead().
		int blockLength = ((4 * 4) + nameLength + writeContent(contentDaten));
		byte[] bufName = nameDaten.asBytes().toByteArray();
		byte[] buf = contentDaten.asBytes().toByteArray();

		LittleEndianOutputStream bos = new LittleEndianOutputStream();
		bos.writeUnicodeString(new String(bufName));

		oos.writeInt(blockLength);
		oos.writeInt(type);
		oos.writeInt(dataBlockStart);
		oos.writeInt(nameLength + dataBlockStart);
		oos.write(bufName);
		oos.write(buf);

		return blockLength;

	}
}
