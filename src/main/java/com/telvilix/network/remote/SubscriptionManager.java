package com.telvilix.network.remote;

/** Keeps the websocket subscribed to the devices whose screens are open. */
public class SubscriptionManager
{
	private static final SubscriptionManager sInstance = new SubscriptionManager();
	
	public static SubscriptionManager getInstance()
	{
		return sInstance;
	}
	
	/** Subscribes to the device unless the socket already is. */
	public void protect(String deviceId)
	{
		SharedWebSocket webSocket = SharedWebSocket.getInstance();
		if (!webSocket.isSubscribedToDevice(deviceId)) webSocket.subscribeToDevice(deviceId);
	}
}
