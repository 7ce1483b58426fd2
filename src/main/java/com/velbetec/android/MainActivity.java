/*
 * Main screen of a printing client: it lists the print jobs a server holds for the configured user
 * and lets the user select, print to a chosen printer, or delete them. Each action builds a
 * request Bundle from the stored settings and the current printer id, passes a Wi-Fi check and a
 * configuration check, and marks the UI as busy. The Bundle then goes to the bound MainService
 * over a Messenger, and replies come back through ResponseHandler to the response methods, which
 * update the adapter, show toasts or open error dialogs. The printer id and name come from a QR
 * scan or an NFC payload of the form "id:name", and configuration bytes left in the static
 * configurationData are imported into shared preferences. An UNAUTHORIZED reply reopens the
 * password dialog with a copy of the request, and the request is replayed once a password is
 * entered.
 */
package com.velbetec.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.tpm.ConfigContentForPersonalPrinting;
import com.vellevio.tpm.ConfigTPMFactory;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.velbetec.android.PrintJobAdapter.CheckedJobState;
import com.velbetec.android.PrintJobAdapter.OnJobCheckedStateChangeListener;
import com.velbetec.android.PrintJobHolder.UIState;
import com.velbetec.android.network.NfcManager;
import com.velbetec.android.network.Request;
import com.velbetec.android.qrscanner.CaptureActivity;
import com.velbetec.android.settings.SettingsActivity;
import com.velbetec.android.settings.SettingsHolder;
import com.velbetec.android.ui.DialogManager;
import com.velbetec.android.ui.PrintJobView;
import com.velbetec.android.utils.Log;
import com.velbetec.android.utils.Utils;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity that owns the job list, the service binding and all dialogs of the main screen; every
 * callback here runs on the main thread.
 */
public class MainActivity extends Activity {
	public final static String PACKAGE_STRING = "com.velbetec.android";
	
	public final static String TAG = "MainActivity";
	
	/**
	 * Set by updateWifiConnectivityFlag on create and resume, and by mWifiConnectivityReceiver
	 * while it is registered (onResume to onPause); only isWifiOnlyConnectivityCheckOk reads it.
	 */
	private boolean mIsConnectedOverWifi = false;
	/**
	 * Set on a fresh start or after a QR scan that yields a valid printer id. It is consumed and
	 * cleared when the service confirms client registration, so the refresh is sent only once the
	 * service can reply.
	 */
	private boolean mRequestJobsOnInit = false; 
	/**
	 * INVALID_PRINTER_ID means no printer is chosen: the print button stays disabled and the label
	 * shows a hint. It is reset after every print batch.
	 */
	private long mPrinterId = PersonalPrintingApplication.INVALID_PRINTER_ID;
	private String mPrinterName = "";
	
	private PrintJobAdapter mAdapter;
	private DialogManager mDialogManager;
	private PopupMenu mPopupMenu;
	/**
	 * Static hand-over slot for configuration file bytes; setUpFromConfigurationFileData takes the
	 * bytes and nulls the field.
	 */
	public static byte[] configurationData;
	/**
	 * Created in setUpNetwork; foreground dispatch is enabled only between onResume and onPause.
	 */
	private NfcManager mNfcManager;
	
	private ProgressBar mProgressBar;
	private ListView mListView;
	private TextView mNoJobsLabel;
	
	// Fields for saving state
	private int mIndex = 0;
	/**
	 * mIndex and mTop hold the first visible row and its top offset in pixels, restored so the
	 * list reopens at the same scroll position.
	 */
	private int mTop = 0;
	/**
	 * Mirrors the adapter's selection. NONE hides "delete selected" and disables printing; ALL
	 * turns the select-all button into deselect-all.
	 */
	private PrintJobAdapter.CheckedJobState mCheckedJobState = CheckedJobState.NONE;
	/**
	 * Saved-state keys carry the package prefix plus a type hint in their names.
	 */
	private static final String KEY_LISTVIEW_INDEX   = PACKAGE_STRING + ".int_listviewIndex";
	private static final String KEY_LISTVIEW_TOP     = PACKAGE_STRING + ".int_listviewTop";
	private static final String KEY_JOBHOLDERS	     = PACKAGE_STRING + ".ArrayList_jobholders";
	private static final String KEY_PRINTER_ID 		 = PACKAGE_STRING + ".long_printerId";
	private static final String KEY_PRINTER_NAME 	 = PACKAGE_STRING + ".String_printerName";
	private static final String KEY_PROGRESS_BAR_VISIBILITY = PACKAGE_STRING + ".boolean_progressBarVisibility";
	/**
	 * Written only while the popup is open; an absent key reads as false on restore, so the popup
	 * is then not reopened.
	 */
	private static final String KEY_POPUP_MENU_VISIBILITY 	= PACKAGE_STRING + ".boolean_popupMenuVisibility";

	// Messenging
	private final ResponseHandler mResponseHandler = new ResponseHandler(this);
	
    /**
     * Holds the activity through a WeakReference so queued service replies do not keep a destroyed
     * activity alive. msg.what selects the response type and msg.obj carries its arguments.
     */
    private static class ResponseHandler extends Handler {
    	private final WeakReference<MainActivity> mActivity;
    	
    	public  ResponseHandler(MainActivity activity) { mActivity = new WeakReference<MainActivity>(activity); }
    	
