/*
 * Wraps a single language resource held in a static field shared by every instance, and returns
 * "error" for any key that cannot be resolved.
 */
package com.vellevio.pp.j2me.res;

public class J2MEResource {

    private static LoadableLanguageRes languageResource;
    public static String  NOT_FOUND="error";
    
	public J2MEResource()  {
		languageResource = new LoadableLanguageRes();
    	languageResource.load();
    }
	private synchronized void loadResource() {
		// Reloads when the resource is missing or holds no entries. This pass adds en_GB as the
		// fallback, which the constructor's load does not use.
		if (languageResource == null || !languageResource.notEmpty()) {
			languageResource = new LoadableLanguageRes(Locale.getDefaultLocale(), new Locale("en","GB"));
	    	languageResource.load();
		}
	}
	public String getResource(int key)  {
		loadResource();
		String value = languageResource.loadResFromInt(key);
		if (value == null)
			value = NOT_FOUND;
		return value;
    }
    public String getResource(String key) {
    	loadResource();
		String property = languageResource.getProperty(key);
		if (property == null)
			property = NOT_FOUND;
    	return property;
    }
}
