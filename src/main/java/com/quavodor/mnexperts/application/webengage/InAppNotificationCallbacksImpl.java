/*
 * Logs each WebEngage in-app notification event (prepared, shown, clicked and dismissed) with the
 * notification's experiment id. The prepared hook hands the same data object back, so nothing
 * about the in-app message is altered. The click hook returns false, so the SDK keeps handling the
 * click itself.
 */
package com.quavodor.mnexperts.application.webengage;

import android.content.Context;
import android.util.Log;

import com.webengage.sdk.android.actions.render.InAppNotificationData;
import com.webengage.sdk.android.callbacks.InAppNotificationCallbacks;

public class InAppNotificationCallbacksImpl implements InAppNotificationCallbacks {

    private static final String TAG = "InAppNotificationCallbacksImpl";

    @Override
    public InAppNotificationData onInAppNotificationPrepared(Context context, InAppNotificationData inAppNotificationData) {

        // The data is returned as received, so the SDK displays the notification exactly as it
        // prepared it.
        Log.d(TAG, "Notification is about to get displayed , Experiment Id : " + inAppNotificationData.getExperimentId());

        return inAppNotificationData;
    }

    @Override
    public void onInAppNotificationShown(Context context, InAppNotificationData inAppNotificationData) {

        Log.d(TAG, "Notification shown , Experiment Id : " + inAppNotificationData.getExperimentId());
    }

    @Override
    public boolean onInAppNotificationClicked(Context context, InAppNotificationData inAppNotificationData, String actionId) {


        Log.d(TAG, "User clicked notification , Experiment Id : " + inAppNotificationData.getExperimentId());

        // Let webengage handle In-App click
        return false;

    }

    @Override
    public void onInAppNotificationDismissed(Context context, InAppNotificationData inAppNotificationData) {

        Log.d(TAG, "Notification Dismissed , Experiment Id : " + inAppNotificationData.getExperimentId());

    }
}
