/*
 * Holds a boolean that can be changed in place through setValue. It compares equal to a Boolean or
 * to another MutableBoolean that holds the same value.
 */
package com.velbetec.j2me.types;

/**
 * This defines a mutable boolean.
 * 
 *
 */
public final class MutableBoolean {

    private boolean m_fValue;

    public MutableBoolean() {
        this(false);
    }

    public MutableBoolean(final boolean initialValue) {
        m_fValue = initialValue;
    }

    public boolean booleanValue() {
        return m_fValue;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        final boolean isEqual;
        // Both Boolean and MutableBoolean are accepted, so an instance can be matched against a
        // plain Boolean.
        if (obj instanceof Boolean) {
            final Boolean value = (Boolean) obj;
            isEqual = booleanValue() == value.booleanValue();
        } else if (obj instanceof MutableBoolean) {
            final MutableBoolean value = (MutableBoolean) obj;
            isEqual = booleanValue() == value.booleanValue();
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Equal objects hold the same value and so give the same hash, 1 or 0.
        return m_fValue ? 1 : 0;
    }

    public void setValue(final boolean value) {
        m_fValue = value;
    }

}
