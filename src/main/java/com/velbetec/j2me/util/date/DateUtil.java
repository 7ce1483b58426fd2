package com.velbetec.j2me.util.date;

import java.util.Date;

/**
 * This class is a utility around Date.
 * 
 * 
 */
public class DateUtil {

	/**
	 * Tests if the Date <code>first</code> is after the Date <code>when</code> argument.
	 * @param first Date
	 * @param when Date
	 * @return true if the milliseconds of <code>first</code> are greater than those of <code>when</code>.
	 * @throws NullPointerException if either parameter is null.
	 */
	public static boolean after(Date first, Date when) {
		// Null is refused explicitly so both arguments fail the same way, whichever one is
		// missing.
		if (first == null || when == null)
			throw new NullPointerException("illegal parameters"); //$NON-NLS-1$
		// Equal times give false both here and in before, so only equals reports a tie.
		return first.getTime() > when.getTime();
	}

	/**
	 * Tests if the Date <code>first</code> is before the Date <code>when</code> argument.
	 * @param first Date
	 * @param when Date
	 * @return true if the milliseconds of <code>first</code> are less than those of <code>when</code>.
	 * @throws NullPointerException if either parameter is null.
	 */
	public static boolean before(Date first, Date when) {
		if (first == null || when == null)
			throw new NullPointerException("illegal parameters"); //$NON-NLS-1$
		return first.getTime() < when.getTime();
	}

	/**
	 * Tests if the two Dates represent the exact same time.
	 * @param first Date
	 * @param when Date
	 * @return true if both Dates represent the exact same time.
	 * @throws NullPointerException if either parameter is null.
	 * @see java.util.Date#equals(java.lang.Object)
	 */
	public static boolean equals(Date first, Date when) {
		if (first == null || when == null)
			throw new NullPointerException("illegal parameters"); //$NON-NLS-1$
		// Date.equals compares getTime values, so two instances at the same millisecond are equal.
		return first.equals(when);
	}
}
