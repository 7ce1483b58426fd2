/*
 * Loads a localized file into a Properties table and answers key lookups from it. The table is
 * created in every constructor, so lookups before load() find nothing instead of failing.
 */
package com.vellevio.pp.j2me.res;

import com.velbetec.j2me.util.Properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class LoadablePropertiesResource extends ALoadableLanguageResource {
	private Properties properties;

	public LoadablePropertiesResource(String basePath, String fileBase, String fileExtension) {
		super(basePath,fileBase,fileExtension);
		properties = new Properties ( );
	}
	
	public LoadablePropertiesResource(String basePath, String fileBase, String fileExtension, Locale loc) {
		super  (basePath,fileBase,fileExtension,loc);
		properties = new Properties ( );
	}
	public LoadablePropertiesResource(String basePath, String fileBase, String fileExtension, Locale loc , Locale fallBackLocale) {
		super  (basePath,fileBase,fileExtension,loc,fallBackLocale);
		properties = new Properties ( );
	}
	
	public String getProperty(String key) {
	return properties.getProperty(key);
	}
	
	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * Only an IOException from parsing makes this return false; any other completed parse counts
	 * as success.
	 */
	public boolean load(InputStream inputStream , String encoding) {
		try {
			properties.load ( inputStream , encoding );
		} catch (IOException e) {
			return false;		
		}
		return true;
	}
	
	/**
	 * LoadableLanguageRes.notEmpty uses this enumeration to tell whether anything was loaded.
	 */
	public Enumeration propertyNames() {
		return properties.propertyNames();
	}
}
