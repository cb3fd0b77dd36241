package com.quavodor.mnexperts.modules.experts.fcm_push;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.modules.app_init_auth.controller.LoginActivity;
import com.quavodor.mnexperts.modules.experts.parser.PushNotificationParser;
import com.webengage.sdk.android.WebEngage;

import java.util.Map;

import org.json.JSONException;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService implements
        OnAPIResponseListener {

    private static final String TAG = "MyFirebaseIIDService";
    Context context;

    @Override
    public void onAPIResponse(AppData appData, String requestId) {
        if (appData != null && appData.isSucceeded()) {
            switch (requestId) {
                case "track_notifications":
                break;
            }
        }
    }

    @Override
    public void onInternalServerError(String errorMessage, String requestId) {

    }

    @Override
    public void onAPIParsingException(JSONException e, String requestId) {

    }

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        // Send the Instance ID token to the app server.
        sendRegistrationToServer(null, refreshedToken);
        WebEngage.get().setRegistrationID(FirebaseInstanceId.getInstance().getToken());
    }

    /**
     * Enables push notifications for the profile and sends the current FCM token
     * to the server.
     *
     * @param t Token; the current token is read from FirebaseInstanceId instead.
     */

    public void sendRegistrationToServer(LoginActivity loginActivity, String t) {
        // Hit the APIs here.
        if (loginActivity != null)
            this.context = loginActivity;
        else
            this.context = this;

        try {
            ApplicationObject.getInstance().getNewProfileData().setPushNotificationChoice(1);
            Map<String, String> params = new PushNotificationManager().getPushParams(this.context, FirebaseInstanceId.getInstance().getToken(),
                    ApplicationObject.getInstance().getNewProfileData().getPushNotificationChoice(), true);
            PushNotificationManager pushNotificationManager = new PushNotificationManager(new
                    PushNotificationParser(), this);
            pushNotificationManager.sendPushNotificationStatus("SEND_PUSH_NOTIFICATION_STATUS", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
