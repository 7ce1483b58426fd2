/*
 * Tests for the settings screen, each starting from preferences as a version-two import leaves
 * them: server, user and password set, and the server and user entries locked. They cover the
 * clear action, the logging switch with its mail of the log, the copies dialog's range check and
 * number storage, and the version entry. click drives entries through the screen's own item-click
 * path, so each preference reacts as it would to a tap.
 */
package com.velbetec.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.velbetec.android.utils.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	SharedPreferences prefs;
	SettingsActivity activity;

	@Before
	public void settings() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Both enabled flags are false, the state that keeps server and user locked.
		prefs.edit().putString("pref_key_server", "http://printserver:8080").putString("pref_key_user", "alice")
				.putString("pref_key_pass", "secret").putBoolean("pref_key_server_enabled", false)
				.putBoolean("pref_key_user_enabled", false).commit();
		// Built after the preferences are written, so the screen reads this state when it is
		// created.
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	@Test
	public void theImportedServerAndUserAreLockedAndClearEmptiesAndUnlocksThem() {
		assertFalse(activity.findPreference("pref_key_server").isEnabled());
		assertFalse(activity.findPreference("pref_key_user").isEnabled());
		// A set user shows its value as the summary; after clearing, the default summary text
		// returns.
		assertEquals("alice", activity.findPreference("pref_key_user").getSummary());

		click("pref_key_clear");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clearing happens only after the confirm dialog's positive button is pressed.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("", prefs.getString("pref_key_server", null));
		assertEquals("", prefs.getString("pref_key_user", null));
		assertEquals("", prefs.getString("pref_key_pass", null));
		assertTrue(activity.findPreference("pref_key_server").isEnabled());
		assertTrue(activity.findPreference("pref_key_user").isEnabled());
		assertEquals(activity.getString(com.velbetec.android.R.string.pref_summary_user),
				activity.findPreference("pref_key_user").getSummary());
	}

	@Test
	public void loggingWritesTheLogFileAndSendLogsPutsItInAMail() {
		// A tap turns the switch from off to on.
		click("pref_key_logging");
		assertTrue(prefs.getBoolean("pref_key_logging", false));
		// Logged after logging is on, so this line must be in the file that send logs reads.
		Log.i("SettingsTest", "a line for the log file");

		click("pref_key_send_logs");

		// The chooser wraps the mail intent, which is read back from EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:" + activity.getString(com.velbetec.android.R.string.log_email), mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("a line for the log file"));
	}

	@Test
	public void copiesRefusesZeroAndAHundredAndStoresLeadingZerosAsTheNumber() {
		CopiesPreference copies = (CopiesPreference) activity.findPreference("pref_key_copies");
		// Opened with no saved state so that the dialog and its text field exist.
		copies.showDialog(null);
		AlertDialog dialog = (AlertDialog) copies.getDialog();
		EditText text = copies.getEditText();

		// The OK button is checked right after each setText, so its state must follow the text as
		// it changes: 0 and 100 are refused and 007 is accepted.
		text.setText("0");
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		text.setText("100");
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		text.setText("007");
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// "007" is stored as "7", and SettingsHolder reads it back as the number 7.
		assertEquals("7", prefs.getString("pref_key_copies", null));
		assertEquals(7, SettingsHolder.updateFromSharedPreferences(activity).getCopies());
	}

	@Test
	public void theVersionEntryShowsTheVersionName() {
		assertEquals("1.0", activity.findPreference("pref_key_version").getTitle());
	}

	/** Clicks the entry with the given key, as a tap on its row does. */
	void click(String key) {
		// Finds the row whose adapter item is this exact preference and clicks that position; a
		// key with no row clicks nothing. The looper is then idled so posted work, such as a
		// dialog, runs.
		Preference preference = activity.findPreference(key);
		PreferenceScreen screen = activity.getPreferenceScreen();
		ListAdapter rows = screen.getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == preference) {
				screen.onItemClick(null, null, i, 0);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
