/*
 * Sorts random Integer arrays and Vectors with QSort and checks each result against Arrays.sort.
 * It also finds values with BinSearch and sorts one part of an array.
 */
package com.velbetec.j2me.util.sort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

public class SortTest {

	/**
	 * Comparator here is this package's interface; no java.util.Comparator is imported.
	 */
	static final Comparator NUMBERS = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((Integer) o1).compareTo((Integer) o2);
		}
	};

	@Test
	public void arraysAndVectorsWithDuplicatesSortAndAreFoundByBinarySearch() {
		// The fixed seed makes all 200 runs the same on every execution; with lengths of 1 to 40
		// and values of 0 to 11, duplicates are common.
		Random random = new Random(7);
		for (int run = 0; run < 200; run++) {
			Integer[] numbers = new Integer[1 + random.nextInt(40)];
			for (int i = 0; i < numbers.length; i++) {
				numbers[i] = random.nextInt(12);
			}
			Integer[] expected = numbers.clone();
			Arrays.sort(expected);
			Integer[] array = numbers.clone();
			Vector vector = new Vector(Arrays.asList(numbers));

			QSort.quickSort(array, NUMBERS);
			QSort.quickSort(vector, NUMBERS);

			assertArrayEquals(expected, array);
			assertEquals(Arrays.asList(expected), vector);
			// With duplicates the search may land on any equal element, so the value at the
			// returned index is checked, not the index itself.
			assertEquals(expected[0], array[BinSearch.binarySearch(array, expected[0], NUMBERS)]);
			// 99 is never drawn, and an absent value is expected to give -1.
			assertEquals(-1, BinSearch.binarySearch(vector, 99, NUMBERS));
		}
	}

	@Test
	public void onlyTheGivenRangeIsSorted() {
		Integer[] numbers = {9, 8, 5, 3, 4, 1};

		// The bounds 2 and 4 are both inclusive: 5, 3, 4 become 3, 4, 5, and indices 0, 1 and 5
		// keep 9, 8 and 1.
		QSort.quickSort(numbers, 2, 4, NUMBERS);

		assertArrayEquals(new Integer[] {9, 8, 3, 4, 5, 1}, numbers);
	}
}
