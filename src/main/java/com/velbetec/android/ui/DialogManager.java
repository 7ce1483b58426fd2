package com.velbetec.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velbetec.android.R;
import com.velbetec.android.utils.Log;

/**
 * Creates all the custom dialogs used for the application.
 */
public class DialogManager {


	/**
	 * These ids are also passed to Activity.dismissDialog, so they must stay unique across all
	 * dialogs managed this way.
	 */
	public static final int CONFIGURATION_FILE_ERROR = 10;
	public static final int CONFIGURATION_FILE_OK = 9;
	public static final int CONFIGURATION_MISSING_ERROR = 5;
	public static final int PASSWORD_REQUEST_ERROR = 6;
	public static final int WIFI_ONLY_ERROR = 1;
	public static final int PRINT_JOB_ERROR = 2;
	public static final int DELETE_JOB_ERROR = 3;
	public static final int GET_JOB_LIST_ERROR = 4;
	public static final int CONFIGURATION_REQUEST = 99;
	public static final String PACKAGE_STRING = "com.velbetec.android.ui";
	public static final String DIALOG_JOB_NAME = PACKAGE_STRING + ".String_jobName";
	/**
	 * methods for getting notified if the user has pressed a button
	 */
	public interface OnClickListener {
		/**
		 * if the user decides to navigate the application settings
		 */
		public void onAppSetttingsButtonClicked(int id);

		/**
		 * if the user has pressed on wifi settings
		 */
		public void onWifiSettingsButtonClicked(int id);

		/**
		 * if the user has cancelled the dialog
		 */
		public void onCancelButtonClicked(int id);


		/**
		 * if the user has acknowledged the password, in order to process it
		 *
		 * @param password the password
		 * @param bundle   a bundle to be processed
		 */
		public void onPasswordRequestErrorOkButtonClicked(int id, char[] password, Bundle bundle);

		/**
		 * if the user has clicked OK on the configuration file found dialog {@link DialogManager#createConfigurationFileOkDialog(Bundle)}
		 *
		 * @param configFileData the byte array of the config file that was found
		 * @param bundle         a bundle to be processed
		 */
		public void onConfigurationFileOkButtonClicked(int id, byte[] configFileData, Bundle bundle);

		/**
		 * if the user has clicked the close button
		 */
		public void onCloseButtonClicked(int id);
	}

	private Context mContext;

	private Dialog
			mConfigurationMissingErrorDialog,
			mPasswordRequestErrorDialog;
	private Bundle mPasswordRequestErrorLastRequest;

	private OnClickListener mListener;

	/**
	 * creates the dialog manager using the passed context
	 *
	 * @param context the context from which this gets called. Should be an instance of {@link Activity}
	 */
	public DialogManager(Context context) {
		mContext = context;
	}

	/**
	 * creates the dialog manager using the passed context and {@link OnClickListener}
	 * (for dispatching the events)
	 *
	 * @param context  the context from where this gets called
	 * @param listener the listener to which the event shall be dispatched
	 */
	public DialogManager(Context context, OnClickListener listener) {
		this(context);
		mListener = listener;
	}

	/**
	 * sets the {@link OnClickListener} to {@param listener}
	 *
	 * @param listener the listener to which this gets dispatched
	 */
	public void setOnClickListener(OnClickListener listener) {
		mListener = listener;
	}

	/**
	 * creates the dialog for the corresponding id
	 *
	 * @param id     the id of the dialog to be created
	 * @param bundle that may contain info for the dialog creation
	 * @return the created, but not showing dialog
	 */
	public Dialog createDialogById(int id, Bundle bundle) {
		switch (id) {
			case WIFI_ONLY_ERROR:
				return createWifiOnlyErrorDialog();
			case PRINT_JOB_ERROR:
				return createPrintJobErrorDialog();
			case DELETE_JOB_ERROR:
				return createDeleteJobErrorDialog();
			case GET_JOB_LIST_ERROR:
				return createGetJobListErrorDialog();
			case CONFIGURATION_MISSING_ERROR:
				return createConfigurationMissingError();
			case PASSWORD_REQUEST_ERROR:
				return createPasswordRequestError();
			case CONFIGURATION_FILE_OK:
				return createConfigurationFileOkDialog(bundle);
			default:
				throw new IllegalArgumentException("Unknown dialog id, was: " + id);
		}
	}

