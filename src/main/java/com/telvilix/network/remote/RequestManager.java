package com.telvilix.network.remote;

import java.util.concurrent.ConcurrentHashMap;

/** The websocket requests still waiting for their reply, by request id, with the time each was sent. */
public class RequestManager
{
	private static final RequestManager sInstance = new RequestManager();
	
	private final ConcurrentHashMap<String, Long> mPending = new ConcurrentHashMap<>();
	
	public static RequestManager getInstance()
	{
		return sInstance;
	}
	
	public void add(String requestId)
	{
		if (requestId != null) mPending.put(requestId, System.currentTimeMillis());
	}
	
	public boolean isPending(String requestId)
	{
		return requestId != null && mPending.containsKey(requestId);
	}
	
	public void remove(String requestId)
	{
		if (requestId != null) mPending.remove(requestId);
	}
}
