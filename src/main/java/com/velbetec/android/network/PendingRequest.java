package com.velbetec.android.network;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.velbetec.android.PrintJobHolder;
import com.velbetec.android.utils.Log;

/**
 * Class for encapsulation of commands to be sent to the application's service
 * <p>
 * This encapsulates a {@link android.os.Bundle} of arguments that is sent as a {@link android.os.Message}
 * through a {@link android.os.Messenger}.
 */
public class PendingRequest implements Parcelable {
    private static final String TAG = "PendingRequest";

    private static final String ARG_REQUEST_PENDING = "com.velbetec.android.int_requestArgumentType";
    private static final String ARG_SERVER = "com.velbetec.android.char[]_requestArgumentServer";
    private static final String ARG_USER = "com.velbetec.android.char[]_requestArgumentUser";
    private static final String ARG_PASS = "com.velbetec.android.char[]_requestArgumentPass";
    private static final int REQ_GET_JOBS = 3;

    /**
     * Everything travels in this bundle, so the parcel holds just the bundle and the type key it
     * contains.
     */
    private Bundle mArguments = new Bundle();

    /**
     * A hidden constructor for building {@link com.velbetec.android.network.PendingRequest}
     *
     * @param type basic request type, used as the {@link android.os.Message#what} of the request
     */
    private PendingRequest(final int type) {
        mArguments.putInt(ARG_REQUEST_PENDING, type);
    }

    /**
     * Re-constructs a new {@link com.velbetec.android.network.PendingRequest} from {@link android.os.Parcel}s list of arguments
     *
     * @param source to read from
     */
    private PendingRequest(Parcel source) {
        // No class loader is given, so only framework types in the bundle can be read back.
        mArguments = source.readBundle();
    }

    /**
     * A {@link com.velbetec.android.network.PendingRequest} for acquiring print jobs from mobile print server
     *
     * @return the request object with needed arguments
     */
    public static PendingRequest makeGetJobsPendingRequest() {
        return new PendingRequest(REQ_GET_JOBS);
    }

    /**
     * Not supported; always returns {@code null}.
     *
     * @param serviceList ignored
     * @return {@code null}
     */
    public static PendingRequest makePrintJobPendingRequest(final String serviceList) {
        return null;
    }

    /**
     * Not supported; always returns {@code null}.
     *
     * @param serviceList     ignored
     * @param deleteDirection ignored
     * @return {@code null}
     */
    public static PendingRequest makeDeleteJobPendingRequest(final String serviceList, final PrintJobHolder.UIState deleteDirection) {
        return null;
    }

    /**
     * Wraps this request in a {@link android.os.Message} whose what is the request type and whose obj is this request.
     *
     * @return the created <pre>this</pre> command's message as a constructed {@link android.os.Message}
     */
    public Message obtainMessage() {
        // The request type becomes what, and the request itself is the obj. Handlers receiving
        // across processes rely on it being Parcelable.
        return Message.obtain(null, mArguments.getInt(ARG_REQUEST_PENDING), this);
    }

    /**
     * The server and user/pass combination used to access a print server.
     * The password is stored as a char array.
     *
     * @param server the desired print server's address
     * @param user   username used to unlock the print server
     * @param pass   password used to unlock the print server
     * @return the PendingRequest with proper configuration
     */
    public PendingRequest setConfiguration(final String server, final String user, final char[] pass) {
        mArguments.putString(ARG_SERVER, server);
        mArguments.putString(ARG_USER, user);
        // The password is placed in the bundle as given and is included whenever the request is
        // parcelled.
        mArguments.putCharArray(ARG_PASS, pass);
        return this;
    }

    /**
     * @return the request's arguments, under the keys of {@link com.velbetec.android.PersonalPrintingApplication}
     */
    public Bundle getArguments() {
        return mArguments;
    }

    /**
     * Sends this request's message to the messenger; logs an error if the messenger is null or its handler has died
     *
     * @param messenger the messenger to send the request to
     */
    public void sendToMessanger(Messenger messenger) {
        // A null messenger results in only a log entry, with no exception, so callers get no
        // signal that nothing was sent.
        if (messenger == null) {
            Log.e(TAG, "Messenger is null in PendingRequest.sendToMessenger(Messenger)");
            return;
        }
        try {
            messenger.send(obtainMessage());
        } catch (RemoteException re) {
            Log.e(TAG, "Messenger's handler has died", re);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mArguments);
    }

    public static final Creator<PendingRequest> CREATOR = new Creator<PendingRequest>() {
        @Override
        public PendingRequest createFromParcel(Parcel source) {
            return new PendingRequest(source);
        }

        @Override
        public PendingRequest[] newArray(int size) {
            return new PendingRequest[size];
        }
    };
}
