/*
 * Builds a .tpmpp file holding a page block and a config block, opens it through
 * ConfigurationFileActivity as a file manager would, and checks what MainActivity imports. On a
 * fresh start the import happens at once and locks editing of server and user. With credentials
 * already set, a confirmation dialog comes first. A password that is not Base64 stores nothing.
 */
package com.velbetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.velbetec.j2me.tpm.ITPMDoc;
import com.velbetec.j2me.tpm.TpmBytes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Random;

public class ConfigurationFileTest extends AppTestCase {

	@Test
	public void openingTheFileSetsServerUserAndPasswordAndLocksThem() throws Exception {
		job("report.pdf");

		// The password is Base64-encoded because the config's Password value is decoded when it is
		// read.
		Intent main = open(configuration("http://127.0.0.1:" + server.getPort(), USER, base64(PASSWORD)));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
		start();

		SharedPreferences prefs = prefs();
		assertEquals(USER, prefs.getString("pref_key_user", null));
		assertEquals(PASSWORD, prefs.getString("pref_key_pass", null));
		// The default true means the checks pass only if false was actually stored.
		assertFalse(prefs.getBoolean("pref_key_server_enabled", true));
		assertFalse(prefs.getBoolean("pref_key_user_enabled", true));
		// The imported server is the test server, so its one job, report.pdf, shows as a row.
		assertEquals(1, rows().size());
	}

	@Test
	public void withCredentialsSetTheConfirmationComesFirstAndItsOkImports() throws Exception {
		configure(PASSWORD);
		start();

		controller.newIntent(open(configuration("http://printserver:8080", "bob", base64("bobs"))));
		// Before OK the dialog is open and the old user is still stored.
		assertEquals(activity.getString(R.string.configuration_file_ok_title), dialogTitle());
		assertEquals(USER, prefs().getString("pref_key_user", null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertEquals("http://printserver:8080", prefs().getString("pref_key_server", null));
		assertEquals("bob", prefs().getString("pref_key_user", null));
		assertEquals("bobs", prefs().getString("pref_key_pass", null));
	}

	@Test
	public void aPasswordThatIsNotBase64ChangesNothing() throws Exception {
		open(configuration("http://printserver:8080", "bob", "not base64!"));
		start();

		// Nothing from the file is stored, so server and user keep their empty values.
		assertEquals("", prefs().getString("pref_key_server", null));
		assertEquals("", prefs().getString("pref_key_user", null));
	}

	File configuration(String server, String user, String password) throws Exception {
		// CRLF-separated key=value lines, as the config block holds them.
		String config = "Server=" + server + "\r\nUser=" + user + "\r\nPassword=" + password + "\r\n";
		// a page of text that does not compress well comes first
		byte[] page = new byte[8000];
		// Seed 1 makes the page, and so the file, the same on every run.
		Random random = new Random(1);
		for (int i = 0; i < page.length; i++) {
			page[i] = (byte) ('a' + random.nextInt(26));
		}
		File file = folder.newFile("printing.tpmpp");
		// The page block comes first and the config block second, so the reader has to get past
		// the page to find the config.
		Files.write(file.toPath(), new TpmBytes().block(ITPMDoc.TYPE_HTML_CONTENT, "page", page)
				.block(ITPMDoc.TYPE_CONFIG, "config", config.getBytes(StandardCharsets.UTF_8)).bytes());
		return file;
	}

	/** Opens the file as a file manager does, and returns the intent that starts MainActivity. */
	static Intent open(File file) {
		Robolectric.buildActivity(ConfigurationFileActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).create();
		// This is the intent ConfigurationFileActivity started just before it finished.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
