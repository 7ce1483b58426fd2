/*
 * A settings entry that, when clicked, reads the app's log file into memory and offers it as the
 * body of an e-mail through the system chooser. File logging is paused while the file is read,
 * then restored from the logging setting held by SettingsActivity. The body starts with a note for
 * the user and a divider, followed by the log lines.
 */
package com.velbetec.android.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.velbetec.android.R;
import com.velbetec.android.utils.Log;
import com.velbetec.android.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Preference that sends the contents of the log file by e-mail when clicked
 */
public class SendLogFilePreference extends Preference
{
	private static final String TAG = SendLogFilePreference.class.getSimpleName();

	public SendLogFilePreference(Context context, AttributeSet attr)
	{
		super(context, attr);
		setPersistent(false);
	}

	@Override
	protected void onClick()
	{
		super.onClick();

		Context context = getContext();
		Resources resources = context.getResources();
		File logFile = new File(context.getFilesDir(), "Logfile.txt");
		StringBuilder logContentsBuilder = new StringBuilder();

		// Disable logging to file while reading the log file
		Log.setLogOnFileEnabled(false);

		BufferedReader bufferedReader = null;
		FileReader fileReader = null;
		try
		{
			// If the file cannot be opened, the exception is thrown before the note and divider
			// are added, so the e-mail body is empty. A failure partway through keeps the lines
			// read so far.
			fileReader = new FileReader(logFile);
			bufferedReader = new BufferedReader(fileReader);

			// Add optional message for the user at the top
			logContentsBuilder.append(resources.getString(R.string.log_optional_message)
				+ "\n");
			// Add divider to show where the user's message ends and the log begins
			logContentsBuilder.append(resources.getString(R.string.log_divider)
				+ "\n");

			String currentLine;
			while ((currentLine = bufferedReader.readLine()) != null)
			{
				logContentsBuilder.append(currentLine + "\n");
			}

		}
		catch (IOException ioEx)
		{
			Log.d(TAG, "Error reading log file, path: " + logFile.getAbsolutePath());
			Log.d(TAG, Utils.getStackTraceStringFromException(ioEx));
		}
		finally
		{
			// In finally so the readers are released on both the success and the error path.
			Utils.closeQuietly(TAG, bufferedReader, fileReader);
		}

		// Restores logging from the stored setting rather than simply turning it back on, so a
		// user who had logging off keeps it off.
		Log.setLogOnFileEnabled(SettingsActivity.getLoggingPreferenceFromContext(context));

		Uri uri = Uri.parse("mailto:"
			+ resources.getString(R.string.log_email));
		String subject = resources.getString(R.string.log_subject);
		String activityNotFoundString = resources.getString(R.string.log_activity_not_found_error);
		String data = logContentsBuilder.toString();
		String chooserTitle = resources.getString(R.string.pref_chooser_send_logs);

		// ACTION_SENDTO with a mailto URI limits the choices to apps that handle e-mail addresses.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, data);

		try
		{
			context.startActivity(Intent.createChooser(intent, chooserTitle));
		}
		catch (ActivityNotFoundException activityNotFoundEx)
		{
			Toast.makeText(context, activityNotFoundString, Toast.LENGTH_SHORT).show();
		}
	}
}
