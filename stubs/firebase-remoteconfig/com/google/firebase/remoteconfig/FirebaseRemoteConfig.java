// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which Maven Central does not serve.
// There is no config server to fetch from: values are the defaults the app sets, read back with the
// library's own fallbacks ("" / false / 0) for keys without a default.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig
{
	private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();

	private final Map<String, String> mDefaults = new ConcurrentHashMap<>();

	public static FirebaseRemoteConfig getInstance()
	{
		return sInstance;
	}

	/** Nothing to fetch: completes at once with false (no new values were activated). */
	public Task<Boolean> fetchAndActivate()
	{
		return Tasks.forResult(false);
	}

	public Task<Void> setDefaultsAsync(Map<String, Object> defaults)
	{
		for (Map.Entry<String, Object> e : defaults.entrySet())
		{
			mDefaults.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return Tasks.forResult(null);
	}

	/** Reads a defaults XML resource: defaultsMap / entry / key + value. */
	public Task<Void> setDefaultsAsync(int xmlResId)
	{
		try (XmlResourceParser parser = context().getResources().getXml(xmlResId))
		{
			String tag = null, key = null, value = null;
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next())
			{
				if (ev == XmlPullParser.START_TAG)
				{
					tag = parser.getName();
					if ("entry".equals(tag)) key = value = null;
				}
				else if (ev == XmlPullParser.TEXT)
				{
					if ("key".equals(tag)) key = parser.getText().trim();
					else if ("value".equals(tag)) value = parser.getText();
				}
				else if (ev == XmlPullParser.END_TAG)
				{
					if ("entry".equals(parser.getName()) && key != null) mDefaults.put(key, value == null ? "" : value);
					tag = null;
				}
			}
		}
		catch (Exception e)
		{
			return Tasks.forException(e);
		}
		return Tasks.forResult(null);
	}

	public String getString(String key)
	{
		String v = mDefaults.get(key);
		return v == null ? "" : v;
	}

	public boolean getBoolean(String key)
	{
		String v = getString(key).trim();
		return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on");
	}

	public long getLong(String key)
	{
		try
		{
			return Long.parseLong(getString(key).trim());
		}
		catch (NumberFormatException e)
		{
			return 0L;
		}
	}

	// Firebase takes the application context from its own start-up provider; the stand-in asks the framework.
	private static Context context() throws Exception
	{
		return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
	}
}
