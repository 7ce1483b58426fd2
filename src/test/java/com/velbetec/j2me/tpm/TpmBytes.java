package com.velbetec.j2me.tpm;

import com.velbetec.j2me.tpm.util.LittleEndianOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * Builds TPM documents as the format has them: the header, then the deflated blocks, each
 * block length, type, name start, name end, the UTF-16LE name and the content; a zero length ends
 * them.
 */
public class TpmBytes {

	private final LittleEndianOutputStream blocks = new LittleEndianOutputStream();

	public TpmBytes block(int type, String name, byte[] content) throws IOException {
		LittleEndianOutputStream nameBytes = new LittleEndianOutputStream();
		nameBytes.writeUnicodeString(name);
		// The length covers the 16-byte block header (four ints), the name and the content.
		blocks.writeInt(16 + nameBytes.size() + content.length);
		blocks.writeInt(type);
		// The name starts right after those four ints.
		blocks.writeInt(16);
		blocks.writeInt(16 + nameBytes.size());
		blocks.write(nameBytes.asBytes().toByteArray());
		blocks.write(content);
		return this;
	}

	public byte[] bytes() throws IOException {
		// The first four of these zero bytes are the zero length that ends the block list.
		blocks.write(new byte[20]);
		byte[] uncompressed = blocks.asBytes().toByteArray();
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
			out.write(uncompressed);
		}
		LittleEndianOutputStream origin = new LittleEndianOutputStream();
		origin.writeUnicodeString("test");
		LittleEndianOutputStream header = new LittleEndianOutputStream();
		header.writeInt(ITPMDoc.MAGICBYTE);
		header.writeInt(1);
		// Offset of the deflated data. The header is 48 bytes: eight ints plus 16 zero bytes. The
		// origin starts at 48 and the deflated blocks follow it.
		header.writeInt(48 + origin.size());
		header.write(new byte[16]);
		// Serial number, read back as 7 by getSerialNumber.
		header.writeInt(7);
		header.writeInt(0);
		header.writeInt(48);
		header.writeInt(48 + origin.size());
		// Size of the block list before deflating.
		header.writeInt(uncompressed.length);
		header.write(origin.asBytes().toByteArray());
		header.write(deflated.toByteArray());
		return header.asBytes().toByteArray();
	}
}
