/*
 * Drives job deletion through the list. Sliding a row opens a confirmation where OK deletes the
 * file from spool and Cancel restores the row. The menu deletes every selected job. Replies to
 * several deletions are handled back to back, and a job the server no longer holds brings up the
 * error dialog. A last test checks that the deleted-row background is invalidated.
 */
package com.velbetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.velbetec.android.PrintJobHolder.UIState;
import com.velbetec.android.ui.BackgroundView;
import com.velbetec.android.ui.PrintJobView;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

public class DeleteJobsTest extends AppTestCase {

	@Test
	public void slidingARowAsksForConfirmationAndOkDeletesTheJob() throws Exception {
		File report = job("report.pdf");
		job("slides.ps");
		configure(PASSWORD);
		start();

		// The first row is report.pdf, since slides.ps is the one left after it goes.
		PrintJobView row = rows().get(0);
		// A slide to the right gives CONFIRMATION_DELETION_LEFT and shows the buttons on the left
		// slide.
		slide(row, 300);
		assertEquals(UIState.CONFIRMATION_DELETION_LEFT, row.getUIState());
		assertEquals(View.VISIBLE, row.getLeftSlide().findViewById(R.id.buttons).getVisibility());

		row.getLeftSlide().findViewById(R.id.button_ok).performClick();
		// Deletion goes to the server and back, so the test waits for the list to shrink.
		await(() -> jobCount() == 1);

		assertFalse(report.exists());
		assertEquals("slides.ps", rows().get(0).getJobName());
	}

	@Test
	public void cancelRestoresTheSlidRow() throws Exception {
		File report = job("report.pdf");
		configure(PASSWORD);
		start();

		PrintJobView row = rows().get(0);
		slide(row, -300);
		assertEquals(UIState.CONFIRMATION_DELETION_RIGHT, row.getUIState());

		// Cancel sends no request, so no waiting is needed before the checks.
		row.getRightSlide().findViewById(R.id.button_cancel).performClick();

		assertEquals(UIState.DEFAULT, row.getUIState());
		assertTrue(report.exists());
		assertEquals(1, jobCount());
	}

	@Test
	public void deleteSelectedFromTheMenuDeletesEachSelectedJob() throws Exception {
		job("report.pdf");
		job("slides.ps");
		job("notes.txt");
		configure(PASSWORD);
		start();
		((CheckBox) rows().get(0).findViewById(R.id.job_checkbox)).performClick();
		((CheckBox) rows().get(2).findViewById(R.id.job_checkbox)).performClick();

		// Two rows are checked, and the unchecked report.pdf is the only file left afterwards.
		choose(openPopup(), R.id.action_delete_selected);
		await(() -> jobCount() == 1);

		assertEquals(1, spool.list().length);
		assertEquals("report.pdf", spool.list()[0]);
	}

	@Test
	public void repliesForSeveralDeletedJobsHandledBackToBackEmptyTheList() throws Exception {
		job("report.pdf");
		job("slides.ps");
		job("notes.txt");
		configure(PASSWORD);
		start();
		activity.findViewById(R.id.button_action_select_all).performClick();
		rows(); // the list lays out its three rows and the footer once, before the replies
		// AsyncTask work now queues in this executor instead of running, so the three deletions
		// can be run together.
		PausedExecutorService requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);

		choose(openPopup(), R.id.action_delete_selected);
		// Idling lets the activity submit its delete requests, which wait in the paused executor.
		shadowOf(Looper.getMainLooper()).idle();
		// runAll performs all three deletions, after which a single idle delivers their replies in
		// a row.
		requests.runAll();
		assertEquals(0, spool.list().length);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, jobCount());
	}

	@Test
	public void aJobThatTheServerNoLongerHoldsShowsTheDeleteError() throws Exception {
		File report = job("report.pdf");
		configure(PASSWORD);
		start();
		// The row stays in the list, but the server no longer has the file to delete.
		report.delete();

		PrintJobView row = rows().get(0);
		slide(row, -300);
		row.getRightSlide().findViewById(R.id.button_ok).performClick();
		await(() -> dialogTitle().equals(activity.getString(R.string.delete_job_error_title)));

		assertEquals(UIState.DEFAULT, row.getUIState());
	}

	@Test
	public void theDeletedRowsBackgroundIsRedrawnWhenItIsHidden() {
		start();
		BackgroundView background = activity.findViewById(R.id.background_item);
		background.showBackground(0, 100, false);
		// Clearing the flag here means only the second call, with true, can set the flag that is
		// checked below.
		shadowOf(background).clearWasInvalidated();

		background.showBackground(0, 100, true);

		assertTrue(shadowOf(background).wasInvalidated());
	}

	/** Drags the row by the given distance (positive: to the right) and lifts the finger. */
	static void slide(PrintJobView row, int distance) {
		// A down at x 160, four moves in quarter steps 20 ms apart, and an up at 100 ms; for 300
		// the moves reach 235, 310, 385 and 460.
		long down = SystemClock.uptimeMillis();
		row.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 20, 0));
		for (int step = 1; step <= 4; step++) {
			row.onTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, 160 + distance * step / 4, 20, 0));
		}
		row.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 160 + distance, 20, 0));
		// Idling runs what the touch events posted, so the row's state has settled before the
		// checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
