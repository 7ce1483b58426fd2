package com.velbetec.android.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;

public class Utils {

	private final static String TAG = "Utils";

	public final static String STACK_TRACK_HEADER = "StackTrace:\n";

	/**
	 * Returns "" for null, so callers can concatenate the result unconditionally. Otherwise the
	 * output is "StackTrace:\n" followed by printStackTrace output, causes included.
	 */
	public static String getStackTraceStringFromException(Throwable throwable) {
		if (throwable == null) {
			return "";
		} else {
			final StringWriter stringWriter = new StringWriter();
			final PrintWriter writer = new PrintWriter(stringWriter);
			throwable.printStackTrace(writer);
			return STACK_TRACK_HEADER + stringWriter.toString();
		}
	}

	/**
	 * Failures are logged under this class's tag.
	 */
	public static void closeQuietly(Closeable... streams) {
		closeQuietly(TAG, streams);
	}

	/**
	 * Closes given streams quietly
	 *
	 * @param streams
	 */
	public static void closeQuietly(String tag, Closeable... streams) {
		// Null entries are skipped. A failing close is logged at debug level, and the remaining
		// streams are still closed. That message also goes to the log file while file logging is
		// on.
		for (Closeable stream : streams) {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception exception) {
					Log.d(tag, "Error in closing file", exception);
				}
			}
		}
	}

	/**
	 * Return an empty list if the parameter is null, otherwise just return the list itself
	 *
	 * @param list
	 *            The list
	 *
	 * @return The same list or empty list if it was null
	 */
	public static <T> List<T> emptyIfNull(List<T> list) {
		return list == null ? Collections.<T> emptyList() : list;
	}

	/**
	 * Set the default application font to the given TextView
	 *
	 * @param textView
	 */
	public static void setTypeface(TextView textView) {
		// The font is loaded from assets anew on every call.
		textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), "avenir_next.ttc"));
	}

}
