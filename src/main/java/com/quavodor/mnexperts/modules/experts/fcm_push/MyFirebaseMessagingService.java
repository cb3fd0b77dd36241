/*
 * Receives data push messages and records those whose pm value contains the #push# marker to a
 * file through FileHelper. Every non-empty data map goes to FCMNotificationHandling for display.
 * Messages whose source is webengage are also passed to the WebEngage SDK.
 */
package com.quavodor.mnexperts.modules.experts.fcm_push;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quavodor.mnexperts.modules.experts.util.FileHelper;
import com.webengage.sdk.android.WebEngage;

import java.util.Map;

@SuppressWarnings("ALL")
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    private static final String CHANNEL_NAME = "FCM";
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";
    private int numMessages = 0;
    public static final String FCM_PARAM = "picture";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();

        writeToFile(data , this);
        if (data != null && data.size() > 0)
            try {
                /*
                 * Calling method to generate notification
                 */
                sendPushNotification(data);

            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        // This still runs when the notification step fails, because that step's exceptions are
        // caught above.
        if (data != null && data.containsKey("source") && "webengage".equals(data.get("source"))) {
            WebEngage.get().receive(data);
        }
    }

    private void writeToFile(Map<String, String> data, Context context) {
        String message = "";
        String pm = data.containsKey("pm") ? data.get("pm") : "";
        // Example: pm "12#push#img" contains the marker and is saved with three dashes and the
        // messageId. "12#push" lacks the trailing # and is not saved.
        if(pm.indexOf("#push#") >= 0) {
            message = data.get("pm") + "---" + data.get("messageId") + "\n";
            FileHelper.saveToFile(message);
        }
    }

    /**
     * Call To the FCM-Push Class to perform the Specified Actions
     *
     * @param localData (Message/Data from the PN)
     */
    private void sendPushNotification(final Map<String, String> localData) {

        // A fresh handler per message, so the question id, event and image parsed from pm do not
        // carry over between messages.
        FCMNotificationHandling pNH = new FCMNotificationHandling(this, localData);
        try {
            pNH.sendPushNotifications();
        } catch (Exception e) {
            // Some exceptions have a null message, so the exception's string form is saved
            // instead.
            String text = e.getMessage() != null ? e.getMessage() : e.toString();
            FileHelper.saveToFile(text);
            e.printStackTrace();
        }
    }
}