	/**
	 * dismisses the configuration missing error dialog from the given activity, if it is showing
	 *
	 * @param a the above activity
	 * @return always <code>null</code>
	 */
	public Bundle dismissConfigurationMissingErrorDialog(Activity a) {
		if (mConfigurationMissingErrorDialog != null && mConfigurationMissingErrorDialog.isShowing()) {
			// The id must match the one the activity used to create the dialog, otherwise
			// dismissDialog fails.
			a.dismissDialog(CONFIGURATION_MISSING_ERROR);
			Log.d("MainActivity", "dismissed id: " + CONFIGURATION_MISSING_ERROR);
		}
		return null;
	}

	/**
	 * dismisses the password request error dialog from the given activity, if it is showing
	 *
	 * @param a the above activity
	 * @return the <code>bundle</code> of the last request if the dialog was dismissed, otherwise <code>null</code>
	 */
	public Bundle dismissPasswordRequestErrorDialog(Activity a) {
		// The dialog reference and last request are only set in preparePasswordRequestErrorDialog,
		// so this returns null until the dialog has been prepared at least once.
		if (mPasswordRequestErrorDialog != null && mPasswordRequestErrorDialog.isShowing()) {
			a.dismissDialog(PASSWORD_REQUEST_ERROR);
			Log.d("MainActivity", "dismissed id: " + PASSWORD_REQUEST_ERROR);
			return mPasswordRequestErrorLastRequest;
		}
		return null;
	}

	/**
	 * prepares the next shown dialog, only needed if newly bound listeners or anything important
	 * needs to get applied to the current dialog
	 *
	 * @param id     the ID of the dialog
	 * @param dialog the dialog
	 * @param bundle a bundle containing information for the dialog
	 */
	public void prepareDialogById(int id, Dialog dialog, Bundle bundle) {
		switch (id) {
			case CONFIGURATION_FILE_OK:
				prepareConfigurationFileOkDialog(dialog, bundle);
				break;
			case CONFIGURATION_MISSING_ERROR:
				prepareMonitoringErrorDialog(dialog);
				break;
			case PASSWORD_REQUEST_ERROR:
				preparePasswordRequestErrorDialog(dialog, bundle);
				break;
		}
	}

