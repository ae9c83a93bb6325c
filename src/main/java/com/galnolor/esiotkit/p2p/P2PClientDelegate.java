/*
 * A process-wide singleton that owns the native setup, the dispatcher, per-device sessions,
 * interceptors, notification listeners, the watchdog and the notify interceptor. init(Context)
 * must be called before newCall, which otherwise throws. init starts key handling and the
 * watchdog, and uninit stops both. Native notifications arrive through notify: type 1100 is used
 * up for connect keys, and everything else is fanned out to the listeners on ThreadUtil's
 * executor. Most other public methods forward to the watchdog, the dispatcher or the
 * RequestHelper.
 */
package com.galnolor.esiotkit.p2p;

import android.content.Context;
import android.text.TextUtils;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.net.IUser;
import com.galnolor.esiotkit.p2p.util.P2PLibLogUtils;
import com.weldelia.security.p2p.jni.ZMediaJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class P2PClientDelegate implements Cloneable, Call.Factory{
    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * partly built instance.
     */
    private static volatile P2PClientDelegate sInstance = null;
    private Context mContext;
    private String TAG = "P2PClient";
    final P2PDispatcher mDispatcher;
    /**
     * Keyed by hub sn. LocalInterceptor removes an entry on DEINIT, and getConnectType reads the
     * entries.
     */
    private ConcurrentHashMap<String, Session> mSessionMap;
    private EventListener.Factory mEventListenerFactory;
    private P2PWatchDog mWatchDog;
    /**
     * Each P2PCall run copies this list, so an interceptor added later applies only to runs that
     * start afterwards.
     */
    private List<P2PInterceptor> mInterceptors;
    /**
     * Copy-on-write lets notify iterate on an executor thread while listeners are added or
     * removed.
     */
    private List<P2PNotifyListener> mP2PNotifyListeners;
    private RequestHelper mRequestHelper;
    private NotifyInterceptor mNotifyInterceptor;
    private P2PClientDelegate() {
        // Native setup runs in the constructor, so it happens once, on the first getInstance.
        ZMediaJNI jni = new ZMediaJNI();
        jni.initNative();
        mDispatcher = new P2PDispatcher();
        mEventListenerFactory = EventListener.factory(EventListener.NONE);
        mWatchDog = new P2PWatchDog();
        mInterceptors = new ArrayList<>();
        mSessionMap = new ConcurrentHashMap<>();
        mP2PNotifyListeners = new CopyOnWriteArrayList<>();
        mRequestHelper = new RequestHelper();
        mNotifyInterceptor = new NotifyInterceptor();
    }

    public static P2PClientDelegate getInstance(){
        // The first check without the lock avoids synchronising on every call once the instance
        // exists.
        if (sInstance == null){
            synchronized (P2PClientDelegate.class){
                if (sInstance == null) {
                    sInstance = new P2PClientDelegate();
                }
            }
        }
        return sInstance;
    }

    List<P2PInterceptor> getInterceptors() {
        return mInterceptors;
    }

    P2PDispatcher dispatcher() {
        return mDispatcher;
    }

    ConcurrentHashMap<String, Session> getSessionMap() {
        return mSessionMap;
    }

    void setSession(String deviceSn, Session session) {
        mSessionMap.put(deviceSn, session);
    }

    void removeSession(String deviceSn) {
        mSessionMap.remove(deviceSn);
    }

    public void setDebugLogInfo(boolean enable, File debugFile, boolean toastShow) {
        // mContext is null until init, so calling this earlier passes a null context.
        P2PLibLogUtils.setDebug(mContext, enable, debugFile, toastShow);
    }

    public Context getContext() {
        return mContext;
    }

    public RequestHelper getRequestHelper() {
        return mRequestHelper;
    }

    public void init(Context context) {
        init(context, null);
    }

    public void init(Context context, List<String> connectBlackList) {
        // The application context is kept, so the singleton does not hold on to the Context that
        // was passed in.
        mContext = context.getApplicationContext();
        mNotifyInterceptor.start();
        mWatchDog.setConnectBlacklist(connectBlackList);
        mWatchDog.start();
    }

    public void eventListener(EventListener eventListener) {
        // Calls created after this get the new listener, since the factory returns the same
        // listener for every call; calls that already exist keep theirs.
        if (eventListener == null) throw new NullPointerException("eventListener == null");
        mEventListenerFactory = EventListener.factory(eventListener);
    }

    public EventListener.Factory eventListenerFactory() {
        return mEventListenerFactory;
    }

    public void notify(int channel, int dataType, byte[] data, byte[] data2, int msgLen, int reserve1, int reserve2) {
        // true means the notification was handled (type 1100), and the listeners never see it.
        if (mNotifyInterceptor.intercept(channel, dataType, data, data2, msgLen, reserve1, reserve2)){
            return;
        }

        // Listeners run off the caller's thread, and each one receives the same array objects.
        ThreadUtil.get().execute(() -> {
            for (P2PNotifyListener listener : mP2PNotifyListeners) {
                listener.notifyData(channel, dataType, data, data2, msgLen, reserve1, reserve2);
            }
        });
    }


    public void addInterceptor(P2PInterceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    public boolean removeNotifyListener(P2PNotifyListener p2PNotifyListener) {
        return mP2PNotifyListeners.remove(p2PNotifyListener);
    }
    public boolean addNotifyListener(P2PNotifyListener p2PNotifyListener){
        return mP2PNotifyListeners.add(p2PNotifyListener);
    }

    public boolean isP2pConnected(String hubSn){
        return mRequestHelper.isP2pConnected(hubSn);
    }

    public int writeStream(String hubSn, int channel, byte[] bytes, int size, int type){
        return mRequestHelper.writeStream(hubSn, channel, bytes, size, type);
    }

    public String writeString(String hubSn, int channel, int type){
        return mRequestHelper.writeWifiData(hubSn, channel, type);
    }

    public int getConnectType(String hubSn){
        // Returns -1 for a null or empty sn, or one with no session; otherwise the session's
        // connect state.
        if (!TextUtils.isEmpty(hubSn)) {
            Session session = mSessionMap.get(hubSn);
            if (session != null) {
                return session.mConnectState;
            }
        }
        return -1;
    }

    public void reconnectAll(List<AndroidP2PRequest> requests) {
        mWatchDog.tryReconnectP2P(requests);
    }


    public void disconnectAll() {
        mWatchDog.disconnectP2P();
    }

    public void disconnectBySn(String sn) {
        mWatchDog.disconnectP2P(sn);
    }


    /**
     * Stops the watchdog and key handling but leaves mContext, the sessions and the listeners as
     * they are, so newCall still works afterwards.
     */
    public void uninit() {
        mWatchDog.stop();
        mNotifyInterceptor.stop();
    }

    public void removeDisconnectDelay() {
        mWatchDog.removeDisconnectDelay();
    }

    public void setUid(IUser state) {
        mNotifyInterceptor.setUid(state);
    }

    public void setMaxRequestPerHost(String sn, int size) {
        mDispatcher.setMaxRequestsPerHost(sn, size);
    }

    public void setIdleCallback(Runnable idleCallback) {
        mDispatcher.setIdleCallback(idleCallback);
    }

    public void setReadyCallback(ReadyCallBack readyCallback) {
        mDispatcher.setReadyCallback(readyCallback);
    }

    public synchronized Deque<P2PCall.AsyncCall> getReadAsyncCalls() {
        return mDispatcher.getReadyAsyncCalls();
    }

    @Override
    public Call newCall(AndroidP2PRequest request) {
        // mContext is set only by init, so any call made before init fails here.
        if (mContext == null) throw new IllegalArgumentException("application is null or not call init fun");
        return P2PCall.newRealCall(this, request);
    }

    public void cancelAll() {
        mDispatcher.cancelAll();
    }

    public void cancelAll(String hubSn) {
        mDispatcher.cancelAll(hubSn);
    }

    public void cancel(Call call) {
        mDispatcher.cancel(call);
    }
}
