/*
 * Receives client messages through a Messenger and keeps the reply Messengers of registered
 * clients. Each job-list, delete or print request becomes a Request built from the bundle's
 * server, user, password, job name and printer id. That request's callback, or a refusal while
 * building or executing it, ends in sendResponse, which adds the Result and sends one response
 * message to every registered client. A client gets nothing until it registers, and registering
 * also reports whether the stored server, user or password differ from the previous
 * registration's.
 */
package com.velbetec.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.velbetec.android.network.PendingRequest;
import com.velbetec.android.network.Request;
import com.velbetec.android.settings.SettingsActivity;
import com.velbetec.android.settings.SettingsHolder;
import com.velbetec.android.settings.TemporaryPasswordInvalidationTimer;
import com.velbetec.android.utils.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that runs the requests of its clients against the print server and sends every
 * client the responses (message types and bundle keys of {@link PersonalPrintingApplication}).
 */
public class MainService extends Service {

	private static final String TAG = "MainService";

	/**
	 * Server, user and password at the last client registration, kept over the service's
	 * restarts, so that a registration can tell the client that they changed.
	 */
	private static String sRegisteredSettings = null;

	/**
	 * Reply Messengers of registered clients, in registration order; send drops any whose process
	 * has died.
	 */
	private final ArrayList<Messenger> mClients = new ArrayList<Messenger>();

	/**
	 * Its binder is what onBind returns, so every bound client talks to the same handler.
	 */
	private final Messenger mMessenger = new Messenger(new RequestHandler(this));

	/**
	 * Holds the service weakly so the handler, which the binder keeps reachable, does not keep a
	 * destroyed service alive; messages that arrive after that are logged and dropped.
	 */
	private static class RequestHandler extends Handler {
		private final WeakReference<MainService> mService;

		public RequestHandler(MainService service) { mService = new WeakReference<MainService>(service); }

		@Override
		public void handleMessage(Message msg) {
			MainService service = mService.get();
			if (service == null) {
				Log.e(TAG, "Service has been destroyed but its handler still processes messages: " + msg.what);
				return;
			}
			switch (msg.what) {
				case PersonalPrintingApplication.REGISTER_CLIENT:
					service.registerClient(msg.replyTo);
					break;
				case PersonalPrintingApplication.UNREGISTER_CLIENT:
					service.mClients.remove(msg.replyTo);
					break;
				case PersonalPrintingApplication.REQUEST_GET_JOB_LIST:
				case PersonalPrintingApplication.REQUEST_DELETE_JOB:
				case PersonalPrintingApplication.REQUEST_PRINT_JOB:
					// The arguments may come wrapped in a PendingRequest or as a plain Bundle in
					// msg.obj.
					Bundle requestArgs = msg.obj instanceof PendingRequest
							? ((PendingRequest) msg.obj).getArguments() : (Bundle) msg.obj;
					service.executeRequest(msg.what, requestArgs);
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent (a restarted service) or any intent without the timer flag changes
		// nothing.
		if (intent != null && intent.getBooleanExtra(TemporaryPasswordInvalidationTimer.IS_TIMER_INTENT, false)) {
			Log.d(TAG, "Temporary password invalidated");
			SettingsHolder.getInstance(this).setTemporaryPass(this, new char[] {});
		}
		// This stops the service only if no later start came in; bound clients keep it running
		// regardless.
		stopSelfResult(startId);
		return START_NOT_STICKY;
	}

	private void registerClient(Messenger client) {
		mClients.add(client);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// One newline-joined string, so a change in any of the three values makes the whole string
		// differ.
		String settings = prefs.getString(SettingsActivity.PREF_KEY_SERVER, "") + "\n"
				+ prefs.getString(SettingsActivity.PREF_KEY_USER, "") + "\n"
				+ prefs.getString(SettingsActivity.PREF_KEY_PASS, "");
		// Only a repeat registration can report a change: the first one in a process finds null
		// and sends arg1 0, e.g. null then "s\nu\np" gives 0, and "s\nu\np" then "s\nu\nq" gives
		// 1.
		boolean settingsChanged = sRegisteredSettings != null && !sRegisteredSettings.equals(settings);
		sRegisteredSettings = settings;

		send(Message.obtain(null, PersonalPrintingApplication.CLIENT_REGISTRATION_OK, settingsChanged ? 1 : 0, 0));
	}

	/**
	 * Missing string keys read as null, and a missing printer id reads as INVALID_PRINTER_ID; the
	 * request classes decide what they accept.
	 */
	private void executeRequest(final int requestType, final Bundle requestArgs) {
		final Bundle responseData = new Bundle();
		String server = requestArgs.getString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_SERVER);
		String user = requestArgs.getString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_USER);
		char[] pass = requestArgs.getCharArray(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_PASS);
		String jobName = requestArgs.getString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_JOB_NAME);
		long printerId = requestArgs.getLong(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_PRINTER_ID,
				PersonalPrintingApplication.INVALID_PRINTER_ID);
		SettingsHolder settingsHolder = SettingsHolder.getInstance(this);

