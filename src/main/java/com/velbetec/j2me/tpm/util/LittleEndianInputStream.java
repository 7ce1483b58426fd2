/*
 * Decodes little-endian shorts, chars, ints, longs and floating values, zero-terminated UTF-16LE
 * strings and length-prefixed modified UTF-8 from a wrapped InputStream. Every byte goes through a
 * CountingInputStream, so getBytesRead tracks how far the stream has advanced, and TPMBlock turns
 * stored offsets into skip distances with it. Readers assemble values from single reads with
 * shifts and throw EOFException when the last byte they need is -1.
 */
package com.velbetec.j2me.tpm.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;

/**
 * Reads primitive values from an <code>InputStream</code> in Little Endian.
 */
public class LittleEndianInputStream {

    private CountingInputStream counter;

    public LittleEndianInputStream(InputStream in) {
    
        counter = new CountingInputStream(in);
    
     }


    /**
     * Total bytes consumed through this object's reads and skips since construction; TPMBlock
     * treats it as the absolute stream position.
     */
    public int getBytesRead(){
    	return counter.getCount();
    }

    public int read(byte[] b) throws IOException{
    	return counter.read(b);
    }

    public boolean readBoolean() throws IOException {
	int result = counter.read();
        if (result != -1) {
            // Any nonzero byte reads as true.
            return result != 0;
        } else {
            throw new EOFException();
        }
    }

    public byte readByte(int i) throws IOException {
	int result = counter.read();
        if (result != -1) {
            return (byte)result;
        } else {
            throw new EOFException();
        }
    }
    

    public char readChar() throws IOException {
	int byte1 = counter.read();
	int byte2 = counter.read();
        if (byte2 != -1) {
            // Shifting left by 24 and then unsigned right keeps only the low 8 bits of each int
            // and places them; bytes 0x34 0x12 give 0x1234.
            return (char)(((byte2 << 24) >>> 16) + ((byte1 << 24) >>> 24));
        } else {
            throw new EOFException();
        }
    }

    public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    public final float readFloat() throws IOException {
         return Float.intBitsToFloat(readInt());
    }

    public int readInt() throws IOException {
        synchronized (this) {
    		int byte1 = counter.read();
			int byte2 = counter.read();
			int byte3 = counter.read();
			int byte4 = counter.read();
            if (byte4 != -1) {
                // The first byte is least significant: bytes 10 00 00 00 give 16.
                return ((byte4 << 24)
                        + (byte3 << 24 >>> 8)
                        + (byte2 << 24 >>> 16)
                        + (byte1 << 24 >>> 24));
            } else {
                throw new EOFException();
            }
        }
    }

    public long readLong() throws IOException {
        long byte1 = counter.read();
		long byte2 = counter.read();
		long byte3 = counter.read();
		long byte4 = counter.read();
		long byte5 = counter.read();
		long byte6 = counter.read();
		long byte7 = counter.read();
		long byte8 = counter.read();
        if (byte8 != -1) {
            // Same masking as readInt, carried out on longs so all 64 bits are placed.
            return ((byte8 << 56)
                    + (byte7 << 56 >>> 8)
                    + (byte6 << 56 >>> 16)
                    + (byte5 << 56 >>> 24)
                    + (byte4 << 56 >>> 32)
                    + (byte3 << 56 >>> 40)
                    + (byte2 << 56 >>> 48)
                    + (byte1 << 56 >>> 56));
         } else {
            throw new EOFException();
        }
    }

   public short readShort() throws IOException {
	int byte1 = counter.read();
	int byte2 = counter.read();
        if (byte2 != -1) {
            return (short)(((byte2 << 24) >>> 16) + ((byte1 << 24) >>> 24));
        } else {
            throw new EOFException();
        }
    }

    public String readUTF() throws IOException {
	String result;
	int a = counter.read();
	int b = counter.read();
        if (b != -1) {
            // Unlike the other readers, this two-byte length prefix is big-endian, matching
            // writeUTF.
            int utfSize = (a << 8) + b;

            // utfSize counts encoded bytes; each char takes at least one, so the array is an upper
            // bound and count tracks how many chars were produced.
            char[] out = new char[utfSize];
            int count = 0;
            int entry;
            for (int i=0; i<utfSize; ) {
                entry = readUnsignedByte();

                switch (entry >> 4) {
                    case 0: case 1: case 2: case 3:
                    case 4: case 5: case 6: case 7:
                        // 0xxxxxxx
                        i++;
                        out[count++] = (char)entry;
                        break;
                    case 12: case 13:
                        // 110xxxxx 10xxxxxx
                        i += 2;
                        if (i > utfSize) throw new UTFDataFormatException();
                        int b2 = readUnsignedByte();
                        if ((b2 & 0xC0) != 0x80) throw new UTFDataFormatException();
                        // Example: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                        out[count++] = (char)(((entry & 0x1F) << 6) | (b2 & 0x3F));
                        break;
                    case 14:
                        // 1110xxxx 10xxxxxx 10xxxxxx
                        i += 3;
                        if (i > utfSize) throw new UTFDataFormatException();
                        b2 = readUnsignedByte();
                        int b3 = readUnsignedByte();
                        if (((b2 & 0xC0) != 0x80) || ((b3 & 0xC0) != 0x80)) throw new UTFDataFormatException();
                        out[count++] = (char)(((entry & 0x0F) << 12) | ((b2 & 0x3F) << 6) | (b3 & 0x3F));
                        break;
                     default:
                        // 10xxxxxx, 1111xxxx
                        throw new UTFDataFormatException();
                    }
                }

                // The number of chars produced may be less than or equal to utflen.
                result = new String(out, 0, count);
            } else {
                throw new EOFException();
            }
        return result;
    }

    public String readUnicodeString() throws IOException {
    	char c;
    	StringBuffer name = new StringBuffer();
    
    	try {
	    	// Reads UTF-16LE code units until a zero char ends the string.
	    	while ( (c = readChar()) != 0) {
	    		name.append(c);
	    	}
    	} catch (IOException e) {
    		e.printStackTrace();
    	
    		if (name.length() == 0 ){
    			throw new EOFException();
    		}
    	}
    
    	String tmpName = name.toString();
    
    	// trim drops leading and trailing chars at or below U+0020.
    	return tmpName.trim();
    }

    public int readUnsignedByte() throws IOException {
        int result = counter.read();
        if (result != -1) {
            return result;
        } else {
            throw new EOFException();
        }        
    }

    public int readUnsignedShort() throws IOException {
	int byte1 = counter.read();
	int byte2 = counter.read();
        if (byte2 != -1) {
            // Same byte assembly as readShort but kept as an int, so results range from 0 to
            // 65535.
            return (((byte2 << 24) >>> 16)) + (((byte1 << 24)) >>> 24);		
        } else {
            throw new EOFException();
        }
    }


  public final int skipBytes (int n) throws IOException {
        int total = 0;
        // skip may move fewer bytes than asked, so this loops; when skip makes no progress, one
        // byte is read to advance or to detect end of stream.
        while (total < n) {
            long skipped = counter.skip(n - total);
            if (skipped <= 0) {
                if (counter.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            total += skipped;
        }
        // Returns n on success; n of zero or less skips nothing.
        return n;
    }

}
