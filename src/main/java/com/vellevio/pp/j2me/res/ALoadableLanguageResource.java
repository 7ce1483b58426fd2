/*
 * Describes where a localized language resource lives and loads it. The constructors and setters
 * store a base path, file base, extension, locale and fallback locale. load() uses these to ask
 * ResourceFactory for a stream, trying the locale first and then the fallback. It passes the
 * stream to load(InputStream), which picks the text encoding, and that calls the abstract
 * two-argument load that subclasses implement to parse the data.
 */
package com.vellevio.pp.j2me.res;

import java.io.IOException;
import java.io.InputStream;

public abstract class ALoadableLanguageResource implements ILoadableLanguageResource
{
	protected static String DEFAULTENCODING = "utf-8";
	/**
	 * Used as the encoding whenever no source encoding has been set or it was set to an empty
	 * string.
	 */
	protected static String DEFAULTENCODINGALT= "UTF-8";
	
	protected String m_strBasepath = "";
	protected Locale m_oLocale = null;
	protected Locale m_oFallbackLocale = null;
	protected String m_strFileBase = null;
	protected String m_strFileEx = null;
	
	/**
	 * Stays null until setSourceEncoding is called; null or "" both mean the UTF-8 default is
	 * used.
	 */
	private String sourceEncoding = null;
	
	/**
	 * The default locale is read once, here at construction, and no fallback locale is set.
	 */
	public ALoadableLanguageResource ( String basePath , String fileBase  , String fileExtension) {this (basePath,fileBase,fileExtension,Locale.getDefaultLocale());}
	public ALoadableLanguageResource ( String basePath , String fileBase  , String fileExtension ,Locale locale)
	{
		this ( basePath , fileBase , fileExtension , locale , null);
	}
	
	public ALoadableLanguageResource ( String basePath , String fileBase  , String fileExtension , Locale locale , Locale fallbackLocale) {
		m_strBasepath = basePath;
		m_strFileBase = fileBase;
		m_strFileEx = fileExtension;
		m_oLocale = locale;
		m_oFallbackLocale = fallbackLocale;
	}
	
	public String getBasePath() {
		return m_strBasepath;
	}

	public Locale getFallbackLocale() {
		return m_oFallbackLocale;
	}

	public Locale getLocale() {
		return m_oLocale;
	}

	public boolean load() {
		InputStream batchStream;
		batchStream = ResourceFactory.getLocalizedResource(m_strBasepath , m_strFileBase , m_strFileEx , m_oLocale, m_oFallbackLocale);
		// No resource exists for either locale, so nothing is parsed and false is returned.
		if ( batchStream == null ) {
			System.out.println("resource not found");
			return false;
		}
		
		// The stream is closed only after parsing, and a failing close is ignored so the parse
		// result is still returned.
		boolean bResult = load ( batchStream );
		if ( batchStream != null )
		{
			try {
				batchStream.close();
			} catch (IOException e) {
		
			}
		}
		return bResult;
	}

	public boolean load(java.io.InputStream is) {
		// Example: after setSourceEncoding("") the length check fails, so the stream is read as
		// "UTF-8".
		String strEncoding = ( sourceEncoding != null && sourceEncoding.length() > 0 ) ? sourceEncoding : DEFAULTENCODINGALT;
		
		return load (is,strEncoding);
	}
	
	public abstract boolean load(java.io.InputStream is,String encoding);

	public void setBasePath(String basePath) {
		m_strBasepath = basePath;
	}

	public void setFallbackLocale(Locale locale) {
		m_oFallbackLocale = locale;
	}

	public void setLocale(Locale locale) {
		m_oLocale = locale;
		
	}

	public void setSourceEncoding(String encoding)
	{
		sourceEncoding=encoding;
	}


}
