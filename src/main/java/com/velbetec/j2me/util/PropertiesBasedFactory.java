/*
 * Reads a properties resource found relative to a given class, looks up a class name under a key,
 * and creates that class through its no-argument constructor. getObjFromProperties drives the
 * chain: getConfigurationFile loads the properties, then createFactory builds the object. A
 * missing resource, key or class, and load or instantiation errors, all end as null, so callers
 * must check the result.
 */
package com.velbetec.j2me.util;

import java.io.IOException;
import java.io.InputStream;

public class PropertiesBasedFactory
{
	private static Object createFactory(String prClassName)
	{
		try
		{
			// The named class needs an accessible no-argument constructor, or one of the
			// exceptions below is caught.
			return Class.forName(prClassName).newInstance();
		}
		catch (ClassNotFoundException e)
		{
			System.err.println("factory not found " + e.toString());
		}
		catch (IllegalAccessException e)
		{
      System.err.println("factory not accessable " + e.toString());
		}
		catch (InstantiationException e)
		{
      System.err.println("factory not instanciable " + e.toString());
		}
		return null;
	}


	private static Properties getConfigurationFile(Class aClass, String prFile)
	{
		InputStream lpStream = null;

		try
		{
			lpStream = aClass.getResourceAsStream(prFile);

			if (null != lpStream)
			{
				Properties lpProperties = new Properties();
				lpProperties.load(lpStream);

				return lpProperties;
			}
		}
		catch (IOException e)
		{
			System.err.println("properties err " + e.toString());
		}
		finally
		{
			// Closing in finally releases the stream even when load throws.
			if (null != lpStream)
			{
				try
				{
					lpStream.close();
				}
				catch (IOException lpE1)
				{
					lpE1.printStackTrace();
				}
			}

		}

		// Reached when the resource is absent or loading failed.
		return null;
	}

	protected final static Object getObjFromProperties(Class opFromClass, String prFile, String prKey)
	{

    Properties lpProperties = (Properties)getConfigurationFile(opFromClass, prFile);

		if( null != lpProperties )
		{
			String lpClassName = lpProperties.getProperty(prKey);
			// A missing key yields null without any message.
			if( null != lpClassName )
			{
				return createFactory(lpClassName);
			}
		}

		return null;
	}

}
