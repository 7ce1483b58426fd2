/*
 * Fixes the file to TPJClnt.properties under /com/vellevio/pp/j2me/res. For locale de-AT,
 * ResourceFactory first tries TPJClnt_de_AT.properties and then TPJClnt_de.properties.
 */
package com.vellevio.pp.j2me.res;

public class LoadableLanguageRes extends LoadablePropertiesResource {
	private static String basePath = "/com/vellevio/pp/j2me/res";
	private static String fileBase = "TPJClnt";
	private static String fileExtension = "properties";

	public LoadableLanguageRes() {
		super(basePath,fileBase,fileExtension);
	}

	public LoadableLanguageRes(Locale loc) {
		super  (basePath,fileBase,fileExtension,loc);
	}
	
	public LoadableLanguageRes(Locale loc , Locale fallBackLocale) {
		super  (basePath,fileBase,fileExtension,loc,fallBackLocale);
	}

	/**
	 * Maps the number to a key through id.properties. Returns null when no key exists for the
	 * number or the key has no value here.
	 */
	public String loadResFromInt (int nMessageCode) {
		
		String key = DynamicCompNumberToString.getKeyForNumber(nMessageCode);
		if ( key != null ) { return ( getProperty(key)); }
		else return null;
	}
	
	public boolean notEmpty() {
		return this.propertyNames().hasMoreElements();
	}
	
}
