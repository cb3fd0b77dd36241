package com.quavodor.mnexperts.application.gcm.controller;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.quavodor.mnexperts.application.gcm.model.manager.GcmManager;
import com.quavodor.mnexperts.application.gcm.model.parser.GcmParser;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.utilities.MLog;

import java.io.IOException;

import org.json.JSONException;

/**
 * Fetches an InstanceID token, sends it to the server and subscribes to TOPICS. Success or failure
 * is stored as "sentTokenToServer" in the default preferences and announced with the local
 * broadcast "registrationComplete".
 */
public class AppGcmRegistrationIntentService extends IntentService implements OnAPIResponseListener {

    private static final String TAG = "NcertGcmRegService";
    /**
     * This is the Project number that we get from Google Console Developer
     * account.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Topic for all messages. We can use different topics for different set of
     * users.
     */
    private static final String[] TOPICS = {"global"};

    /**
     * Constructor for this class.
     */
    public AppGcmRegistrationIntentService() {
        // TAG also names the worker thread of this IntentService.
        super(TAG);
    }

    /**
     * @see IntentService#onHandleIntent(Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Any exception, including an IOException from getToken or subscribe, ends in
        // handleTokenFailure. The token is then recorded as not sent.
        try {
            InstanceID instanceID = InstanceID.getInstance(this);

            String token = instanceID.getToken(SENDER_ID,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.i(TAG, "GCM Reg Token: " + token);

            // We send the GCM token to our server.
            sendRegistrationToServer(token);

            // Subscribe to topic channels
            subscribeTopics(token);

        } catch (Exception e) {
            MLog.d(TAG, TAG + " onHandleIntent" + e);
            // --- If above registration gets failed, than we notify the UI that
            // token could not be set at Server.
            handleTokenFailure();
        }
    }

    /**
     * For sending GCM Token.
     *
     * @param token Actual GCM Token that we generate using SENDER_ID.
     */
    private void sendRegistrationToServer(String token) {
        MLog.d(TAG, TAG + " token" + token);
        GcmManager gcmManager = new GcmManager(new GcmParser(), this);
        // This request type string must equal the one checked in onAPIResponse, or a success is
        // never recorded.
        gcmManager.sendGcmTokenToServer("SEND_GCM_ACCESS_TOKEN", token, this);
    }

    /**
     * For registering for topic
     *
     * @param token GCM Token that we receive after successfully registration
     *              from google.
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Topic names get the "/topics/" prefix that AppGcmListenerService tests for, so
            // "global" becomes "/topics/global".
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    public void onAPIResponse(AppData result, String requestType) {
        MLog.d(TAG, TAG + " onAPIResponse" + result);
        // A null or failed result goes to handleTokenFailure. A success for any other request type
        // changes nothing.
        if (result != null && result.isSucceeded()) {
            // --- For setting in default shared preference that GCM token is
            // set to server at some point.
            if (requestType.equals("SEND_GCM_ACCESS_TOKEN")) {
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(this);
                sharedPreferences.edit()
                        .putBoolean("sentTokenToServer", true)
                        .apply();

                // Notify UI that registration & sending to server is complete
                Intent registrationComplete = new Intent("registrationComplete");
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        registrationComplete);
            }
        } else {
            // --- If above registration gets failed, than we notify the UI that
            // token could not be set at Server.
            handleTokenFailure();
        }
    }

    /**
     * This will set default value of sentTokenToServer that is false, and
     * notifies the UI that token upload at server failed.
     */
    private void handleTokenFailure() {
        // Failure sends the same "registrationComplete" action as success. Receivers tell the two
        // apart by reading sentTokenToServer.
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        Log.d(TAG, "Failed to complete token refresh");
        sharedPreferences.edit()
                .putBoolean("sentTokenToServer", false).apply();
        // Notify UI that token upload failed.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                registrationComplete);
    }


    @Override
    public void onInternalServerError(String errorMessage, String accessToken) {

        MLog.d(TAG, TAG + " onInternalServerError" + errorMessage);
        handleTokenFailure();
    }

    @Override
    public void onAPIParsingException(JSONException e, String apiName) {
        MLog.d(TAG, TAG + " onAPIParsingException" + e);
        // --- If above registration gets failed, than we notify the UI that
        // token could not be set at Server.
        handleTokenFailure();

    }

}
