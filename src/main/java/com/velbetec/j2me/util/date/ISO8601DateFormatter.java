package com.velbetec.j2me.util.date;

import java.util.Calendar;
import java.util.Date;

/**
 * This class is a ISO8601 format creator.
 * 
 * 
 */
public class ISO8601DateFormatter {

	/**
	 * pads number with zero before if it has a single character.
	 */
	private static String padToTwoDigits(int num)	{
		String s = Integer.toString(num);
		// Only one digit is padded; the year keeps its own width, so year 999 prints as "999", not
		// "0999".
		if (s.length() < 2) s = "0" + s;
		return s;
	}
	
	/**
	 * create a simple ISO8601 format string
	 * @param d Date instance
	 * @return String containing ISO8601 date
	 */
	public static String format (Date d) {
		  StringBuffer sb = new StringBuffer();
		  Calendar cal = Calendar.getInstance();
		  cal.setTime(d);
		  sb.append(padToTwoDigits(cal.get(Calendar.YEAR)));
		  sb.append('-');
		  sb.append(padToTwoDigits(cal.get(Calendar.MONTH) + 1));
		  sb.append('-');
		  sb.append(padToTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
		  sb.append('T');
		  sb.append(padToTwoDigits(cal.get(Calendar.HOUR_OF_DAY)));
		  sb.append(':');
		  sb.append(padToTwoDigits(cal.get(Calendar.MINUTE)));
		  sb.append(':');
		  sb.append(padToTwoDigits(cal.get(Calendar.SECOND)));
		  // The offset at that date, daylight saving included
		  int tz = cal.getTimeZone().getOffset(d.getTime());
		  // Integer division truncates toward zero, so -5400000 ms gives h = -1 and m = 30,
		  // written "-01:30".
		  int h = tz/(1000*60*60);
		  int m = Math.abs(tz/(1000*60)) % 60;

		  // A zero offset writes no zone suffix at all, not "Z" or "+00:00".
		  if (!(h==0 && m == 0)) {			
		    sb.append(( tz > 0)? '+' : '-');
		    sb.append(padToTwoDigits(Math.abs(h)));
		    sb.append(':');
		    sb.append(padToTwoDigits(m));
		  }
		  return sb.toString();
	}

}
