/*
 * Customizes WebEngage push notifications before they are displayed, and logs shown, dismissed and
 * button-click events with the experiment id. On receipt it sets the following on the incoming
 * data, then returns that same object for the SDK to render: the default notification sound,
 * vibration, an accent color from app resources, and small and large icons. Both click hooks
 * return false, so click handling stays with the SDK.
 */
package com.quavodor.mnexperts.application.webengage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.quavodor.mnexperts.R;
import com.webengage.sdk.android.actions.render.PushNotificationData;
import com.webengage.sdk.android.callbacks.PushNotificationCallbacks;

public class PushNotificationCallbacksImpl implements PushNotificationCallbacks {
    private static final String TAG = "WebEngPushImpl";

    @Override
    public PushNotificationData onPushNotificationReceived(Context context,
            PushNotificationData value) {

            value.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            value.setVibrateFlag(true);
            value.setAccentColor(context.getResources().getColor(R.color.color_primary_dark));
            // The small icon depends on the platform level; see getNotificationIcon.
            value.setSmallIcon(getNotificationIcon());
            value.setLargerIcon(BitmapFactory.decodeResource(context
                    .getResources(), R.drawable.app_icon));

            return value;
    }

    /**
     * From Lollipop (API 21) on, this returns the separate notification drawable, because the
     * status bar then draws small icons as white silhouettes. Older releases fall back to the
     * full-color app icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        if(useWhiteIcon) {
            return R.drawable.notification;
        }
        return R.drawable.app_icon;
    }

    @Override
    public void onPushNotificationShown(Context context, PushNotificationData info) {
        Log.d(TAG, "Experiment Id : " + info.getExperimentId());
    }

    @Override
    public boolean onPushNotificationClicked(Context context, PushNotificationData data) {

        Bundle customData = data.getCustomData();

        if(customData != null) {
            customData.getString("screen", null);
        }

        // Let webengage handle the click
        return false;

    }

    @Override
    public void onPushNotificationDismissed(Context context, PushNotificationData data) {
        Log.d(TAG, "Experiment Id : " + data.getExperimentId());
    }

    @Override
    public boolean onPushNotificationActionClicked(Context context, PushNotificationData data,
            String buttonIdentifier) {

            Log.d(TAG, " , Experiment Id : " + data.getExperimentId() + " button Id : "
                    + buttonIdentifier);
            // Returning false leaves the button action to the SDK, as with a plain notification
            // click.
            return false;
    }
}
