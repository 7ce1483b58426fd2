/*
 * Tests for printing. Checked jobs go to the printer picked by NFC and land in the output folder
 * named by the tag's number, 42 for "42:Second floor". They then leave both the spool and the job
 * list, while unchecked jobs stay. Each job must be printed and reported once, even after the
 * activity was left and resumed, and a job gone from the server ends in the print error dialog.
 */
package com.velbetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PrintJobsTest extends AppTestCase {

	@Test
	public void theSelectedJobsArePrintedAtThePickedPrinterAndDeleted() throws Exception {
		job("report.pdf");
		job("slides.ps");
		job("notes.txt");
		configure(PASSWORD);
		start();
		touchNfcTag("42:Second floor");

		((CheckBox) rows().get(0).findViewById(R.id.job_checkbox)).performClick();
		((CheckBox) rows().get(1).findViewById(R.id.job_checkbox)).performClick();
		activity.actionPrintJobs(null);
		await(() -> jobCount() == 1);

		// The printed files show that rows 0 and 1 hold notes.txt and report.pdf, so rows are not
		// in creation order; slides.ps was left unchecked and stays in the spool.
		assertTrue(new File(out, "42/notes.txt").isFile());
		assertTrue(new File(out, "42/report.pdf").isFile());
		assertEquals(1, spool.list().length);
		assertEquals("slides.ps", spool.list()[0]);
	}

	@Test
	public void afterLeavingAndReturningEachJobIsPrintedAndToldOnce() throws Exception {
		job("report.pdf");
		job("slides.ps");
		configure(PASSWORD);
		start();
		touchNfcTag("42:Second floor");
		// Leaving and coming back must not produce a second print or a second toast for any job.
		controller.pause().stop();
		controller.restart().resume();
		awaitIdle();

		((CheckBox) rows().get(0).findViewById(R.id.job_checkbox)).performClick();
		((CheckBox) rows().get(1).findViewById(R.id.job_checkbox)).performClick();
		activity.actionPrintJobs(null);
		await(() -> spool.list().length == 0 && jobCount() == 0);
		// Idling the main looper lets the toasts posted at the end of each job show before they
		// are counted.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, new File(out, "42").list().length);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(0, jobCount());
	}

	@Test
	public void aJobThatTheServerNoLongerHoldsShowsThePrintError() throws Exception {
		File job = job("report.pdf");
		configure(PASSWORD);
		start();
		touchNfcTag("42:Second floor");
		// Deleted after it is listed, so the row exists but the server can no longer print it.
		job.delete();

		((CheckBox) rows().get(0).findViewById(R.id.job_checkbox)).performClick();
		activity.actionPrintJobs(null);
		await(() -> dialogTitle().equals(activity.getString(R.string.print_job_error_title)));
	}
}
