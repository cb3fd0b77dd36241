/*
 * Builds and posts notifications through one high-importance channel on Android O and later. The
 * constructor creates the channel, so builders from getNotification1 post to a channel that
 * already exists. getNotification1 also stores the image URL that notify reads later, so the two
 * are called in that order on the same instance. notify posts at once when there is no image.
 * Otherwise it downloads the image with Volley and posts when the request finishes, adding a
 * big-picture style only if the download succeeded.
 */
package com.quavodor.mnexperts.modules.experts.fcm_push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;

public class NotificationHelper extends ContextWrapper {

    private NotificationManager notifManager;
    public static final String CHANNEL_ONE_ID =
            "com.quavodor.mnexperts.ONE";
    public static final String CHANNEL_ONE_NAME = "Channel One";
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    private String GROUP_KEY_WORK_EMAIL = "com.quavodor.mnexperts";
    /**
     * Image URL from the last getNotification1 call. When it is empty, notify posts without
     * downloading anything.
     */
    String NOTIFY_IMAGE = "";

    public NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    /**
     * Registering the same channel id again on each construction does not add a second channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels() {

        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        // Sets the notification light color for notifications posted to this channel
        androidChannel.setLightColor(Color.RED);
        // Sets whether notifications posted to this channel show a launcher badge
        androidChannel.setShowBadge(true);
        // Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(androidChannel);

    }

    /**
     * The builder is tied to CHANNEL_ONE_ID, which the constructor registered. It is returned
     * unbuilt so notify can still add a style.
     */
    public Notification.Builder getNotification1(String title, String body, String image , PendingIntent intent) {
        NOTIFY_IMAGE = image;


        return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setGroup(GROUP_KEY_WORK_EMAIL)
                .setContentIntent(intent)
                .setSound(defaultSoundUri);
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification : R.drawable.app_icon;
    }

    public void notify(final int id, final Notification.Builder notification) {

        if (TextUtils.isEmpty(NOTIFY_IMAGE)) {

            getManager().notify(id, notification.build());
        } else {

            // Width and height 0 ask Volley for the bitmap without scaling, and a null decode
            // config keeps the decoder default.
            ImageRequest imageRequest = new ImageRequest(
                    NOTIFY_IMAGE,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            notification.setStyle(new Notification.BigPictureStyle().bigPicture(bitmap));
                            getManager().notify(id, notification.build());
                        }

                    },
                    0, // Image width
                    0, // Image height
                    null, // Decode config

                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Without the image the notification is still shown
                            getManager().notify(id, notification.build());
                        }
                    });
            ApplicationObject.getInstance().addToRequestQueue(imageRequest, null);
        }
    }

    /**
     * Looked up lazily and cached. createChannels calls it from the constructor, so it is set
     * before any notify.
     */
    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }
}