    	@Override 
    	public void handleMessage(Message msg) {
    		MainActivity activity = mActivity.get();
    		if (activity == null) {
    	      Log.e(TAG, "Activity has been destroyed but its handler still processes messages: " + msg.what);
    	      return;
    		}
    		// The cast runs before the switch, so every message must carry a Bundle or null in
    		// obj; the registration case never reads it.
    		Bundle responseData = (Bundle) msg.obj;
    		switch (msg.what) {
	    		case PersonalPrintingApplication.RESPONSE_GET_JOB_LIST:
	                activity.responseGetJobList(responseData.<Request.Result>getParcelable(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_RESULT), 
	                							responseData.<PrintJobHolder>getParcelableArrayList(
	                								PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_JOB_LIST));
	                break;
	    		case PersonalPrintingApplication.RESPONSE_DELETE_JOB:
	    			activity.responseDeleteJob(responseData.<Request.Result>getParcelable(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_RESULT),
	    									   responseData.getString(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_JOB_NAME),
	    									   UIState.getStateFromInteger(responseData.getInt(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_UI_STATE)));
	    			break;
	    		case PersonalPrintingApplication.RESPONSE_PRINT_JOB:
	    			activity.responsePrintJob(responseData.<Request.Result>getParcelable(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_RESULT),
	    									  responseData.getString(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_JOB_NAME),
	    									  responseData.getLong(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_PROC_ID),
	    									  responseData.getBoolean(PersonalPrintingApplication.KEY_RESPONSE_ARGUMENT_IS_DELETE_AFTER_PRINTING));
	    			break;
	    		case PersonalPrintingApplication.CLIENT_REGISTRATION_OK:
	    			// arg1 == 1 marks a registration triggered from the settings screen; any other
	    			// value does not force a refresh.
	    			boolean fromSettings = msg.arg1 == 1;
	    			
	    			// The flag is cleared after use, so a later rebind (onStop then onStart) does
	    			// not refresh again unless something sets it anew.
	    			if (fromSettings || activity.mRequestJobsOnInit) {
	    				Log.d(TAG, "Refreshing jobs on init");
	    				activity.actionRefreshJobs(null);
	    				activity.mRequestJobsOnInit = false;
	    			}
	    			break;
	    			
	    		default:
	                break;
    		}
    	}
    }
    /**
     * Passed as replyTo only with REGISTER_CLIENT and UNREGISTER_CLIENT. Request messages carry no
     * replyTo, so replies reach this activity only while it is registered.
     */
    private final Messenger mClientMessenger = new Messenger(mResponseHandler);
    
    /** Flag indicating whether we have called bind on the service. */
    private boolean mBound = false;
    
    /** Messenger for communicating with the service. */
    private Messenger mServiceMessenger = null;
    
    /** Class for interacting with the main interface of the service. */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
    	
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.d(TAG, "onServiceConnected()");
			
