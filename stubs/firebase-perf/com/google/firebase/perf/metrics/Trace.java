// Stand-in for Firebase Performance Monitoring's trace (com.google.firebase:firebase-perf), which the registry does
// not serve: a named span of time, from start to stop, that no server receives.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {
    private final String mName;
    private long mStart = -1;
    private long mDuration = -1;

    public Trace(String name) {
        mName = name;
    }

    public void start() {
        mStart = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (mStart >= 0 && mDuration < 0) mDuration = SystemClock.elapsedRealtime() - mStart;
    }
}
