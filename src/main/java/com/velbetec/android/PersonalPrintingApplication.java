/*
 * Runs once per process start. It stores the application as a static context, turns file logging
 * on or off from the saved logging preference, and then moves settings from an older preferences
 * file into the default preferences. It also defines public constants: bundle key strings and
 * integer message-type codes.
 */
package com.velbetec.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velbetec.android.settings.SettingsActivity;
import com.velbetec.android.utils.Log;

public class PersonalPrintingApplication extends Application
{
    /**
     * Stays null until onCreate assigns it, so getContext returns null if it is called before the
     * application has been created.
     */
    private static Context appContext = null;
    
    /**
     * Each bundle key below is this prefix plus a type hint and a name. For example, the
     * argument-type key ends in ".int_requestArgumentType".
     */
    private static final String PACKAGE_STRING = "com.velbetec.android";
    // bundle keys
    public static final String KEY_REQUEST_ARGUMENT_TYPE = PACKAGE_STRING + ".int_requestArgumentType";
    public static final String KEY_RESPONSE_ARGUMENT_RESULT = PACKAGE_STRING + ".boolean_responseArgumentResult";
    public static final String KEY_REQUEST_ARGUMENT_SERVER = PACKAGE_STRING + ".char[]_requestArgumentServer";
    public static final String KEY_REQUEST_ARGUMENT_USER = PACKAGE_STRING + ".char[]_requestArgumentUser";
    public static final String KEY_REQUEST_ARGUMENT_PASS = PACKAGE_STRING + ".char[]_requestArgumentPass";
    public static final String KEY_RESPONSE_ARGUMENT_JOB_LIST = PACKAGE_STRING + ".boolean_responseArgumentJobList";
    public static final String KEY_REQUEST_ARGUMENT_PRINTER_ID = PACKAGE_STRING + ".int_requestArgumentPrinterId";
    public static final String KEY_REQUEST_ARGUMENT_IS_BULK_DELETE = PACKAGE_STRING + ".boolean_requestArgumentIsBulkDelete";
    public static final String KEY_REQUEST_ARGUMENT_JOB_NAME = PACKAGE_STRING + ".int_requestArgumentJobName";
    public static final String KEY_RESPONSE_ARGUMENT_IS_BULK_DELETE = PACKAGE_STRING + ".boolean_responseArgumentIsBulkDelete";
    public static final String KEY_RESPONSE_ARGUMENT_JOB_NAME = PACKAGE_STRING + ".boolean_responseArgumentJobName";
    public static final String KEY_RESPONSE_ARGUMENT_IS_DELETE_AFTER_PRINTING = PACKAGE_STRING + ".boolean_responseArgumentIsDeleteAfterPrinting";
    public static final String KEY_REQUEST_ARGUMENT_UI_STATE = PACKAGE_STRING + ".boolean_requestArgumentUiState";
    public static final String KEY_RESPONSE_ARGUMENT_UI_STATE = PACKAGE_STRING + ".boolean_responseArgumentUiState";
    public static final String KEY_REQUEST_ARGUMENT_WRONG_CREDENTIALS = PACKAGE_STRING + ".boolean_requestArgumentWrongCredential";
    public static final String KEY_RESPONSE_ARGUMENT_PROC_ID = PACKAGE_STRING + ".boolean_responseArgumentProcId";
    
    // message types
    public static final int REGISTER_CLIENT = 1;
    public static final int UNREGISTER_CLIENT = 2;
    public static final int REQUEST_GET_JOB_LIST = 3;
    public static final int REQUEST_DELETE_JOB = 4;
    public static final int REQUEST_PRINT_JOB = 5;
    public static final int RESPONSE_GET_JOB_LIST = 6;
    public static final int RESPONSE_DELETE_JOB = 7;
    public static final int RESPONSE_PRINT_JOB = 8;
    // error codes
    public static final int CLIENT_REGISTRATION_OK = 9;
    
    public static final long INVALID_PRINTER_ID = -1;
    
    private static final String TAG = PersonalPrintingApplication.class.getSimpleName();
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before the logging setup and the migration. From here on, getContext returns
        // this instance.
        appContext = this;
        
        Context context = getApplicationContext();
        Log.setApplicationContext(context);
        // The logging preference is read before upgradeFromVersionTwo runs, so any logging value
        // migrated below is not applied here.
        Log.setLogOnFileEnabled(SettingsActivity.getLoggingPreferenceFromContext(context));
        
        upgradeFromVersionTwo();
    }
    
    public static Context getContext()
    {
        return appContext;
    }
    
    /**
     * Migrates the application settings of version two (from the old SharedPreferences)
     * into the default SharedPreferences.
     */
    private void upgradeFromVersionTwo()
    {
        final String OLD_PREFERENCES = "TP";
        final String V2_KEY_SERVER = "server";
        final String V2_KEY_USER = "user";
        final String V2_KEY_PASSWORD = "password";
        final String V2_KEY_LOGGING = "logging";
        final String V2_KEY_TPM_SET = "TPMSet";
        
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is true, so a fresh install with no flag stored also runs the migration
        // once. In that case every key is missing from the old file and defaults are written.
        boolean needsSettingsFromV2 = sharedPreferences.getBoolean(SettingsActivity.PREF_KEY_NEEDS_SETTINGS_FROM_VERSION_TWO, true);
        if(needsSettingsFromV2)
        {
            // Each missing old key falls back to an empty string for server, user and password.
            SharedPreferences oldPreferences = getSharedPreferences(OLD_PREFERENCES, Context.MODE_PRIVATE);
            String server = oldPreferences.getString(V2_KEY_SERVER, "");
            String user = oldPreferences.getString(V2_KEY_USER, "");
            String pass = oldPreferences.getString(V2_KEY_PASSWORD, "");
            // The old file stored flags as strings. Only the exact value "x" becomes true; an
            // empty, missing or any other value becomes false.
            boolean logging = "x".equals(oldPreferences.getString(V2_KEY_LOGGING, ""));
            boolean tpmSet = "x".equals(oldPreferences.getString(V2_KEY_TPM_SET, ""));
            
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SettingsActivity.PREF_KEY_SERVER, server);
            editor.putString(SettingsActivity.PREF_KEY_USER, user);
            editor.putString(SettingsActivity.PREF_KEY_PASS, pass);
            editor.putBoolean(SettingsActivity.PREF_KEY_LOGGING, logging);
            // Only when the old flag was set are the server and user enabled preferences written,
            // both as false. Otherwise those keys are left untouched.
            if(tpmSet)
            {
                editor.putBoolean(SettingsActivity.PREF_KEY_SERVER_ENABLED, false);
                editor.putBoolean(SettingsActivity.PREF_KEY_USER_ENABLED, false);
            }
            // Written in the same commit as the migrated values, so a later start finds false and
            // skips the migration.
            editor.putBoolean(SettingsActivity.PREF_KEY_NEEDS_SETTINGS_FROM_VERSION_TWO, false);
            // commit writes synchronously. The old preferences are cleared on the next statement,
            // only after this commit has been issued.
            editor.commit();
            
            // clean old preferences after migration
            oldPreferences.edit().clear().commit();
        }
    }
}
