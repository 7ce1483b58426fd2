package com.velbetec.j2me.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * EncodingWithBom represents the byte order mark of an encoding
 */
public class EncodingWithBom implements IEncodingWithBOM {
	/**
	 * The byte values are written as 0xNN - 256 so that each constant fits the signed byte range
	 * without a cast.
	 */
	public static final byte BOM_UTF8[] = new byte[] { 0xEF - 256, 0xBB - 256,
			0xBF - 256 };
	public static final byte BOM_UTF16BE[] = new byte[] { 0xFE - 256,
			0xFF - 256 };
	public static final byte BOM_UTF16LE[] = new byte[] { 0xFF - 256,
			0xFE - 256 };

	public static final String UTF16BE = "UTF-16BE";
	public static final String UTF16LE = "UTF-16LE";
	/**
	 * UTF8 is lower case while the UTF-16 names are upper case; lookups use equalsIgnoreCase, but
	 * getEncodingName returns the stored case.
	 */
	public static final String UTF8 = "utf-8";

	protected byte m_pBom[]; // < byte order mark
	protected String m_strEncName; // < name of the encoding

	private EncodingWithBom(byte bom[], String encName) {
		m_pBom = bom;
		m_strEncName = encName;
	}

	/**
	 * finds the encoding (with bom) for the given array 
	 * 
	 * @param bytes
	 *            the byte array
	 * @return the encoding or <code>null</code> 
	 */ 
	public static IEncodingWithBOM getEncodingForByteArray(byte[] bytes) {
		// A new list is built on each call, and the order matters: the first match wins.
		Vector encodings = getEncodings();
		for (Enumeration e = encodings.elements(); e.hasMoreElements();) {
			IEncodingWithBOM encWithBom = (IEncodingWithBOM)e
					.nextElement();
			if (encWithBom.ArrayStartsWithBom(bytes)) {
				return encWithBom;
			}
		}

		// null means no known mark was found at the start of the array, which also happens for
		// arrays shorter than every mark.
		return null;
	}
	
	/**
	 * gets the BOM for the given encoding name
	 * 
	 * @param encName
	 *            the encoding name without BOM 
	 * @return the BOM or <code>null</code>
	 */

	public static IEncodingWithBOM getEncodingWithBOM(String encName) {
		// Any other name, including a name with a BOM suffix, returns null; a null encName throws
		// NullPointerException.
		if (encName.equalsIgnoreCase(UTF8)) {
			return new EncodingWithBom(BOM_UTF8, UTF8);
		} else if (encName.equalsIgnoreCase(UTF16BE)) {
			return new EncodingWithBom(BOM_UTF16BE, UTF16BE);
		} else if (encName.equalsIgnoreCase(UTF16LE)) {
			return new EncodingWithBom(BOM_UTF16LE, UTF16LE);
		} else {
			return null;
		}
	}

	private static Vector getEncodings() {
		Vector vec = new Vector();
		vec.addElement(new EncodingWithBom(BOM_UTF8, UTF8));
		vec.addElement(new EncodingWithBom(BOM_UTF16BE, UTF16BE));
		vec.addElement(new EncodingWithBom(BOM_UTF16LE, UTF16LE));
		return vec;
	}
	
	/* (non-Javadoc)
	 * @see com.velbetec.j2me.util.IEncodingWithBOM#ArrayStartsWithBom(byte[])
	 */
	public boolean ArrayStartsWithBom(byte[] array) {
		// An array shorter than the mark cannot match, and this check keeps the loop below within
		// bounds.
		if(array.length < m_pBom.length)
			return false;
		
		for(int i=0; i<m_pBom.length; i++)
			if(array[i] != m_pBom[i])
				return false;
		
		return true;
	}

	public boolean equals(Object obj) { 
		if (!(obj instanceof EncodingWithBom))
			return false;

		EncodingWithBom other = (EncodingWithBom) obj;
			// The marks are compared by reference, so two equal-content arrays that are separate
			// objects do not match here.
			if((getBom() == other.getBom()) &&
				getEncodingName().equals(other.getEncodingName()))
				return true;
			else
			   return super.equals(obj);
	}

	/* (non-Javadoc)
	 * @see com.velbetec.j2me.util.IEncodingWithBOM#geBomLength()
	 */
	public int geBomLength() {
		return m_pBom.length;
	}

	/* (non-Javadoc)
	 * @see com.velbetec.j2me.util.IEncodingWithBOM#getBom()
	 */
	public byte[] getBom() {
		return m_pBom;
	}

	/* (non-Javadoc)
	 * @see com.velbetec.j2me.util.IEncodingWithBOM#getEncodingName()
	 */
	public String getEncodingName() {
		return m_strEncName;
	}

	public int hashCode() {
		// The hash uses only the name, so objects that are equal by name also share the same hash.
		return m_strEncName.hashCode(); 
	}

}
