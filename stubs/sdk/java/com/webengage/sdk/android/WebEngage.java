// Stand-in for the WebEngage SDK (not served by any registry): only the members this app calls.
package com.webengage.sdk.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.webengage.sdk.android.actions.render.PushNotificationData;
import com.webengage.sdk.android.callbacks.InAppNotificationCallbacks;
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK entry point: one per process. Started by creating WebEngageActivityLifeCycleCallbacks;
 * until then push messages are ignored.
 */
public class WebEngage {

    private static final String NOTIFICATION_TAG = "webengage";
    private static final String CHANNEL_ID = "webengage_push";

    private static WebEngage instance;
    private static final List<PushNotificationCallbacks> pushCallbacks = new CopyOnWriteArrayList<>();
    private static final List<InAppNotificationCallbacks> inAppCallbacks = new CopyOnWriteArrayList<>();

    private final User user = new User();
    private final Analytics analytics = new Analytics();
    private Context context;
    private WebEngageConfig config;
    private String registrationId;
    private int notificationCount;

    public static synchronized WebEngage get() {
        if (instance == null) {
            instance = new WebEngage();
        }
        return instance;
    }

    public static void registerPushNotificationCallback(PushNotificationCallbacks callbacks) {
        pushCallbacks.add(callbacks);
    }

    public static void registerInAppNotificationCallback(InAppNotificationCallbacks callbacks) {
        inAppCallbacks.add(callbacks);
    }

    public static List<PushNotificationCallbacks> getPushNotificationCallbacks() {
        return new ArrayList<>(pushCallbacks);
    }

    public static List<InAppNotificationCallbacks> getInAppNotificationCallbacks() {
        return new ArrayList<>(inAppCallbacks);
    }

    void start(Context context, WebEngageConfig config) {
        this.context = context;
        this.config = config;
    }

    public WebEngageConfig getWebEngageConfig() {
        return config;
    }

    public void setRegistrationID(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationID() {
        return registrationId;
    }

    public User user() {
        return user;
    }

    public Analytics analytics() {
        return analytics;
    }

    /**
     * Turns a push message's data into a PushNotificationData, lets each push callback change it,
     * posts it as a notification (tag "webengage") and tells the callbacks it was shown.
     */
    public void receive(Map<String, String> data) {
        if (context == null) {
            return;
        }
        PushNotificationData notificationData = new PushNotificationData(data);
        for (PushNotificationCallbacks callbacks : pushCallbacks) {
            notificationData = callbacks.onPushNotificationReceived(context, notificationData);
        }
        show(notificationData);
        for (PushNotificationCallbacks callbacks : pushCallbacks) {
            callbacks.onPushNotificationShown(context, notificationData);
        }
    }

    private void show(PushNotificationData data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // No content intent is set, so tapping the notification only dismisses it through
        // auto-cancel, whereas notifications posted by the library open the app or the message's
        // link.
        builder.setSmallIcon(data.getSmallIcon() != 0 ? data.getSmallIcon() : context.getApplicationInfo().icon)
                .setContentTitle(data.getTitle())
                .setContentText(data.getContentText())
                .setAutoCancel(true);
        if (data.getLargerIcon() != null) {
            builder.setLargeIcon(data.getLargerIcon());
        }
        if (data.getAccentColor() != 0) {
            builder.setColor(data.getAccentColor());
        }
        if (data.getSound() != null) {
            builder.setSound(data.getSound());
        }
        if (data.getVibrateFlag()) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        manager.notify(NOTIFICATION_TAG, ++notificationCount, builder.build());
    }
}
