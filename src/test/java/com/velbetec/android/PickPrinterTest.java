/*
 * Tests for picking the printer. A scanned QR code or a touched NFC tag carrying "42:Second floor"
 * sets the shown printer name to the text after the colon, and a cancelled scan puts back the
 * no-printer text. The scan runs as an activity started for a result. returnFromScanner replays
 * the lifecycle Android runs around that result before the assertions read the screen. Once a
 * printer is picked, the print button stays off until a job is checked.
 */
package com.velbetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velbetec.android.qrscanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class PickPrinterTest extends AppTestCase {

	@Test
	public void aScannedQrCodePicksThePrinterAndWithASelectedJobEnablesPrinting() throws Exception {
		job("report.pdf");
		configure(PASSWORD);
		start();

		ShadowActivity.IntentForResult scan = scan();
		// The scan must open the app's own scanner activity.
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// SCAN_RESULT carries the code's text, and only the part after the colon becomes the shown
		// name.
		returnFromScanner(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "42:Second floor"));

		assertEquals("Second floor", printerName());
		// A printer is picked but no job is checked, so printing stays off; checking row 0 turns
		// it on.
		assertFalse(activity.findViewById(R.id.button_action_print).isEnabled());
		((CheckBox) rows().get(0).findViewById(R.id.job_checkbox)).performClick();
		assertTrue(activity.findViewById(R.id.button_action_print).isEnabled());
	}

	@Test
	public void theScannerScreenOpensWithTheAppsPrompt() {
		configure(PASSWORD);
		start();

		// Built and set up from the intent MainActivity started, as Android would launch it.
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan().intent).setup().get();

		TextView status = scanner.findViewById(com.google.zxing.client.android.R.id.zxing_status_view);
		assertEquals(activity.getString(R.string.qrscanning_prompt_text), status.getText().toString());
	}

	@Test
	public void aScanWithoutContentsClearsThePrinter() throws Exception {
		configure(PASSWORD);
		start();
		// The tag sets a printer first, so the cancelled scan has a name to clear.
		touchNfcTag("42:Second floor");

		// A cancelled result with no data intent counts as a scan without contents.
		returnFromScanner(scan(), Activity.RESULT_CANCELED, null);

		assertEquals(activity.getString(R.string.printer_name_text_no_nfc), printerName());
	}

	@Test
	public void anNfcTagPicksThePrinterAndRefreshes() throws Exception {
		configure(PASSWORD);
		start();
		// The job is added after start, so the single row can only come from a refresh the tag
		// triggers.
		job("report.pdf");

		touchNfcTag("7:Lobby");

		assertEquals("Lobby", printerName());
		assertEquals(1, rows().size());
	}

	ShadowActivity.IntentForResult scan() {
		activity.actionScan(null);
		// Kept so its intent can be handed back with a result later.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** The scanner screen covers MainActivity, then hands its result back. */
	void returnFromScanner(ShadowActivity.IntentForResult scan, int resultCode, Intent result) {
		// The result is delivered while the activity is stopped, then it restarts and resumes, the
		// order Android uses when a covering activity finishes; awaitIdle lets the work the result
		// started run to its end.
		controller.pause().stop();
		shadowOf(activity).receiveResult(scan.intent, resultCode, result);
		controller.restart().resume();
		awaitIdle();
	}
}
