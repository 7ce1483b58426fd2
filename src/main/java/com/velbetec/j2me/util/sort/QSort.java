package com.velbetec.j2me.util.sort;

import java.util.Vector;

/**
 * A non-recursive implementation of QuickSort for Vectors and Object arrays.
 */
public class QSort {

	private static int partition(Vector a, Comparator c, int p, int r) {

		int i = p, j = r;

		// The pivot is the value of the middle element; it is compared by value, so swaps do not
		// move it.
		Object x = a.elementAt((p + r) >> 1);
		while (i <= j) {
			while (c.compare(a.elementAt(i), x) < 0 && i < a.size()) {
				i++;
			}
			while (c.compare(a.elementAt(j), x) > 0 && j > 0) {
				j--;
			}
			// Equal elements are not swapped; j is moved inward so the loop still makes progress.
			if (c.compare(a.elementAt(i), a.elementAt(j)) == 0) {
				j--;
				continue;
			}
			Object obj = a.elementAt(i);
			a.setElementAt(a.elementAt(j), i);
			a.setElementAt(obj, j);
		}
		return i;
	}

	private static int partition(Object[] a, Comparator c, int p, int r) {

		// r is clamped so that a caller's r == length does not index past the end.
		if (r >= a.length) {
			r = a.length - 1;
		}
		int i = p, j = r;

		Object x = a[(p + r) >> 1];
		while (i <= j) {
			while (c.compare(a[i], x) < 0 && i < j) {
				i++;
			}
			while (c.compare(a[j], x) > 0 && j > i) {
				j--;
			}
			if (c.compare(a[i], a[j]) == 0) {
				j--;
				continue;
			}
			Object obj = a[i];
			a[i] = a[j];
			a[j] = obj;
		}
		return i;
	}

	/**
	 * Sorts the vector (between fromIndex, inclusive, and toIndex, inclusive)
	 * into ascending order, according to the order induced by the specified comparator.
	 * @param a the Vector to be sorted
	 * @param fromIndex the index of the first element (inclusive) to be sorted
	 * @param toIndex the index of the last element (inclusive) to be sorted
	 * @param c the comparator to detrmine the order of the vector.
	 */
	public static void quickSort(Vector a, int fromIndex, int toIndex, Comparator c) {
		// Bad parameters are only reported; execution continues with the clamped indices below.
		if (toIndex < 0 || fromIndex > a.size() || a == null || a.size() == 0 || c == null) {
			System.err.println("wrong parametere");

		}
		fromIndex = fromIndex < 0 ? 0 : fromIndex;
		toIndex = toIndex >= a.size() ? a.size() - 1 : toIndex;
		a = quickSortWork(a, fromIndex, toIndex, c);
	}

	/**
	 * Sorts the vector into ascending order, according to the order induced by the specified comparator.
	 * @param a the Vector to be sorted
	 * @param c the comparator to detrmine the order of the vector.
	 */
	public static void quickSort(Vector a, Comparator c) {
		quickSort(a, 0, a.size() - 1, c);
	}

	/**
	 * Sorts the specified sub-array of objects into ascending order, according to the order induced by the
	 * specified comparator.
	 * @param a the Object to be sorted.
	 * @param p the index into a of the first element (inclusive) to be sorted.
	 * @param r the index into a of the last element (inclusive) to be sorted.
	 * @param c the comparator to detrmine the order of the vector.
	 */
	public static void quickSort(Object[] a, int p, int r, Comparator c) {
		if (r < 0 || p > a.length || a == null || a.length == 0 || c == null) {
			System.err.println("wrong parametere");
		}
		p = p < 0 ? 0 : p;
		r = r > a.length ? a.length - 1 : r;
		a = quickSortWork(a, p, r, c);
	}

	/**
	 * Sorts the specified array of objects into ascending order, according to the order induced by the
	 * specified comparator.
	 * @param a the Object to be sorted.
	 * @param c the comparator to detrmine the order of the vector.
	 */
	public static void quickSort(Object[] a, Comparator c) {
		quickSort(a, 0, a.length - 1, c);
	}

	private static Vector quickSortWork(Vector a, int p, int r, Comparator c) {

		// an explicit stack of index pairs replaces the recursion
		StackForQuickSort stk = new StackForQuickSort();

		// The pushed pair seeds the stack so the loop starts; it is popped once the first range is
		// done.
		stk.pushi(p);
		stk.pushi(0);

		while (!stk.isStackEmptyI()) {
			if (r > p) {
				int q = partition(a, c, p, r);
				// The larger side is pushed and the smaller one worked on next, which keeps the
				// stack shallow.
				if (q - p > r - q) {
					stk.pushi(p);
					stk.pushi(q - 1);
					p = q + 1;
				} else {
					stk.pushi(q + 1);
					stk.pushi(r);
					r = q - 1;
				}
			} else {
				// Pops come in reverse push order: the end index first, then the start.
				r = stk.popi();
				p = stk.popi();
				if (r >= a.size()) {
					r = a.size() - 1;
				}
			}
		}
		return a;
	}

	private static Object[] quickSortWork(Object[] a, int p, int r, Comparator c) {

		// an explicit stack of index pairs replaces the recursion
		StackForQuickSort stk = new StackForQuickSort();

		// Values are pushed as start then end, matching the pop order below.
		stk.pushi(1);
		stk.pushi(r);

		while (!stk.isStackEmptyI()) {
			if (r > p) {
				int q = partition(a, c, p, r);
				if (q - p > r - q) {
					stk.pushi(p);
					stk.pushi(q - 1);
					p = q + 1;
				} else {
					stk.pushi(q + 1);
					stk.pushi(r);
					r = q - 1;
				}
			} else {
				r = stk.popi();
				p = stk.popi();
				if (r >= a.length) {
					r = a.length - 1;
				}
			}
		}
		return a;
	}
}
