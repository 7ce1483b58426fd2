/*
 * Keeps one in-memory copy of the settings from the default shared preferences, built on first use
 * and reloaded on request. It also holds a password kept only in memory. The stored password takes
 * precedence over that temporary one, and setting a non-empty temporary password starts the alarm
 * in TemporaryPasswordInvalidationTimer. After invalidateInstance, the next getInstance call reads
 * the preferences again.
 */
package com.velbetec.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velbetec.android.R;
import com.velbetec.android.utils.Log;

/**
 * This singleton class keeps a reference to all settings that the rest of the app needs, but doesn't
 * need to know where each setting is stored.
 */
public class SettingsHolder
{
	private static final String TAG = SettingsHolder.class.getSimpleName();
	private static SettingsHolder mInstance = null;
	private String mServer;
	private String mUser;
	private char[] mPersistentPass;
	/**
	 * Starts empty rather than null, though setTemporaryPass may later store null, which the
	 * getters handle.
	 */
	private char[] mTemporaryPass = "".toCharArray();
	private boolean mWifiOnly;
	private boolean mDeleteAfterPrinting;
	private boolean mLogging;
	private int mCopies;

	public static SettingsHolder getInstance(final Context context)
	{
		if (mInstance == null)
		{
			mInstance = new SettingsHolder(context);
		}
		return mInstance;
	}

	private SettingsHolder(final Context context)
	{
		SettingsHolder.updateHolderFromSharedPreferences(context, this);
	}

	public static SettingsHolder updateFromSharedPreferences(final Context context)
	{
		// If no instance exists yet, getInstance loads it and this call then reads the same
		// preferences a second time.
		return updateHolderFromSharedPreferences(context, SettingsHolder.getInstance(context));
	}

	private static SettingsHolder updateHolderFromSharedPreferences(final Context context, final SettingsHolder holder)
	{
		// With readAgain false, the XML defaults are written only the first time, so values
		// already stored are left alone.
		PreferenceManager.setDefaultValues(context, R.xml.preferences, false);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Resources res = context.getResources();

		boolean pref_default_wifi_only = res.getBoolean(R.bool.pref_default_wifi_only);
		boolean pref_default_delete_after_printing = res.getBoolean(R.bool.pref_default_delete_after_printing);
		boolean pref_default_logging = res.getBoolean(R.bool.pref_default_logging);

		holder.mServer = prefs.getString(SettingsActivity.PREF_KEY_SERVER, "");
		holder.mUser = prefs.getString(SettingsActivity.PREF_KEY_USER, "");
		holder.mPersistentPass = prefs.getString(SettingsActivity.PREF_KEY_PASS, "").toCharArray();
		holder.mWifiOnly = prefs.getBoolean(SettingsActivity.PREF_KEY_WIFI_ONLY, pref_default_wifi_only);
		holder.mDeleteAfterPrinting = prefs.getBoolean(SettingsActivity.PREF_KEY_DELETE_AFTER_PRINTING, pref_default_delete_after_printing);
		holder.mLogging = prefs.getBoolean(SettingsActivity.PREF_KEY_LOGGING, pref_default_logging);
		// The copies value is stored as a string. parseInt throws NumberFormatException if it is
		// not a plain integer; CopiesPreference stores the normalised form, e.g. "7".
		holder.mCopies = Integer.parseInt(prefs.getString(SettingsActivity.PREF_KEY_COPIES, "1"));
		
		return holder;
	}
	
	public boolean isServerSet()
	{
		return !TextUtils.isEmpty(mServer);
	}

	public boolean isUserSet()
	{
		return !TextUtils.isEmpty(mUser);
	}

	public boolean isPersistentPassSet()
	{
		// String.valueOf on a char array gives its contents, so an empty array counts as unset.
		return !TextUtils.isEmpty(String.valueOf(mPersistentPass));
	}

	public boolean isTemporaryPassSet()
	{
		if (mTemporaryPass == null) return false;

		return !TextUtils.isEmpty(String.valueOf(mTemporaryPass));
	}

	public boolean isAnyPassSet()
	{
		return isTemporaryPassSet() || isPersistentPassSet();
	}

	public boolean areCredentialsAndServerSetToDefault()
	{
		// Ignores the temporary password; only stored values decide.
		return !isServerSet() && !isUserSet() && !isPersistentPassSet();
	}

	public String getServer()
	{
		return mServer;
	}

	public String getUser()
	{
		return mUser;
	}

	public char[] getPass()
	{
		// The stored password wins. Otherwise the temporary one is returned, which may be empty or
		// null.
		if (isPersistentPassSet())
		{
			return mPersistentPass;
		}
		else
		{
			return mTemporaryPass;
		}
	}

	public void setTemporaryPass(final Context context, final char[] pass)
	{
		mTemporaryPass = pass;
		// Only a non-empty password starts the timer; passing null or empty does not stop one
		// already running.
		if (pass != null && !TextUtils.isEmpty(String.valueOf(pass)))
		{
			Log.d("MainService", "Timer start!");
			TemporaryPasswordInvalidationTimer.start(context);
		}
	}

	public int getCopies()
	{
		return mCopies;
	}

	public boolean isWifiOnly()
	{
		return mWifiOnly;
	}

	public boolean isDeleteAfterPrinting()
	{
		return mDeleteAfterPrinting;
	}

	public boolean isLogging()
	{
		return mLogging;
	}
	
	public static void invalidateInstance()
	{
		mInstance = null;
	}
}
