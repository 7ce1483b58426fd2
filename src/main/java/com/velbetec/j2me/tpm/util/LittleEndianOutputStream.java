/*
 * Encodes primitives and strings little-endian into an in-memory ByteArrayOutputStream, which
 * asBytes returns directly, while written keeps a running byte total that size() returns. TPMBlock
 * builds name and content bytes in separate instances and reads their lengths and bytes back from
 * them. writeUTF is the exception to the byte order: its length prefix is big-endian, as readUTF
 * expects.
 */
package com.velbetec.j2me.tpm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UTFDataFormatException;

/**
 * Writes primitive values in Little Endian into an in-memory buffer.
 */
public class LittleEndianOutputStream {

    protected ByteArrayOutputStream m_oOut;
    /**
     * Byte count reported by size(); each write method adds its own length here, and TPMBlock
     * takes the name length from it.
     */
    protected int written;

    public  LittleEndianOutputStream() {
	m_oOut = new ByteArrayOutputStream();
    }

    public ByteArrayOutputStream asBytes() {
	return m_oOut;
    }

    public int size() {
	return written;
    }


    public synchronized void write(int p) throws IOException {
	m_oOut.write(p);
	written++;
    }


    public synchronized void write(byte[] p) throws IOException {
    write(p, 0, p.length);
    }

    public synchronized void write(byte[] p, int s, int l)
    throws IOException {
	m_oOut.write(p, s, l);
	written += l;
    }

    public void writeBoolean(boolean v) throws IOException {
        write(v ? 1 : 0);
    }

    public void writeByte(int v) throws IOException {
	m_oOut.write(v);
	written++;
    }


    public void writeBytes(String s) throws IOException {
        int length = s.length();
        for (int i = 0 ; i < length ; i++) {
     	    // Only the low 8 bits of each char are kept, one byte per char.
     	    m_oOut.write((byte)s.charAt(i));
        }
        written += length;
    }


    public void writeChar(int v) throws IOException {
	m_oOut.write(v & 0xFF);
	m_oOut.write((v >>> 8) & 0xFF);
	written += 2;
    }


    public void writeChars(String s) throws IOException {
	int length = s.length();
	for (int i = 0 ; i < length ; i++) {
	    int v = s.charAt(i);
	    m_oOut.write(v & 0xFF);
	    m_oOut.write((v >>> 8) & 0xFF);
	}
	written += length << 1;
    }

    public final void writeDouble(double v) throws IOException {
        writeLong(Double.doubleToLongBits(v));
    }

    public final void writeFloat(float v) throws IOException {
          writeInt(Float.floatToIntBits(v));
    }


    public void writeInt(int v) throws IOException {
	m_oOut.write(v & 0xFF);
	m_oOut.write((v >>> 8) & 0xFF);
	m_oOut.write((v >>> 16) & 0xFF);
	// 0x12345678 is written as 78 56 34 12; the top byte needs no mask after >>> 24.
	m_oOut.write(v >>> 24);
	written += 4;
    }


    public void writeLong(long v) throws IOException {
	m_oOut.write((int)v & 0xFF);
	m_oOut.write((int)(v >>> 8) & 0xFF);
	m_oOut.write((int)(v >>> 16) & 0xFF);
	m_oOut.write((int)(v >>> 24) & 0xFF);
	m_oOut.write((int)(v >>> 32) & 0xFF);
	m_oOut.write((int)(v >>> 40) & 0xFF);
	m_oOut.write((int)(v >>> 48) & 0xFF);
	m_oOut.write((int)(v >>> 56) & 0xFF);
	written += 8;
    }

    public void writeShort(int v) throws IOException {
	m_oOut.write(v & 0xFF);
	m_oOut.write((v >>> 8) & 0xFF);
	written += 2;
    }

    public void writeUTF(String str) throws IOException {
        int count = 0;
        int strlen = str.length();
        int c;
        for (int i=0; i<strlen; i++) {
            c = str.charAt(i);
            if ((c > 0)&&(c<= 127))  count++;
            else if (c > 2047)       count+=3;
            else                     count+=2;
        }
        // The length prefix holds two bytes, so at most 65535 encoded bytes fit.
        if (count > 65535) throw new UTFDataFormatException();

        m_oOut.write((count >>> 8) & 0xFF);
        m_oOut.write(count        & 0xFF);

        for (int i=0; i<strlen; i++)  {
            c = str.charAt(i);
            // Char 0 fails c > 0 and takes the two-byte branch, as in Java's modified UTF-8.
            if ((c > 0)&&(c<= 127)) {
                m_oOut.write(c);
            } else if (c > 2047) {
                m_oOut.write(0xE0 | ((c >> 12) & 0x0F));
                m_oOut.write(0x80 | ((c >> 6)  & 0x3F));
                m_oOut.write(0x80 |  (c        & 0x3F));

                written += 2;
            } else {
                m_oOut.write(0xC0 | ((c >> 6)  & 0x1F));
                m_oOut.write(0x80 |  (c        & 0x3F));
                written++;
            }
        }
        // written ends at count + 2: strlen covers one byte per char, 2 covers the prefix, and the
        // branches add the extra bytes; "é" gives 1 + 1 + 2 = 4.
        written += (strlen+2);
    }

    public void writeUnicodeString(String s) throws IOException {
	for (int i = 0; i < s.length(); i++) {
	    writeChar(s.charAt(i));
	}
	// This zero char is the terminator readUnicodeString stops at; "AB" becomes 41 00 42 00 00 00.
	writeChar(0);
    }

}