		// Runs once the request has finished, adds the type-specific payload to the shared
		// responseData and hands it to sendResponse.
		Request.Callback callback = new Request.Callback() {
			@Override
			public void onPreRequest(Context context) {}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostRequest(Context context, Request.Result result, Object data) {
				if (requestType == PersonalPrintingApplication.REQUEST_GET_JOB_LIST) {
					// The list is copied into an ArrayList because putParcelableArrayList accepts
					// only that type.
					responseData.putParcelableArrayList(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_JOB_LIST,
							new ArrayList<PrintJobHolder>((List<PrintJobHolder>) data));
				}
				else if (requestType == PersonalPrintingApplication.REQUEST_PRINT_JOB) {
					responseData.putLong(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_PROC_ID,
							((Pair<String, Long>) data).second);
				}
				sendResponse(requestType, result, responseData);
			}
		};

		// Every response carries the job name it was asked about, so clients can match replies
		// that arrive out of order.
		responseData.putString(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_JOB_NAME, jobName);
		try {
			switch (requestType) {
				case PersonalPrintingApplication.REQUEST_GET_JOB_LIST:
					new Request.GetJobList.Builder(server).setPrinterId(printerId)
							.setUser(user).setPass(pass).setCallback(callback).build().execute();
					break;
				case PersonalPrintingApplication.REQUEST_DELETE_JOB:
					// The UI state is echoed back unchanged, so the client can restore the row
					// that asked for the deletion.
					responseData.putInt(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_UI_STATE,
							requestArgs.getInt(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_UI_STATE));
					new Request.DeleteJob.Builder(server).setJobName(jobName)
							.setUser(user).setPass(pass).setCallback(callback).build().execute();
					break;
				case PersonalPrintingApplication.REQUEST_PRINT_JOB:
					boolean deleteAfterPrinting = settingsHolder.isDeleteAfterPrinting();
					responseData.putBoolean(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_IS_DELETE_AFTER_PRINTING,
							deleteAfterPrinting);
					new Request.PrintJob.Builder(server).setJobName(jobName).setPrinterId(printerId)
							.setCopies(settingsHolder.getCopies()).setDeleteAfterPrinting(deleteAfterPrinting)
							.setUser(user).setPass(pass).setCallback(callback).build().execute();
					break;
			}
		} catch (IllegalStateException e) {
			// A refused request still gets an answer with OTHER_ERROR, so a client waiting on it
			// is not left without a reply.
			Log.e(TAG, "Request refused: " + e.getMessage(), e);
			sendResponse(requestType, Request.Result.OTHER_ERROR, responseData);
		}
	}

	private void sendResponse(int requestType, Request.Result result, Bundle responseData) {
		responseData.putParcelable(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_RESULT, result);
		// Any type other than job-list or delete maps to RESPONSE_PRINT_JOB.
		int responseType = requestType == PersonalPrintingApplication.REQUEST_GET_JOB_LIST
				? PersonalPrintingApplication.RESPONSE_GET_JOB_LIST
				: requestType == PersonalPrintingApplication.REQUEST_DELETE_JOB
						? PersonalPrintingApplication.RESPONSE_DELETE_JOB : PersonalPrintingApplication.RESPONSE_PRINT_JOB;
		send(Message.obtain(null, responseType, responseData));
	}

	private void send(Message msg) {
		// Walks backwards so that removing a dead client at index i leaves the clients still to
		// visit at their indices; each client gets its own copy of the message.
		for (int i = mClients.size() - 1; i >= 0; i--) {
			try {
				mClients.get(i).send(Message.obtain(msg));
			} catch (RemoteException e) {
				// the client is dead
				mClients.remove(i);
			}
		}
		// The original is recycled only after every client has its copy.
		msg.recycle();
	}
}
