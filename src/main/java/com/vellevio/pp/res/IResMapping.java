/*
 * Lists string constants whose value is always identical to the constant's name. A name can be
 * passed as a key to a properties lookup such as J2MEResource.getResource(String), which returns
 * "error" when the loaded file has no entry with exactly that spelling.
 */
package com.vellevio.pp.res;

/*
 * this interface contains definitions of string values and the related resource ids
 */
public interface IResMapping {

	/**
	 * Renaming a value here requires the same key in every localized properties file, or lookups
	 * fall back to "error".
	 */
	public final static String IDC_ERROR_PRINTING =  "IDC_ERROR_PRINTING";
	
	
	public final static String IDC_YES = "IDC_YES"; 
	
	public final static String IDC_NO  = "IDC_NO" ; 
	
	public final static String IDC_COMPANY = "IDC_COMPANY";
	
	/**
	 * Server name for login 
	 */
	public final static String IDC_SERVERNAME = "IDC_SERVERNAME";
	
	/**
	 * Username for login 
	 */
	public final static String IDC_USERNAME = "IDC_USERNAME";
	
	
	public final static String IDC_DLG_LABEL_PAGE_NO = "IDC_DLG_LABEL_PAGE_NO";
	
	public final static String IDC_MENU_FILE = "IDC_MENU_FILE";
	
	public final static String IDC_MENU_OK = "IDC_MENU_OK";
	
	public final static String IDC_MENU_SELECT = "IDC_MENU_SELECT";
	
	public final static String IDC_MENU_RESET_ALL = "IDC_MENU_RESET_ALL";
	
	public final static String IDC_MENU_ASKREGISTRATION="IDC_MENU_ASKREGISTRATION";
	
	public final static String IDC_COPYRIGHT = "IDC_COPYRIGHT";
	
	public final static String IDC_ERR_NOSERVER = "IDC_ERR_NOSERVER";
	
	public final static  String IDC_WAIT_BUILDCONN = "IDC_WAIT_BUILDCONN";
	
	public final static  String IDC_WAIT_PRINTJOB  = "IDC_WAIT_PRINTJOB";
	
	public final static  String IDC_LOADING_PRINTJOBS  = "IDC_LOADING_PRINTJOBS";
	
	//this text is shown if for the specified user no jobs are found
	public final static  String IDC_NO_PRINTJOBS  = "IDC_NO_PRINTJOBS";
	
	//This text is shown for a running job
	public final static String IDC_JOB_NAME_PRINTING = "IDC_JOB_NAME_PRINTING";
	
	public final static String IDC_PRINTING_JOB_SENT = "IDC_PRINTING_JOB_SENT";
	
	public final static String IDC_MENUITEM_CONFIGURE = "IDC_MENUITEM_CONFIGURE";
	

	//This text is shown if the user tries to reset a job
	public final static String IDC_ASKSURE = "IDC_ASKSURE";

	//used in the login screen for entering the user password
	public final static String IDC_LABEL_CONNECTION_PASSWORD = "IDC_LABEL_CONNECTION_PASSWORD";

	public final static String IDC_LABEL_CONNECTION_PIN = "IDC_LABEL_CONNECTION_PIN";

	public final static String IDC_ERR_SERVERDATA_INVALID = "IDC_ERR_SERVERDATA_INVALID";

	public final static String IDC_SERVERDATA_UPDATED = "IDC_SERVERDATA_UPDATED" ;

	public final static String IDC_DLG_WAIT_SENDING_JOB = "IDC_DLG_WAIT_SENDING_JOB"  ;

	public final static String IDC_CANCEL_SUCCESS = "IDC_CANCEL_SUCCESS";

	public final static String IDC_DLG_WAIT_SENDING = "IDC_DLG_WAIT_SENDING"  ;

	public final static String IDC_DLG_ENTER_PIN = "IDC_DLG_ENTER_PIN" ;

	public final static String IDC_DLG_LABEL_CHOOSE_TPM= "IDC_DLG_LABEL_CHOOSE_TPM"	;

	public final static String IDC_DLG_WAIT_PRINTING = "IDC_DLG_WAIT_PRINTING"  ;

	public final static String IDC_PRINTING_SUCCESS = "IDC_PRINTING_SUCCESS" ;
	
	public final static String IDC_DLG_ENTER_PASSWORD = "IDC_DLG_ENTER_PASSWORD";
	
	public final static String IDC_CANCEL = "IDC_CANCEL";
	
	
	/**
	 * Shown if user call about menue.
	 */
	public final static String IDC_ABOUT = "IDC_ABOUT";
	
	/**
	 * Shown if user call settings menue.
	 */
	public final static String IDC_SETTINGS = "IDC_SETTINGS";
	
	public final static String IDC_SCAN = "IDC_SCAN" ;
	
	public final static String IDC_RESET = "IDC_RESET";
	
	public final static String IDC_STARTSCANNING = "IDC_STARTSCANNING";
	
	public final static String IDC_SERVER_UNREACHABLE = "IDC_SERVER_UNREACHABLE";

	public final static String IDC_MESSAGE_NONE = "IDC_MESSAGE_NONE";

	public final static String IDC_LABEL_PRINTER_MANUAL_VIEW_HEADLINE = "IDC_LABEL_PRINTER_MANUAL_VIEW_HEADLINE";
	
	/**
	 * Fields of an interface are implicitly final, so this one is a constant even without the
	 * keyword.
	 */
	public  static String IDC_ERR_INVALID_PASSWORD = "IDC_ERR_INVALID_PASSWORD" ;

	public final static String IDC_TITLE_INSTALL_SCANNER = "IDC_TITLE_INSTALL_SCANNER" ;

	public final static String IDC_PLEASE_INSTALL_SCANNER = "IDC_PLEASE_INSTALL_SCANNER" ;

	public final static String IDC_FILE_SELECTION_DIALOG_TITLE = "IDC_FILE_SELECTION_DIALOG_TITLE" ;
	
	public final static String IDC_MSG_INSTALL_SCANNER = "IDC_MSG_INSTALL_SCANNER";

	public final static String IDC_DLG_ERR_NO_MEDIACARD = "IDC_DLG_ERR_NO_MEDIACARD"  ;

	public final static String IDC_LABEL_NFC_BARCODE_SCAN = "IDC_LABEL_NFC_BARCODE_SCAN"  ;

	public final static String IDC_LABEL_NFC_SCAN = "IDC_LABEL_NFC_SCAN"  ;
	
	public final static String IDC_LABEL_NFC_NOT_ACTIVATED = "IDC_LABEL_NFC_NOT_ACTIVATED"  ;

	public final static String IDC_LABEL_NFC_SCANNING = "IDC_LABEL_NFC_SCANNING"  ;

	public final static String IDC_PREV_MENU_GOTO_PAGE = "IDC_PREV_MENU_GOTO_PAGE"  ;

	/**
	 * The value is case-sensitive and must match the properties key exactly.
	 */
	public final static String IDC_PERSONAL_PRINTING_TITLE ="IDC_PERSONAL_PRINTING_TITLE"; 
	
	public final static String IDC_PERSONAL_PRINTING_ESSENTIALS_TITLE ="IDC_PERSONAL_PRINTING_ESSENTIALS_TITLE";


}
