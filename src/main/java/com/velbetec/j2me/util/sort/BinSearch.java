package com.velbetec.j2me.util.sort;

import java.util.Vector;

/**
 * Implementation for Binary Search
 */
public class BinSearch {

	/**
	 * Binarysearch on a Vector, must first be sorted.
	 * @param a Vector containing all of the elements
	 * @param key Required object to search for
	 * @param c a Comparator object
	 * @return int index of chosen object, -1 if not found
	 */
	public static int binarySearch(Vector a, Object key, Comparator c) {
		// The array must be sorted by the same comparator, otherwise the result is undefined.
		int low = 0;
		int high = a.size() - 1;
		while (low <= high) {
			// The unsigned shift keeps the midpoint correct even if low + high overflows int.
			int mid = (low + high) >>> 1;
			Object midVal = a.elementAt(mid);
			int cmp = c.compare(midVal, key);
			if (cmp < 0) {
				low = mid + 1;
			} else if (cmp > 0) {
				high = mid - 1;
			} else {
				// With duplicates any matching index may be returned, not necessarily the first.
				return mid;
			}
		}
		// An empty Vector gives high = -1, so the loop is skipped and -1 is returned.
		return -1;
	}

	/**
	 * Binarysearch on Object[], must first be sorted.
	 * @param a Object[] containing all of the elements
	 * @param key Required object to search for
	 * @param c a Comparator object
	 * @return int index of chosen object, -1 if not found
	 */
	public static int binarySearch(Object[] a, Object key, Comparator c) {
		int low = 0;
		int high = a.length - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			Object midVal = a[mid];
			int cmp = c.compare(midVal, key);
			if (cmp < 0) {
				low = mid + 1;
			} else if (cmp > 0) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		return -1;
	}
}
