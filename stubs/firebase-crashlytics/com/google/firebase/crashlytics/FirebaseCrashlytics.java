// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics). The registry serves the library, but
// it only starts inside a Firebase project (FirebaseApp initialised from the project's google-services values, which
// this project does not have), and the crash-report server is not here: getInstance would throw. Reports stay local.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String mUserId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** The user that later reports name. */
    public void setUserId(String id) {
        mUserId = id;
    }
}
