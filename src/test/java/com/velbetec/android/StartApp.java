/*
 * Starts the app against a live print server. It binds MainService, enters server, user and
 * password through the settings screen, then starts MainActivity and waits for loading to finish.
 * It prints the printer name and each job row to standard output and writes the rendered screen to
 * a PNG.
 */
package com.velbetec.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetec.android.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app on Robolectric against a running print server; left out of the plain test run
 * (see README). Robolectric plays the host: it builds the app from the manifest, and this class
 * binds MainService as Android would. Server, user and password (-Dserver, -Duser, -Dpassword)
 * are entered in the settings screen, then MainActivity starts and shows the job list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainService service = Robolectric.setupService(MainService.class);
		// Any bindService call with an intent for MainService receives this service's binder, as
		// the system would hand it over.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MainService.class),
				new ComponentName(app, MainService.class), service.onBind(null));

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((EditTextPreference) settings.findPreference("pref_key_server")).setText(System.getProperty("server"));
		((EditTextPreference) settings.findPreference("pref_key_user")).setText(System.getProperty("user"));
		((EditTextPreference) settings.findPreference("pref_key_pass")).setText(System.getProperty("password"));
		// setText has already stored the values, so the settings screen can close before
		// MainActivity reads them.
		settings.finish();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View progressBar = activity.findViewById(R.id.progress_bar);
		// Waits at most 30 seconds, in 50 ms steps, while the progress bar is visible; each step
		// idles the main looper so the request's results can reach the screen.
		long end = System.currentTimeMillis() + 30000;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (progressBar.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);

		View screen = activity.getWindow().getDecorView();
		// A fixed 480 by 800 measure and layout gives the list a size, so it creates its child
		// rows and the screen has something to draw.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);

		System.out.println("Printer: " + ((TextView) activity.findViewById(R.id.printer_name)).getText());
		ListView list = activity.findViewById(R.id.joblist);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.job_name);
			// Children without a job name view are skipped.
			if (name != null) {
				TextView info = list.getChildAt(i).findViewById(R.id.job_info);
				System.out.println("Job: " + name.getText() + " | " + info.getText());
			}
		}

		// The bitmap matches the laid-out screen, and native graphics mode makes draw render real
		// pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative, so the file lands in target under the working directory;
		// try-with-resources closes the stream even if compressing fails.
		try (OutputStream png = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screen: target/main-screen.png");
	}
}
