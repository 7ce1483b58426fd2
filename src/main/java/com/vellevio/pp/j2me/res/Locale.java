/*
 * Holds a language and country pair. It is built from a tag such as "de-AT" or from the two parts,
 * and a process-wide default is cached. ResourceFactory appends the language and country to file
 * names, so these values decide which resource files are tried.
 */
package com.vellevio.pp.j2me.res;

public class Locale {

	private final String language;
	private final String country;

	private static Locale defaultLocale = null;


	/**
	 * Only '-' separates parts. "de-AT" gives de and AT, "en-US-x" gives en and US, and "fr" gives
	 * fr with an empty country. "de_AT" stays a single language. A null tag gives en and US.
	 */
	public Locale(String locName) {
		String country_temp;
		String language_temp;
		if (locName != null) {
			int index = locName.indexOf('-');
			if (index == -1) {

				language_temp = locName;
				country_temp = "";
			} else {

				language_temp = locName.substring(0, index);
				index++;
				locName = locName.substring(index);

				index = locName.indexOf('-');
				if (index != -1) {

					country_temp = locName.substring(0, index);


				} else {

					country_temp = locName;

				}
			}
		} else {
			language_temp = "en";
			country_temp = "US";
		}
		country = country_temp;
		language = language_temp;
	}
	public Locale(String language, String country) {
		super();
		this.language = language;
		this.country = country;
	}

	/**
	 * The first call fixes the result until setDefaultLocale replaces it. The order is the
	 * microedition.locale tag, then user.language with user.region, then en and GB when no
	 * language property exists.
	 */
	public static com.vellevio.pp.j2me.res.Locale getDefaultLocale() {
		if ( defaultLocale != null) {

			return defaultLocale; }
		
		String locName = System.getProperty("microedition.locale");
		if ( locName != null && locName.length()> 0 ) {
		    defaultLocale = new com.vellevio.pp.j2me.res.Locale(locName);
		} else {
			String language_temp = null;
			String country_temp = null;

			language_temp =	System.getProperty("user.language");
			country_temp =	System.getProperty("user.region");

			if (language_temp == null) {
				defaultLocale = new com.vellevio.pp.j2me.res.Locale("en","GB");

			} else {
				if (country_temp != null) {

					defaultLocale = new com.vellevio.pp.j2me.res.Locale(language_temp,country_temp);
				}
				else {

					defaultLocale = new com.vellevio.pp.j2me.res.Locale(language_temp);
				}
			}

		}


		return defaultLocale;
	}

	public static void setDefaultLocale(com.vellevio.pp.j2me.res.Locale defaultLocale) {
		Locale.defaultLocale = defaultLocale;
	}

	/**
	 * Two locales are equal only when both language and country match exactly, case included.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof Locale))
			return false;
		Locale temp = (Locale) object;
		return temp.language.equals(language) && temp.country.equals(country);
	}
	public String getCountry() {
		return country;
	}
	public String getLanguage() {
		return language;
	}
	/**
	 * Only the language is hashed, which stays consistent with equals because equal locales always
	 * share a language.
	 */
	public int hashCode() {
		return (language.hashCode());
	}
}
