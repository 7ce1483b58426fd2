package com.velbetec.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Static wrapper over android.util.Log that can also append every call to a file in the app's
 * private storage. All state is static, so a process shares one log file and one stream.
 */
public class Log {

	/**
	 * If 'true' all logs will be sent to logcat too
	 */
	public final static boolean LOG_ON_LOGCAT = true;

	/**
	 * This is the return value of every Log.x() if {@link #LOG_ON_LOGCAT} is 'false'
	 */
	private final static int RETURN_VALUE_IF_NO_LOG_ON_LOGCAT = -1;

	/**
	 * Name of the log file
	 */
	public final static String logFileName = "Logfile.txt";

	/**
	 * Tag of this class
	 */
	private final static String TAG = "Log";

	/**
	 * The {@link FileOutputStream} used to write the log out
	 */
	private static FileOutputStream sFileOutputStream;

	/**
	 * True if all logs should be written on file
	 */
	private static boolean sLogOnFile;

	/**
	 * Template for date information in log
	 */
	@SuppressLint("SimpleDateFormat")
	private static DateFormat sDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z");

	/**
	 * Pid of the current process
	 */
	private static int sPid;

	/**
	 * The package name of this application
	 */
	private static String sPackageName;

	/**
	 * The {@link Application} context of the application
	 */
	private static Context sApplicationContext;

	/**
	 * Separator of all values we write
	 */
	private final static String LOG_SEPARATOR = "\t";

	/**
	 * The log level and the log data start with this character
	 */
	private final static String LOG_LEVEL = "LVL: ";
	private final static String LOG_TIME = "TIME: ";
	private final static String LOG_PID = "PID: ";
	private final static String LOG_APP = "APP: ";
	private final static String LOG_TAG = "TAG: ";
	private final static String LOG_TEXT = "TEXT: ";

	/**
	 * Indicates verbose log data
	 */
	private final static String LVL_V = "V";

	/**
	 * Indicates debug log data
	 */
	private final static String LVL_D = "D";

	/**
	 * Indicates info log data
	 */
	private final static String LVL_I = "I";

	/**
	 * Indicates warning log data
	 */
	private final static String LVL_W = "W";

	/**
	 * Indicates error log data
	 */
	private final static String LVL_E = "E";

	/**
	 * Indicates "What a terrible failure" log data
	 */
	private final static String LVL_WTF = "WTF";

	/**
	 * Set the application context for this log. May be used for example to identify the log file.<br/>
	 * In all cases, log actions which write to file that're started before application context is set
	 * <b>won't</b> save anything to log!<br><br>
	 * Call this method before any other else in this class.
	 *
	 * @param applicationContext
	 */
	public static void setApplicationContext(Context applicationContext) {
		// Package name and pid are captured once here and stamped on every file record. A null
		// context throws on the next line.
		Log.sApplicationContext = applicationContext;
		Log.sPackageName = Log.sApplicationContext.getPackageName();
		Log.sPid = android.os.Process.myPid();
	}

	/**
	 * Indicates if all logging should be written on the log file in addition to logcat
	 *
	 * @param enabled
	 *            The new state of file logging
	 */
	public static void setLogOnFileEnabled(boolean enabled) {
		// Only a change of state acts, so enabling twice never opens a second stream and disabling
		// twice never closes twice.
		if (enabled != Log.sLogOnFile) {
			if (Log.sApplicationContext == null) {
				throw new NullPointerException("Call setApplicationContext(Context) before enabling/disabling logging");
			}
			Log.sLogOnFile = enabled;

			if (Log.sLogOnFile) {
				try {
					// MODE_APPEND keeps the records of earlier runs; the file is never truncated
					// here.
					Log.sFileOutputStream = Log.sApplicationContext.openFileOutput(Log.logFileName,
							Context.MODE_APPEND);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// With the flag reset, later log calls never reach the null stream.
					sFileOutputStream = null;

					// There is something wrong, disable logging
					Log.sLogOnFile = false;
				}
			} else {
				// Enabling again opens a new stream.
				Utils.closeQuietly(TAG, sFileOutputStream);
			}
		}
	}

