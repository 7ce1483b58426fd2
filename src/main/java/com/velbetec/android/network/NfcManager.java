/*
 * Pulls the text from the first record of the first NDEF message in an NFC intent and passes it to
 * an optional listener. It also turns foreground dispatch of text/plain NDEF tags on and off for
 * one activity. Every entry point does nothing below Gingerbread. Dispatched tags arrive as
 * intents to MainActivity, and the listener fires only when such an intent is passed to
 * updateFromIntent. Enable and disable calls are meant to be paired around the activity's time in
 * the foreground.
 */
package com.velbetec.android.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Parcelable;

import com.velbetec.android.MainActivity;
import com.velbetec.android.utils.Log;

import java.io.UnsupportedEncodingException;

/**
 * Reads plain text payloads from NDEF-discovered NFC intents and manages foreground NFC dispatch.
 */
@SuppressLint("NewApi")
public class NfcManager {

    private static final String TAG = "NfcHandler";
    private static final String MIME_TEXT_PLAIN = "text/plain";
    /**
     * Used both as the context for looking up the NFC adapter and as the activity that foreground
     * dispatch is bound to.
     */
    private Activity mActivity;
    /**
     * May stay null, in which case payloads are still read and logged but delivered to no one.
     */
    private OnPayloadReadListener mListener;

    public interface OnPayloadReadListener {
        public void onPayloadRead(String payload);
    }

    public NfcManager(final Activity activity) {
        mActivity = activity;
    }

    public NfcManager(final Activity activity, final OnPayloadReadListener listener) {
        this(activity);
        mListener = listener;
        // Runs after the listener is stored, so a tag that launched the activity is reported
        // during construction; the one-argument constructor skips this step.
        updateFromIntent(activity.getIntent());
    }

    public void setOnPayloadReadListener(final OnPayloadReadListener listener) {
        mListener = listener;
    }

    public void updateFromIntent(final Intent intent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            if (intent != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
                Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                // Only the first message and, below, only its first record are examined; any other
                // messages and records are ignored.
                if (rawMessages != null && rawMessages.length > 0 && rawMessages[0] instanceof NdefMessage){
                    NdefMessage msg = (NdefMessage) rawMessages[0];
                    NdefRecord[] records = msg.getRecords();
                    if (records != null && records.length > 0) {
                        String payload;
                        try {
                            payload = ndefTextRecordToString(records[0]);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, "Unsupported NFC tag",e);
                            return;
                        }
                        // A null result means an empty or malformed payload; like an unsupported
                        // encoding, it is logged and the listener is not called.
                        if (payload == null) {
                            Log.e(TAG, "Unsupported NFC tag");
                            return;
                        }
                        Log.d(TAG, "Nfc payload read: " + payload);
                        if (mListener != null){
                            mListener.onPayloadRead(payload);
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes NDEF-discovered text/plain tags to {@link MainActivity} while the activity is in the foreground,
     * if the device has NFC
     */
    public void enableForegroundNfcDispatch() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mActivity.getApplicationContext());

            // no nfc
            if (adapter == null) {
                return;
            }

            // Define an intent that will handle the intent on this activity
            final Intent intent = new Intent(mActivity.getApplicationContext(), MainActivity.class);
            // Tags matched while dispatch is active arrive as a new intent to MainActivity through
            // this pending intent.
            final PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, intent, 0);
            final IntentFilter[] intentFilters = new IntentFilter[1];

            // only relevant intent: created by tag discovered
            intentFilters[0] = new IntentFilter();
            intentFilters[0].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
            intentFilters[0].addCategory(Intent.CATEGORY_DEFAULT);
            try {
                intentFilters[0].addDataType(MIME_TEXT_PLAIN);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                // Reached only if the text/plain constant is not a valid MIME type.
                throw new RuntimeException("Check the mime type");
            }

            // The platform requires this call while the activity is resumed, and
            // disableForegroundNfcDispatch should be called before the activity pauses.
            adapter.enableForegroundDispatch(mActivity, pendingIntent, intentFilters, null);
        }
    }

    /**
     * Stops the foreground NFC dispatch to the activity
     */
    public void disableForegroundNfcDispatch() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mActivity.getApplicationContext());

            // no nfc
            if (adapter == null) {
                return;
            }

            adapter.disableForegroundDispatch(mActivity);
        }
    }

    /**
     *
     * @param record The NDEF text record
     * @return the text in the record, or null if the record is malformed
     * @throws UnsupportedEncodingException if the record's text encoding is not supported
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String ndefTextRecordToString(final NdefRecord record) throws UnsupportedEncodingException {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            final byte[] payload = record.getPayload();
            if (payload == null || payload.length == 0) {
                return null;
            }
            // Get the Text Encoding
            final String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
            // Get the Language Code length
            final int languageCodeLength = payload[0] & 0x3f;
            // The status byte's top bit chooses UTF-16 over UTF-8, and its low six bits give the
            // language code length. For payload bytes 0x02 'e' 'n' 'H' 'i', the encoding is UTF-8,
            // the length is 2, and the text is the 2 bytes from offset 3, "Hi". A length that runs
            // past the payload returns null, while a length that ends exactly at the payload end
            // gives an empty string.
            if (languageCodeLength + 1 > payload.length) {
                return null;
            }

            // Get the Text
            return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
        }
        // Reached only below Gingerbread, giving the same null as a malformed record.
        return null;
    }
}
