/*
 * A Robolectric base for the app tests. Before each test it gives a fresh print server over a
 * temporary spool folder, resets cached settings and the pending configuration data, and routes
 * bindService for MainService to one created service. Helpers then store preferences, write job
 * files, start MainActivity and run the main looper until a condition holds. Further helpers read
 * back the list rows, the popup menu and dialogs.
 */
package com.velbetec.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetec.android.settings.SettingsHolder;
import com.velbetec.android.ui.PrintJobView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import printserver.PrintServer;

/**
 * The app as Android joins it: the print-server stand-in on a spool folder, MainService bound
 * for bindService, and MainActivity started on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public abstract class AppTestCase {

	/**
	 * The credentials the server is created with; configure(PASSWORD) gives the app matching ones.
	 */
	static final String USER = "alice", PASSWORD = "secret";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * spool holds the job files the server lists; job() writes into it, and deletion tests check
	 * it.
	 */
	File spool, out;
	PrintServer server;
	MainService service;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startServerAndService() throws IOException {
		spool = folder.newFolder("spool");
		out = folder.newFolder("out");
		// configure reads the port back from getPort, so the app's URL follows whichever port the
		// server got.
		server = new PrintServer(0, USER, PASSWORD, spool, out);
		// Both are static and outlive a single test in the same JVM, so they are reset before each
		// test.
		SettingsHolder.invalidateInstance();
		MainActivity.configurationData = null;

		Application app = RuntimeEnvironment.getApplication();
		// Registering the service's binder makes the activity's bindService connect to this very
		// instance.
		service = Robolectric.setupService(MainService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MainService.class),
				new ComponentName(app, MainService.class), service.onBind(null));
	}

	@After
	public void stopServer() throws IOException {
		server.close();
	}

	void configure(String password) {
		// commit writes synchronously, so an activity started next already sees the values.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_key_server", "http://127.0.0.1:" + server.getPort())
				.putString("pref_key_user", USER)
				.putString("pref_key_pass", password)
				.commit();
	}

	File job(String name) throws IOException {
		File file = new File(spool, name);
		// The content starts with "%!PS " and the job name, so each file is non-empty and
		// different from the others.
		Files.write(file.toPath(), ("%!PS " + name).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Starts MainActivity and waits for the job list it asks for on start. */
	MainActivity start() {
		// setup runs create, start and resume, which triggers the first job-list request that
		// awaitIdle waits for.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		awaitIdle();
		return activity;
	}

	/** Runs the main looper until no request is under way. */
	void awaitIdle() {
		// The progress bar shows while a request is under way, so its hiding marks the reply as
		// handled.
		await(() -> progressBar().getVisibility() != View.VISIBLE);
	}

	/** The main screen's progress bar beside the job list; each row has a bar of that id too. */
	View progressBar() {
		// It searches the list's siblings instead of calling findViewById, which could return a
		// row's bar with the same id.
		ViewGroup screen = (ViewGroup) list().getParent();
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i).getId() == R.id.progress_bar) {
				return screen.getChildAt(i);
			}
		}
		throw new AssertionError("no progress bar beside the job list");
	}

	static void await(BooleanSupplier condition) {
		// Requests run on real threads over a socket, so the loop drains the main looper, checks
		// the condition, and sleeps 10 ms, giving up after 10 seconds of wall time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Touches the activity with a printer's NFC tag, as Android hands it on. */
	void touchNfcTag(String payload) {
		NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", payload));
		controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] {message}));
		awaitIdle();
	}

	static String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With no dialog shown it returns an empty string, so comparing it with a title just
		// fails.
		return dialog == null ? "" : shadowOf(dialog).getTitle().toString();
	}

	String printerName() {
		return ((TextView) activity.findViewById(R.id.printer_name)).getText().toString();
	}

	/** Opens the MORE button's popup menu: the list that it shows. */
	ListView openPopup() {
		activity.findViewById(R.id.button_overflow).performClick();
		// The popup's content view is the ListView of its menu items.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The position of the popup's item of that id, or -1 when it shows none. */
	static int popupPosition(ListView popup, int itemId) {
		for (int i = 0; i < popup.getAdapter().getCount(); i++) {
			if (((MenuItem) popup.getAdapter().getItem(i)).getItemId() == itemId) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the popup's item of that id. */
	static void choose(ListView popup, int itemId) {
		int position = popupPosition(popup, itemId);
		popup.performItemClick(null, position, popup.getAdapter().getItemId(position));
	}

	ListView list() {
		return activity.findViewById(R.id.joblist);
	}

	int jobCount() {
		// The adapter counts the footer too; for example three jobs and one footer give 4, and
		// this returns 3.
		return list().getAdapter().getCount() - list().getFooterViewsCount();
	}

	List<PrintJobView> rows() {
		ListView list = list();
		// Measuring and laying the list out at 480 by 800 makes it create its row views; only rows
		// that fit are returned, and the instanceof test skips the footer.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		List<PrintJobView> rows = new ArrayList<PrintJobView>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof PrintJobView) {
				rows.add((PrintJobView) list.getChildAt(i));
			}
		}
		return rows;
	}
}
