package com.velbetec.j2me.types;

/**
 * This provides help in checking the type of a number.
 * 
 *
 */
public final class Number {

    /**
     * Check if the defined object is a number.
     * 
     * @param value The object to test.
     * @return {@code true} if the object is an instance of a {@code Number}-based class; otherwise {@code false}.
     */
    public static boolean isNumber(final Object value) {
        // Only these six boxed types count. Any other numeric class returns false, and null also
        // returns false.
        return value instanceof Integer || value instanceof Float || value instanceof Double
                || value instanceof Long || value instanceof Short || value instanceof Byte;
    }

}
