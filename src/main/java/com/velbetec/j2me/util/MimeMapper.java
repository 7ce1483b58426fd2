package com.velbetec.j2me.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps file extensions to MIME types, and to document class names, using two properties resources
 * loaded once from the classpath.
 */
public class MimeMapper {

	/**
	 * The lazy initialisation is not synchronised. Concurrent first calls can both load, and a
	 * caller can see the maps before they are filled.
	 */
	private static boolean initialized = false;

	private static Properties m_oMapping = null;
	private static Properties m_oReversedMapping = null;

	/**
	 * The empty logger name selects the root logger.
	 */
	private static Log m_oLog = LogFactory.getLog("");

	private static String MAPPINGFILE = "/mimetype_mapping.properties";
	private static String REVERSEMAPPINGFILE = "/mimetype_mapping_reversed.properties";

	protected MimeMapper() {
	}

	private static void init() {
		if (!initialized) {
			m_oMapping = new Properties();
			m_oReversedMapping = new Properties();

			loadPropertie(m_oMapping, MAPPINGFILE);
			loadPropertie(m_oReversedMapping, REVERSEMAPPINGFILE);

			// The flag is set even when a resource is missing or fails to load, so init never
			// retries and lookups then fall back to the defaults.
			initialized = true;
		}
	}

	private static void loadPropertie(Properties strStream, String strPath) {

		if (strStream != null && strPath != null) {

			m_oLog.debug("loading Propertie from: " + strPath);

			// An instance is created only to get a Class. The constructor is empty, so this has no
			// side effects.
			InputStream oStream = new MimeMapper().getClass()
					.getResourceAsStream(strPath);

			if (oStream != null) {
				try {
					strStream.load(oStream);
				} catch (IOException e) {
					m_oLog.error(e);
				} finally {
					if (oStream != null) {
						try {
							oStream.close();
						} catch (IOException e) {
							m_oLog.error(e);
						}
					}
				}
			} else {
				m_oLog.error("Resource " + strPath + " not found");
			}
		}
	}

	/**
	 * Die Methode versucht die uebergebene Dateierweiterung als Windows-
	 * Dokumentklasse zu identifizieren. Wird keine passende Klasse gefunden,
	 * wird ein leerer String zurueckgegeben. Es wird nicht zwischen Gross- und
	 * Kleinschreibung unterschieden.
	 * 
	 * @param strExtension
	 *            Zu ueberpruefende Dateierweiterung
	 * @return Erkannte Windows-Dokumentklasse
	 */
	public static String mapFileExtension(String strExtension) {
		return mapFileExtension(strExtension, "");
	}

	/**
	 * Die Methode versucht die uebergebene Dateierweiterung als Windows-
	 * Dokumentklasse zu identifizieren. Wird keine passende Klasse gefunden,
	 * wird der uebergebene Default-Wert zurueckgegeben. Es wird nicht zwischen
	 * Gross- und Kleinschreibung unterschieden.
	 * 
	 * @param strExtension
	 *            Zu ueberpruefende Dateierweiterung
	 * @param strDefaultValue
	 *            Default-Rueckgabewert
	 * @return Erkannte Windows-Dokumentklasse
	 */
	public static String mapFileExtension(String strExtension,
			String strDefaultValue) {

		init();

		// A null extension throws NullPointerException. The keys in the resource must be lower
		// case to match.
		String strResult = m_oReversedMapping.getProperty(strExtension
				.toLowerCase());

		return strResult == null ? strDefaultValue : strResult;
	}

	/**
	 * Die Methode versucht die uebergebene Dateierweiterung einem Mime-Type
	 * zuzuordnen. Wird keine passende Mime-Type gefunden, wird "none"
	 * zurueckgegeben. Es wird nicht zwischen Gross- und Kleinschreibung
	 * unterschieden.
	 * 
	 * @param strExtension
	 *            Zu ueberpruefende Dateierweiterung
	 * @return Erkannter MimeType
	 */
	public static String mapMimeTypeForExtension(String strExtension) {
		return mapMimeTypeForExtension(strExtension, "none");
	}

	/**
	 * Die Methode versucht die uebergebene Dateierweiterung einem Mime-Type
	 * zuzuordnen. Wird keine passende Mime-Type gefunden, wird der uebergebene
	 * Default-Wert zurueckgegeben. Es wird nicht zwischen Gross- und
	 * Kleinschreibung unterschieden.
	 * 
	 * @param strExtension
	 *            Zu ueberpruefende Dateierweiterung
	 * @param strDefaultValue
	 *            Default-Rueckgabewert
	 * @return Erkannter MimeType
	 */
	public static String mapMimeTypeForExtension(String strExtension,
			String strDefaultValue) {

		init();

		// Same rules as in mapFileExtension: a null extension throws, and only lower-case keys can
		// match.
		String strResult = m_oMapping.getProperty(strExtension.toLowerCase());

		return strResult == null ? strDefaultValue : strResult;
	}

}
