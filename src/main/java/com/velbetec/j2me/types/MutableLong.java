package com.velbetec.j2me.types;

/**
 * This provides a mutable {@link Long}-like class.
 * 
 * 
 */
public class MutableLong {

    /**
     * This represents the value of the object.
     */
    private long m_lValue;

    /**
     * This construct a zeroed mutable long.
     */
    public MutableLong() {
        zero();
    }

    /**
     * Creates a mutable long object that represents the specified long value.
     * @param initialValue The initial value of the long to represent.
     */
    public MutableLong(final long initialValue) {
        m_lValue = initialValue;
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (obj instanceof MutableLong) {
            final MutableLong value = (MutableLong) obj;
            result = this.longValue() == value.longValue();
        }
        return result;
    }

    /**
     * Returns the value of this mutable long object.
     * @return The value of the object.
     */
    public long getValue() {
        return m_lValue;
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Only the low 32 bits are kept, so 1L and 0x100000001L share a hash. Equal values still
        // hash equally.
        return (int) m_lValue;
    }

    /**
     * Increments the value of this mutable long by 1. See {@link #incr(long)}
     * @return The value of the object.
     */
    public long incr() {
        return incr(1L);
    }

    /**
     * Increments the value of this mutable long by incr.
     * @param incr        The value by which to increment this long.
     * @return  The value of the object.
     */
    public long incr(final long incr) {
        // The addition wraps silently on overflow. The hash follows the value, so do not mutate an
        // instance used as a hash key.
        m_lValue += incr;
        return getValue();
    }

    /**
     * Returns the value of this mutable long as a long value.  This method is
     * identical to {@link #getValue()}.
     * @return The value associated with the object.
     */
    public long longValue() {
        return getValue();
    }

    /**
     * This sets the value of this object to the defined value.
     * 
     * @param value The new value of this long.
     */
    public void setValue(final long value) {
        m_lValue = value;
    }

    /**
     * This sets the value of this mutable long to zero.
     */
    public void zero() {
        m_lValue = 0;
    }

}
