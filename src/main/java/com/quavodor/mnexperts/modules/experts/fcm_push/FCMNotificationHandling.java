/*
 * Turns one push data map into a system notification, or into the removal of an earlier one.
 * sendPushNotifications reads the numeric action code from he and splits pm into a question id, an
 * event and an image URL, all kept in fields. It then builds the target Intent for that action and
 * hands it to sendNotification. sendNotification posts through NotificationHelper on Android O and
 * later and through NotificationCompat before that, then reports the posted id. Question
 * notifications store their ids in default SharedPreferences, keyed by question id, so a later pop
 * message can cancel them. MyFirebaseMessagingService creates one instance per message because of
 * this shared field state.
 */
package com.quavodor.mnexperts.modules.experts.fcm_push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.modules.app_init_auth.controller.WebViewActivity;
import com.quavodor.mnexperts.modules.experts.util.FileHelper;

import java.util.Map;

public class FCMNotificationHandling {

    private static final String TAG =
            "FcmNotificationHandling";

    /**
     * These are keys read from the push data map. he selects the GCMConstants action, and op and
     * pm drive question notifications.
     */
    private static final String MESSAGE_ID =
            "messageId";
    private static final String TITLE = "title";

    private static final String MESSAGE = "message";
    private static final String NT =
            "nt";
    private static final String OP =
            "op";
    private static final String HE =
            "he";
    private static final String ANDROID_URL =
            "androidURL";
    private static final String PM =
            "pm";
    private static final String PUSH_DATA =
            "push_data";

    private Context mContext;
    private Map<String, String> localData;
    private NotificationManager mNotificationManager;
    /**
     * NotificationHelper uses the same group key, so notifications from both paths are bundled
     * together.
     */
    private String GROUP_KEY_WORK_EMAIL = "com.quavodor.mnexperts";

    private ImageLoader imageLoader;
    /**
     * Holds the image URL taken from the third pm field. sendPushNotifications resets it for each
     * message. sendNotification reads it to choose the PendingIntent flag and to decide whether to
     * fetch a picture.
     */
    private String NOTIFY_IMAGE = "";
    /**
     * Maps a question id to the id of the notification posted for that question.
     */
    private SharedPreferences myPreferences;
    private String questionId = "";
    private String notifyEvent = "";

    public FCMNotificationHandling(Context mContext,
                                   Map<String, String> localData) {
        this.mContext = mContext;
        myPreferences =
                PreferenceManager.getDefaultSharedPreferences(mContext);
        this.localData = localData;
    }

    /**
     * Static so the pop case can remove a notification by the id stored for its question.
     * Cancelling an id with nothing posted does nothing.
     */
    public static void cancelNotification(final Context ctx, int notifyId) {
        NotificationManager nMgr =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
    }

