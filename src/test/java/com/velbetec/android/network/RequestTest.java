/*
 * A callback keeps the result and job list the request hands back. One test runs the request
 * against a live print server on a free port. The other fills the body by hand and drives parsing
 * and delivery directly.
 */
package com.velbetec.android.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import com.velbetec.android.PrintJobHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import printserver.PrintServer;

/** The job list request on its own: a port given apart from the server, and the body's fields. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Request.Result result;
	List<PrintJobHolder> jobs;

	/**
	 * Keeps the result and the parsed jobs; a non-null result is what the polling loop waits for.
	 */
	final Request.Callback callback = new Request.Callback() {
		public void onPreRequest(Context context) {
		}

		@SuppressWarnings("unchecked")
		public void onPostRequest(Context context, Request.Result result, Object data) {
			RequestTest.this.result = result;
			jobs = (List<PrintJobHolder>) data;
		}
	};

	@Test
	public void theBuildersPortIsAskedWhenTheServerNamesNone() throws Exception {
		File spool = folder.newFolder();
		Files.write(new File(spool, "report.pdf").toPath(), new byte[] {1});
		// Port 0 lets the server take any free port, which is then passed to the builder
		// separately from the host.
		PrintServer server = new PrintServer(0, "alice", "secret", spool, folder.newFolder());
		try {
			new Request.GetJobList.Builder("http://127.0.0.1", server.getPort()).setUser("alice")
					.setPass("secret".toCharArray()).setCallback(callback).build().execute();
			// Waits up to 10 seconds, idling the main looper every 10 ms so the callback posted
			// there can run.
			long end = System.currentTimeMillis() + 10000;
			while (result == null && System.currentTimeMillis() < end) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} finally {
			// Closed in finally so a failing request does not leave the port open.
			server.close();
		}

		assertEquals(Request.Result.OK, result);
		assertEquals("report.pdf", jobs.get(0).getJobName());
	}

	@Test
	public void aDisplayNameKeepsItsColons() {
		Request.GetJobList request = new Request.GetJobList.Builder("http://127.0.0.1").setUser("alice")
				.setPass(new char[0]).setCallback(callback).build();
		// Skips the network; the quoted display name holds colons and a comma yet must come back
		// whole, with the driver field after it.
		request.mBody = "1 jobs\nq3.ps:12:1:2:0:7:\"Q3: plan, part 2\":Spool\n";

		request.processBody();
		// Called directly, it hands the parsed list to the callback as a finished request would.
		request.onPostExecute(Request.Result.OK);

		assertEquals("Q3: plan, part 2", jobs.get(0).getJobDisplayName());
		assertEquals("Spool", jobs.get(0).getJobDisplayPrinterDriver());
	}
}
