package com.velbetec.j2me.util;

import java.util.Vector;

/**
 * 
 * Utilities to handle java arrays.
 * 
 */
public final class ArrayUtils {

	/**
	 * Disallows implementation of this class.
	 */
	private ArrayUtils() {
		super();
	}

	/**
	 * Concatenates an element to the end of the array. If the element already
	 * exists in the array, a duplicated element will exist in the array.
	 * 
	 * @param element
	 *            the element to append (not null)
	 * @param array
	 *            the source array (not null)
	 * @return a new array with an given element as a last element
	 */
	public static final Object[] addElementAtEnd(Object element, Object[] array) {
		// The result is always a fresh array one longer than the source; the source array itself
		// is left unchanged.
		return concatArray(array, new Object[] {element});
	}

	/**
	 * Appends an element to the beginning of the array. If the element, already
	 * exists in the array, a duplicated element will exist in the array.
	 * 
	 * @param element
	 *            the element to append (not null)
	 * @param array
	 *            the source array (not null)
	 * @return a new array with an given element as a first element
	 */
	public static final Object[] addElementAtFront(Object element, Object[] array) {
		// The element lands at index 0 and every source element shifts up by one, so an empty
		// source yields a one-element array.
		return concatArray(new Object[] {element}, array);
	}

	/**
	 * Concatenate two arrays and return an array with data from the both
	 * source arrays.
	 * 
	 * @param array1 (not null)
	 * @param array2 (not null)
	 * @return Object[]
	 */
	public static final Object[] concatArray(Object[] array1, Object[] array2) {
		int len1 = array1.length;
		int len2 = array2.length;
		// The result length is the sum of both lengths, e.g. 2 + 3 gives 5; either array may be
		// empty.
		final Object[] concatenated = new Object[len1 + len2];
		System.arraycopy(array1, 0, concatenated, 0, len1);
		// The second array is copied starting at len1, directly after the last element of the
		// first.
		System.arraycopy(array2, 0, concatenated, len1, len2);
		return concatenated;
	}

	/**
	 * Creates an array of Object objects from Vector. Shortcut of
	 * {@link #toArray(Vector, Object[])}.
	 *
	 * @param vector (not null)
	 * @return
	 */
	public static final Object[] toArray(Vector vector) {
		// The target is sized exactly to the Vector, so every slot is filled and none is left
		// over.
		return toArray(vector, new Object[vector.size()]);
	}

	/**
	 * Creates an array of Object objects from Vector.
	 *
	 * @param vector (not null)
	 * @param objects (size must be at least as long as the Vector)
	 * @return
	 */
	public static final Object[] toArray(Vector vector, Object[] objects) {
		return toArray(vector, objects, false);
	}

	/**
	 * Creates an array of Object or String objects from Vector.
	 *
	 * @param vector	(not null)
	 * @param objects	(size must be at least as long as the Vector)
	 * @param asStrings determines how elements of the Vector will be added to the array.
	 * 			<code>false</code>: the array will contain the Object items from Vector.
	 * 			<code>true</code>: Object items will be converted to String type.
	 *
	 * @return
	 */
	private static final Object[] toArray(Vector vector, Object[] objects, boolean asStrings) {
		// Only the first size() slots are written; any extra slots in a longer target keep their
		// old values, and a shorter target throws ArrayIndexOutOfBoundsException.
		int t = vector.size();
		for (int i = 0; i < t; i++) {
			Object o = vector.elementAt(i);
			if (asStrings) {
				// Null elements stay null instead of becoming the text "null", which
				// String.valueOf would produce.
				if (o == null)
					objects[i] = null;
				else
					objects[i] = o.toString();
			} else
				objects[i] = o;
		}

		return objects;
	}

	/**
	 * Creates a String type array from Vector. The items in the array are
	 * a result of Object.toString().
	 *
	 * @param vector (not null)
	 * @return
     */
	public static final String[] toStringList(Vector vector) {
		String[] strings = new String[vector.size()];
		// The returned Object[] is the same array as strings, so the result is not needed here.
		toArray(vector, strings, true);
		return strings;
	}
}