	/**
	 * Appends given data to the given {@link FileOutputStream} which enters into the log file.<br><br>
	 *
	 * If a {@link Throwable} is provided it will be appended too
	 *
	 * @param level
	 * @param tag
	 * @param text
	 * @param throwable
	 */
	private static void writeToFileOutputStream(String level, String tag, String text, Throwable throwable) {
		// One record is a tab-separated line, e.g. "LVL: D\tTIME: ...\tPID: 1234\tAPP: pkg\tTAG:
		// t\tTEXT: hi\n". The stack trace text follows when a throwable is given; it is empty for
		// null.
		try {
			String time = Log.sDateFormat.format(System.currentTimeMillis());
			int pid = Log.sPid;
			String packageName = Log.sPackageName;
			String stackTrace = Log.getStackTraceString(throwable);
			sFileOutputStream.write((LOG_LEVEL + level + LOG_SEPARATOR + LOG_TIME + time + LOG_SEPARATOR + LOG_PID
					+ pid + LOG_SEPARATOR + LOG_APP + packageName + LOG_SEPARATOR + LOG_TAG + tag + LOG_SEPARATOR
					+ LOG_TEXT + text + "\n" + stackTrace).getBytes());
			sFileOutputStream.flush();
		} catch (IOException e) {
			// One failed write turns file logging off until setLogOnFileEnabled(true) is called
			// again. Logcat output is unaffected.
			e.printStackTrace();
			Utils.closeQuietly(TAG, sFileOutputStream);
			sFileOutputStream = null;

			// There is something wrong, disable logging
			sLogOnFile = false;
		}
	}

	/**
	 * Writes the given parameters in a log file without a stack trace
	 *
	 * @param level
	 *            Level of the log to be written as a shortcut
	 * @param tag
	 *            The tag of the log
	 * @param text
	 *            The log to be written
	 */
	private static void writeToFileOutputStream(String level, String tag, String text) {
		writeToFileOutputStream(level, tag, text, null);
	}

	/**
	 * Every level method has this shape. It returns logcat's result, or -1 when LOG_ON_LOGCAT is
	 * false. It writes to the file only while file logging is on, so calls made before setup go to
	 * logcat alone.
	 */
	public static int v(String tag, String msg) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.v(tag, msg);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_V, tag, msg);
		}
		return ret;
	}

	public static int v(String tag, String msg, Throwable tr) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.v(tag, msg, tr);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_V, tag, msg, tr);
		}
		return ret;
	}

	public static int d(String tag, String msg) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.d(tag, msg);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_D, tag, msg);
		}
		return ret;
	}

	public static int d(String tag, String msg, Throwable tr) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.d(tag, msg, tr);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_D, tag, msg, tr);
		}
		return ret;
	}

	public static int i(String tag, String msg) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.i(tag, msg);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_I, tag, msg);
		}
		return ret;
	}

	public static int i(String tag, String msg, Throwable tr) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.i(tag, msg, tr);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_I, tag, msg, tr);
		}
		return ret;
	}

	public static int e(String tag, String msg) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.e(tag, msg);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_E, tag, msg);
		}
		return ret;
	}

	public static int e(String tag, String msg, Throwable tr) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.e(tag, msg, tr);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_E, tag, msg, tr);
		}
		return ret;
	}

	public static int w(String tag, Throwable tr) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.w(tag, tr);
		}
		if (sLogOnFile) {
			// The TEXT field is left empty here; the stack trace is the only content written after
			// the record line.
			writeToFileOutputStream(LVL_W, tag, "", tr);
		}
		return ret;
	}

	public static int w(String tag, String msg, Throwable tr) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.w(tag, msg, tr);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_W, tag, msg, tr);
		}
		return ret;
	}

	public static int w(String tag, String msg) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.w(tag, msg);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_W, tag, msg);
		}
		return ret;
	}

	/**
	 * isLoggable, getStackTraceString and println only delegate to android.util.Log; println never
	 * reaches the file.
	 */
	public static boolean isLoggable(String tag, int level) {
		return android.util.Log.isLoggable(tag, level);
	}

	public static int wtf(String tag, String msg) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			// Depending on system settings, wtf may end the process before the file record below
			// is written.
			ret = android.util.Log.wtf(tag, msg);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_WTF, tag, msg);
		}
		return ret;
	}

	public static int wtf(String tag, Throwable tr) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.wtf(tag, tr);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_WTF, tag, "", tr);
		}
		return ret;
	}

	public static int wtf(String tag, String msg, Throwable tr) {
		int ret = RETURN_VALUE_IF_NO_LOG_ON_LOGCAT;
		if (LOG_ON_LOGCAT) {
			ret = android.util.Log.wtf(tag, msg, tr);
		}
		if (sLogOnFile) {
			writeToFileOutputStream(LVL_WTF, tag, msg, tr);
		}
		return ret;
	}

	public static String getStackTraceString(Throwable tr) {
		return android.util.Log.getStackTraceString(tr);
	}

	public static int println(int priority, String tag, String msg) {
		return android.util.Log.println(priority, tag, msg);
	}

}
