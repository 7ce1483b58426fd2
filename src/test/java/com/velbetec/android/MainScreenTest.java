/*
 * Checks the main screen's controls. Select all toggles its label, the checkboxes and the print
 * button. The info button shows the job name. The overflow popup offers delete-selected only when
 * something is selected, and its refresh and settings items act. Without a browser the privacy
 * link shows a toast. A recreation keeps the list, the selection and the printer.
 */
package com.velbetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestCase {

	@Test
	public void selectAllThenDeselectAllFlipsTheButtonAndThePrintButton() throws Exception {
		job("report.pdf");
		job("slides.ps");
		configure(PASSWORD);
		start();
		// The tag's payload sets the printer; its name part, Second floor, is what printerName
		// shows afterwards.
		touchNfcTag("42:Second floor");
		TextView selectAllText = activity.findViewById(R.id.button_action_select_all_text);

		activity.findViewById(R.id.button_action_select_all).performClick();
		assertEquals(activity.getString(R.string.button_action_deselect_all), selectAllText.getText().toString());
		assertTrue(activity.findViewById(R.id.button_action_print).isEnabled());
		// The second row is checked too, so select all reached beyond the first row.
		assertTrue(((CheckBox) rows().get(1).findViewById(R.id.job_checkbox)).isChecked());

		activity.findViewById(R.id.button_action_select_all).performClick();
		assertEquals(activity.getString(R.string.button_action_select_all), selectAllText.getText().toString());
		assertFalse(activity.findViewById(R.id.button_action_print).isEnabled());
	}

	@Test
	public void theInfoButtonShowsTheJobName() throws Exception {
		job("report.pdf");
		configure(PASSWORD);
		start();

		rows().get(0).findViewById(R.id.job_moreinfo).performClick();

		assertEquals("report.pdf", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOverflowPopupHasDeleteSelectedOnlyWithASelectionAndItsItemsAct() throws Exception {
		job("report.pdf");
		configure(PASSWORD);
		start();

		ListView popup = openPopup();
		assertEquals(-1, popupPosition(popup, R.id.action_delete_selected));
		assertTrue(popupPosition(popup, R.id.action_refresh) >= 0);
		assertTrue(popupPosition(popup, R.id.action_settings) >= 0);
		assertTrue(popupPosition(popup, R.id.action_data_privacy_statement) >= 0);

		((CheckBox) rows().get(0).findViewById(R.id.job_checkbox)).performClick();
		assertTrue(popupPosition(openPopup(), R.id.action_delete_selected) >= 0);

		// The new file shows up only after the refresh, which brings the count to 2.
		job("slides.ps");
		choose(openPopup(), R.id.action_refresh);
		awaitIdle();
		assertEquals(2, jobCount());

		choose(openPopup(), R.id.action_settings);
		assertEquals("com.velbetec.android.settings.SettingsActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutABrowserTheDataPrivacyLinkShowsAToast() {
		start();
		// checkActivities(true) makes startActivity fail for an intent no activity handles, so the
		// browser link falls back to the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		choose(openPopup(), R.id.action_data_privacy_statement);

		assertEquals(activity.getString(R.string.no_browser_app_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theListTheSelectionAndThePrinterSurviveARecreation() throws Exception {
		job("report.pdf");
		job("slides.ps");
		configure(PASSWORD);
		start();
		touchNfcTag("42:Second floor");
		((CheckBox) rows().get(1).findViewById(R.id.job_checkbox)).performClick();
		// Written after loading, so it must not appear right after the recreation.
		job("notes.txt");

		controller.recreate();
		activity = controller.get();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// Still 2: the rows right after the recreation are the ones from before, without
		// notes.txt.
		assertEquals(2, jobCount());
		assertTrue(((CheckBox) rows().get(1).findViewById(R.id.job_checkbox)).isChecked());
		assertEquals("Second floor", printerName());
		assertTrue(activity.findViewById(R.id.button_action_print).isEnabled());
	}
}
