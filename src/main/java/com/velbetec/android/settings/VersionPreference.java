/*
 * A settings entry whose title is the app's own version name, read from the package manager when
 * any of its three constructors runs.
 */
package com.velbetec.android.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;

public class VersionPreference extends Preference
{
	public VersionPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public VersionPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public VersionPreference(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		Context context = getContext();
		PackageManager pm = context.getPackageManager();
		try
		{
			String version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			setTitle(version);
		}
		catch (PackageManager.NameNotFoundException e) 
		{
			// The app's own package name should always resolve, so failure becomes an unchecked
			// exception rather than a declared one.
			throw new RuntimeException("Package name not found initialising VersionPreference. This should never happen", e);
		}
	}
}
