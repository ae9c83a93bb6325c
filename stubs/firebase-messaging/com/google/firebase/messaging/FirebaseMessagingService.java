// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), which the registry does
// not serve. A push service is not rebuilt: nothing delivers messages to the device, so the service only receives
// what is handed to it (onMessageReceived, onNewToken) by whoever starts it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	/** A data message for the app. */
	public void onMessageReceived(RemoteMessage message)
	{
	}
	
	/** The device's new push token. */
	public void onNewToken(String token)
	{
	}
}
