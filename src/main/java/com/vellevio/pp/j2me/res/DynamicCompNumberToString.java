package com.vellevio.pp.j2me.res;

import com.velbetec.j2me.util.Properties;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper for the id.properties file, which is used as a lookup table
 * resolving numbers to property keys.
 */
public class DynamicCompNumberToString  {
	
	private static Properties properties; // With this map the static values can transformed into dynamic lookups. 
	
	/* Location of the id.properties file */
	private static String    resourcePath = "/com/velbetec/j2me/res/id.properties"; 

	/* Class used to load the file as a resource */ 
	private static Class resourceClass;
	
	/* Load the map */
	private synchronized static void loadProperties () {
		if (properties == null) {
			properties = new Properties();
			
			InputStream inputStream=null;
			
			// Resolves this class by name once and caches it for resource lookup.
			if ( resourceClass== null ) { resourceClass=class$(DynamicCompNumberToString.class.getName()); }
			
			inputStream = resourceClass.getResourceAsStream (resourcePath);
			 try {
			// A failed read leaves an empty but non-null map, so it is never retried and every
			// lookup then returns null.
			properties.load ( inputStream );
		} catch (IOException e) {	
		} finally {
			try { if (inputStream != null) inputStream.close(); } catch (IOException e) { }
		}}
	}
	

	
	static Class class$(String cls) {
		 	try {
		 	return Class.forName(cls);
		 	} catch (ClassNotFoundException e) {
		 	throw new NoClassDefFoundError(e.getMessage());
		 	}
		 	}
	
	/* The lookup for the mapping function */
	public static String  getKeyForNumber (int numberOfKey ) {
		loadProperties();
		// Keys in id.properties are decimal numbers, e.g. 42 is looked up as "42".
		String strNumer = Integer.toString( numberOfKey);
		if ( strNumer != null )
		{
			return properties.getProperty(strNumer);
		}
		
		return null;
	}
}
