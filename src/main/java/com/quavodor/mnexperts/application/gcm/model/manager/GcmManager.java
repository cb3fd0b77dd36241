/*
 * Registers this device's push token with a notification service, reads and updates its push
 * status, and reports open or delivery events for single notifications. Each public method builds
 * a URL and either a parameter map or a query string, then passes it to the inherited postData or
 * getData with the caller's apiName. The parser and listener given at construction handle the
 * response. trackPushNotificationOpenEvent builds its own short-lived GcmManager with a GcmParser
 * and a listener whose callbacks do nothing, so the results of open tracking are dropped.
 */
package com.quavodor.mnexperts.application.gcm.model.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.gcm.model.data.PushNotificationData;
import com.quavodor.mnexperts.application.gcm.model.parser.GcmParser;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.manager.Manager;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.application.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GcmManager extends Manager {
    private static final String TAG = "GcmManager";

    /**
     * Action codes sent as the action query parameter of the tracking URL;
     * trackPushNotificationOpenEvent sends OPEN_EVENT.
     */
    public static final int OPEN_EVENT = 1;
    public static final int DELIVER_EVENT = 2;

    public GcmManager(ApiParser parser, OnAPIResponseListener onAPIResponseListener) {
        super(parser, onAPIResponseListener);
    }

    public GcmManager() {
        super();
    }

    public GcmManager(Dao dao) {
        super(dao);
    }

    /**
     * Device details come from the Context: the package name, a device id and app version from
     * Utils, the OS release prefixed with "Android ", and "tab" or "phone" chosen by
     * Utils.isTablet. The map is posted to the devices endpoint with null as the second argument.
     */
    public void sendGcmTokenToServer(String apiName, String pushAccessToken, Context context) {
        String url = "https://www.learnportal.example/notificationapi/devices";

        Map<String, String> map = new HashMap<>();
        map.put("access_token", pushAccessToken);
        map.put("package_id", context.getPackageName());
        map.put("device_id", Utils.getDeviceId(context));
        map.put("app_version", Utils.getAppVersionName(context));
        map.put("os_version", "Android " + Build.VERSION.RELEASE);
        map.put("device_type", Utils.isTablet(context) ? "tab" : "phone");

        postData(url, null, map, apiName);
    }

    /**
     * Posts a map the caller builds to the same devices endpoint used for token registration, so
     * the caller must supply every field.
     */
    public void sendPushNotificationStatus(String apiName, Map<String, String> map) {
        String url = "https://www.learnportal.example/notificationapi/devices";

        postData(url, null, map, apiName);
    }

    /**
     * deviceId is appended as a path segment and packageId as a filter value, and the request asks
     * only for the status field.
     */
    public void getPushNotificationStatus(String apiName, String deviceId, String packageId) {
        String url = "https://www.learnportal.example/notificationapi/devices" + "/" + deviceId + "?fields=status&filters[package_id]=" + packageId;
        getData(url, null, apiName);
    }

    /**
     * If the flag or the id is null, nothing is sent. The flag decides which query field carries
     * the id: "NB" puts it in schedulerId, "NE" puts it in statsId, and any other flag leaves both
     * at "0" but still sends the request. For example, flag "NE" with id "42" and OPEN_EVENT gives
     * statsId=42, schedulerId=0 and action=1. The device id comes from the application-wide
     * context.
     */
    public void postNotificationTracking(String apiName, String notificationFlag, String notificationsId, int action) {
        if (notificationFlag == null || notificationsId == null) {
            return;
        }
        String statsId = "0";
        String schedulerId = "0";
        switch (notificationFlag) {
            case "NB":
                schedulerId = notificationsId;
                break;
            case "NE":
                statsId = notificationsId;
                break;
        }

        String url = "https://www.learnportal.example/notificationapi/track" + "?mode=1&statsId=" + statsId + "&action=" + action + "&deviceId=" + Utils.getDeviceId(ApplicationObject.getInstance().getApplicationContext()) + "&schedulerId=" + schedulerId;
        getData(url, null, apiName);

    }

    /**
     * Does nothing when data is null or its notification type is empty. Otherwise it sends an open
     * event under apiName "track_notifications", with the type as the flag and getMessageIdStr as
     * the id. Any Exception thrown is printed rather than passed to the caller.
     */
    public void trackPushNotificationOpenEvent(PushNotificationData data) {
        if (data == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(data.getMNotificationType())) {
                // This listener ignores every outcome, so the tracking response and any error it
                // reports are dropped.
                GcmManager gcmManager = new GcmManager(new GcmParser(), new OnAPIResponseListener() {
                    @Override
                    public void onAPIResponse(AppData appData, String apiName) {

                    }

                    @Override
                    public void onInternalServerError(String errorMessage, String apiName) {

                    }

                    @Override
                    public void onAPIParsingException(JSONException ex, String apiName) {

                    }
                });

                gcmManager.postNotificationTracking("track_notifications", data.getMNotificationType(), data.getMessageIdStr(), GcmManager.OPEN_EVENT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
