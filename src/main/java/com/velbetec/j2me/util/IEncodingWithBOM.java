package com.velbetec.j2me.util;

/**
 * A byte order mark paired with the name of the encoding it marks.
 */
public interface IEncodingWithBOM {

	/**
	 * returns true if the array starts with this bom
	 * @param array
	 * @return
	 */
	boolean ArrayStartsWithBom(byte[] array);

	/**
	 * returns the length of the bom
	 * @return
	 */
	int geBomLength();

	/**
	 * gets the bom
	 * @return
	 */
	byte[] getBom();

	/**
	 * gets the name of the encoding for this bom 
	 * @return
	 */
	String getEncodingName();

}
