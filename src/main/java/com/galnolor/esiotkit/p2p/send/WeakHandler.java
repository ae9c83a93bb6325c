/*
 * Handler that passes each message to a Handler.Callback held only through a WeakReference, so the
 * handler does not keep the callback alive. Once the callback has been collected, messages are
 * dropped.
 */
package com.galnolor.esiotkit.p2p.send;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<Callback> activityWeakReference;

    public WeakHandler(Callback activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Binds to the given Looper. The other constructor uses the calling thread's Looper.
     */
    public WeakHandler(@NonNull Looper looper, Callback activity) {
        super(looper);
        activityWeakReference = new WeakReference<>(activity);
    }

    public void setCallback(Callback callback) {
        activityWeakReference = new WeakReference<>(callback);
    }

    public void handleMessage(Message msg) {
        Callback activity = activityWeakReference.get();
        if (activity != null) {
            activity.handleMessage(msg);
        }
    }
}
