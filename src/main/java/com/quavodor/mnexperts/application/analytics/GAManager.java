/*
 * Sends Google Analytics event hits and screen-view hits through the tracker held by the
 * activity's application object, which must be an ApplicationObject for the cast to succeed; a
 * null tracker makes either call do nothing.
 */
package com.quavodor.mnexperts.application.analytics;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavodor.mnexperts.application.ApplicationObject;

public class GAManager {

    public static void sendTrackingEvent(Activity activity, String category, String action, String label) {
        Tracker googleAnalyticTracker = ((ApplicationObject) activity.getApplication()).getTracker();
        if (googleAnalyticTracker != null) {
            googleAnalyticTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    public static void sendScreenView(Activity activity, String screenName) {
        Tracker googleAnalyticTracker = ((ApplicationObject) activity.getApplication()).getTracker();
        if (googleAnalyticTracker != null) {
            // The screen name is set on the shared tracker rather than on the hit, so it stays
            // attached to later hits sent through that tracker.
            googleAnalyticTracker.setScreenName(screenName);
            googleAnalyticTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
