package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's URL connection wrapper (the registry does not serve
 * firebase-perf): the connection is handed back as it is, without measuring it.
 */
public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
