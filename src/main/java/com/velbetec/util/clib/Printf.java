/*
 * Formats a printf-like string by replacing each '%' specifier, left to right, with the next
 * element of an object array. Numbers go through NumberFormat with an optional one-digit width and
 * precision, other objects through toString, and "\%" yields a literal percent sign.
 */
package com.velbetec.util.clib;

import com.velbetec.j2me.util.format.NumberFormat;

public class Printf{

	private static char [] FORMAT_CHARS = new char[]{
		'c','d','i','e','E','f','g','G','o','s','S','u','x','X','p','n'
	};

	
	private static int findEnd(String format, int actualPos){
		if (format.length() <= actualPos) return actualPos;
		int pos = findNextPositionForOneOf(format,actualPos,FORMAT_CHARS);
		if (pos  == -1 ) return actualPos;
		return pos;
	}

	/**
	 * Returns the index just past the first char at or after pos that is in chars, or -1 if there
	 * is none.
	 */
	protected static int findNextPositionForOneOf(String format, int pos, char[] chars){
		for(;pos < format.length();pos++){
			char charToCheck = format.charAt(pos);
			for(int i = 0; i < chars.length; i++){
				if (charToCheck == chars[i]){
					return ++pos;
				}
			}
		}
		return -1;
	}
	
	public static String format(String format, Object[] objects){
		StringBuffer buffer = new StringBuffer();
		int objectPos = 0;
		for(int pos = 0; pos < format.length(); pos++){
			if (format.charAt(pos) == '%'){
				if (objectPos < objects.length){
					// The ++pos runs only for numbers and moves past the '%'. A number whose '%'
					// ends the format falls to the else branch and is printed with toString.
					if (
							com.velbetec.j2me.types.Number.isNumber(objects[objectPos]) &&
							++pos < format.length()
					){
						// Example: "%2.3f" with pos at '2' passes "2.3f", the helper returns 4,
						// and pos advances 3 to the 'f', which the loop's pos++ then passes.
						pos += matchOptionalFormattingForNumber(objects[objectPos],format.substring(pos),buffer)-1;
						objectPos++;
						continue;
					}else{
						buffer.append(objects[objectPos].toString());
						objectPos++;
						// findEnd scans from the '%' to just past the next conversion letter, so
						// "%s" ends two chars on; if none follows, the rest is copied literally.
						int end = findEnd(format,pos);
						if (end != pos){
							pos = end-1;
						}
					}
				}else{
					buffer.append("?missing data?");
					int end = findEnd(format,pos);
					if (end != pos){
						pos = end-1;
					}
				}
			}else if (format.charAt(pos) == '\\'){
				if (
						(pos+1 < format.length()) &&
						(format.charAt(pos+1) == '%')
				){
					buffer.append('%');
					// skip the escaped '%'
					pos++;
				}else{
					buffer.append(format.charAt(pos));
				}
			}else{
				buffer.append(format.charAt(pos));
			}
		}
		return buffer.toString();
	}
	
	private static int matchOptionalFormattingForNumber(Object number, String format, StringBuffer buffer){
		NumberFormat nf = NumberFormat.getInstance();
		// Only one digit is read for each part: "12f" sets a minimum of 1 integer digit, and the
		// '2' is skipped as part of the specifier.
		if (format.length() >0  && (Character.isDigit(format.charAt(0)))){
			nf.setMinimumIntegerDigits(Integer.parseInt(new StringBuffer().append(format.charAt(0)).append("").toString()));
			if ((2 < format.length()) && (format.charAt(1)=='.') && Character.isDigit(format.charAt(2))){
				nf.setMaximumFractionDigits(Integer.parseInt(new StringBuffer().append(format.charAt(2)).append("").toString()));
				nf.format(number,buffer);
				return findEnd(format,2);
			}else{
				nf.format(number,buffer);
				return findEnd(format,0);
			}
		}else if (format.length() >0 && (format.charAt(0)=='.') && (1 < format.length()) && Character.isDigit(format.charAt(1))){
			nf.setMaximumFractionDigits(Integer.parseInt(new StringBuffer().append(format.charAt(1)).append("").toString()));
			nf.format(number,buffer);
			return findEnd(format,1);
		}else{
			nf.format(number,buffer);
			return findEnd(format,0);
		}
	}
	
}
