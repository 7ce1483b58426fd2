/*
 * Tests for fetching the job list from the test print server. Start lists the spooled jobs, and a
 * PendingRequest sent to MainService's messenger is served the same way. Missing server and user,
 * a missing or wrong password, an unreachable server and the Wi-Fi-only setting each end in their
 * own error dialog. The password prompt then retries with the typed password, kept as a temporary
 * password until the service handles the alarm scheduled for it.
 */
package com.velbetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velbetec.android.network.PendingRequest;
import com.velbetec.android.settings.SettingsHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class RefreshJobsTest extends AppTestCase {

	@Test
	public void startListsTheJobsOfThePrintServer() throws Exception {
		job("report.pdf");
		job("slides.ps");
		configure(PASSWORD);

		start();

		assertEquals(2, rows().size());
		assertEquals("report.pdf", ((TextView) rows().get(0).findViewById(R.id.job_name)).getText().toString());
	}

	@Test
	public void aPendingRequestIsServedLikeTheBundleOfMainActivity() throws Exception {
		configure(PASSWORD);
		start();
		// The job is added after start, so a count of one shows that this request, not the first
		// listing, was answered.
		job("report.pdf");

		PendingRequest.makeGetJobsPendingRequest()
				.setConfiguration("http://127.0.0.1:" + server.getPort(), USER, PASSWORD.toCharArray())
				.sendToMessanger(new Messenger(service.onBind(null)));
		await(() -> jobCount() == 1);
	}

	@Test
	public void withoutServerAndUserTheConfigurationIsMissing() {
		start();

		assertEquals(activity.getString(R.string.configuration_missing_error_title), dialogTitle());
	}

	@Test
	public void withoutPasswordThePromptSendsTheRequestAndTheTimerDropsIt() throws Exception {
		job("report.pdf");
		// An empty password makes start ask for one instead of sending the request.
		configure("");

		start();
		assertEquals(activity.getString(R.string.password_request_error_title), dialogTitle());
		enterPassword(PASSWORD);

		assertEquals(1, rows().size());
		assertTrue(SettingsHolder.getInstance(activity).isTemporaryPassSet());
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Hands the scheduled alarm's saved intent to the service as the alarm would, which drops
		// the temporary password.
		service.onStartCommand(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent(), 0, 1);
		assertFalse(SettingsHolder.getInstance(activity).isTemporaryPassSet());
	}

	@Test
	public void aWrongPasswordBringsThePromptAndARetryWithTheRightOneSucceeds() throws Exception {
		job("report.pdf");
		configure("wrong");

		start();
		assertEquals(activity.getString(R.string.password_request_error_title), dialogTitle());
		// The wrong password lists nothing before the prompt appears.
		assertEquals(0, rows().size());
		enterPassword(PASSWORD);

		assertEquals(1, rows().size());
	}

	@Test
	public void anUnreachableServerShowsTheGetJobsError() throws Exception {
		configure(PASSWORD);
		// Closing the server before start leaves nothing listening on its port.
		server.close();

		start();

		assertEquals(activity.getString(R.string.get_print_jobs_error_title), dialogTitle());
	}

	@Test
	public void wifiOnlyWithoutWifiShowsTheWifiDialog() {
		configure(PASSWORD);
		// commit writes synchronously, so the setting is in place before start reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_key_wifi_only", true).commit();

		start();

		assertEquals(activity.getString(R.string.wifi_only_error_title), dialogTitle());
	}

	/**
	 * Fills the newest alert dialog's password field and confirms it, then waits for the retried
	 * request to settle.
	 */
	void enterPassword(String password) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.pass)).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitIdle();
	}
}
