/*
 * Holds process-wide state and starts the app's services. attachBaseContext publishes the instance
 * and builds both shared executors before anything else runs. onCreate then sets the user agent
 * and bitmap cache, starts WorkManager on the main executor, and watches the process lifecycle.
 * With no demo mode and a refreshable token, it also queues sync and logging work and loads vendor
 * parameters off the main thread. Connectivity helpers read the active network's capabilities, and
 * each camera kit starts once under a lock on its own flag, until shutdownCameraSDKs clears the
 * flags.
 */
package com.telvilix;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.norromex.JSWSmartCameraSDK;
import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.config.ESIotAppConfig;
import com.galnolor.esiotkit.core.config.ESIotUserConfig;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.telvilix.enums.CameraVendor;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.Persistence;
import com.telvilix.workers.AccountSyncWorker;
import com.telvilix.workers.RemoteLoggerWorker;
import com.telvilix.workers.TerminationWorker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import com.videogo.openapi.EZGlobalSDK;

import org.json.JSONObject;

import uk.co.senab.bitmapcache.BitmapLruCache;

/** The application: shared executors, the bitmap cache, connectivity checks and the camera kits' start. */
public class App extends Application
{
	/**
	 * The static helpers below read their context from this, so they work only once the app is
	 * attached.
	 */
	private static App sInstance;
	
	/**
	 * Volatile since worker threads read it; when true, isConnected always answers true and
	 * onCreate queues no sync work.
	 */
	public static volatile boolean sDemoMode;
	public static final AtomicBoolean sIsInForeground = new AtomicBoolean();
	public static ThreadPoolExecutor sMainExecutor;
	public static ScheduledThreadPoolExecutor sScheduledExecutor;
	public static BitmapLruCache sBitmapLruCache;
	public static String sUserAgent;
	
	public static App getInstance()
	{
		return sInstance;
	}
	
	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		
		// Content providers and static initialisers run before onCreate and already use the instance.
		sInstance = this;
		int cores = Runtime.getRuntime().availableProcessors();
		// Core size is the CPU count and the maximum twice the larger of that and 4: 8 cores give
		// 8 and 16, 2 cores give 2 and 8.
		sMainExecutor = new ThreadPoolExecutor(cores, Math.max(cores, 4) * 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
		// Lets core threads exit after 30 s idle too, so an idle app keeps no pool threads.
		sMainExecutor.allowCoreThreadTimeOut(true);
		sScheduledExecutor = new ScheduledThreadPoolExecutor(2);
		// Cancelled tasks leave the queue at once instead of lingering until their due time.
		sScheduledExecutor.setRemoveOnCancelPolicy(true);
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		sUserAgent = getString(R.string.app_name) + " (Android " + Build.VERSION.RELEASE + ")";
		// An eighth of the heap limit, capped at 32 MiB (32L << 20): a 128 MiB limit gives 16 MiB,
		// a 512 MiB limit gives the 32 MiB cap.
		sBitmapLruCache = new BitmapLruCache(this, (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L << 20));
		
		// Library manifests are not merged, so WorkManager is not started by its own provider.
		if (!WorkManager.isInitialized())
			WorkManager.initialize(this, new Configuration.Builder().setExecutor(sMainExecutor).build());
		EncryptionManager.init();
		FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
		// Going to the background records the time and queues termination work; coming back
		// cancels that unique work before it runs.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver()
		{
			@Override
			public void onStart(@NonNull LifecycleOwner owner)
			{
				sIsInForeground.set(true);
				WorkManager.getInstance(App.this).cancelUniqueWork(TerminationWorker.TAG);
			}
			
			@Override
			public void onStop(@NonNull LifecycleOwner owner)
			{
				sIsInForeground.set(false);
				Persistence.saveBackgroundTime();
				TerminationWorker.enqueueWork();
			}
		});
		
