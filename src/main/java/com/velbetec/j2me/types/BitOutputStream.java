/*
 * Packs bits into one int, least significant bit first, with each write placing its bits just
 * above those already written. Writes of ints and byte arrays break down into single-bit writes,
 * toInt returns the packed value, and reset empties the stream.
 */
package com.velbetec.j2me.types;

public class BitOutputStream {

    private int m_iBuffer;
    private int m_iBitOffset;

    public BitOutputStream() {
        super();
        resetBitCounter();
    }

    /**
     * The defined buffer value is not used; the stream starts empty.
     */
    public BitOutputStream(final int buffer) {
        resetBitCounter();
    }

    private synchronized void resetBitCounter() {
        m_iBitOffset = 0;
        m_iBuffer = 0;
    }

    public synchronized void reset() {
        resetBitCounter();
    }

    public final int toInt() {
        return m_iBuffer;
    }

    public synchronized void write(final int i) {
        writeBits(i, 8);
    }

    public synchronized void write(final byte[] bytes) {
        writeBits(bytes, bytes.length * 8);
    }

    public synchronized void writeBit(final int i) {
        // Only the lowest bit of i is kept; for example, writeBit(3) at offset 2 sets bit 2 and
        // moves the offset to 3.
        m_iBuffer |= ((i & 0x01) << m_iBitOffset++);
    }

    public synchronized void writeBits(final int value, final int bits) {
        int v = value;
        for (int count = bits; count > 0; count--, v >>= 1) {
            writeBit(v & 0x01);
        }
    }

    public synchronized void writeBits(final byte[] value, final int bits) {
        int offset = 0;
        for (int count = bits; count > 0; count -= 8, offset++) {
            // Each byte gives its low eight bits, or fewer for a final partial byte; for example,
            // 12 bits write all of byte 0 and four bits of byte 1.
            writeBits(value[offset], Math.min(count, 8));
        }
    }

}
