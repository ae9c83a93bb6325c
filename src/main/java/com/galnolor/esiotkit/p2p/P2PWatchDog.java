/*
 * Keeps P2P sessions connected and tears them down. tryReconnectP2P issues a connect for the given
 * requests, or for every session in P2PClientDelegate's map, and skips serials that start with a
 * blacklisted prefix. mLoopConn runs that reconnect while the app is in the foreground, then hands
 * itself back to ThreadUtil with WATCH_INTERNAL. stop schedules a full disconnect with
 * DELAY_DISCONNECT, and removeDisconnectDelay cancels that pending disconnect.
 */
package com.galnolor.esiotkit.p2p;

import android.app.ActivityManager;
import android.content.Context;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.util.P2PLibLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class P2PWatchDog {
    private static final String TAG = "KeepPing";
    private static final long WATCH_INTERNAL = 60 * 1000;//检查建立p2p的时间间隔
    private static final long DELAY = 2000;
    private static final long DELAY_DISCONNECT = 120 * 1000;//断开p2p时间
    /**
     * Serial-number prefixes that are never reconnected; null or empty means no filtering.
     */
    private List<String> mConnectBlacklist;

    private final Runnable mLoopConn = new Runnable() {
        @Override
        public void run() {
            // In the background the reconnect is skipped, but the runnable still schedules itself
            // again, so checking continues.
            if(!isBackground()) {
                P2PLibLogUtils.d(TAG, "loop tryReconnectP2P");
                tryReconnectP2P(null);
            }
            P2PLibLogUtils.d(TAG, "sotp tryReconnectP2P");
            ThreadUtil.get().execute(this, WATCH_INTERNAL);
        }
    };

    private final Runnable mDisconnect = this::disconnectP2P;

    void setConnectBlacklist(List<String> all) {
        mConnectBlacklist = all;
    }

    void stop() {
        // Removing the pending disconnect first keeps at most one queued, so repeated stop calls
        // restart the 120 000 ms wait instead of stacking disconnects.
        ThreadUtil.get().remove(mDisconnect);
        ThreadUtil.get().execute(mDisconnect, DELAY_DISCONNECT);
    }

    void start() {
    }

    void removeDisconnectDelay() {
        ThreadUtil.get().remove(mDisconnect);
    }

    /**
     * 重新连接p2p，未指定时连接所有session中的请求
     * @param requests 如果指定连接的集合
     */
    void tryReconnectP2P(List<AndroidP2PRequest> requests) {
        List<AndroidP2PRequest> params = null;
        // A null or empty list means every session in the map is reconnected; a given list is
        // copied, so the removals below leave the caller's list untouched.
        if(requests != null && requests.size() > 0) {
            params = new ArrayList<>(requests);
        } else {
            params = new ArrayList<>();
            ConcurrentHashMap<String,Session> sessionMap = P2PClientDelegate.getInstance().getSessionMap();
            for (Map.Entry<String, Session> entry : sessionMap.entrySet()) {
                AndroidP2PRequest r = entry.getValue().getP2PRequest();
                params.add(r);
            }
        }

        if(mConnectBlacklist != null && mConnectBlacklist.size() > 0) {
            for(String prefix : mConnectBlacklist) {
                // Walks backwards so removing index i does not shift entries not yet checked.
                // Example: with prefix "AB", serials "AB1" and "CD2" leave only "CD2".
                for(int i = params.size() - 1; i >= 0; i--) {
                    if(params.get(i) != null && params.get(i).mHubSn.startsWith(prefix)) {
                        params.remove(i);
                    }
                }
            }
        }

        for (AndroidP2PRequest r : params) {
            if(r != null) {
                P2PClientDelegate.getInstance().getRequestHelper().connect(r.clone());
                P2PLibLogUtils.i(TAG, "connect request -->" + r.mHubSn);
            }
        }
    }

    /**
     * Sends a disconnect for each stored session request, then empties the whole map; disconnect
     * overwrites fields on those request objects.
     */
    void disconnectP2P() {
        ConcurrentHashMap<String,Session> sessionMap = P2PClientDelegate.getInstance().getSessionMap();
        for (Map.Entry<String, Session> entry : sessionMap.entrySet()) {
            Session session = entry.getValue();
            if (session != null) {
                P2PClientDelegate.getInstance().getRequestHelper().disconnect(session.getP2PRequest());
            }
        }
        sessionMap.clear();
    }

    /**
     * Unlike the no-argument form, this leaves the session in the map.
     */
    void disconnectP2P(String sn) {
        Session session = P2PClientDelegate.getInstance().getSessionMap().get(sn);
        if (session != null) {
            P2PClientDelegate.getInstance().getRequestHelper().disconnect(session.getP2PRequest());
        }
    }

    /**
     * Finds this app's process by package name and treats any importance other than
     * IMPORTANCE_FOREGROUND as background; if the process is not listed, the result is false.
     */
    private boolean isBackground() {
        Context context = P2PClientDelegate.getInstance().getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfas = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo task : processInfas) {
            if (task.processName.equals(context.getPackageName())) {
                if (task.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    P2PLibLogUtils.e("TAG","background"+task.processName);

                    return true;//在后台
                }
                P2PLibLogUtils.e("TAG","front desk"+task.processName);

                break;
            }
        }

        return false;
    }
}
