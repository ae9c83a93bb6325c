// Stand-in for Firebase Cloud Messaging's message (com.google.firebase:firebase-messaging), which the registry does
// not serve: a data message, its key-value pairs.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage
{
	private final Map<String, String> mData;
	
	public RemoteMessage(Map<String, String> data)
	{
		mData = Collections.unmodifiableMap(new HashMap<>(data));
	}
	
	public Map<String, String> getData()
	{
		return mData;
	}
}
