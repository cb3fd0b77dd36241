/*
 * Checks that GAManager's event and screen-view calls arrive as hits on the application's Tracker,
 * in the order they were made. Also checks that initWebEngage followed by initWebEngageUser fills
 * the WebEngage user from the profile set on ApplicationObject, and that
 * InAppNotificationCallbacksImpl is registered. The profile must be set before initWebEngageUser
 * runs, because the user's id and email come from it.
 */
package com.quavodor.mnexperts.application.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.Tracker;
import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.DownloadDemoActivity;
import com.quavodor.mnexperts.application.webengage.InAppNotificationCallbacksImpl;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.webengage.sdk.android.Channel;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.actions.render.InAppNotificationData;
import com.webengage.sdk.android.callbacks.InAppNotificationCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Google Analytics hits, the WebEngage user and its in-app callbacks. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTestSupport {

    @Test
    public void gaHitsReachTheAppTracker() {
        // The activity only supplies the context that GAManager needs.
        DownloadDemoActivity activity = Robolectric.buildActivity(DownloadDemoActivity.class).setup().get();
        GAManager.sendTrackingEvent(activity, "Answer", "Upload", "5001");
        GAManager.sendScreenView(activity, "Question");

        Tracker tracker = ApplicationObject.getInstance().getTracker();
        assertEquals("UA-00000000-1", tracker.getTrackingId());
        // Hits are recorded in call order: the event first, then the screen view. A count of
        // exactly two shows that neither call sent an extra hit.
        List<Map<String, String>> hits = tracker.getHits();
        assertEquals(2, hits.size());
        assertEquals("event", hits.get(0).get("hitType"));
        assertEquals("Answer", hits.get(0).get("category"));
        assertEquals("5001", hits.get(0).get("label"));
        assertEquals("screenview", hits.get(1).get("hitType"));
        assertEquals("Question", hits.get(1).get("screenName"));
    }

    @Test
    public void webEngageUserAndInAppCallbacks() {
        NewProfileData profile = new NewProfileData();
        profile.setUserId(101);
        profile.setEmail("asha.rao@expertportal.example");
        // Only the id and email are set, which is why the first name stays null and
        // isMobileVerified is false.
        ApplicationObject.getInstance().setNewProfileData(profile);
        // as LoginActivity does after a good login
        ApplicationObject.getInstance().initWebEngage();
        ApplicationObject.getInstance().initWebEngageUser();

        User user = WebEngage.get().user();
        assertEquals("101", user.getLoginId());
        assertEquals("asha.rao@expertportal.example", user.getEmail());
        assertNull(user.getFirstName());
        // The UserId attribute holds the integer 101, while the login id is the string "101".
        assertEquals(101, user.getAttributes().get("UserId"));
        assertEquals(false, user.getAttributes().get("isMobileVerified"));
        assertTrue(user.isOptIn(Channel.IN_APP));
        assertTrue(user.isOptIn(Channel.PUSH));

        InAppNotificationCallbacks callbacks = null;
        // The registered callbacks are scanned for the app's implementation. If none is found,
        // callbacks stays null and the next assertion throws.
        for (InAppNotificationCallbacks c : WebEngage.getInAppNotificationCallbacks()) {
            if (c instanceof InAppNotificationCallbacksImpl) callbacks = c;
        }
        InAppNotificationData data = new InAppNotificationData("exp-1");
        // onInAppNotificationPrepared returns the same data object it was given, and a click on
        // "cta" returns false.
        assertSame(data, callbacks.onInAppNotificationPrepared(ApplicationObject.getInstance(), data));
        assertFalse(callbacks.onInAppNotificationClicked(ApplicationObject.getInstance(), data, "cta"));
    }
}
