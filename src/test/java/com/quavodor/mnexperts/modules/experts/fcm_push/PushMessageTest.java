/*
 * Checks how the app's Firebase messaging and instance-ID services turn platform deliveries into
 * notifications, stored state and server calls. Each test starts with user 101 logged in; deliver
 * builds the message intent from key/value pairs and runs it through one start command of the
 * messaging service. Notifications are then found by their messageId through the shadow
 * NotificationManager, and what tapping them opens is read from their content intent. In these
 * cases the he value picks the kind of notification, and pm carries an id, an action word and an
 * optional image address between # marks.
 */
package com.quavodor.mnexperts.modules.experts.fcm_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.modules.app_init_auth.controller.AppIntroActivity;
import com.quavodor.mnexperts.modules.app_init_auth.controller.WebViewActivity;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.experts.util.FileHelper;
import com.webengage.sdk.android.WebEngage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** Push messages and FCM token refresh, delivered by the platform to the app's services. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends AppTestSupport {

    private Application app;
    private NotificationManager nm;

    /**
     * Runs before each test, so every delivery finds a logged-in expert to report for.
     */
    @Before
    public void loggedInExpert() throws Exception {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NewProfileData p = new NewProfileData();
        p.setUserId(101);
        p.setUserLoggedIn(true);
        new AuthManager().saveUserProfile(p);
        // FileHelper keeps the external storage path of the first test that loaded it: make it exist
        Field f = FileHelper.class.getDeclaredField("path");
        f.setAccessible(true);
        // Creates the parent directory of that path so that writing the file can succeed.
        new File((String) f.get(null)).getParentFile().mkdirs();
    }

    private void deliver(String... kv) {
        Intent message = new Intent();
        for (int i = 0; i < kv.length; i += 2) message.putExtra(kv[i], kv[i + 1]);
        // The service is created and receives a single start command carrying the message extras.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private Intent contentIntent(Notification n) {
        // Reads the intent saved inside the notification's PendingIntent, which is what a tap
        // would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void questionPushOpensSortingUrlIsLoggedTrackedAndPopCancelsIt() {
        deliver("he", "1", "op", "QD", "pm", "5001#push#", "messageId", "77", "title", "New question",
                "message", "Sort question 5001");

        // The notification is posted under its messageId, 77.
        Intent open = contentIntent(shadowOf(nm).getNotification(77));
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.expertportal.example/mnexpertnew/freelance/sorting/5001", open.getStringExtra("url"));
        // Question 5001 becomes a preference key holding notification id 77, which is how a later
        // pop for that question can find the notification.
        assertEquals(77, PreferenceManager.getDefaultSharedPreferences(app).getInt("5001", 0));
        // FileHelper's file gets the pm value joined to the message id by three dashes.
        assertTrue(FileHelper.ReadFile(app).contains("5001#push#---77"));

        // Tracking the receipt happens asynchronously, so the event is waited for.
        waitFor(() -> !server.events().isEmpty());
        assertEquals("notification_received", server.events().get(0).get("type"));
        assertEquals("101", server.events().get(0).get("userId"));

        // A pop for the same question cancels notification 77 and removes its preference entry.
        deliver("he", "1", "op", "QD", "pm", "5001#pop#", "messageId", "78");
        assertNull(shadowOf(nm).getNotification(77));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("5001"));
    }

    @Test
    public void playStoreNotification() {
        // For he 2, androidURL holds a package name that becomes a market details link opened with
        // ACTION_VIEW.
        deliver("he", "2", "pm", "0#store#", "messageId", "80", "androidURL", "com.example.reader", "message", "Update");
        Intent store = contentIntent(shadowOf(nm).getNotification(80));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.reader", store.getDataString());
    }

    @Test
    public void webUrlNotificationFetchesItsImageAndShowsItBig() {
        String page = "https://www.expertportal.example/mnexpertnew/expert/index";
        deliver("he", "3", "pm", "0#web#https://www.expertportal.example/images/banner.png", "messageId", "82",
                "androidURL", page, "message", "See this");
        // The picture is fetched before the notification is posted, so the test waits for it to
        // appear.
        waitFor(() -> shadowOf(nm).getNotification(82) != null);
        Notification n = shadowOf(nm).getNotification(82);
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(page, contentIntent(n).getStringExtra("url"));
    }

    @Test
    public void pushesWithoutPmAndAppOpenPushesAreShown() {
        // A he 3 push without pm is still shown, and a he 0 push opens AppIntroActivity.
        deliver("he", "3", "messageId", "83", "androidURL", "https://www.expertportal.example/mnexpertnew/expert/index");
        assertNotNull(shadowOf(nm).getNotification(83));
        deliver("he", "0", "messageId", "84", "message", "Open the app");
        Intent launch = contentIntent(shadowOf(nm).getNotification(84));
        assertEquals(AppIntroActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void imageThatFailsToLoadStillShowsTheNotification() {
        deliver("he", "3", "pm", "0#web#https://www.expertportal.example/images/missing.gif", "messageId", "85",
                "androidURL", "https://www.expertportal.example/mnexpertnew/expert/index", "message", "See this");
        waitFor(() -> shadowOf(nm).getNotification(85) != null);
        // When the image cannot be loaded, the notification is still posted, just without a big
        // picture.
        assertNull(shadowOf(nm).getNotification(85).extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void webEngagePushGoesToWebEngageAndIsRestyled() {
        // WebEngage is initialised first so that the source=webengage push can be handed to it.
        ApplicationObject.getInstance().initWebEngage();
        deliver("source", "webengage", "title", "Weekly digest", "message", "Three new questions", "experimentId", "e-9");

        // Exactly one notification is shown, with the app's dark primary colour, its small icon
        // and a large icon.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Weekly digest", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getResources().getColor(R.color.color_primary_dark), n.color);
        assertEquals(R.drawable.notification, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
    }

    @Test
    public void tokenRefreshRegistersDeviceAndGivesTokenToWebEngage() {
        // Starting the instance-ID service registers the current token with the server and passes
        // it to WebEngage.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent()).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();

        // Registration reaches the server asynchronously, and the device record is keyed by the
        // token.
        waitFor(() -> server.devices().containsKey(token));
        Map<String, String> device = server.devices().get(token);
        assertEquals("1", device.get("logged_in"));
        assertEquals("test-device-1", device.get("device_id"));
        assertEquals("www.tutorapp.example", device.get("host"));
        assertEquals(token, WebEngage.get().getRegistrationID());
    }
}
