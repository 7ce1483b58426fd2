/*
 * Sends a command to a print server over HTTP on a background thread and reports the outcome
 * through a callback. Each nested request type has a builder that collects server, port,
 * credentials and options and URL-encodes the options into a query suffix. The builder then passes
 * itself to a request constructor that copies those values into the shared fields. When executed,
 * doInBackground builds the URL from the server, a fixed path, the command name and the
 * attributes, and sends language, user-agent and optional Basic authorization headers. It then
 * maps the X-FMP-Return header to a Result before the subclass reads its own headers and, if it
 * asked for one, the body; onPreExecute and onPostExecute call the Callback on either side, each
 * subclass choosing what extra data to hand over.
 */
package com.velbetec.android.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Pair;
import android.util.SparseArray;

import com.velbetec.android.PrintJobHolder;
import com.velbetec.android.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses set REQUEST_NAME and the flags in their constructors; the params passed to execute
 * are never read.
 */
public abstract class Request extends AsyncTask<String, Integer, Request.Result> {
	
	private static final String TAG = "Request";
	
	// attributes names:
	public static final String JOB_NAME_ATTR = "&Job=";
	public static final String PRINTER_ATTR = "&Printer=";
	public static final String COPIES_ATTR = "&Copies=";
	public static final String SHOW_PUT_ON_HOLD_JOBS_ATTR = "&ShowPutOnHoldJobs=1";
	public static final String DELETE_ATTR = "&Delete=";
	public static final String MAX_ENTRIES_ATTR = "&MaxEntries=";
	public static final String PROGRESS_ATTR = "&Progress=";
	
	
	// Authorization header names:
	public static final String BASIC_AUTHORIZATION_HEADER = "Authorization";
	public static final String BASIC_AUTHORIZATION_SEPARATOR = ":";
	public static final String BASIC_AUTHORIZATION_PREFIX = "Basic ";
	
	// Response header names:
	public static final String X_FMP_ERROR_TEXT = "X-FMP-ErrText";
	public static final String X_FMP_OS_ERROR = "X-FMP-OSError";
	public static final String X_FMP_OS_ERROR_TEXT = "X-FMP-OSErrText";
	public static final String X_FMP_PROCID = "X-FMP-ProcId";
	public static final String X_FMP_PROGRESS_TYPE = "X-FMP-ProgressType";
	public static final String X_FMP_RETURN = "X-FMP-Return";
	public static final String X_FMP_VISIBLE = "X-FMP-Visible";
	public static final String X_LANG_ID = "X-Lang-ID";
	
	public static final String X_FMP_USER_AGENT_FIELD = "X-FMP-User-Agent"; 
	private static String X_FMP_USER_AGENT_DEFAULT_VALUE = "FMP Android Mobile Client";
	
	// Attributes names:	
	public static final String PROGRESS_PAGES			= "Pages";
	public static final String PROGRESS_PERCENTAGE		= "Percentage";
	
	
	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int REQUEST_TIMEOUT = 30000;
	public static final String REQUEST_URL = "/tpfm/?Cmd="; 
	/**
	 * Also serves as a marker: doInBackground only replaces the URL port when the builder's port
	 * differs from this.
	 */
	private static int DEFAULT_PORT = 80;
	private static String X_LANG_ID_DEFAULT_VALUE = "en";
	
	/**
	 * Command name sent after Cmd=; each subclass constructor assigns it after super(), and only
	 * doInBackground reads it.
	 */
	protected String REQUEST_NAME;
	
	
	protected String mServer;
	protected int mPort = DEFAULT_PORT;
	protected String mUser;
	protected char[] mPass;
	/**
	 * Query suffix built by a subclass builder, each piece starting with '&', appended right after
	 * the command name.
	 */
	protected String mRequestAttributes = "";
	protected String mLangId = X_LANG_ID_DEFAULT_VALUE;
	protected String mUserAgent = X_FMP_USER_AGENT_DEFAULT_VALUE; 
	protected Callback mCallback;
	protected Context mContext;
	protected Map<String, List<String>> mHeaders;
	/**
	 * mNeedsBody makes doInBackground read the body and call processBody; mNeedsAuthentication
	 * makes setRequiredHeaders add a Basic Authorization header from mUser and mPass.
	 */
	protected boolean mNeedsBody = false, mNeedsAuthentication = false;
	protected String mBody;
	/**
	 * Starts as OTHER_ERROR, so a failure before any response, such as a malformed URL, reports
	 * that value.
	 */
	protected Result mResult = Result.OTHER_ERROR;
	
