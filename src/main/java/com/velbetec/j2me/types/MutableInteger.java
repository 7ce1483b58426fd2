package com.velbetec.j2me.types;

/**
 * This defines a mutable {@code int}.
 * 
 *
 */
public class MutableInteger {

    /**
     * The value of this number.
     */
    private int m_lValue;

    /**
     * This constructs a zero {@code int}.
     */
    public MutableInteger() {
        zero();
    }

    /**
     * This constructs a {@code int} with the defined value.
     * 
     * @param initialValue The initial value to have.
     */
    public MutableInteger(final int initialValue) {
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
        if (obj instanceof MutableInteger) {
            final MutableInteger value = (MutableInteger) obj;
            result = this.intValue() == value.intValue();
        }
        return result;
    }

    /**
     * Getter for the value of this object.
     * 
     * @return The actual value of this object.
     */
    public int getValue() {
        return m_lValue;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The hash is the current value, so it changes with setValue or incr. Do not mutate an
        // instance while it is a key in a hashed collection.
        return m_lValue;
    }

    /**
     * Increments the value of this mutable integer by one. See {@link #incr(int)}.
     * 
     * @return The value after the increment.
     */
    public int incr() {
        return incr(1);
    }

    /**
     * Increments the value of this mutable integer by the defined value.
     * 
     * @param inc The value to increment this integer by.
     * 
     * @return The value after the increment.
     */
    public int incr(final int inc) {
        // The addition wraps silently on overflow, for example Integer.MAX_VALUE plus 1 gives
        // Integer.MIN_VALUE.
        m_lValue += inc;
        return getValue();
    }

    /**
     * This returns the int value represented by this object. It is the same as {@link #getValue()}.
     * 
     * @return The int value represented by this object.
     */
    public int intValue() {
        return getValue();
    }

    /**
     * This sets the value of this object to the defined value.
     * 
     * @param value The new value of this integer.
     */
    public void setValue(final int value) {
        m_lValue = value;
    }

    /**
     * This sets the value of this mutable integer to the value 0.
     */
    public void zero() {
        m_lValue = 0;
    }

}