			// The binder is wrapped and REGISTER_CLIENT is sent at once; mBound becomes true only
			// when that send did not throw.
			mServiceMessenger = new Messenger(service);
			try {
				Message msg = Message.obtain();
				msg.what = PersonalPrintingApplication.REGISTER_CLIENT;
				msg.replyTo = mClientMessenger;
				mServiceMessenger.send(msg);
				mBound = true;
			} catch (RemoteException e) {
				Log.e(TAG, "RemoteException in onServiceConnected()", e);
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName className) {
			Log.d(TAG, "onServiceDisconnected()");
			// With the messenger null, messageRequest drops every request until the service
			// connects again.
			mServiceMessenger = null;
		}
	};
    
    //	Broadcast receiver for listening on connection state
    private final BroadcastReceiver mWifiConnectivityReceiver = new BroadcastReceiver() {
  	  
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		final String action = intent.getAction();
  
    		// Only network-state broadcasts count. A missing NetworkInfo extra or a disconnected
    		// state both clear the flag.
    		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
    			NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
  
    			if (networkInfo != null && networkInfo.isConnected()) {
    				mIsConnectedOverWifi = true;
    			}
    			else {
    				mIsConnectedOverWifi = false;
    			}
    		}
    	}
    };
    
    // Nfc callback listener 
    private final NfcManager.OnPayloadReadListener mUpdateOnPayloadReadListener = new NfcManager.OnPayloadReadListener() {
		@Override
		public void onPayloadRead(String payload) {
	        Log.d(TAG, "onPayloadRead(): " + payload);
			
			// NFC payloads use the same "id:name" format as QR codes. Unlike the QR path, the
			// refresh is requested immediately, not deferred to registration.
			updatePrinterInfoFromString(payload);
			actionRefreshJobs(null);
		}
	};
    
	// OnClick listeners 
	private final OnClickListener mSelectAllJobsClickListener = new OnClickListener() {		
		@Override
		public void onClick(View view) { actionSelectAllJobs(view); }
	};
	/**
	 * This listener and the select-all listener above are swapped onto the same button by
	 * updateSelectAllButtonState.
	 */
	private final OnClickListener mDeselectAllJobsClickListener = new OnClickListener() {		
		@Override
		public void onClick(View view) { actionDeselectAllJobs(view); }
	};
	
	/**
	 * Each callback first dismisses the managed dialog by its id, then acts.
	 */
	private final DialogManager.OnClickListener mDialogOnClickListener = new DialogManager.OnClickListener() {
		@Override
		public void onAppSetttingsButtonClicked(int id) {
			dismissDialog(id);
			actionStartSettings(null);
		}
		@Override
		public void onCancelButtonClicked(int id) {
			dismissDialog(id);
		}
		@Override
		public void onWifiSettingsButtonClicked(int id) {
			dismissDialog(id);
			
			Intent intentSettings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(intentSettings);
		}
		@Override
		public void onPasswordRequestErrorOkButtonClicked(int id, char[] pass, Bundle requestArgs) {
			dismissDialog(id);
			// The entered password is kept as the temporary password and also written into the
			// stored request Bundle. handleRequestFromBundle then resends that request,
			// dispatching on the type key inside the Bundle.
			SettingsHolder.getInstance(MainActivity.this).setTemporaryPass(MainActivity.this, pass);
			requestArgs.putCharArray(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_PASS, pass);
			
			handleRequestFromBundle(requestArgs);
		}
		@Override
		public void onConfigurationFileOkButtonClicked(int id, byte[] configurationData, Bundle notused) {
			dismissDialog(id);
			
			// Reached from the confirmation dialog that setUpFromConfigurationFileData opens when
			// credentials already exist; the bytes come back through the dialog arguments.
			updateSettingsFromTpmppBytes(configurationData);
		}
		@Override
		public void onCloseButtonClicked(int id) {
			dismissDialog(id);
			// Closing from a dialog ends the whole activity, not just the dialog.
			MainActivity.this.finish();
		}
	};
	
	// Checked state listener
	private final OnJobCheckedStateChangeListener mOnJobCheckedStateChangeListener = new OnJobCheckedStateChangeListener() {
		@Override
		public void onJobCheckedStateChange(CheckedJobState checkedState, int position) {
			// Keeps a copy of the adapter's checked state so the menus and buttons can read it
			// without asking the adapter.
			mCheckedJobState = checkedState;
			updateSelectAllButtonState();
			updatePrintButtonState();
		}
	}; 

	// Interface event handlers
	
	public void actionStartSettings(View view) { 
		Intent intentSettings = new Intent(this, SettingsActivity.class);
        startActivity(intentSettings);
	}

	public void actionSelectAllJobs(View view) { mAdapter.selectAllAvailableJobs(); }
	
	public void actionDeselectAllJobs(View view) { mAdapter.deselectAllJobs(); };
	
	/**
	 * Opens CaptureActivity limited to QR formats; the result arrives in onActivityResult through
	 * IntentIntegrator.parseActivityResult.
	 */
	public void actionScan(View view) {
	    IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(CaptureActivity.class);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setBarcodeImageEnabled(true);
        integrator.setPrompt(getResources().getString(R.string.qrscanning_prompt_text));
        integrator.initiateScan();
	}
	
	/**
	 * The Wi-Fi check runs before the configuration check, and each shows its own dialog on
	 * failure. A missing password opens the password dialog holding this request so it can be
	 * replayed.
	 */
	public void actionRefreshJobs(View view) {
		if (isWifiOnlyConnectivityCheckOk()) {
			Bundle requestArgs = obtainGetJobsBundle();
			if (isConfigurationCheckOk(requestArgs)) {
				updateUiAndRequestJobs(requestArgs);
			}
		}
	}
	
	/**
	 * Sends one print request per selected job, and each Bundle captures mPrinterId when it is
	 * built. The id is then reset even if some requests were not sent, so the user must pick a
	 * printer again before the next batch.
	 */
	public void actionPrintJobs(View view) {
		List<PrintJobHolder> selectedPrintJobs = mAdapter.getSelectedAvailableJobs();
		
		if (selectedPrintJobs.size() > 0 && isWifiOnlyConnectivityCheckOk()) {
			for (PrintJobHolder printJobHolder : Utils.emptyIfNull(selectedPrintJobs)) {
				Bundle requestArgs = obtainPrintJobBundle(printJobHolder.getJobName());
				if (isConfigurationCheckOk(requestArgs)) {
					updateUiAndPrintJob(requestArgs);
				}
			}
			
			mPrinterId = PersonalPrintingApplication.INVALID_PRINTER_ID;
			updatePrintButtonState();
			updatePrinterNameLabel();
		}
	}
	
	/**
	 * The view must be a PrintJobView. Its current UI state (confirmation on the left or right)
	 * decides which deleting state the row shows, and it is stored in the request for replay. If
	 * the Wi-Fi check fails, the row falls back to DEFAULT.
	 */
	public void actionDeleteJob(View view) {
		PrintJobView printJobView = (PrintJobView) view;
		
		if (isWifiOnlyConnectivityCheckOk()) {
			Bundle requestArgs = obtainDeleteJobBundle(printJobView.getJobName(), printJobView.getUIState());
			if (isConfigurationCheckOk(requestArgs)) {
				updateUiAndDeleteJob(requestArgs, printJobView.getUIState());
			}
		}
		else {
			printJobView.setUIState(UIState.DEFAULT);
		}
	}
	
	/**
	 * Bulk delete passes a null UI state, so the rows go to BLOCKED instead of a swipe deleting
	 * state.
	 */
	public void actionDeleteSelectedJobs(View view) {
		List<PrintJobHolder> selectedPrintJobs = mAdapter.getSelectedAvailableJobs();
		
		if (selectedPrintJobs.size() > 0 && isWifiOnlyConnectivityCheckOk()) {
			for (PrintJobHolder printJobHolder : Utils.emptyIfNull(selectedPrintJobs)) {
				Bundle requestArgs = obtainDeleteJobBundle(printJobHolder.getJobName(), null);
				if (isConfigurationCheckOk(requestArgs)) {
					updateUiAndDeleteJob(requestArgs, null);
				}
			}
		}
	}

	// Lifecycle
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		
		// The layout must be inflated before setUpUi looks up its views.
		setContentView(R.layout.activity_main);
		
		setUpUi();
		// Runs after setUpUi; the NfcManager is created here, before onResume enables its
		// dispatch.
		setUpNetwork(savedInstanceState);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onPostCreate()");
		super.onPostCreate(savedInstanceState);
		
		// Configuration bytes are handled after creation, once mDialogManager exists to dismiss or
		// show dialogs.
		setUpFromConfigurationFileData();
	}
	
	@Override
    protected void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
		// The flag is refreshed before the receiver is registered, because broadcasts missed while
		// paused would leave it stale.
		registerWifiConnectivityReceiver();
		// Reloads settings on every resume, because SettingsActivity may have changed them.
		SettingsHolder.updateFromSharedPreferences(this);
		mNfcManager.enableForegroundNfcDispatch();
	}
	
	@Override
    protected void onPause() {
		Log.d(TAG, "onPause()");
		super.onPause();
		unregisterWifiConnectivityReceiver();
		mNfcManager.disableForegroundNfcDispatch();
	}
	
	@Override 
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent()");
		// A reused activity gets new intents here: pending configuration bytes are checked again
		// and the intent goes to NfcManager for tag payloads.
		setUpFromConfigurationFileData();
		mNfcManager.updateFromIntent(intent);
	}
	
	@Override
	protected void onStart() {
		Log.d(TAG, "onStart()");
		super.onStart();
		Intent intent = new Intent(this, MainService.class);
	    // BIND_AUTO_CREATE starts the service if needed. mBound first reflects whether the bind
	    // was accepted; onServiceConnected sets it again after registering.
	    mBound = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()");
		super.onStop();
		if (mBound) {
			// unregister this client from the service
			Message msg = Message.obtain(null, PersonalPrintingApplication.UNREGISTER_CLIENT);
			// Unregistering is sent before unbinding so the service stops replying to this
			// messenger. If the service has not connected yet, messageRequest drops the message.
			msg.replyTo = mClientMessenger;
			messageRequest(msg);
			unbindService(mServiceConnection);
			mBound = false;
		 }
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState()");
	    super.onSaveInstanceState(outState);
	    
	    // Save position of listview
	    int index = mListView.getFirstVisiblePosition();
	 
	    // An empty list has no child, so the offset falls back to 0.
	    View v = mListView.getChildAt(0);
	    int top = (v == null) ? 0 : v.getTop();
	 
	    outState.putInt(KEY_LISTVIEW_INDEX, index);
	    outState.putInt(KEY_LISTVIEW_TOP, top);
	    // The cast assumes getJobHolders returns an ArrayList of Parcelable holders.
	    outState.putParcelableArrayList(KEY_JOBHOLDERS, (ArrayList<? extends Parcelable>) mAdapter.getJobHolders());
	    outState.putLong(KEY_PRINTER_ID, mPrinterId);
	    outState.putString(KEY_PRINTER_NAME, mPrinterName);
	    outState.putBoolean(KEY_PROGRESS_BAR_VISIBILITY, mProgressBar.getVisibility() == View.VISIBLE);
	    // The popup is dismissed after its visibility is recorded; its dismiss listener then sets
	    // mPopupMenu back to null.
	    if (mPopupMenu != null) {
	    	outState.putBoolean(KEY_POPUP_MENU_VISIBILITY, true);
	    	mPopupMenu.dismiss();
	    }
	}
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG, "onRestoreInstanceState()");
	    super.onRestoreInstanceState(savedInstanceState);
	 
	    if (savedInstanceState == null) {
	    	return;
	    }
	    
	    // Restore position of listview
	    mIndex = savedInstanceState.getInt(KEY_LISTVIEW_INDEX);
	    mTop   = savedInstanceState.getInt(KEY_LISTVIEW_TOP);
	    // Restoring the scroll position before the adapter data is reset relies on the ListView
	    // applying it at the next layout.
	    mListView.setSelectionFromTop(mIndex, mTop);
	    
	    // Restore data in adapter
	    List<PrintJobHolder> jobHolders = savedInstanceState.getParcelableArrayList(KEY_JOBHOLDERS);
	    // A null saved list leaves the adapter empty, and the size check below then shows the "no
	    // jobs" label.
	    mAdapter.setJobHolders(jobHolders);
	    mAdapter.notifyDataSetChanged();
	    
	    int jobHoldersSize = jobHolders != null ? jobHolders.size() : 0;
	    mNoJobsLabel.setVisibility(jobHoldersSize == 0 ? View.VISIBLE : View.GONE);
	    
	    // Restore state
	    mCheckedJobState = mAdapter.getCheckedJobState();
	    mPrinterId = savedInstanceState.getLong(KEY_PRINTER_ID);
	    mPrinterName = savedInstanceState.getString(KEY_PRINTER_NAME);
	    updatePrinterNameLabel();
	    updateSelectAllButtonState();
	    updatePrintButtonState();
	    
	    // Restore visibility
	    boolean isProgressBarVisible = savedInstanceState.getBoolean(KEY_PROGRESS_BAR_VISIBILITY);
	    mProgressBar.setVisibility(isProgressBarVisible ? View.VISIBLE : View.GONE);
	    
	    boolean isPopupMenuVisible = savedInstanceState.getBoolean(KEY_POPUP_MENU_VISIBILITY);
	    if (isPopupMenuVisible) {
	    	View abOverflow = findViewById(R.id.button_overflow);
	    	createAndBindPopup(abOverflow);
	    	// show() is posted so it runs after the anchor has been laid out again.
	    	abOverflow.post(new Runnable() {
	    	    @Override
	    	    public void run() {
	    	        mPopupMenu.show();
	    	    }
	    	});
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(TAG, "onActivityResult()");
		// parseActivityResult returns null for request codes that did not come from the scanner;
		// those go to super.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		
	    if (scanResult != null) {
	        if (scanResult.getContents() != null) {
	        	String qrContents = scanResult.getContents();
	        	Log.d(TAG, "QR result: " + scanResult);
	        	
	        	updatePrinterInfoFromString(qrContents);
	        	
	        	// The refresh waits for CLIENT_REGISTRATION_OK: if this activity was stopped while
	        	// the scanner ran, onStop unbound the service and the new binding from onStart
	        	// completes asynchronously.
	        	if (mPrinterId != PersonalPrintingApplication.INVALID_PRINTER_ID) mRequestJobsOnInit = true;
	        }
	        else {
	        	// No content, reset printer ID
	        	mPrinterId = PersonalPrintingApplication.INVALID_PRINTER_ID;
				// A scan with no contents, for example a cancelled one, clears the printer choice
				// and disables printing.
				updatePrintButtonState();
				updatePrinterNameLabel();
	        }
		}
	    else {
	    	super.onActivityResult(requestCode, resultCode, intent);
	    }
	}

	// Dialogs
	@Override
	protected Dialog  onCreateDialog (int id, Bundle args) {
		Log.d(TAG, "onCreateDialog(), id: " + id);
		
	    super.onCreateDialog(id, args);

	    // Managed dialogs: the args given to showDialog reach DialogManager here on first
	    // creation.
	    return mDialogManager.createDialogById(id, args);
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		Log.d(TAG, "onPrepareDialog(), id: " + id);
		super.onPrepareDialog(id, dialog, args);
		// Runs on every showDialog call, so a reused dialog receives the current args, such as a
		// new request Bundle to replay.
		mDialogManager.prepareDialogById(id, dialog, args);
	}
	
	// Menu
	
	@SuppressLint("HandlerLeak")
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected(), id: " + item.getItemId());
		
		// Maps a delayed message back to its action, with the menu item id as msg.what.
		final Handler handler = new Handler() {
			@Override
            public void handleMessage(Message msg) {
				switch (msg.what) {
					case R.id.action_refresh:
						actionRefreshJobs(null);
						break;
					case R.id.action_delete_selected:
						actionDeleteSelectedJobs(null);
						break;
				}
            }
	     };
		
        switch (item.getItemId()) {
	        case R.id.action_settings:
	        	actionStartSettings(null);
	            return true;
	        case R.id.action_refresh:
	        	// On API level 17, run with a delay
	        	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
	        		handler.sendEmptyMessageDelayed(R.id.action_refresh, 350);
	        	}
	        	else {
	        		actionRefreshJobs(null);
	        	}
	        	
	        	return true;
	        case R.id.action_delete_selected:
	        	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
	        		handler.sendEmptyMessageDelayed(R.id.action_delete_selected, 350);
	        	}
	        	else {
	        		actionDeleteSelectedJobs(null);
	        	}

	        	return true;
	        case R.id.action_data_privacy_statement:
	        	try {
		        	String dataPrivacyLink = getString(R.string.data_privacy_link);
		    		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		    		browserIntent.setData(Uri.parse(dataPrivacyLink));
		    		startActivity(browserIntent);
	    		}
	        	catch (Exception e) { // In case no browser app is found to handle the intent
	        		Toast.makeText(this, R.string.no_browser_app_error, Toast.LENGTH_SHORT).show();
	        	}
	    		return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(TAG, "onCreateOptionsMenu()");
        super.onCreateOptionsMenu(menu);
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d(TAG, "onPrepareOptionsMenu()");
		super.onPrepareOptionsMenu(menu);
		MenuItem deleteSelectedMenuItem = menu.findItem(R.id.action_delete_selected);
		
		// Called each time the options menu is shown, so "delete selected" appears only while at
		// least one job is checked.
		if (mCheckedJobState == CheckedJobState.NONE) {
			deleteSelectedMenuItem.setEnabled(false);
			deleteSelectedMenuItem.setVisible(false);
		}
		else {
			deleteSelectedMenuItem.setEnabled(true);
			deleteSelectedMenuItem.setVisible(true);
		}
		
        return true;
	}
	
	@SuppressLint("NewApi")
	public void openMenu(View view) {
		Log.d(TAG, "openMenu()");
		
		// From Honeycomb on, a popup anchored to the tapped view replaces the system options menu.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			createAndBindPopup(view);
			mPopupMenu.show();
		} else {
			openOptionsMenu();
		}
	}
	
	private void createAndBindPopup(View anchor) {
		// A new popup is built each time. mPopupMenu is non-null only while a popup exists, which
		// onSaveInstanceState relies on.
		mPopupMenu = new PopupMenu(this, anchor); 
		mPopupMenu.getMenuInflater().inflate(R.menu.main, mPopupMenu.getMenu());
		mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Popup items go through onOptionsItemSelected, so the popup and the options menu
				// share one handling path.
				onOptionsItemSelected(item);
				return true;
			}
		});
		mPopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) { mPopupMenu = null; }
		});
		
		// Removing the item mirrors the hiding in onPrepareOptionsMenu for the case with no
		// checked jobs.
		if (mCheckedJobState == CheckedJobState.NONE) {
			mPopupMenu.getMenu().removeItem(R.id.action_delete_selected);
		}
	}
	
	// UI setup
	private void setUpUi() {
		mProgressBar  = (ProgressBar)findViewById(R.id.progress_bar);
		
		mListView = (ListView) findViewById(R.id.joblist);
		mNoJobsLabel = (TextView)findViewById(R.id.no_jobs_label);
		View footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
		// The footer is added as non-selectable before setAdapter; older ListView versions accept
		// footers only in that order.
		mListView.addFooterView(footerView, null, false);
		// The adapter starts with a null job list; data arrives from a refresh reply or from saved
		// state.
		mAdapter = new PrintJobAdapter(this, null, mListView);
		mAdapter.setOnCheckedJobChangeListener(mOnJobCheckedStateChangeListener);
		mListView.setAdapter(mAdapter);
		
		mDialogManager = new DialogManager(this, mDialogOnClickListener);
		
		// With no jobs and no printer yet, this disables select-all and print and shows the
		// printer hint.
		updateSelectAllButtonState();
		updatePrintButtonState();
		updatePrinterNameLabel();
	}
    
    private void setUpFromConfigurationFileData() {
    	
		// Nothing was handed over, or the bytes were already consumed.
		if (configurationData == null) {
			return;
		}
		else {
			// To avoid handling the same data twice:
			byte[] byteData = configurationData;
			// The static field is cleared before processing so that onPostCreate and onNewIntent
			// cannot import the same bytes twice.
			configurationData = null;
			Log.d(TAG, "setUpFromConfigurationFileData()");
			
			// If any of the error dialogs are visible, just dismiss them; the settings are about to be replaced
			mDialogManager.dismissConfigurationMissingErrorDialog(this);
			// Dismissing the password dialog returns the request it held, or null when it was not
			// showing.
			Bundle requestArgs = mDialogManager.dismissPasswordRequestErrorDialog(this);
			
			// Check whether some credentials are already set:
			SettingsHolder settingsHolder = SettingsHolder.updateFromSharedPreferences(this);
			
			// Settings are overwritten silently only when credentials and server are still
			// defaults. Otherwise the user must confirm in CONFIGURATION_FILE_OK.
			if (settingsHolder.areCredentialsAndServerSetToDefault()) {
				// No credentials set, so we are ok to put the given data in the app's shared preferences,
				updateSettingsFromTpmppBytes(byteData);
				
				if (requestArgs != null) {
					// If the password request error dialog existed, we have a request to do, so we do it with the
					// imported server, user and password as request arguments.
					mRequestJobsOnInit = false; // We do the request right away below, so no need for this task 
					
					// Settings are reloaded after the import so the replayed request uses the
					// imported server, user and password instead of those stored in the pending
					// request.
					settingsHolder = SettingsHolder.updateFromSharedPreferences(this);
					requestArgs.putString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_SERVER, settingsHolder.getServer());
					requestArgs.putString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_USER, settingsHolder.getUser());
					requestArgs.putCharArray(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_PASS, settingsHolder.getPass());
					
					handleRequestFromBundle(requestArgs);
				}
			}
			else {
				// First, show configuration file ok dialog. Next, on ok clicked, fxn "updateSettingsFromTpmppBytes" 
				// will be called with tpmppData bytes as argument
				Bundle args = new Bundle(1);
				// The bytes travel in the dialog args and return through
				// onConfigurationFileOkButtonClicked.
				args.putByteArray("key_configuration_file_data", byteData);
				MainActivity.this.showDialog(DialogManager.CONFIGURATION_FILE_OK, args);
			}
		}
	}
    
    /**
     * Parses the configuration stream with ZipImpl and writes server, user and password to the
     * default preferences. If the password decode throws, the method logs and returns with
     * preferences untouched.
     */
    private void updateSettingsFromTpmppBytes(byte[] tpmppData) {

		if (tpmppData == null) {
			return;
		}
		
		ConfigContentForPersonalPrinting config = 
				ConfigTPMFactory.getConfigTPMFromStreamForPersonalPrinting(new ByteArrayInputStream(tpmppData), new ZipImpl());
		
		String server = config.getServer();
		String user = config.getUser();
		String pass = null;
		try {
			pass = config.getPWDec();
		}
		catch (IllegalArgumentException e_ia) {
			Log.e(TAG, "IllegalArgumentException in setUpSettingsFromTpmppBytes()", e_ia);
			return;
		}
		catch (Exception e) {
			Log.e(TAG, "Exception in setUpSettingsFromTpmppBytes()", e);
			return;
		}
		
		SharedPreferences.Editor editor = 
				PreferenceManager.getDefaultSharedPreferences(this).edit();
		
		Log.i(TAG, "Server Name "+server);
	    Log.i(TAG, "User "+user);
	    
	    editor.putString(SettingsActivity.PREF_KEY_SERVER, server);
	    editor.putString(SettingsActivity.PREF_KEY_USER, user);
	    editor.putString(SettingsActivity.PREF_KEY_PASS, pass);
	    editor.putBoolean(SettingsActivity.PREF_KEY_SERVER_ENABLED, false);
		editor.putBoolean(SettingsActivity.PREF_KEY_USER_ENABLED, false);
	    
	    // commit() writes synchronously, so the SettingsHolder reload below already sees the new
	    // values.
	    editor.commit();
	    
	    // After the toast, the passed array is zero-filled and the temporary password is replaced
	    // by an empty one, so the imported password is the one used from then on.
	    Toast.makeText(this, getResources().getString(R.string.configuration_file_ok_toast), Toast.LENGTH_SHORT).show();
		// Clear bytearray
		Arrays.fill(tpmppData, (byte)0);
		// Clear any temporary password that might have been used before:
		SettingsHolder.updateFromSharedPreferences(this).setTemporaryPass(this, new char[] {}); 
	}
	
	// Network events and NFC
	
	private void setUpNetwork(Bundle savedInstanceState) {
		// Loads settings before any request can be built from SettingsHolder.getInstance.
		SettingsHolder.updateFromSharedPreferences(this);
		
		// Request new jobs when not restoring a saved state
		if (savedInstanceState == null) {
			// A restored instance gets its job list back from saved state, so only a fresh start
			// asks the service on registration.
			mRequestJobsOnInit = true; 
		}
		
		updateWifiConnectivityFlag();
		
		// Tag payloads are delivered to mUpdateOnPayloadReadListener.
		mNfcManager = new NfcManager(this, mUpdateOnPayloadReadListener);
	}
	
	private void registerWifiConnectivityReceiver() {
		updateWifiConnectivityFlag();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(mWifiConnectivityReceiver, filter);
	}
	
	private void unregisterWifiConnectivityReceiver() {
		// Paired with the registration in onResume; each register is followed by one unregister in
		// onPause.
		unregisterReceiver(mWifiConnectivityReceiver);
	}
	
	private void updateWifiConnectivityFlag() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Wi-Fi NetworkInfo decides the flag directly; mobile data is not considered.
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		if (networkInfo.isConnected()) {
			mIsConnectedOverWifi = true;
		}
		else {
			mIsConnectedOverWifi = false;
		}
	}

	// Data compilation from callbacks
	private void updatePrinterInfoFromString(String str) {
		// Split limit 2 keeps extra colons in the name: "12:Room 4:B" gives id 12 and name "Room
		// 4:B". Text without a colon leaves everything unchanged. A non-numeric id still updates
		// the name but leaves the id invalid, so the label shows the hint.
		String[] strArr = str.split(":", 2);
		if (strArr.length < 2) return;
		
		mPrinterName = strArr[1];
		Log.i("Printers", "Printer Name : " + strArr[1]);
		Log.i("Printers", "Printer ID : " + strArr[0]);

		try {
			mPrinterId = Long.parseLong(strArr[0]);
		} catch (NumberFormatException e_nfe) {
			mPrinterId = PersonalPrintingApplication.INVALID_PRINTER_ID;
		}

		updatePrintButtonState();
		updatePrinterNameLabel();
	}

	// Data compilation for sending requests to Service (via Messenger)

	private Bundle obtainGetJobsBundle() {
		// Uses the cached holder, last refreshed from preferences in onResume or after an import.
		// The printer id is sent even when invalid.
		SettingsHolder settingsHolder = SettingsHolder.getInstance(this);
		String server     = settingsHolder.getServer();
		String user       = settingsHolder.getUser();
		char[] tempPass = settingsHolder.getPass();

		Bundle requestArgs = new Bundle();
		
		// The request type is stored in the Bundle so messageRequestFromBundle and
		// handleRequestFromBundle can dispatch on it later.
		requestArgs.putInt(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_TYPE, PersonalPrintingApplication.REQUEST_GET_JOB_LIST);
		requestArgs.putString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_SERVER, server);
		requestArgs.putString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_USER, user);
		requestArgs.putLong(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_PRINTER_ID, mPrinterId);
		requestArgs.putCharArray(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_PASS, tempPass);

		return requestArgs;
	}
	
	private Bundle obtainDeleteJobBundle(String jobName, UIState uiState) {
		SettingsHolder settingsHolder = SettingsHolder.getInstance(this);
		String server     = settingsHolder.getServer();
		String user       = settingsHolder.getUser();
		char[] tempPass = settingsHolder.getPass();
		
		Bundle requestArgs = new Bundle();
		
		requestArgs.putInt(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_TYPE, PersonalPrintingApplication.REQUEST_DELETE_JOB);
		requestArgs.putString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_JOB_NAME, jobName);
		requestArgs.putString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_SERVER, server);
		requestArgs.putString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_USER, user);
		// When the state is omitted, handleRequestFromBundle reads the int default 0 through
		// UIState.getStateFromInteger, and a DEFAULT result is treated like the null bulk state.
		if (uiState != null) requestArgs.putInt(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_UI_STATE, uiState.toInteger());		
		requestArgs.putCharArray(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_PASS, tempPass);
		
		return requestArgs;
	}
	
	/**
	 * Each print request stores the printer id held at build time, so later changes to mPrinterId
	 * do not affect requests already built.
	 */
	private Bundle obtainPrintJobBundle(String jobName) {
		SettingsHolder settingsHolder = SettingsHolder.getInstance(this);
		String server     = settingsHolder.getServer();
		String user       = settingsHolder.getUser();
		char[] tempPass = settingsHolder.getPass();
		
		Bundle requestArgs = new Bundle();
		
		requestArgs.putInt(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_TYPE, PersonalPrintingApplication.REQUEST_PRINT_JOB);
		requestArgs.putString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_JOB_NAME, jobName);
		requestArgs.putLong(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_PRINTER_ID, mPrinterId);
		requestArgs.putString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_SERVER, server);
		requestArgs.putString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_USER, user);
		requestArgs.putCharArray(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_PASS, tempPass);
		
		return requestArgs;
	}
	
	/**
	 * Replays a stored request by type; an unknown type throws, so every Bundle passed in must
	 * carry one of the three request types.
	 */
	private void handleRequestFromBundle(Bundle requestArgs) {
		int requestType = requestArgs.getInt(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_TYPE);
		switch (requestType) {
			case PersonalPrintingApplication.REQUEST_GET_JOB_LIST:
				updateUiAndRequestJobs(requestArgs);
				break;
			case PersonalPrintingApplication.REQUEST_DELETE_JOB:
				UIState uiState = UIState.getStateFromInteger(requestArgs.getInt(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_UI_STATE));
				// DEFAULT maps back to null so updateUiAndDeleteJob marks the row BLOCKED instead
				// of throwing.
				if (UIState.DEFAULT.equals(uiState) ) uiState = null;
				
				updateUiAndDeleteJob(requestArgs, uiState);
				break;
			case PersonalPrintingApplication.REQUEST_PRINT_JOB:
				updateUiAndPrintJob(requestArgs);
				break;
			default:
				throw new RuntimeException("Wrong request type. Was: " + requestType);
		}
	}
	
	private void messageRequestFromBundle(Bundle requestArgs) {
		// The request type becomes msg.what and the whole Bundle, password included, becomes
		// msg.obj.
		Message msg = Message.obtain(null, requestArgs.getInt(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_TYPE), requestArgs); 
		messageRequest(msg);
	}
	
	private void messageRequest(Message msg) { 
		// With no connected service the message is dropped silently, although the caller has
		// already switched the UI to its busy state.
		if (mServiceMessenger != null) {
			try {
				mServiceMessenger.send(msg);
			} catch (RemoteException e) {
				Log.e(TAG, "RemoteException in makeRequest()", e);
			}
		}
	}
	
	// UI updates before sending requests to the Service
	
	private void updateUiAndRequestJobs(Bundle requestArgs) {
		mNoJobsLabel.setVisibility(View.GONE);
		// The progress bar stays visible until responseGetJobList hides it.
		mProgressBar.setVisibility(View.VISIBLE);
		
		messageRequestFromBundle(requestArgs);
	}
	
	private void updateUiAndPrintJob(Bundle requestArgs) {
		String jobName = requestArgs.getString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_JOB_NAME);
		// The row stays BLOCKED until responsePrintJob sets it to DEFAULT or removes it.
		mAdapter.updateUIStateByName(jobName, UIState.BLOCKED);
		
		messageRequestFromBundle(requestArgs);
	}
	
	private void updateUiAndDeleteJob(Bundle requestArgs, UIState uiState) {
		String jobName = requestArgs.getString(PersonalPrintingApplication.KEY_REQUEST_ARGUMENT_JOB_NAME);
		
		// null means a bulk or replayed delete and gives BLOCKED. A left or right confirmation
		// gives the deleting state on the same side. Any other state throws, so callers must pass
		// null or a confirmation state.
		if (uiState == null) {
			mAdapter.updateUIStateByName(jobName, UIState.BLOCKED);
		}
		else if (uiState == UIState.CONFIRMATION_DELETION_LEFT) {
			mAdapter.updateUIStateByName(jobName, UIState.DELETING_LEFT);
		}
		else if (uiState == UIState.CONFIRMATION_DELETION_RIGHT) {
			mAdapter.updateUIStateByName(jobName, UIState.DELETING_RIGHT);
		}
		else {
			throw new IllegalStateException("Ok for deleting print job button pressed from neither CONFIRMATION_DELETION_LEFT nor CONFIRMATION_DELETION_RIGHT");
		}
		
		messageRequestFromBundle(requestArgs);
	}
	
	// Handling of responses from the Service (via messenger)
	
	private void responseGetJobList(Request.Result result, List<PrintJobHolder> jobList) {
		// Hidden for every result, including errors.
		mProgressBar.setVisibility(View.GONE);

		switch (result) {
			case OK:
				// On OK the job list must be non-null; isEmpty is called on it directly.
				mNoJobsLabel.setVisibility(jobList.isEmpty() ? View.VISIBLE : View.GONE);
				// Selections are copied into the new holders before they replace the adapter's
				// list.
				mergeJobHolders(mAdapter.getSelectedAvailableJobs(), jobList);
				mAdapter.setJobHolders(jobList);
				mAdapter.notifyDataSetChanged();
				// The checked state is read back from the adapter because merging may have
				// selected jobs again.
				mCheckedJobState = mAdapter.getCheckedJobState();
				updateSelectAllButtonState();
				updatePrintButtonState();
				break;
			
			case UNAUTHORIZED:
				// The replay Bundle is rebuilt from the current settings and printer id rather
				// than taken from the reply.
				showDialog(DialogManager.PASSWORD_REQUEST_ERROR, obtainGetJobsBundle());
				break;
				
			default:
				showDialog(DialogManager.GET_JOB_LIST_ERROR);
		}
	}
	
	private void responsePrintJob(Request.Result result, String jobName, long procId, boolean isDelete) {
		Resources resources = getResources();
		
		switch (result) {
			case OK:
				String msg = mAdapter.getJobDisplayNameByName(jobName);
				msg += resources.getString(R.string.print_job_ok);
				
				Toast printNotificationToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
				printNotificationToast.setGravity(Gravity.TOP, 0, 0);
				printNotificationToast.show();
				
				// Print-and-delete removes the row with animation; a plain print only unblocks it.
				if (isDelete) {
					mAdapter.animatedRemoveJobByName(jobName, true);
					mNoJobsLabel.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
				}
				else {
					mAdapter.updateUIStateByName(jobName, UIState.DEFAULT);
				}
				break;
			
			case UNAUTHORIZED:
				showDialog(DialogManager.PASSWORD_REQUEST_ERROR, obtainPrintJobBundle(jobName));
				break;
				
			default:
				mAdapter.updateUIStateByName(jobName, UIState.DEFAULT);
				showDialog(DialogManager.PRINT_JOB_ERROR);
				break;
		}
	}
	
	private void responseDeleteJob(Request.Result result, String jobName, UIState uiState) {
		Resources resources = getResources();
		
		switch (result) {
			case OK:
				String msg = mAdapter.getJobDisplayNameByName(jobName);
				msg += resources.getString(R.string.delete_job_ok);
				Toast deletedNotificationToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
				deletedNotificationToast.setGravity(Gravity.TOP, 0, 0);
				deletedNotificationToast.show();
	
				// The second argument is true only when the reply's UI state is DEFAULT, matching
				// the true passed after print-and-delete.
				mAdapter.animatedRemoveJobByName(jobName, UIState.DEFAULT.equals(uiState));
				mNoJobsLabel.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
				break;
				
			case UNAUTHORIZED:
				// The replay keeps the reply's UI state, so after a new password the row shows the
				// same side's deleting state.
				showDialog(DialogManager.PASSWORD_REQUEST_ERROR, obtainDeleteJobBundle(jobName, uiState));
				break;
				
			default:
				// Any other failure unblocks the row before the error dialog opens.
				mAdapter.updateUIStateByName(jobName, UIState.DEFAULT);
				showDialog(DialogManager.DELETE_JOB_ERROR);
		}
	}
	
	/**
	 * All-or-nothing: selections carry over only when every previously selected job is still in
	 * the new list. Old [A,B] with new [B,C,A] selects A and B in the new list; old [A,D] selects
	 * nothing, because D is gone.
	 */
	private void mergeJobHolders(List<PrintJobHolder> oldPrintJobHolders, List<PrintJobHolder> newPrintJobHolders) {
		if (oldPrintJobHolders == null || newPrintJobHolders == null) return;
		
		boolean allOldJobsAreStillThere = true;
		// Comparison uses the objects returned by getJob(), so contains and indexOf depend on
		// their equals.
		List<Object> jobNames = new ArrayList<Object>(newPrintJobHolders.size());
		for (int i = 0; i < newPrintJobHolders.size(); i++) {
			jobNames.add(newPrintJobHolders.get(i).getJob());
		}
		
		for (PrintJobHolder oldJob : oldPrintJobHolders) {
			if (!jobNames.contains(oldJob.getJob())) {
				allOldJobsAreStillThere = false;
				break;
			}
		}
		
		if (allOldJobsAreStillThere) {
			for (PrintJobHolder oldJob : oldPrintJobHolders) {
				newPrintJobHolders.get(jobNames.indexOf(oldJob.getJob())).setSelected(true);
			}
		}
	}
	
	// Conditional checks
	
	private boolean isConfigurationCheckOk(Bundle requestArgs) {
		SettingsHolder settingsHolder = SettingsHolder.getInstance(MainActivity.this);
		
		boolean isServerSet = settingsHolder.isServerSet();
		boolean isUserSet   = settingsHolder.isUserSet();
		boolean isPassSet	= settingsHolder.isAnyPassSet();
		
		// A missing server or user wins over a missing password and opens the configuration
		// dialog, which holds no request to replay.
		if (!isUserSet || !isServerSet) {
			showDialog(DialogManager.CONFIGURATION_MISSING_ERROR);
			return false;
		}
		else if (!isPassSet) {
			// The request is stored in the password dialog so it can be resent once the user
			// enters a password.
			showDialog(DialogManager.PASSWORD_REQUEST_ERROR, requestArgs);
			return false;
		}
		
		return true;
	}
	
	private boolean isWifiOnlyConnectivityCheckOk() {
		// Blocks a request only when the Wi-Fi-only setting is on and Wi-Fi is not connected; any
		// connection is fine otherwise.
		boolean sysPropIsWifiOnly = SettingsHolder.getInstance(MainActivity.this).isWifiOnly();
		
		if (sysPropIsWifiOnly && !mIsConnectedOverWifi) {
			showDialog(DialogManager.WIFI_ONLY_ERROR);
			return false;
		}
		
		return true;
	}
	
	@SuppressLint("NewApi")
	private void updatePrinterNameLabel() {
		TextView printerNameField = (TextView) findViewById(R.id.printer_name);
		
		// A valid printer shows its name in black; otherwise a grey hint is shown, whose text
		// depends on whether the device has an NFC adapter.
		if (mPrinterId != PersonalPrintingApplication.INVALID_PRINTER_ID) {
			printerNameField.setText(mPrinterName);
			printerNameField.setTextColor(Color.BLACK);
		}
		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && NfcAdapter.getDefaultAdapter(getApplicationContext()) != null) {
				printerNameField.setText(getResources().getString(R.string.printer_name_text));
			} 
			else {
				printerNameField.setText(getResources().getString(R.string.printer_name_text_no_nfc));
			}
			printerNameField.setTextColor(Color.GRAY);
		}
	}
	
	private void updatePrintButtonState() {
		// Printing needs both a valid printer and at least one checked job.
		boolean enablePrintButton = mPrinterId != PersonalPrintingApplication.INVALID_PRINTER_ID && mCheckedJobState != CheckedJobState.NONE;
		Button printButton = (Button) findViewById(R.id.button_action_print);
		printButton.setEnabled(enablePrintButton);
	}
	
	private void updateSelectAllButtonState() {
		Resources resources = getResources();
		
		Button selectAllButton 		= (Button)findViewById(R.id.button_action_select_all);
		TextView selectAllButtonText = (TextView)findViewById(R.id.button_action_select_all_text);
		
		// With no available jobs the button is disabled and reset to "select all". Otherwise it
		// becomes deselect-all only in state ALL, and each branch installs the matching click
		// listener.
		if (mAdapter.getAvailableJobs().size() == 0) {
			selectAllButton.setBackgroundResource(R.drawable.button_action_select_all);
			selectAllButton.setEnabled(false);
			selectAllButtonText.setText(resources.getString(R.string.button_action_select_all));
		}
		else {
			selectAllButton.setEnabled(true);
			if (mCheckedJobState != CheckedJobState.ALL) {
				selectAllButton.setBackgroundResource(R.drawable.button_action_select_all);
				selectAllButton.setOnClickListener(mSelectAllJobsClickListener);
				selectAllButtonText.setText(resources.getString(R.string.button_action_select_all));
			}
			else {
				selectAllButton.setBackgroundResource(R.drawable.button_action_deselect_all);
				selectAllButton.setOnClickListener(mDeselectAllJobsClickListener);
				selectAllButtonText.setText(resources.getString(R.string.button_action_deselect_all));
			}
		}
	}
	
}