	@SuppressWarnings("unchecked")
	// each request (print job or get version, etc) uses its own builder, and each each builder is different from the Request's parent
	// type (that is Request.Builder), therefore we need to pass by type java generics
	// in order to make this builder's parent generic
	protected Request(Builder<? extends Builder<?>> builder) {
		// Copies only the settings shared by all builders; credentials and attributes live in
		// subclass builders and are copied by each subclass constructor.
		mServer = builder.mServer;
		mPort = builder.mPort;
		mCallback = builder.mCallback;
		mContext = builder.mContext;
		// A null server throws NullPointerException; a null user agent or language keeps the field
		// default.
		if (mServer == null)
			throw new NullPointerException("Server string is empty in Request() constructor");
		// mServer must be in the form http://203.0.113.5 (it has to include "http://")
		if (builder.mUserAgent != null)
			mUserAgent = builder.mUserAgent;
		if (builder.mLangId != null)
			mLangId = builder.mLangId;
	}
	
	/**
	 * Called by doInBackground after X-FMP-Return has been mapped to mResult, with mHeaders
	 * already non-null.
	 */
	protected abstract void processHeaders();
	/**
	 * Runs only when mNeedsBody is set, after mBody holds the whole response text.
	 */
	protected void processBody() {}
	
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground starts.
		if (mCallback != null) 
			mCallback.onPreRequest(mContext); 
	}
	
	@Override
	protected Result doInBackground(String... params) {
		
		HttpURLConnection connection = null;
		
	    try {
	    	String link = mServer + REQUEST_URL + REQUEST_NAME + mRequestAttributes;
	    	Log.d(TAG, "Request: " + link);
	    	
	        URL url = new URL(link);
	        // A port given to the builder goes where the server text names none
	        if (url.getPort() == -1 && mPort != DEFAULT_PORT)
	        	url = new URL(url.getProtocol(), url.getHost(), mPort, url.getFile());
	        connection = (HttpURLConnection) url.openConnection();
	        connection.setConnectTimeout(REQUEST_TIMEOUT);
	        connection.setReadTimeout(REQUEST_TIMEOUT);
	        // Both header steps must come before connect, since request properties can't be set
	        // once the connection is open.
	        setRequiredHeaders(connection);
	        setOptionalHeaders(connection);
	        // Set before connect so that an IOException during connect or read is what changes it;
	        // the catches below overwrite it.
	        mResult = Result.REQUEST_IN_PROGRESS;
	        connection.connect();
	        int code = connection.getResponseCode();
	        Log.i(TAG, "Response Code : " + code);
	        // A 401 skips header parsing entirely, so subclass processHeaders and processBody
	        // never run and the callback gets UNAUTHORIZED.
	        if(code == HttpURLConnection.HTTP_UNAUTHORIZED) {
	        	mResult = Result.UNAUTHORIZED;
	        } else {
	        	mHeaders = connection.getHeaderFields();
	            // Any other status, including 4xx or 5xx, comes here, so the result depends on
	            // X-FMP-Return and not on the status code; a missing or non-numeric value throws
	            // and skips processHeaders and the body.
	            processHeadersErrors(code);
	        	processHeaders();	
	        	if (mNeedsBody) {
	        		// For a status of 400 or above getInputStream throws IOException, which turns
	        		// the result into OTHER_ERROR.
	        		mBody = getBody(connection);
	        		processBody();
	        	}	        	
	        }
	    } catch (MalformedURLException e) {
	        Log.d(TAG, "MalformedURLException: check the server URL", e); 
	    } catch (java.net.SocketTimeoutException e) {
	        mResult = Result.TIMEOUT_ERROR;
	        Log.e(TAG, "Timeout error", e);
	    } catch (IOException e) {
	    	mResult = Result.OTHER_ERROR;
	    	Log.e(TAG, "Server IO error. It can be a time out in connection or reading.", e);
	    } catch (RequestException e) {
	    	// this is a server error, we could not process the request because the server response was in the wrong
	    	// format. That is basically what happens when the user give a wrong server URL or server port option.
	    	Log.e(TAG, "RequestException: server responded unnormally (wrong format). " +
	    			"Message: " + e.getMessage(), e);
	    } finally {
	        // Runs on every path, including the 401 branch and all caught errors.
	        if(connection != null) {
	            connection.disconnect(); 
	        }
	    }		
	    // After a RequestException this is OTHER_ERROR, set at the start of processHeadersErrors
	    // before it threw.
	    return mResult;
	}
	
	@Override
	protected void onPostExecute(Result result) {
		// The base class passes no extra data; subclasses override this to hand over their own
		// parsed result.
		if (mCallback != null) 
			mCallback.onPostRequest(mContext, result, null);
	}
	
	private void setAuthentication() {
		Authenticator.setDefault(new Authenticator() {

			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				if (mUser == null)
					mUser = "";
				if (mPass == null)
					mPass = new char[]{};
				return new java.net.PasswordAuthentication(mUser, mPass);
			}

		});	
	}
	
	private void unsetAuthentication() {
		Authenticator.setDefault(null);
	}

	
	/**
	 * Maps the first X-FMP-Return value to a Result, e.g. "4" gives INVALID_PRINTER and an unknown
	 * number such as "42" gives OTHER_ERROR. It resets mResult to OTHER_ERROR first, so every
	 * throw below leaves that value.
	 */
	private void processHeadersErrors(int responseCode) throws RequestException {
		mResult = Result.OTHER_ERROR;
		
		if (mHeaders == null)
			throw new RequestException("No header retrived, mHeaders was null");

		// Debug print: 
		for (Map.Entry<String, List<String>> entry : mHeaders.entrySet()) {
			String sValues = "";
			for (String value : entry.getValue())
				sValues += value + "; ";
			Log.d(TAG, "Header. Key: " + entry.getKey() + ", Value: " + sValues);
		}
		
		List<String> returnList = mHeaders.get(X_FMP_RETURN);
		if (returnList == null)
			throw new RequestException("No " + X_FMP_RETURN + " value in response. List was null");
		String returnStringValue = returnList.get(0);
		if (returnStringValue == null)
			throw new RequestException("No " + X_FMP_RETURN + " value in response. List was empty");
		try {
			// A non-numeric value such as "ok" throws NumberFormatException, converted to
			// RequestException so doInBackground's catch handles it.
			int returnValue = Integer.parseInt(returnStringValue);
			mResult = Result.valueOf(returnValue);
		} catch (NumberFormatException e) {
			throw new RequestException("Response code was not an int in " + X_FMP_RETURN);
		}
	}
	
	/**
	 * Language and user agent go on every request; the Authorization header is added only for
	 * subclasses that set mNeedsAuthentication.
	 */
	private void setRequiredHeaders(HttpURLConnection connection) {
		connection.setRequestProperty(X_LANG_ID, mLangId);
		connection.setRequestProperty(X_FMP_USER_AGENT_FIELD, mUserAgent);
		
		if (mNeedsAuthentication) {
			// Example: user "a" and password "b" give "a:b", Base64 "YTpi", so the header reads
			// "Basic YTpi"; NO_WRAP keeps line breaks out of the header value.
			String authString = mUser + BASIC_AUTHORIZATION_SEPARATOR + String.valueOf(mPass);
			byte[] authEncBytes = Base64.encode(authString.getBytes(), Base64.NO_WRAP);
			String authStringEnc = new String(authEncBytes);
			connection.setRequestProperty(BASIC_AUTHORIZATION_HEADER, BASIC_AUTHORIZATION_PREFIX + authStringEnc);
		}
	}
	
	/**
	 * Hook for subclasses to add headers, called after the required ones and before connect.
	 */
	protected void setOptionalHeaders(HttpURLConnection connection) {}
	
	/**
	 * Reads the whole body line by line; readLine drops each terminator and '\n' is added back, so
	 * "\r\n" endings come out as "\n" and non-empty text always ends with '\n'.
	 */
	protected String getBody(HttpURLConnection connection) throws IOException {
		BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		String line = "";
		StringBuilder responseStrBuilder = new StringBuilder();
		while((line = rd.readLine()) != null) {
			responseStrBuilder.append(line + '\n');
			Log.d(TAG, "Body. " + line);
		}
		return responseStrBuilder.toString();
	}
	
	/**
	 * Codes 0-11 come from X-FMP-Return; UNAUTHORIZED is also set locally on HTTP 401, and
	 * REQUEST_IN_PROGRESS, TIMEOUT_ERROR and OTHER_ERROR are set by doInBackground itself.
	 */
	public static enum Result implements Parcelable {
		OK ( 0),
		OS_ERROR ( 1),
		UNSUPPORTED_COMMAND ( 2),
		PERMISSION_DENIED ( 3),
		INVALID_PRINTER ( 4),
		INVALID_JOB ( 5),
		INVALID_COPY_COUNT ( 6),
		INVALID_DELETE_FLAG ( 7),
		INVALID_PROGRESS_FLAG( 8),
		INVALID_PPID ( 9),
		JOB_CANCELLED ( 10),
		UNAUTHORIZED( 11),
		REQUEST_IN_PROGRESS ( 97),
		TIMEOUT_ERROR ( 98),
		OTHER_ERROR ( 99);
		
		/**
		 * Lookup table from code to constant, filled once when the enum class loads; each code is
		 * distinct, so no entry is overwritten.
		 */
		private static final SparseArray<Result> results = new SparseArray<Result>(Result.values().length);
		static {
		    for (Result result : Result.values()) {
		        results.put(result.toInteger(), result);
		    }
		}
		
		private int mCode;
		Result(int code) {
			mCode = code;
		}
		
		/**
		 * Overloads the built-in valueOf(String); any code not in the table, e.g. 12 or -1, yields
		 * OTHER_ERROR instead of null.
		 */
		public static Result valueOf(int code) {
			return results.get(code, OTHER_ERROR); 
		}
		
		public int toInteger() {
			return mCode;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Only the numeric code is written; CREATOR reads it back through valueOf, so the
			// round trip returns the same constant.
			dest.writeInt(mCode);
		}
		
		public static final Creator<Result> CREATOR = new Creator<Result>() {
			public Result createFromParcel(Parcel in) {
				return Result.valueOf(in.readInt());
			}

			public Result[] newArray(int size) {
				return new Result[size];
			}
		};
		
	}
	
	/**
	 * Called from onPreExecute and onPostExecute on the UI thread; the data argument is null, a
	 * job name, a list of job holders or a name/process-id pair depending on the request.
	 */
	public interface Callback {
		void onPreRequest(Context context);
		void onPostRequest(Context context, Result result, Object data);
	}
	
	/**
	 * Within this class it is thrown only by processHeadersErrors when the headers lack a usable
	 * X-FMP-Return value.
	 */
	public static class RequestException extends Exception {
		public RequestException(String string) {
			super(string);
		}
	}
	
	/**
	 * Implemented by each concrete builder so build returns the matching request type.
	 */
	protected interface Buildable<R extends Request> {
		public R build() throws IllegalStateException;
	}

	/**
	 * B is the concrete builder type, so the shared setters return it and chains like
	 * setUser(...).setJobName(...) need no casts; the (B) casts rely on each subclass passing
	 * itself as B.
	 */
	public abstract static class Builder<B extends Builder<B>> {
		private Context mContext;
		private String mServer;
		private int mPort;
		private String mLangId;
		private Callback mCallback;
		private String mUserAgent;
		protected String mUser;
		protected char[] mPass;
		
		public B setLangId(String langId) {
			mLangId = langId;
			return (B) this;
		}
		
		public B setUserAgent(String userAgent) {
			mUserAgent = userAgent;
			return (B) this;
		}
		
		public B setCallback(Callback callback) {
			mCallback = callback;
			return (B) this;
		}

		public B setUser(String username) {
			mUser = username;
			return (B) this;
		}
		
		public B setPass(char[] password) {
			mPass = password;
			return (B) this;
		}
		
		/**
		 * The context is handed back to the callback; the shorter constructors leave it null and
		 * use DEFAULT_PORT when no port is given.
		 */
		public Builder(Context context, String server, int port) {
			mContext = context;
			mServer = server;
			mPort = port;
		}
		
		public Builder(String server) {
			this(server, DEFAULT_PORT);
		}
		
		public Builder(String server, int port) {
			this(null, server, port);
		}
		
		/**
		 * Only null is rejected; an empty username or password passes.
		 */
		protected boolean checkCredentialValidityOrThrow() throws IllegalStateException {
			if (mUser == null || mPass == null)
				throw new IllegalStateException(this.getClass().getName() + " requires set username and password when calling build()");
			return true;
		}
	}
	
	/**
	 * Needs no credentials or body; the callback receives only the Result mapped from
	 * X-FMP-Return.
	 */
	public static class GetVersion extends Request {

		private GetVersion(Builder builder) {
			super(builder);
			REQUEST_NAME = "GetVersion";
		}

		@Override
		protected void processHeaders() {
			// Nothing to do
		}
		
		/**
		 * Only the server-only constructor is offered, so this request uses DEFAULT_PORT unless
		 * the server text names a port.
		 */
		public static final class Builder extends Request.Builder<Builder> implements Buildable<Request.GetVersion> {
			
			public Builder(String server) {
				super(server);
			}
			
			@Override
			public Request.GetVersion build() {
				return new Request.GetVersion(this);
			}
		}
	}
	
	/**
	 * Sends the encoded job name with Basic authorization; no response headers or body are read,
	 * and the callback gets the job name back as its data.
	 */
	public static class DeleteJob extends Request {
		private String mJobName;

		protected DeleteJob(Builder builder) {
			super(builder);
			REQUEST_NAME = "DeleteJob";
			mNeedsAuthentication = true;
			// Credentials and attributes are copied after super() since the base constructor
			// doesn't read them.
			this.mUser = builder.mUser;
			this.mPass = builder.mPass;
			mRequestAttributes = builder.mRequestAttributes;
			mJobName = builder.mJobName;
		}
		
		@Override
		protected void onPostExecute(Result result) {
			if (mCallback != null) 
				mCallback.onPostRequest(mContext, result, mJobName);
		}
		
		@Override
		protected void processHeaders() {
			
		}
		
		public static class Builder extends Request.Builder<Builder> implements Buildable<Request.DeleteJob> {
			private String mJobName;
			private String mRequestAttributes = "";
			
			public Builder(Context context, String server, int port) {
				super(context, server, port);
			}
			
			public Builder(String server) {
				super(server);
			}
			
			public Builder(String server, int port) {
				super(server, port);
			}

			/**
			 * Print job name.
			 * @param jobName The print job name.
			 */
			public Builder setJobName(String jobName) {
				mJobName = jobName;
				return this;
			}

			@Override
			public Request.DeleteJob build() throws IllegalStateException {
				// Example: job name "report 1.pdf" encodes to "report+1.pdf", giving the
				// attributes "&Job=report+1.pdf".
				checkCredentialValidityOrThrow();
				
				String encJobName;
				try {
					encJobName = URLEncoder.encode(mJobName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException("PrintJob requires a well-formet print job name");
				}
				mRequestAttributes += JOB_NAME_ATTR + encJobName;

				return new Request.DeleteJob(this);
			}
		}

	}
	
	/**
	 * Lists print jobs: the body holds one header line, then one colon-separated line per job,
	 * each turned into a PrintJobHolder handed to the callback.
	 */
	public static class GetJobList extends Request {
		private boolean mAllowedToSelectOrDeleteJobs;
		private List<PrintJobHolder> mJobHolders;

		private GetJobList(Builder builder) {
			super(builder);
			this.REQUEST_NAME = "GetJobList";
			this.mAllowedToSelectOrDeleteJobs = false;
			this.mJobHolders = new ArrayList<PrintJobHolder>();
			this.mNeedsAuthentication = true;
			this.mNeedsBody = true;
			// Be careful, "this" has to be used AFTER calling super !! And lastly
			this.mUser = builder.mUser;
			this.mPass = builder.mPass;
			this.mRequestAttributes = builder.mRequestAttributes;
		}

		@Override
		protected void processHeaders() {
			// Only the first X-FMP-Visible value is read; "1" maps to true and any other integer
			// to false.
			List<String> listVisible = mHeaders.get(X_FMP_VISIBLE);
			if (listVisible != null) {
				String visible = listVisible.get(0);
				if (visible != null)
					mAllowedToSelectOrDeleteJobs = Integer.parseInt(visible) == 1;
			}
			mAllowedToSelectOrDeleteJobs = true;
		}
		
		@Override
		protected void processBody() {
			if (mBody == null)
				return;
			// the first line is a general information line and is skipped
			final String separator = "\n", paramsSep = ":", stringDelimiter = "\"";
			// getBody ends every line with '\n' and split drops trailing empty strings, so there
			// is no blank last line; a body with only the first line gives an empty list.
			String[] lines = mBody.split(separator);
			for (int i=1; i < lines.length; i++) {
				String line = lines[i];
				// the display name, the seventh field, may hold colons of its own; its quotes end it
				String[] elements = line.split(paramsSep, 7);
				int j = 0;
				String  sName             = elements[j++]; // string
				long    lSize             = Long.valueOf(elements[j++]);
				long    lCreationDate     = Long.valueOf(elements[j++]); // long
				long    lLastModifiedDate = Long.valueOf(elements[j++]); // long
	            int     iAttributes       = Integer.valueOf(elements[j++]); // int
				long    lId               = Long.valueOf(elements[j++]); // long
				// Example: the line job1:1024:1000:2000:0:42:"My: doc":DriverX leaves "My:
				// doc":DriverX as the seventh field; the last quote-colon sits at index 8, so the
				// display name is substring(1, 8) = My: doc and the driver is substring(10) =
				// DriverX.
				int     iNameEnd          = elements[j].lastIndexOf(stringDelimiter + paramsSep);
				String  sDisplayName      = elements[j].substring(stringDelimiter.length(), iNameEnd);// String encapsulated in double quotes (")
				String  sDisplayPrinterDriver = elements[j].substring(iNameEnd + stringDelimiter.length() + paramsSep.length());// string
				com.velbetec.android.PrintJob printJob = new com.velbetec.android.PrintJob.Builder(sName, lSize)
																.setCreationDate(lCreationDate)
																.setLastModifiedDate(lLastModifiedDate)
																.setAttributes(iAttributes)
																.setId(lId)
																.setDisplayName(sDisplayName)
																.setDisplayPrinterDriver(sDisplayPrinterDriver)
																.build();
				mJobHolders.add(new PrintJobHolder(printJob));
			}
		}
		
		@Override
		protected void onPostExecute(Result result) {
			// The list is never null; it is empty after a 401 or any error before the body was
			// parsed.
			if (mCallback != null) 
				mCallback.onPostRequest(mContext, result, mJobHolders);
		}
		
		public static class Builder extends Request.Builder<Builder> implements Buildable<Request.GetJobList> {
			private long mPrinterId = -1;
			private int mMaxEntries = -1;
			private boolean mShowPutOnHoldJobs = false;
			private String mRequestAttributes = "";
			
			public Builder(Context context, String server, int port) {
				super(context, server, port);
			}
			
			public Builder(String server) {
				super(server);
			}
			
			public Builder(String server, int port) {
				super(server, port);
			}

			/**
			 * Printer Id. If it is set, only print jobs for the specified printer are included in the answer. Otherwise the list contains print jobs for all printers.
			 * @param printerId Printer id.
			 */
			public Builder setPrinterId(long printerId) {
				mPrinterId = printerId;
				return this;
			}
			
			/**
			 * Max entries. Limit the number of entries in the list.
			 * @param maxEntries Max entries.
			 */
			public Builder setMaxEntries(int maxEntries) {
				mMaxEntries = maxEntries;
				return this;
			}

			/**
			 * Show Put-On-Hold Jobs. Set this parameter to add a list of print jobs on hold.
			 * @param showPutOnHoldJobs Show Put-On-Hold Jobs.
			 */
			public Builder setShowPutOnHoldJobs(boolean showPutOnHoldJobs) {
				mShowPutOnHoldJobs = showPutOnHoldJobs;
				return this;
			}

			@Override
			public Request.GetJobList build() throws IllegalStateException {
				// Example: printer 5, max entries 10 and on-hold jobs give
				// "&Printer=5&MaxEntries=10&ShowPutOnHoldJobs=1"; -1 in either number means the
				// option is left out.
				checkCredentialValidityOrThrow();
				if (mPrinterId != -1)
					mRequestAttributes += PRINTER_ATTR + mPrinterId;
				if (mMaxEntries != -1)
					mRequestAttributes += MAX_ENTRIES_ATTR + mMaxEntries;
				if (mShowPutOnHoldJobs)
					mRequestAttributes += SHOW_PUT_ON_HOLD_JOBS_ATTR;
					
				return new Request.GetJobList(this);
			}
		}
	}

	/**
	 * Sends a job to a printer; the X-FMP-ProcId header, when present, gives a process id handed
	 * back with the job name.
	 */
	public static class PrintJob extends Request {
		private Long mProcId;
		private String mJobName;
		
		protected PrintJob(Builder builder) {
			super(builder);
			REQUEST_NAME = "PrintJob";
			// Stays -1 when the response carries no X-FMP-ProcId header, e.g. after a 401.
			mProcId = (long) -1;
			mNeedsAuthentication =  true;
			mNeedsBody = true;
			// Be careful, "this" has to be used AFTER calling super !! And lastly
			this.mUser = builder.mUser;
			this.mPass = builder.mPass;
			mJobName = builder.mJobName;
			mRequestAttributes = builder.mRequestAttributes;
		}

		@Override
		protected void processHeaders() {
			// Within doInBackground mHeaders is already non-null here, because
			// processHeadersErrors throws when it is null; only the first X-FMP-ProcId value is
			// used.
			if (mHeaders == null)
				return;
			List<String> procIdList = mHeaders.get(X_FMP_PROCID);
			if (procIdList != null)
				mProcId = Long.parseLong(procIdList.get(0));
		}
		
		@Override
	    protected void onPostExecute(Result result) {
			// The second value of the pair is -1 unless a process id arrived.
			Pair<String, Long> pair = new Pair<String, Long>(mJobName, mProcId);
			if (mCallback != null) 
				mCallback.onPostRequest(mContext, result, pair);
	    }
		
		public static class Builder extends Request.Builder<Builder> implements Buildable<Request.PrintJob> {
			private String mJobName;
			private long mPrinterId = -1;
			private int mCopies = 1; 
			private boolean mDeleteAfterPrinting = true, mProgress = true;
			private String mRequestAttributes = "";
			
			public Builder(Context context, String server, int port) {
				super(context, server, port);
			}
			
			public Builder(String server) {
				super(server);
			}
			
			public Builder(String server, int port) {
				super(server, port);
			}

			/**
			 * Print job name.
			 * @param jobName The print job name.
			 */
			public Builder setJobName(String jobName) {
				mJobName = jobName;
				return this;
			}
			
			/**
			 * Printer id. The id of the printer.
			 * @param printerId The id of the printer.
			 */
			public Builder setPrinterId(long printerId) {
				mPrinterId = printerId;
				return this;
			}
			
			/**
			 * The print copies required.
			 * @param copies The print copies required.
			 */
			public Builder setCopies(int copies) {
				mCopies = copies;
				return this;
			}
			
			/**
			 * Delete the print job after it has been printed.
			 * @param deleteAfterPrinting Delete the print job after it has been printed.
			 */
			public Builder setDeleteAfterPrinting(boolean deleteAfterPrinting) {
				mDeleteAfterPrinting = deleteAfterPrinting;
				return this;
			}

			/**
			 * Send progress data just before and during printing.
			 * @param progress Send progress data just before and during printing.
			 */
			public Builder setProgress(boolean progress) {
				mProgress = progress;
				return this;
			}
			
			@Override
			public Request.PrintJob build() throws IllegalStateException {
				checkCredentialValidityOrThrow();
				
				// A printer id of 0 is accepted; only negative ids, including the default -1, are
				// rejected.
				if (mJobName == null || mPrinterId < 0)
					throw new IllegalStateException("PrintJob requires both a job name and a printer id");
				
				String encJobName;
				try {
					encJobName = URLEncoder.encode(mJobName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException("PrintJob requires a well-formet print job name");
				}
				// Example: name "a b", printer 3, copies 2 and delete off give
				// "&Job=a+b&Printer=3&Copies=2&Delete=0"; only options that differ from the
				// builder defaults are added.
				mRequestAttributes += JOB_NAME_ATTR + encJobName;
				mRequestAttributes += PRINTER_ATTR + mPrinterId;
				if (mCopies != 1)
					mRequestAttributes += COPIES_ATTR + mCopies;
				if (!mDeleteAfterPrinting)
					mRequestAttributes += DELETE_ATTR + "0";
				if (!mProgress) // default is 1, doesn't need being set in request attributes
					mRequestAttributes += PROGRESS_ATTR + "0";
					
				return new Request.PrintJob(this);
			}
		}
	}

}
