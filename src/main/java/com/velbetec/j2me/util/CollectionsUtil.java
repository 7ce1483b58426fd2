package com.velbetec.j2me.util;

import java.util.Vector;

/**
 * 
 * Utilities to handle collections.
 * 
 */
public final class CollectionsUtil {

	/**
	 * Disallows implementation of this class.
	 */
	private CollectionsUtil() {
		super();
	}

	/**
	 * Appends elements from one Vector to another Vector.
	 * 
	 * @param toAppend the Vector to append to (not null)
	 * @param appendFrom the Vector to append from (not null)
	 */
	public static final void appendToVector(Vector toAppend, Vector appendFrom) {
		// size() is read on every pass, so appending a Vector to itself never ends.
		for (int i = 0; i < appendFrom.size(); i++) {
			toAppend.addElement(appendFrom.elementAt(i));
		}
	}

	/**
	 * Concatenate two vectors and return a vector with data from the both
	 * source vector.
	 * 
	 * @param vect1 (not null)
	 * @param vect2 (not null)
	 * @return Vector
	 */
	public static final Vector concatVectors(Vector vect1, Vector vect2) {
		// The capacity is set in advance to the combined size, so the Vector does not grow while
		// it is filled.
		final Vector concatenated = new Vector(vect1.size() + vect2.size());
		appendToVector(concatenated, vect1);
		appendToVector(concatenated, vect2);
		return concatenated;
	}

}
