// Stand-in for Firebase Crashlytics, which sends its reports to Firebase's servers. The stand-in
// records no crashes, so there is never a report to send.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void sendUnsentReports() {
    }
}
