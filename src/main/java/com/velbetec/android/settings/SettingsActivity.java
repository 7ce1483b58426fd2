/*
 * The settings screen inflates its entries from XML and shows the stored server and user as their
 * summaries, or placeholder text when empty. It also enables or disables the server and user
 * entries from stored flags. While the screen is in the foreground it listens to the default
 * shared preferences. A change to the server or user refreshes that summary, and a change to the
 * logging setting switches file logging on or off. The PREF_KEY constants are the keys the other
 * settings classes use to read and write the same values.
 */
package com.velbetec.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.velbetec.android.R;
import com.velbetec.android.utils.Log;

public class SettingsActivity
	extends PreferenceActivity
	implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	public static final String PREF_KEY_CLEAR = "pref_key_clear";
	public static final String PREF_KEY_LOGGING = "pref_key_logging";
	public static final String PREF_KEY_SEND_LOG = "pref_key_send_logs";
	public static final String PREF_KEY_PASS = "pref_key_pass";
	public static final String PREF_KEY_SERVER = "pref_key_server";
	public static final String PREF_KEY_SERVER_ENABLED = "pref_key_server_enabled";
	public static final String PREF_KEY_USER = "pref_key_user";
	public static final String PREF_KEY_USER_ENABLED = "pref_key_user_enabled";
	public static final String PREF_KEY_WIFI_ONLY = "pref_key_wifi_only";
	public static final String PREF_KEY_DELETE_AFTER_PRINTING = "pref_key_delete_after_printing";
	public static final String PREF_KEY_COPIES = "pref_key_copies";
	public static final String PREF_KEY_NEEDS_SETTINGS_FROM_VERSION_TWO = "pref_key_needs_settings_from_version_two";
	private static final String TAG = SettingsActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before the summary and state updates below, which look up these entries by key.
		addPreferencesFromResource(R.xml.preferences);

		Log.d(TAG, "OnCreate()");
		updateServerSummary();
		updateUserSummary();
		// The server and user entries' enabled state is read only here, when the screen is
		// created, not on later preference changes.
		updateServerSettingsState();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Paired with the removal in onPause, so changes are reacted to only while the screen is
		// in the foreground.
		getPreferenceScreen().getSharedPreferences().
			registerOnSharedPreferenceChangeListener(this);
			
		// Runs on every resume. Each of the six keys must exist in the preference XML, because
		// findPreference returns null for an unknown key and the call on it would then throw.
		setClickListenersForTestFlight();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

		getPreferenceScreen().getSharedPreferences().
			unregisterOnSharedPreferenceChangeListener(this);
	}

	private void setClickListenersForTestFlight()
	{
		Preference preferenceScreenServer = findPreference(PREF_KEY_SERVER);
		Preference preferenceScreenClear = findPreference(PREF_KEY_CLEAR);
		Preference preferenceScreenWifiOnly = findPreference(PREF_KEY_WIFI_ONLY);
		Preference preferenceScreenDeleteAfterPrinting = findPreference(PREF_KEY_DELETE_AFTER_PRINTING);
		Preference preferenceScreenLogging = findPreference(PREF_KEY_LOGGING);
		Preference preferenceScreenSendLog = findPreference(PREF_KEY_SEND_LOG);
		
		preferenceScreenServer.setOnPreferenceClickListener(this);
		preferenceScreenClear.setOnPreferenceClickListener(this);
		preferenceScreenWifiOnly.setOnPreferenceClickListener(this);
		preferenceScreenDeleteAfterPrinting.setOnPreferenceClickListener(this);
		preferenceScreenLogging.setOnPreferenceClickListener(this);
		preferenceScreenSendLog.setOnPreferenceClickListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(
		final SharedPreferences sharedPreferences, final String key)
	{
		// When getting key == null for whatever reason, do nothing
		if (key == null) return;

		if (key.equals(PREF_KEY_SERVER))
		{
			updateServerSummary();
		}
		else if (key.equals(PREF_KEY_USER))
		{
			updateUserSummary();
		}
		else if (key.equals(PREF_KEY_LOGGING))
		{
			// Falls back to the resource default when the key has never been written, the same way
			// getLoggingPreferenceFromContext does.
			final boolean isLoggingEnabled = sharedPreferences.getBoolean(PREF_KEY_LOGGING, 
				getResources().getBoolean(R.bool.pref_default_logging));
			Log.setLogOnFileEnabled(isLoggingEnabled);
		}
	}

	/**
	 * Static so code outside this activity, such as the log-sending preference, can read the
	 * logging setting from any Context. Returns the resource default when nothing is stored.
	 */
	public static boolean getLoggingPreferenceFromContext(final Context context)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean(PREF_KEY_LOGGING, context.getResources().getBoolean(R.bool.pref_default_logging));
	}

	private void updateServerSettingsState()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Both flags default to true, so the entries stay enabled until something stores false.
		boolean serverEnabled = prefs.getBoolean(PREF_KEY_SERVER_ENABLED, true);

		Preference serverPref = this.getPreferenceManager().findPreference(PREF_KEY_SERVER);
		serverPref.setEnabled(serverEnabled);
		this.getPreferenceManager().findPreference(PREF_KEY_USER).setEnabled(prefs.getBoolean(PREF_KEY_USER_ENABLED, true));
	}

	private void updateServerSummary()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String server = sharedPref.getString(PREF_KEY_SERVER, "");

		Preference serverPref = this.getPreferenceManager().findPreference(PREF_KEY_SERVER);
		// An empty stored server shows the placeholder summary resource; a stored "printhost" is
		// shown as is.
		if (server.equals(""))
			serverPref.setSummary(R.string.pref_summary_server);
		else
		{
			serverPref.setSummary(server);
		}
	}

	private void updateUserSummary()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String user = sharedPref.getString(PREF_KEY_USER, "");

		Preference userPref = this.getPreferenceManager().findPreference(PREF_KEY_USER);
		if (user.equals(""))
		{
			userPref.setSummary(R.string.pref_summary_user);
		}
		else
		{
			userPref.setSummary(user);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// Returning false leaves the click unconsumed, so the framework's normal handling of the
		// clicked entry continues.
		return false;
	}
}