		// Sync, logging and vendor parameters need a refreshable session and are skipped in demo
		// mode.
		if (!sDemoMode && SharedHttpClient.getInstance().getToken().isRefreshable())
		{
			AccountSyncWorker.enqueueWork();
			RemoteLoggerWorker.enqueueWork();
			sMainExecutor.execute(CameraVendor::loadParameters);
		}
	}
	
	/**
	 * Null when there is no connectivity service; the platform also gives null when no network is
	 * active.
	 */
	private static NetworkCapabilities capabilities()
	{
		ConnectivityManager cm = sInstance.getSystemService(ConnectivityManager.class);
		return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
	}
	
	/** True when a network is up. Demo mode counts as connected. */
	public static boolean isConnected()
	{
		if (sDemoMode) return true;
		NetworkCapabilities caps = capabilities();
		return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
	}
	
	public static boolean isOnMeteredConnection()
	{
		NetworkCapabilities caps = capabilities();
		// A network without NOT_METERED counts as metered; with no network the answer is false.
		return caps != null && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
	}
	
	/** True on Wi-Fi or Ethernet, where cameras on the same network can be reached directly. */
	public static boolean isOnLAN()
	{
		NetworkCapabilities caps = capabilities();
		return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
	}
	
	// ---- camera kits ----
	
	public static final AtomicBoolean sIsEzvizInitialized = new AtomicBoolean();
	/**
	 * Each of these four flags is also the lock its kit's start and stop synchronize on, so a
	 * check and a start cannot interleave.
	 */
	public static final AtomicBoolean sIsEufyInitialized = new AtomicBoolean();
	public static final AtomicBoolean sIsKamiInitialized = new AtomicBoolean();
	public static final AtomicBoolean sIsJswInitialized = new AtomicBoolean();
	
	/** Starts every camera kit that is not running yet; a kit whose vendor parameters have not arrived stays off. */
	public static void initCameraSDKs()
	{
		for (CameraVendor vendor : CameraVendor.values()) initCameraSDKs(vendor);
	}
	
	/** Starts one vendor's kit unless it runs already. */
	public static void initCameraSDKs(CameraVendor vendor)
	{
		// Null is ignored, and a vendor the switch does not list gets no start.
		if (vendor == null) return;
		switch (vendor)
		{
			case JSW:
				initJsw();
				break;
			case EZVIZ:
				initEzviz();
				break;
			case KAMI:
				initKami();
				break;
			case EUFY:
				initEufy();
				break;
		}
	}
	
	/** A camera kit's cloud address: the system property when set, else the string resource. */
	static String kitCloudUrl(String property, int resource)
	{
		String url = System.getProperty(property);
		return url == null || url.isEmpty() ? sInstance.getString(resource) : url;
	}
	
	private static void initEzviz()
	{
		JSONObject parameters = CameraVendor.EZVIZ.getParameters();
		// Parameters not loaded yet leave the kit off; a later call after loading starts it.
		if (parameters == null) return;
		synchronized (sIsEzvizInitialized)
		{
			// Checked again under the lock so two racing callers cannot both start the kit.
			if (sIsEzvizInitialized.get()) return;
			EZGlobalSDK.initLib(sInstance, parameters.optString("appKey"));
			EZGlobalSDK.getInstance().setAccessToken(parameters.optString("accessToken"));
			// Set only after the kit calls return, so one that throws leaves the flag false and a
			// later call retries.
			sIsEzvizInitialized.set(true);
		}
	}
	
	private static void initKami()
	{
		JSONObject parameters = CameraVendor.KAMI.getParameters();
		if (parameters == null) return;
		synchronized (sIsKamiInitialized)
		{
			if (sIsKamiInitialized.get()) return;
			YiCameraSdk.init(sInstance, kitCloudUrl("telvilix.kami.cloud.url", R.string.kami_cloud_base_url), parameters.optString("accessToken"));
			sIsKamiInitialized.set(true);
		}
	}
	
	private static void initEufy()
	{
		JSONObject parameters = CameraVendor.EUFY.getParameters();
		if (parameters == null) return;
		synchronized (sIsEufyInitialized)
		{
			if (sIsEufyInitialized.get()) return;
			ESIotAppConfig appConfig = new ESIotAppConfig();
			appConfig.setContext(sInstance);
			appConfig.setAppName(sInstance.getString(R.string.app_name));
			appConfig.setClientId(sInstance.getPackageName());
			ESIotManager.INSTANCE.init(appConfig);
			String cloud = kitCloudUrl("telvilix.esiot.cloud.url", R.string.esiot_cloud_base_url);
			ESIotUserConfig userConfig = new ESIotUserConfig();
			userConfig.setAuthorization(parameters.optString("accessToken"));
			userConfig.setUserId(parameters.optString("accountId"));
			userConfig.setAppDomain(cloud);
			userConfig.setDeviceDomain(cloud);
			userConfig.setPresetKey(parameters.optString("presetKey"));
			ESIotManager.INSTANCE.setUserConfig(userConfig);
			sIsEufyInitialized.set(true);
		}
	}
	
	/** JSW cameras are reached through the kit's P2P servers; the US area is the app's. */
	private static void initJsw()
	{
		synchronized (sIsJswInitialized)
		{
			if (sIsJswInitialized.get()) return;
			// Needs no vendor parameters, so unlike the other kits it starts whenever called.
			JSWSmartCameraSDK.getInstance().init(JSWSmartCameraSDK.AREA.US);
			sIsJswInitialized.set(true);
		}
	}
	
	/** Stops the kits that run, as on sign-out. */
	public static void shutdownCameraSDKs()
	{
		synchronized (sIsJswInitialized)
		{
			// getAndSet clears the flag and tells whether it was set, so destroy runs only for a
			// started kit.
			if (sIsJswInitialized.getAndSet(false)) JSWSmartCameraSDK.getInstance().destroy();
		}
		synchronized (sIsEufyInitialized)
		{
			if (sIsEufyInitialized.getAndSet(false))
			{
				try
				{
					ESIotManager.INSTANCE.deInit();
				}
				catch (InterruptedException e)
				{
					// The flag is already cleared; the interrupt status is restored for the
					// caller.
					Thread.currentThread().interrupt();
				}
			}
		}
		// The EZVIZ and Kami kits have no stop; the next start hands them the new account's token.
		sIsEzvizInitialized.set(false);
		sIsKamiInitialized.set(false);
	}
}
