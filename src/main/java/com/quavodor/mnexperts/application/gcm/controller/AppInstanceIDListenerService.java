package com.quavodor.mnexperts.application.gcm.controller;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class AppInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "AppInstanceIDListenerService";

    /**
     * Called if InstanceID token is updated; restarts the registration
     * service so the new token is fetched and sent to the server.
     */
    @Override
    public void onTokenRefresh() {
        // Rerunning the whole registration service fetches the new token, sends it to the server
        // and subscribes to the topics again.
        Intent intent = new Intent(this, AppGcmRegistrationIntentService.class);
        startService(intent);
    }
}
