/*
 * Tests for application start. onCreate moves server, user and password stored under the old "TP"
 * preferences into the default settings once, locks server and user, and empties the old store.
 * With the logging setting on, onCreate also makes log lines go to Logfile.txt.
 */
package com.velbetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velbetec.android.utils.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	PersonalPrintingApplication app = (PersonalPrintingApplication) RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void versionTwoSettingsMoveIntoTheSettingsOnlyOnce() {
		// Removing this key lets onCreate take the migration path, as on a first start after
		// upgrading.
		prefs.edit().remove("pref_key_needs_settings_from_version_two").commit();
		SharedPreferences old = app.getSharedPreferences("TP", Context.MODE_PRIVATE);
		old.edit().putString("server", "http://printserver:8080").putString("user", "bob").putString("password", "bobs")
				.putString("TPMSet", "x").commit();

		app.onCreate();

		assertEquals("http://printserver:8080", prefs.getString("pref_key_server", null));
		assertEquals("bob", prefs.getString("pref_key_user", null));
		assertEquals("bobs", prefs.getString("pref_key_pass", null));
		// The lookup default is true, so false proves the locks were written.
		assertFalse(prefs.getBoolean("pref_key_server_enabled", true));
		assertFalse(prefs.getBoolean("pref_key_user_enabled", true));
		assertTrue(old.getAll().isEmpty());

		old.edit().putString("server", "http://other:8080").commit();
		// A new value in the old store is ignored, so the migration ran only once.
		app.onCreate();
		assertEquals("http://printserver:8080", prefs.getString("pref_key_server", null));
	}

	@Test
	public void theLoggingSettingTurnsOnTheLogFile() throws Exception {
		prefs.edit().putBoolean("pref_key_logging", true).commit();

		app.onCreate();
		// Logged after onCreate has switched the log file on.
		Log.w("StartTest", "logged to the file");

		File logFile = new File(app.getFilesDir(), "Logfile.txt");
		assertTrue(new String(Files.readAllBytes(logFile.toPath())).contains("logged to the file"));
	}
}
