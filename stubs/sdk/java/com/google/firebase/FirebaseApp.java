// Stand-in for the Firebase SDK (not served by any registry): only the members this app calls.
package com.google.firebase;

import android.content.Context;

/**
 * Holds the application context the other Firebase stand-ins read their stored state from.
 * Each initializeApp call replaces the held app.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    /**
     * Null until initializeApp has run.
     */
    public static FirebaseApp getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
