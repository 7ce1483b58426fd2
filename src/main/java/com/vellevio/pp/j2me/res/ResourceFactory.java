package com.vellevio.pp.j2me.res;

import java.io.InputStream;

/**
 * This class is a Resource factory.
 *
 * To get Resources use getLocalizedResource
 */
public class ResourceFactory {

	private static Class resourceClass;

	private static String underscore = "_";

	private static String dot = ".";


	/**
	 * Builds e.g. "/res" + "TPJClnt" + de/AT + "properties" into "/res/TPJClnt_de_AT.properties";
	 * a null path throws NullPointerException.
	 */
	protected static String buildFileNamewithCountry(String path, String fileName,
			String extension, Locale oLocale) {

		StringBuffer fileNameBuffer = new StringBuffer();
		fileNameBuffer.append(path);
		// Adds a separator only when the path lacks a trailing slash or backslash.
		if (!path.endsWith("/") && !path.endsWith("\\"))
			fileNameBuffer.append("/");

		fileNameBuffer.append(fileName);

		String language = "";
		String country = "";

		if (oLocale != null) {
			language = oLocale.getLanguage();
			country = oLocale.getCountry();
		}

		// Empty parts are skipped, so a null locale yields "/res/TPJClnt.properties".
		if (language != null && language.length() > 0) {
			fileNameBuffer.append(underscore);

			fileNameBuffer.append(language);
		}

		if (country != null && country.length() > 0) {
			fileNameBuffer.append(underscore);

			fileNameBuffer.append(country);
		}

		if (extension != null && extension.length() > 0) {
			fileNameBuffer.append(dot);
			fileNameBuffer.append(extension);
		}
		return fileNameBuffer.toString();
	}

	/**
	 * Same as the country variant but without the country, e.g. "/res/TPJClnt_de.properties".
	 */
	protected static String buildFileNamewithoutCountry(String path, String fileName,
			String extension, Locale oLocale) {

		StringBuffer fileNameBuffer = new StringBuffer();
		fileNameBuffer.append(path);
		if (!path.endsWith("/") && !path.endsWith("\\"))
			fileNameBuffer.append("/");

		fileNameBuffer.append(fileName);
		String language = "";

		if (oLocale != null)
			language = oLocale.getLanguage();

		if (language != null && language.length() > 0) {
			fileNameBuffer.append(underscore);

			fileNameBuffer.append(language);
		}

		if (extension != null && extension.length() > 0) {
			fileNameBuffer.append(dot);
			fileNameBuffer.append(extension);
		}

		return fileNameBuffer.toString();
	}

	
	/**
	 * Resolves a class by name and turns a missing class into NoClassDefFoundError.
	 */
	static Class class$(String cls) {
	 	try {
	 	return Class.forName(cls);
	 	} catch (ClassNotFoundException e) {
	 	throw new NoClassDefFoundError(e.getMessage());
	 	}
	 	}
	
	/**
	 * The method getLocalizedResource is called to get Inputstream for the specified properties file.
	 * It uses the default Locale.
	 *
	 * @param path path to the file
	 * @param fileName name of the file
	 * @param extension extension of the file
	 * @return InputStream the Inputstream for the file.
	 */
	public static InputStream getLocalizedResource(String path, String fileName, String extension) {
		return getLocalizedResource(path, fileName, extension, Locale.getDefaultLocale());
	}

	
	/**
	 * The method getLocalizedResource is called to get Inputstream for the specified properties file.
	 *
	 * @param path path to the file
	 * @param fileName name of the file
	 * @param extension extension of the file
	 * @param oLocale The locale of the resource
	 * @return InputStream the Inputstream for the file.
	 */
	public static InputStream getLocalizedResource(String path, String fileName, String extension,
			Locale oLocale) {
		return getLocalizedResource(path, fileName, extension,oLocale,null );
	}
	
	
	/**
	 * The method getLocalizedResource is called to get Inputstream for the specified properties file.
	 *
	 * @param path path to the file
	 * @param fileName name of the file
	 * @param extension extension of the file
	 * @param oLocale The locale of the resource
	 * @param oFallbackLocale The locale used if no resource exists for oLocale
	 * @return InputStream the Inputstream for the file.
	 */
	public static InputStream getLocalizedResource(String path, String fileName, String extension,
			Locale oLocale,Locale oFallbackLocale) {


		InputStream stream =null;
		
		// Caches this class once so resource lookups are made relative to it.
		if ( resourceClass== null ) { resourceClass=class$(ResourceFactory.class.getName()); }
		
		stream = loadResourceForLocale(path,fileName,extension,oLocale,resourceClass);
		
		// The fallback locale is tried only when the primary locale found no file; a null fallback
		// then finds only the unsuffixed file.
		if ( stream != null) return stream;

		stream = loadResourceForLocale(path,fileName,extension,oFallbackLocale,resourceClass);
		return stream;
	}
	
	/**
	 * Returns the first stream found, country-specific before language-only; null when neither
	 * exists.
	 */
	protected static InputStream loadResourceForLocale(String path, String fileName, String extension,
			Locale oLocale,Class clazz) {

		String strFileName =null;
		InputStream stream =null;
		
		strFileName = buildFileNamewithCountry(path, fileName, extension, oLocale);
		stream = clazz.getResourceAsStream(strFileName);
		System.out.println(strFileName);
		if ( stream != null) return stream;
		
		strFileName = buildFileNamewithoutCountry(path, fileName, extension, oLocale);
		stream = clazz.getResourceAsStream(strFileName);
		System.out.println(strFileName);
		if ( stream != null) return stream;
		
		return null;
	}

}
