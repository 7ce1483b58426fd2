package com.velbetec.j2me.util;

/**
 * Small math helpers written without Math.pow or Math.round.
 */
public class MathUtil {

	/**
	 * Multipliziert das Ergebnis rekursiv so oft mit d, bis gibbet 0 ist.
	 */
	private static double doublePowRec(double d, double gibbet, double ergebnis) {

		// This stops only when gibbet is exactly 0. A negative or fractional exponent recurses
		// until the stack overflows, and a large one can overflow the stack too.
		if (gibbet == 0) {
			return ergebnis;
		} else {
			// Recursion depth equals the exponent, for example pow(2, 10) makes 9 calls and
			// returns 1024.
			return doublePowRec(d, gibbet - 1, ergebnis * d);
		}
	}

	/**
	 * Berechnet d hoch gibbet fuer ganzzahlige, nicht negative Exponenten.
	 */
	public static double pow(double d, double gibbet) {
		if (gibbet == 0) {
			return 1;
		} else if (gibbet == 1) {
			return d;
		} else {
			// The accumulator already holds one factor of d, so gibbet - 1 steps remain. For
			// pow(3, 3): 3 → 9 → 27.
			return doublePowRec(d, gibbet - 1, d);
		}
	}

	/**
	 * Rundet anhand der ersten Nachkommastelle; liefert 0 bei Fehlern.
	 */
	public static int roundNumber(double wert) {

		int runden = 0;

		try {

			// Sonderwerte behandeln
			if (Double.isNaN(wert)) {
				return 0;
			} else if (wert == Double.POSITIVE_INFINITY) {
				// Infinities are clamped to the int range.
				return Integer.MAX_VALUE;
			} else if (wert == Double.NEGATIVE_INFINITY) {
				return Integer.MIN_VALUE;
			}

			// Ziffern vor dem Punkt (auf den int-Bereich begrenzt) und 1 Ziffer nach dem Punkt
			int iVorKomma = (int) wert;
			int iNachKomma = (int) (Math.abs(wert - iVorKomma) * 10);

			// Values beyond the int range are clamped to MIN or MAX.
			if (iVorKomma <= Integer.MIN_VALUE) {
				return Integer.MIN_VALUE;
			} else if (iVorKomma >= Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			}

			// Wenn die Ziffer nach dem Punkt größer / gleich 5 dann auf Vorkomma
			// eins dazu zählen
			if (iNachKomma >= 5) {
				// Rounding looks only at the first decimal, away from zero: 2.5 gives 3, -2.5
				// gives -3.
				iVorKomma = wert < 0 ? iVorKomma - 1 : iVorKomma + 1;
			}

			runden = iVorKomma;

			// Prints the result on every successful call.
			System.out.println(runden);
		} catch (Exception ex) {

			System.out.println(ex.toString());
		}

		// This is 0 whenever an exception was caught.
		return runden;
	}
}