    // This is the Method that has to be called from outside
    public void sendPushNotifications() {
        if (localData != null) {

            // messages carrying a "CMD" key are not shown
            if (!localData.containsKey("CMD"))
            {
                NOTIFY_IMAGE = "";
                // Without he nothing is posted, because every case depends on the action code.
                if (localData.containsKey(HE)) {
                    // get action parameter based on what appropriate action will be taken
                    String action = localData.get(HE);
                    String messageIdString = localData.get(MESSAGE_ID);
                    // A missing or non-numeric he value makes Integer.parseInt throw here. That
                    // ends processing for this message and propagates to the caller.
                    int actionCode = Integer.parseInt(action);
                    String message = localData.get(MESSAGE);

                    // "pm" holds questionId#event#imageUrl
                    String pmValue = localData.containsKey(PM) ? localData.get(PM) : "";
                    // Example: pm "57#pop" gives questionId "57" and notifyEvent "pop" and leaves
                    // NOTIFY_IMAGE empty, while "57#push#img" also sets the image. A missing pm
                    // splits into one empty field, so questionId becomes empty.
                    String[] pmArr = pmValue.split("#");
                    if (pmArr.length > 0)
                    {
                        questionId = pmArr[0];
                    }

                    if (pmArr.length > 1)
                    {
                        notifyEvent = pmArr[1];
                    }

                    if (pmArr.length > 2)
                    {
                        NOTIFY_IMAGE = pmArr[2];
                    }

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle extras = new Bundle();
                    intent.putExtras(extras);
                    // Action codes outside GCMConstants match no case and post nothing.
                    switch (actionCode) {
                        case GCMConstants.APP_OPEN_EVENT:
                            PackageManager pm = mContext.getPackageManager();
                            // This is the app's own launcher intent, so a tap opens the app at its
                            // entry activity.
                            Intent intent_android = pm.getLaunchIntentForPackage(mContext.getPackageName());
                            intent_android.getComponent();
                            sendNotification(intent_android, message, localData.get(TITLE), parseInt(messageIdString, 0));
                            break;
                        case GCMConstants.APP_CONSUMABLE_EVENT:

                            String op = localData.get(OP);
                            // Only op QD, in any letter case, is handled; any other op posts
                            // nothing.
                            if (op != null && op.toUpperCase().equals("QD"))
                            {
                                // pop removes the notification posted earlier for this question.
                                // It reads the stored id (0 if none was stored), deletes the
                                // mapping, then cancels that id.
                                if (notifyEvent.contentEquals("pop"))
                                {
                                    SharedPreferences.Editor editor = myPreferences.edit();
                                    int existingPushId = myPreferences.getInt(questionId, 0);
                                    editor.remove(questionId);
                                    editor.apply();
                                    cancelNotification(mContext, existingPushId);
                                }else {
                                    // The question id is appended to the page address that
                                    // WebViewActivity loads.
                                    String url = "https://www.expertportal.example/mnexpertnew/freelance/sorting/"+questionId;
                                    intent = new Intent(mContext, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    sendNotification(intent, message, localData.get(TITLE), parseInt(messageIdString, 0));

                                    SharedPreferences.Editor editor = myPreferences.edit();
                                    // The id is stored after posting so a later pop for the same
                                    // question can cancel it. commit writes synchronously. A
                                    // second push for the same question overwrites the earlier id.
                                    editor.putInt(questionId, parseInt(messageIdString, 0));
                                    editor.commit();
                                }
                            }
                            break;
                        case GCMConstants.PLAY_STORE_CONSUMABLE_EVENT:
                            // An empty or missing androidURL falls back to this app's own package
                            // name.
                            String packageName = localData.get(ANDROID_URL);
                            if (TextUtils.isEmpty(packageName)) {
                                packageName = mContext.getPackageName();
                            }
                            String storeUrl;
                            Intent market;
                            try {
                                storeUrl = "market://details?id=" + packageName;
                                market = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
                            } catch (ActivityNotFoundException anfe) {
                                storeUrl = "https://play.google" +
                                        ".com/store/apps/details?id=" + packageName;
                                market = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
                            }

                            // The notification id becomes 0 when messageId is missing or not a
                            // number, so such notifications replace each other.
                            sendNotification(market,
                                    localData.get(MESSAGE),
                                    localData.get(TITLE),
                                    parseInt(localData.get(MESSAGE_ID),0));
                            break;
                        case GCMConstants.WEB_CONSUMABLE_EVENT:
                            // androidURL is passed unchanged as the page to load. A missing key
                            // gives WebViewActivity a null url extra.
                            String androidUrl =  localData.get(ANDROID_URL);
                            Intent webIntent = new Intent(mContext, WebViewActivity.class);
                            webIntent.putExtra("url", androidUrl);
                            sendNotification(webIntent,
                                    localData.get(MESSAGE),
                                    localData.get(TITLE),
                                    parseInt(localData.get(MESSAGE_ID),0));
                            break;
                    }
                }
            }
        }
    }

    // Actual Call for sending the Notification on the Notification Bar
    private void sendNotification(Intent intent, String messageBody,
                                  String title, int notificationIdInt) {
        // Added here because the launcher, store and web intents built above do not carry this
        // flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Intents without an action get a unique one. Intent matching for PendingIntents ignores
        // extras but compares actions, so without this, FLAG_UPDATE_CURRENT could rewrite the url
        // of a notification that is still shown.
        if (intent.getAction() == null) intent.setAction((new Long(System.currentTimeMillis())).toString());
        // The milliseconds are cut to an int and used as the request code, so each PendingIntent
        // differs. The value may be negative.
        int pid = (int) System.currentTimeMillis();
        PendingIntent pendingIntent;


        // Without an image the PendingIntent is updated in place; with one it can be fired only
        // once.
        if(TextUtils.isEmpty(NOTIFY_IMAGE))
        {
            pendingIntent = PendingIntent.getActivity(mContext, pid, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

        }else {
            pendingIntent = PendingIntent.getActivity(mContext, pid, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A missing title falls back to the app name.
        if(title == null) {
            title = mContext.getString(R.string.app_name);
        }

        final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(mContext);

               // This is the same object as notificationBuilder, because each setter returns its
               // builder. Styles set later under either name end up in the same notification.
               final NotificationCompat.Builder notificationBuilderCompact =
                       notificationBuilder
                               .setSmallIcon(getNotificationIcon())
                               .setContentTitle(title)
                               .setContentText(messageBody)
                               .setAutoCancel(true)
                               .setGroup(GROUP_KEY_WORK_EMAIL)
                               .setSound(defaultSoundUri)
                               .setContentIntent(pendingIntent);

        boolean notifySent = false;

        // From Android O a channel is required, so NotificationHelper builds a native builder on
        // its channel and posts it. notifySent then skips the compat path below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationHelper notificationHelper = new NotificationHelper(mContext);
                    Notification.Builder nativeBuilder = notificationHelper.getNotification1(title, messageBody, NOTIFY_IMAGE, pendingIntent);
        if(nativeBuilder != null) {
        final NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        // notificationHelper.notify reads the same image URL passed to getNotification1 above, so
        // an empty one is posted at once.
        if (TextUtils.isEmpty(NOTIFY_IMAGE)) {

            notificationHelper.notify(notificationIdInt, nativeBuilder);
        } else {

            // The image is downloaded here first. Both success and failure post through
            // notificationHelper.notify.
            ImageRequest imageRequest = new ImageRequest(
                    NOTIFY_IMAGE,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            bigPicStyle.bigPicture(bitmap);
                            notificationHelper.notify(notificationIdInt, nativeBuilder);
                        }

                    },
                    0, // Image width
                    0, // Image height
                    null, // Decode config

                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Without the image the notification is still shown
                            notificationHelper.notify(notificationIdInt, nativeBuilder);
                        }
                    });
            // Queued on the application's shared Volley queue with a null tag. The callbacks run
            // later, after sendNotification has returned.
            ApplicationObject.getInstance().addToRequestQueue(imageRequest, null);
        }
        notifySent = true;
    }
    }

