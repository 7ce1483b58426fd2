/*
 * Contract for a language resource that can be located by base path and locale, with a fallback
 * locale, and loaded either from its own location or from a supplied stream with an optional
 * encoding.
 */
package com.vellevio.pp.j2me.res;

import java.io.InputStream;

public interface ILoadableLanguageResource
{

	public abstract String getBasePath();

	public abstract com.vellevio.pp.j2me.res.Locale getFallbackLocale();

	public abstract com.vellevio.pp.j2me.res.Locale getLocale();

	public abstract boolean load();

	public abstract boolean load(java.io.InputStream is);
	
	public abstract boolean load(java.io.InputStream is,String encoding);

	public abstract void setBasePath(String basePath);

	public abstract void setFallbackLocale(com.vellevio.pp.j2me.res.Locale locale);

	public abstract void setLocale(com.vellevio.pp.j2me.res.Locale locale);
	
	public void setSourceEncoding(String encoding);

}
