package com.velbetec.j2me.util.sort;

import java.util.Vector;

/**
 * Stack of objects and stack of ints, used by QSort instead of recursion.
 */
public class StackForQuickSort {

	private Vector m_oStack;

	/**
	 * Current capacity of m_iStack.
	 */
	private int m_iLengt;

	/**
	 * Number of ints on the int stack and index of the next free slot.
	 */
	private int m_iPos;

	private int[] m_iStack;

	/**
	 * Creates a new empty stack.
	 */
	public StackForQuickSort() {
		m_oStack = new Vector();
		m_iLengt = 100;
		m_iPos = 0;
		m_iStack = new int[m_iLengt];
	}

	public boolean isStackEmpty() {
		return m_oStack.isEmpty();
	}

	public boolean isStackEmptyI() {
		return m_iPos == 0;
	}

	public Object pop() {
		Object o = m_oStack.lastElement();
		m_oStack.removeElementAt(m_oStack.size() - 1);
		return o;
	}

	public int popi() {
		// No underflow check; popping an empty stack makes m_iPos negative and throws.
		m_iPos--;
		return m_iStack[m_iPos];
	}

	public void push(Object obj) {
		m_oStack.addElement(obj);
	}

	/**
	 * Pushes an int; the int stack doubles its capacity when full.
	 * @param i value to push
	 */
	public void pushi(int i) {
		m_iStack[m_iPos] = i;
		m_iPos++;
		// Grows right after the slot is used, so m_iStack always has a free slot for the next
		// push, e.g. 100 to 200.
		if (m_iPos >= m_iLengt) {
			m_iLengt = m_iLengt << 1;
			int a[] = new int[m_iLengt];

			System.arraycopy(m_iStack, 0, a, 0, m_iStack.length);
			m_iStack = a;
		}
		;
	}

	public void showstack() {
		for (int i = 0; i < m_iPos; i++) {
			System.out.print(" " + (m_iStack[i]));
			// Prints a line break after indices 9, 18, ….
			if ((i % 9 == 0) && (i > 0)) {
				System.out.println();
			}
		}
		System.out.println();
	}
}