     // Before O, a notification without an image gets high priority and expanded text. With an
     // image it is posted at once without the picture. If the download succeeds, it is posted
     // again under the same id with a big picture, replacing the first.
     if(notifySent == false) {
         final NotificationManager notificationManager =
                 (NotificationManager) mContext.getSystemService(
                         Context.NOTIFICATION_SERVICE
                 );

                   if (TextUtils.isEmpty(NOTIFY_IMAGE)) {
                       notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                       notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
                   } else {


            ImageRequest imageRequest = new ImageRequest(
                    NOTIFY_IMAGE,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                                   notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
                                   notificationManager.notify(notificationIdInt, notificationBuilder.build());
                        }
                    },
                    0, // Image width
                    0, // Image height
                    null, // Decode config

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Do nothing
                        }
                    });
             ApplicationObject.getInstance().addToRequestQueue(imageRequest, null);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilderCompact.setColor(mContext.getResources().getColor(R.color.appcolor_orange));
        }
        notificationManager.notify(notificationIdInt, notificationBuilderCompact.build());
    }
        // Runs on every path, even when posting is still waiting for an image, and reports the id
        // under the request tag track_notifications.
        PushNotificationManager m = new PushNotificationManager();
        m.recieveNotificationTracing("track_notifications", "", "" + notificationIdInt, 2);

        String text = "Hit Api calling...";
        FileHelper.saveToFile(text);
    }

    // Get the Notification Icon based of the Current Version
    private int getNotificationIcon() {
        // Lollipop and later get the notification drawable; earlier versions get the full app
        // icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification : R.drawable.app_icon;
    }

    // Interface to handle the Actions
    public interface GCMConstants {
        int APP_OPEN_EVENT = 0;
        int APP_CONSUMABLE_EVENT = 1;
        int PLAY_STORE_CONSUMABLE_EVENT = 2;
        int WEB_CONSUMABLE_EVENT = 3;
    }

    /**
     * Example: "42" gives 42, while null, "", "4x" or an out-of-range "3000000000" all give
     * defVal.
     */
    public static int parseInt(final String intStr, final int defVal) {

        try {
            return (intStr == null || intStr.isEmpty()) ? defVal : Integer.parseInt(intStr);
        } catch (NumberFormatException e) {
            return defVal;
        }
    }
}
