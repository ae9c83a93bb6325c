package com.google.firebase.remoteconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Remote Config (not served by the registry): a store of config values. The app sets no
 * defaults and no remote service is reached, so each key reads as Remote Config's static default (false, 0, "")
 * unless a value was set in this store.
 */
public class FirebaseRemoteConfig
{
	private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
	
	private final Map<String, String> mValues = new ConcurrentHashMap<>();
	
	public static FirebaseRemoteConfig getInstance()
	{
		return sInstance;
	}
	
	/** No remote values can be fetched: the active values stay as they are. Returns whether any changed. */
	public boolean fetchAndActivate()
	{
		return false;
	}
	
	public void setDefaults(Map<String, Object> defaults)
	{
		for (Map.Entry<String, Object> e : defaults.entrySet()) mValues.put(e.getKey(), String.valueOf(e.getValue()));
	}
	
	public boolean getBoolean(String key)
	{
		String value = mValues.get(key);
		return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
	}
	
	public long getLong(String key)
	{
		try
		{
			return Long.parseLong(mValues.getOrDefault(key, "0"));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
	
	public String getString(String key)
	{
		return mValues.getOrDefault(key, "");
	}
}
