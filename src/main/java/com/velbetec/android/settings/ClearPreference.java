/*
 * A confirmation dialog preference that, on a positive answer, clears the stored server, user and
 * password and re-enables the server and user entries. It changes both the entries on screen and
 * the default shared preferences, and stores no value of its own.
 */
package com.velbetec.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.velbetec.android.R;

public class ClearPreference extends DialogPreference {

	private String mServerSummary;

	public ClearPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setPersistent(false);

		// Kept so the server entry's summary can go back to its placeholder text once the stored
		// server is cleared.
		mServerSummary = context.getResources().getString(R.string.pref_summary_server);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		if (positiveResult)
		{
			// Reset server and user preferences to defaults
			Preference serverPref =
				this.getPreferenceManager().findPreference(SettingsActivity.PREF_KEY_SERVER);
			serverPref.setSummary(mServerSummary);
			serverPref.setEnabled(true);
			this.getPreferenceManager().findPreference(SettingsActivity.PREF_KEY_USER).setEnabled(true);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(SettingsActivity.PREF_KEY_SERVER, "");
			edit.putString(SettingsActivity.PREF_KEY_USER, "");
			edit.putString(SettingsActivity.PREF_KEY_PASS, "");
			edit.putBoolean(SettingsActivity.PREF_KEY_SERVER_ENABLED, true);
			edit.putBoolean(SettingsActivity.PREF_KEY_USER_ENABLED, true);
			// commit() writes synchronously, so readers of the default preferences see the cleared
			// values once this method returns.
			edit.commit();
		}
	}
}
