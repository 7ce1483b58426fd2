/*
 * Copies the bytes behind the opened file's content URI into the static
 * MainActivity.configurationData, then brings MainActivity to the front and finishes at once, so
 * the activity never shows a screen of its own.
 */
package com.velbetec.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velbetec.android.utils.Log;
import com.velbetec.android.utils.Utils;
import com.velbetec.j2me.util.StreamCopier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a configuration file (.tpmpp): hands its bytes to MainActivity, which imports them.
 */
public class ConfigurationFileActivity extends Activity {

	private static final String TAG = "ConfigurationFileActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(getIntent().getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			new StreamCopier().copy(in, out);
			MainActivity.configurationData = out.toByteArray();
		} catch (IOException e) {
			// On a read failure configurationData is left as it was, and MainActivity is still
			// started below.
			Log.e(TAG, "Configuration file not read: " + getIntent().getData(), e);
		} finally {
			Utils.closeQuietly(TAG, in);
		}

		Intent intent = new Intent(this, MainActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, a running MainActivity gets the intent through
		// onNewIntent instead of a second instance being stacked on it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
