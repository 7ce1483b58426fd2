package com.velbetec.j2me.util.sort;

/**
 * A interface for comparator class, used by QSort and BinSearch.
 */
public interface Comparator {

	/** <p>
	 * Compares its two arguments for order. Objects have to be classcasted to their concrete type
	 * otherwise they will be treaded as Objects. This interface don't support (or is no wrapper) for
	 * primitive types. Returns a negative integer, zero, or a positive integer as the first argument is
	 * less than, equal to, or greater than the second.
	 * </p>
	 * @param o1 the first object to be compared.
	 * @param o2 the second object to be compared.
	 * @return a negative integer, zero, or a positive integer as
	 *	       the first argument is less than, equal to,
	 *	       or greater than the second.
	 */
	public int compare(Object o1, Object o2);
}
