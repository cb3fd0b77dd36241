/*
 * Tests GCM registration through AppGcmRegistrationIntentService, then the parser status rules and
 * the open-event tracking that GcmManager sends. register() listens for the local
 * "registrationComplete" broadcast, runs the service once and waits for the broadcast. It then
 * returns the default preferences, where the service stores sentTokenToServer. The parser tests
 * feed JSON strings with an api name and check what each combination returns. The tracking test
 * checks the query string each notification type produces.
 */
package com.quavodor.mnexperts.application.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.application.gcm.controller.AppGcmRegistrationIntentService;
import com.quavodor.mnexperts.application.gcm.controller.AppInstanceIDListenerService;
import com.quavodor.mnexperts.application.gcm.model.data.PushNotificationData;
import com.quavodor.mnexperts.application.gcm.model.manager.GcmManager;
import com.quavodor.mnexperts.application.gcm.model.parser.GcmParser;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.modules.experts.parser.PushNotificationParser;
import com.quavodor.mnexperts.modules.user.model.data.APIResponseData;
import com.quavodor.mnexperts.modules.user.model.data.PushNotificationStatus;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GCM registration, then the parser and tracking rules the push jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GcmTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts deliveries of "registrationComplete". It is read inside waitFor.
     */
    private int broadcasts;

    private SharedPreferences register() {
        // The receiver is registered before the service runs, so the broadcast cannot be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("registrationComplete"));
        // The service is run directly, because Robolectric does not run started services by
        // itself.
        Robolectric.buildService(AppGcmRegistrationIntentService.class, new Intent()).create().startCommand(0, 1);
        waitFor(() -> broadcasts == 1);
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void registrationSendsTokenBroadcastsAndSubscribes() {
        SharedPreferences prefs = register();
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        assertEquals(1, server.devices().size());
        assertEquals("www.learnportal.example", server.devices().values().iterator().next().get("host"));
        // The "/topics/global" subscription may finish after the broadcast, so the test waits for
        // it.
        waitFor(() -> GcmPubSub.getInstance(app).getSubscribedTopics().contains("/topics/global"));

        // Running AppInstanceIDListenerService starts the registration service again.
        Robolectric.buildService(AppInstanceIDListenerService.class, new Intent()).create().startCommand(0, 1);
        assertEquals(AppGcmRegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void refusedRegistrationSetsFalseAndStillBroadcasts() {
        // an empty token: the devices API refuses it
        app.getSharedPreferences("gms_instance_id", Context.MODE_PRIVATE).edit()
                .putString(AppGcmRegistrationIntentService.SENDER_ID + "|GCM", "").commit();
        // An empty token is stored for SENDER_ID, and sentTokenToServer is set to true first, so
        // the test shows the refusal switching it to false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sentTokenToServer", true).commit();
        SharedPreferences prefs = register();
        // The default here is true, so only a stored false passes.
        assertFalse(prefs.getBoolean("sentTokenToServer", true));
        assertTrue(server.devices().isEmpty());
        // The devices API received exactly one request but stored nothing.
        assertEquals(1, server.requests("/notificationapi/devices").size());
    }

    @Test
    public void gcmParserStatusHandling() throws JSONException {
        GcmParser p = new GcmParser();
        String api = "SEND_GCM_ACCESS_TOKEN";
        // Status 1 with data.id gives data "7", and an empty object counts as success.
        assertEquals("7", p.parseApiResponse("{\"status\":1,\"data\":{\"id\":\"7\"}}", api).getData());
        assertTrue(p.parseApiResponse("{}", api).isSucceeded());
        // Status 0 with an error object is not a success, and its error code is copied.
        AppData refused = p.parseApiResponse("{\"status\":0,\"error\":{\"code\":300001,\"message\":\"no\"}}", api);
        assertFalse(refused.isSucceeded());
        assertEquals(300001, refused.getErrorCode());
        // An api name the parser does not know returns null.
        assertNull(p.parseApiResponse("{\"status\":1}", "OTHER"));
        try {
            // Status 0 with no error object throws JSONException.
            p.parseApiResponse("{\"status\":0}", api);
            fail("status 0 without error");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void pushNotificationParserTypes() throws JSONException {
        PushNotificationParser p = new PushNotificationParser();
        String error = "{\"status\":0,\"error\":{\"code\":300002,\"message\":\"no\"}}";
        // For SEND_PUSH_NOTIFICATION_STATUS, status 1 gives an APIResponseData, while an error
        // gives an AppData carrying the code as data.
        assertTrue(p.parseApiResponse("{\"status\":1}", "SEND_PUSH_NOTIFICATION_STATUS").getData() instanceof APIResponseData);
        assertEquals(300002, ((AppData) p.parseApiResponse(error, "SEND_PUSH_NOTIFICATION_STATUS").getData()).getErrorCode());
        // For GET_PUSH_NOTIFICATION_STATUS, the string data.status "0" is read into
        // PushNotificationStatus.
        AppData get = p.parseApiResponse("{\"status\":1,\"data\":{\"status\":\"0\"}}", "GET_PUSH_NOTIFICATION_STATUS");
        assertEquals("0", ((PushNotificationStatus) get.getData()).getPushNotificationStatus());
        // For track_notifications, status "1" becomes the success message and "0" gives the data
        // "failed". The upper-case name is not matched and returns null.
        AppData tracked = p.parseApiResponse("{\"status\":\"1\"}", "track_notifications");
        assertEquals("1", tracked.getSuccessMessage());
        assertEquals("failed", p.parseApiResponse("{\"status\":\"0\"}", "track_notifications").getData());
        assertNull(p.parseApiResponse("{}", "TRACK_NOTIFICATIONS"));
    }

    private PushNotificationData opened(String flag, String id) {
        // Only the notification type and message id are set.
        PushNotificationData d = new PushNotificationData();
        d.setMNotificationType(flag);
        d.setMessageIdStr(id);
        return d;
    }

    @Test
    public void notificationTrackingFlags() {
        GcmManager gcm = new GcmManager();
        // Each row holds a type, the expected statsId and the expected schedulerId. NB puts the id
        // in schedulerId, NE puts it in statsId, and another type sends 0 for both.
        String[][] sent = {{"NB", "0", "9"}, {"NE", "9", "0"}, {"XX", "0", "0"}};
        for (int i = 0; i < sent.length; i++) {
            gcm.trackPushNotificationOpenEvent(opened(sent[i][0], "9"));
            // n is an effectively final copy of i, so the lambda can use it.
            int n = i + 1;
            waitFor(() -> server.requests("/notificationapi/track").size() == n);
            assertEquals("mode=1&statsId=" + sent[i][1] + "&action=1&deviceId=test-device-1&schedulerId=" + sent[i][2],
                    server.requests("/notificationapi/track").get(i).get("query"));
        }
        // After these three calls, the fourth recorded request is the NE one with statsId=10, so
        // neither a null id nor an empty type sent a request ahead of it.
        gcm.trackPushNotificationOpenEvent(opened("NB", null));
        gcm.trackPushNotificationOpenEvent(opened("", "9"));
        gcm.trackPushNotificationOpenEvent(opened("NE", "10"));
        waitFor(() -> server.requests("/notificationapi/track").size() == 4);
        assertTrue(((String) server.requests("/notificationapi/track").get(3).get("query")).contains("statsId=10&"));
    }
}
