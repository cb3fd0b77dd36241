/*
 * Registers this device's push token with the server and reports notification receive and open
 * events, all through the inherited postData and getData calls, each tagged so responses can be
 * told apart. The token path runs from sendFirebaseTokenToServer(Context) to its two-argument
 * overload, which checks login and token validity, keeps the token in deviceAccessToken, builds
 * the body with getPushParams and sends it. That request and the tracing requests go through a new
 * PushNotificationManager built with a PushNotificationParser and this instance as its listener.
 * onAPIResponse then reads the kept token to decide whether to log a successful registration.
 */
package com.quavodor.mnexperts.modules.experts.fcm_push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.j256.ormlite.dao.Dao;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.manager.Manager;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.experts.parser.PushNotificationParser;
import com.quavodor.mnexperts.application.utilities.Utils;
import com.quavodor.mnexperts.modules.experts.util.FileHelper;
import com.quavodor.mnexperts.modules.experts.util.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PushNotificationManager extends Manager implements OnAPIResponseListener {

    /**
     * Token last accepted by sendFirebaseTokenToServer(Context, String); it stays null until then
     * and is read by onAPIResponse.
     */
    private String deviceAccessToken;
    public PushNotificationManager(ApiParser parse, OnAPIResponseListener listener) {
        super(parse, listener);
    }

    public PushNotificationManager() {
        super();
    }

    public PushNotificationManager(Dao dao) {
        super(dao);
    }

    /**
     * Posts the device-registration map to the devices endpoint; key is the request tag passed
     * along with the request, and the null second argument is handed to postData unchanged.
     */
    public void sendPushNotificationStatus(String key, Map<String, String> map) {
        String url = "https://www.tutorapp.example/notificationapi/devices";
        postData(url, null, map, key);
    }

    /**
     * access_token and package_id are joined into the path and query without encoding, so they
     * must not contain characters that need escaping.
     */
    public void getPushNotificationStatus(String key, String access_token, String package_id) {
        String url = "https://www.tutorapp.example/notificationapi/devices/" + access_token + "?fields=status&filters[package_id]=" + package_id;
        getData(url, null, key);
    }

    /**
     * The caller's map is posted as is, so it must already hold every field the receive-tracking
     * endpoint expects; nothing is added here.
     */
    public void postTrackingEventsOnServer(String tag, HashMap<String, String> map) {
        String url = "https://www.tutorapp.example/askanswerapi/v1/answeringnotificationrecieve";
        postData(url, null, map, tag);
    }


    /**
     * Only tag and questionId are forwarded; message is replaced by an empty string and type by 2,
     * whatever the caller passed.
     */
    public void recieveNotificationTracing(String tag, String message, String questionId, int type) {
            new PushNotificationManager(new PushNotificationParser(), this).postNotificationTracking(tag, "", questionId, 2);
    }

    public void openNotificationTracing(String tag, String message, String questionId, int type) {
        new PushNotificationManager(new PushNotificationParser(), this).postNotificationOpenTracking(tag, "", questionId, 2);
    }

    /**
     * A null questionId sends nothing. The user id comes from the application's profile data,
     * which must already be loaded; bucketId and platform are fixed values.
     */
    public void postNotificationOpenTracking(String tag, String message, String questionId, int type) {
        if (questionId == null) {
            return;
        }
        int userId = ApplicationObject.getInstance().getNewProfileData().getUserId();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("questionId", questionId);
        hashMap.put("userId", userId + "");
        hashMap.put("bucketId", "10");
        hashMap.put("platform", "android");
        postData("https://www.tutorapp.example/askanswerapi/v1/answeringNotificationOpened", null, hashMap, tag);
    }

    /**
     * Same body as the open-tracking call, but questionId and userId are also put into the query
     * string, and a null questionId writes a line to the FileHelper log before returning.
     */
    public void postNotificationTracking(String tag, String message, String questionId, int type) {
        if (questionId == null) {
            FileHelper.saveToFile("return from notification accept call Hit Api calling...");
            return;
        }
        int userId = ApplicationObject.getInstance().getNewProfileData().getUserId();
        String url = "https://www.tutorapp.example/askanswerapi/v1/answeringnotificationrecieve?quistionId="+questionId+"&userId="+userId;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("questionId", questionId);
        hashMap.put("userId", userId + "");
        hashMap.put("bucketId", "10");
        hashMap.put("platform", "android");
        postData(url, null, hashMap, tag);
    }

    /**
     * TextUtils.isEmpty treats a null token as empty, so nothing is sent while Firebase has no
     * token yet.
     */
    public void sendFirebaseTokenToServer(Context context) {
        if (!TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken())) {
            sendFirebaseTokenToServer(context, FirebaseInstanceId.getInstance().getToken());
        }
    }

    /**
     * Both guards must pass: AuthManager reports a logged-in user and SharedPrefUtils accepts the
     * token. The body is sent with status 1 and logged_in true, under the tag that onAPIResponse
     * checks for.
     */
    public void sendFirebaseTokenToServer(Context context, String deviceAccessToken) {
        if (new AuthManager().isUserLoggedIn()) {
            if(SharedPrefUtils.isFCMTokenValid(deviceAccessToken)) {
                this.deviceAccessToken = deviceAccessToken;
                Map<String,String> map = getPushParams(context, deviceAccessToken, 1, true);
                new PushNotificationManager(new PushNotificationParser(), this).sendPushNotificationStatus("SEND_PUSH_NOTIFICATION_STATUS", map);
            }
        }
    }
    /**
     * Builds the registration body. For example, with Build.VERSION.RELEASE "11", os_version
     * becomes "Android 11". logged_in true adds "logged_in"="1", and false adds "isLogOut"="1"
     * instead, so the two keys never appear together. status is sent as text, push_mode is fixed
     * at "3", and device_type is "Tab" or "Phone" according to Utils.isTablet.
     */
    public Map<String, String> getPushParams(Context context, String access_token, int status, boolean logged_in) {
        Map<String, String> request = new HashMap<>();
        request.put("package_id", context.getPackageName());
        request.put("device_id", Utils.getDeviceId(context));
        request.put("os_version", "Android " + Build.VERSION.RELEASE);
        request.put("app_version", Utils.getAppVersionName(context));
        if (logged_in) {
            request.put("logged_in", "1");
        } else {
            request.put("isLogOut", "1");
        }
        request.put("status", status + "");
        request.put("access_token", access_token);
        request.put("push_mode", "3");
        if (Utils.isTablet(context)) {
            request.put("device_type", "Tab");
        } else {
            request.put("device_type", "Phone");
        }
        return request;
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        // Only non-null, successful responses are handled, and only for the two tags below. The
        // logging line calls toString on data.getData(), so that must be non-null.
        if(data!=null&&data.isSucceeded()){
            switch (tag){
                case "SEND_PUSH_NOTIFICATION_STATUS":
                    // logged only when no device token was kept; otherwise falls through to logging
                    if(!TextUtils.isEmpty(deviceAccessToken)) {
                        break;
                    }
                case "track_notifications":
                    FileHelper.saveToFile("Success----- api response" + data.getData().toString());
                    FileHelper.saveToFile("----------------------------------------------");
                    break;
            }
        }
    }

    /**
     * Parsing failures are not handled: nothing is logged or retried.
     */
    @Override
    public void onAPIParsingException(JSONException e, String tag) {

    }

    /**
     * Server errors are dropped the same way.
     */
    @Override
    public void onInternalServerError(String error, String tag) {

    }
}
