package com.velbetec.android;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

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
}
