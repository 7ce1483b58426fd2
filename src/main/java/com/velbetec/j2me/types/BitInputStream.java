package com.velbetec.j2me.types;

import com.velbetec.j2me.util.BitHelper;

/**
 * This provides reading the bits of an {@code int} value one after another as a stream.
 * 
 * 
 */
public class BitInputStream {

    private int m_iOffSet = 0;
    private final int m_iInValue;

    public BitInputStream(final int value) {
        m_iInValue = value;
    }

    public int readBit() {
        // Each call consumes one bit, starting at bit 0, the least significant bit. The offset is
        // never bounded, so callers must stop after 32 reads.
        return BitHelper.getbit(m_iInValue, m_iOffSet++);
    }

}
