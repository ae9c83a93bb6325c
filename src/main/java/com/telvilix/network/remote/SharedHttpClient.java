package com.telvilix.network.remote;

import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.Token;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The one HTTP client of the app: opens connections with the caller's headers and body, and keeps the OAuth token,
 * refreshing it when it has expired. Each call returns the connection after the request was sent; the caller reads
 * the response and disconnects.
 */
public class SharedHttpClient
{
	private static final int TIMEOUT_MS = 30000;
	
	private static volatile SharedHttpClient sInstance;
	
	private final Token mToken = new Token();
	
	private SharedHttpClient()
	{
		mToken.loadFromCache();
	}
	
	public static SharedHttpClient getInstance()
	{
		if (sInstance == null)
		{
			synchronized (SharedHttpClient.class)
			{
				if (sInstance == null) sInstance = new SharedHttpClient();
			}
		}
		return sInstance;
	}
	
	public Token getToken()
	{
		return mToken;
	}
	
	/**
	 * Returns the access token, first trading the refresh token for a new one when the token has expired. A failed
	 * refresh leaves the token as it was.
	 */
	public synchronized String maybeRefreshToken()
	{
		if (mToken.isExpired() && mToken.isRefreshable())
		{
			String response = AlulaRequest.refreshToken(mToken.getRefreshToken());
			try
			{
				JSONObject json = new JSONObject(response);
				if (json.has(Token.JSONKeys.ACCESS_TOKEN))
				{
					mToken.processJSONObject(json);
					mToken.saveToCache();
				}
				else if (json.has("error"))
				{
					// A refresh token that the server refuses cannot be used again.
					mToken.setUnrefreshable();
					mToken.saveToCache();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return mToken.getAccessToken();
	}
	
	public HttpURLConnection get(String url) throws IOException
	{
		return get(url, null, null);
	}
	
	/** A GET with the given headers; the query parameters, when given, are appended to the URL. */
	public HttpURLConnection get(String url, Map<String, String> headers, Map<String, String> queryParameters) throws IOException
	{
		if (queryParameters != null && !queryParameters.isEmpty())
		{
			StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
			for (Map.Entry<String, String> e : queryParameters.entrySet())
			{
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
			}
			url = sb.substring(0, sb.length() - 1);
		}
		return open("GET", url, headers, null, null);
	}
	
	public HttpURLConnection post(String url, byte[] data, String contentType) throws IOException
	{
		return post(url, null, data, contentType);
	}
	
	public HttpURLConnection post(String url, Map<String, String> headers, byte[] data, String contentType) throws IOException
	{
		return open("POST", url, headers, data, contentType);
	}
	
	/** HttpURLConnection has no PATCH: it is sent as a POST that names PATCH in X-HTTP-Method-Override. */
	public HttpURLConnection patch(String url, Map<String, String> headers, byte[] data, String contentType) throws IOException
	{
		return open("PATCH", url, headers, data, contentType);
	}
	
	private HttpURLConnection open(String method, String url, Map<String, String> headers, byte[] data, String contentType) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setUseCaches(false);
		if ("PATCH".equals(method))
		{
			connection.setRequestMethod("POST");
			connection.setRequestProperty("X-HTTP-Method-Override", "PATCH");
		}
		else
		{
			connection.setRequestMethod(method);
		}
		if (App.sUserAgent != null) connection.setRequestProperty("User-Agent", App.sUserAgent);
		if (headers != null)
		{
			for (Map.Entry<String, String> e : headers.entrySet()) connection.setRequestProperty(e.getKey(), e.getValue());
		}
		if (!TextUtils.isEmpty(contentType)) connection.setRequestProperty("Content-Type", contentType);
		if (!"GET".equals(method))
		{
			byte[] body = data != null ? data : new byte[0];
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(body);
			}
		}
		return connection;
	}
	
	/** Form-encodes the pairs (name, value, name, value...). */
	public static String formEncode(String... pairs)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < pairs.length; i += 2)
		{
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(pairs[i], StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