	/**
	 * creates a password request error dialog and returns it. Must be a valid dialog, meaning {@link #preparePasswordRequestErrorDialog(Dialog, Bundle)} must be applied
	 * successfully, otherwise this dialog would be useless
	 *
	 * @return the created dialog
	 */
	private Dialog createPasswordRequestError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.password_request_error_title);
		View vg = LayoutInflater.from(mContext).inflate(R.layout.password_request_error_dialog_view, null);
		builder.setView(vg);
		// set the buttons, positive button null listener for argument retrieval
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (mListener != null) {
					mListener.onCancelButtonClicked(PASSWORD_REQUEST_ERROR);
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * creates the configuration missing error dialog, which can only be closed by its button
	 *
	 * @return the dialog
	 */
	private Dialog createConfigurationMissingError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.configuration_missing_error_title);
		builder.setMessage(R.string.configuration_missing_error_message);
		// set the buttons
		builder.setNegativeButton(R.string.configuration_missing_error_negative_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (mListener != null) {
					mListener.onCloseButtonClicked(CONFIGURATION_MISSING_ERROR);
				}
			}
		});

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// Not cancelable, so back and outside touches do nothing; the negative button is the only
		// way to close it.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * creates the Wifi only error dialog (positive button navigates to the app settings,
	 * neutral button to the system WIFI settings)
	 *
	 * @return the dialog
	 */
	private Dialog createWifiOnlyErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.wifi_only_error_title);
		builder.setMessage(R.string.wifi_only_error_message);
		builder.setPositiveButton(R.string.error_app_settings, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (mListener != null) {
					mListener.onAppSetttingsButtonClicked(WIFI_ONLY_ERROR);
				}
			}
		});
		builder.setNeutralButton(R.string.wifi_only_error_system_settings, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (mListener != null) {
					mListener.onWifiSettingsButtonClicked(WIFI_ONLY_ERROR);
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (mListener != null) {
					mListener.onCancelButtonClicked(WIFI_ONLY_ERROR);
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * creates the get job list error dialog
	 *
	 * @return the dialog
	 */
	private Dialog createGetJobListErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(R.string.get_print_jobs_error_title);
		builder.setMessage(R.string.get_print_jobs_error_message);
		builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (mListener != null) {
					mListener.onCancelButtonClicked(GET_JOB_LIST_ERROR);
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * creates the print job error dialog
	 *
	 * @return the dialog
	 */
	private Dialog createPrintJobErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(R.string.print_job_error_title);
		builder.setMessage(R.string.print_job_error_message);
		builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (mListener != null) {
					mListener.onCancelButtonClicked(PRINT_JOB_ERROR);
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * creates the delete job error dialog
	 *
	 * @return the dialog
	 */
	private Dialog createDeleteJobErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.delete_job_error_title);
		builder.setMessage(R.string.delete_job_error_message);
		builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (mListener != null) {
					mListener.onCancelButtonClicked(DELETE_JOB_ERROR);
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * creates the configuration file found dialog. The positive button listener is set in
	 * {@link #prepareConfigurationFileOkDialog(Dialog, Bundle)}
	 *
	 * @param bundle a bundle that contains all information necessary to apply the file arguments found on configuration found
	 * @return an uninitialized dialog object
	 */
	private Dialog createConfigurationFileOkDialog(Bundle bundle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		Resources res = mContext.getResources();
		builder.setTitle(res.getString(R.string.configuration_file_ok_title));
		builder.setMessage(res.getString(R.string.configuration_file_ok_message));
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (mListener != null) {
					mListener.onCancelButtonClicked(CONFIGURATION_FILE_OK);
				}
			}
		});
		// Listener left null here; prepareConfigurationFileOkDialog attaches one per showing, so
		// each show sees the data of its own bundle.
		builder.setPositiveButton(android.R.string.ok, null);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * prepares the configuration file ok dialog with adequate listeners
	 *
	 * @param dialog a dialog that has been already created using {@link #createConfigurationFileOkDialog(android.os.Bundle)}
	 * @param args   the arguments holding the configuration file data
	 */
	private void prepareConfigurationFileOkDialog(Dialog dialog, final Bundle args) {
		AlertDialog aDialog = (AlertDialog) dialog;
		// If the bundle has no such key, data is null and null is passed on to the listener.
		final byte[] data = args.getByteArray("key_configuration_file_data");
		// getButton only returns a button once the dialog has been created and shown, so this must
		// run from the prepare step, not during creation. A listener set this way replaces the
		// default one, so the dialog does not dismiss itself on OK.
		aDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No null check on mListener here, unlike the other buttons; a listener must be
				// set before the user presses OK.
				mListener.onConfigurationFileOkButtonClicked(CONFIGURATION_FILE_OK, data, args);
			}
		});
	}

	/**
	 * prepares the configuration missing error dialog
	 *
	 * @param aDialog the dialog to remember for dismissing later
	 */
	private void prepareMonitoringErrorDialog(Dialog aDialog) {
		mConfigurationMissingErrorDialog = aDialog;
	}

	/**
	 * prepares the password request error dialog with an adequate listener, that retrieves the text from the signalized {@link EditText}
	 * and empties the {@link EditText} after the user has confirmed the password. Furthermore, the password will be submitted as a char[], by calling {@link OnClickListener#onPasswordRequestErrorOkButtonClicked(int, char[], android.os.Bundle)}
	 *
	 * @param dialog a dialog that has been already created using {@link #createPasswordRequestError()}
	 * @param args   the arguments for the current password request error
	 */
	private void preparePasswordRequestErrorDialog(Dialog dialog, final Bundle args) {
		AlertDialog aDialog = (AlertDialog) dialog;
		// The field comes from password_request_error_dialog_view, which has to contain a view
		// with id pass, or the setText below throws.
		final EditText passEditText = (EditText) aDialog.findViewById(R.id.pass);
		mPasswordRequestErrorDialog = aDialog;
		// Kept so dismissPasswordRequestErrorDialog can hand the pending request back to the
		// caller.
		mPasswordRequestErrorLastRequest = args;
		// set text to empty always, we won't remember a password
		passEditText.setText("");
		// set button listeners now, if above positive button == null listener, we can handle it ourselves here
		aDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Copied to a char[] so the receiver can work with the password without keeping a
				// String of it.
				char[] pass = passEditText.getText().toString().toCharArray();
				// set text empty now, since the passed pass is cached
				passEditText.setText("");
				// only call after text word is set empty and char array is retrieved
				mListener.onPasswordRequestErrorOkButtonClicked(PASSWORD_REQUEST_ERROR, pass, args);
			}
		});
	}

	/**
	 * creates a holo (honeycomb) styled error dialog from a custom layout for the given id
	 *
	 * @param id     the id
	 * @param bundle a bundle which will get ignored
	 * @return the created holo styled dialog
	 */
	@SuppressLint("NewApi")
	private Dialog handleIdStyled(final int id, Bundle bundle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_holo, null);
		builder.setView(view);


		Button positive = (Button) view.findViewById(R.id.button1);
		positive.setText(R.string.error_app_settings);
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onAppSetttingsButtonClicked(id);
				}
			}
		});

		Button negative = (Button) view.findViewById(R.id.button2);
		negative.setText(android.R.string.cancel);
		negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCancelButtonClicked(id);
				}
			}
		});

		Button neutral = (Button) view.findViewById(R.id.button3);
		// Hidden by default; only the WIFI_ONLY_ERROR case shows it and gives it a label and
		// listener.
		neutral.setVisibility(View.GONE);
		TextView title = (TextView) view.findViewById(R.id.alertTitle);
		TextView message = (TextView) view.findViewById(R.id.message);

		switch (id) {
			case WIFI_ONLY_ERROR:
				title.setText(R.string.wifi_only_error_title);
				message.setText(R.string.wifi_only_error_message);
				neutral.setText(R.string.wifi_only_error_system_settings);
				neutral.setVisibility(View.VISIBLE);
				neutral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onWifiSettingsButtonClicked(id);
						}
					}
				});
				break;
			case PRINT_JOB_ERROR:
				title.setText(R.string.print_job_error_title);
				message.setText(R.string.print_job_error_message);
				break;
			case DELETE_JOB_ERROR:
				title.setText(R.string.delete_job_error_title);
				message.setText(R.string.delete_job_error_message);
				break;
			case GET_JOB_LIST_ERROR:
				title.setText(R.string.get_print_jobs_error_title);
				message.setText(R.string.get_print_jobs_error_message);
				break;
			default:
				// Only the four error ids above have a layout here; every other id fails.
				throw new RuntimeException("Wrong id supplied in dialog, id: " + id);
		}

		AlertDialog dialog = builder.create();
		// Sets the view again, with zero padding, after create() so the custom layout fills the
		// dialog with no inset.
		dialog.setView(view, 0, 0, 0, 0);
		return dialog;
	}


}
