// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which the registry does not serve.
// There is no monitoring server here: a trace measures its own time and keeps it.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    /** Starts a trace of the given name. */
    public static Trace startTrace(String name) {
        Trace trace = new Trace(name);
        trace.start();
        return trace;
    }
}
