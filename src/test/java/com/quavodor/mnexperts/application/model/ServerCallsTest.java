/*
 * Drives each manager's network methods end to end. A manager is built with a parser and the
 * shared listener, and each callback appends the parsed AppData, a server-error string or a parse
 * exception to results. call() clears results, fires the request, waits for the first callback and
 * checks that the server logged exactly one more request under the path fragment. sent() and
 * server.lastRequest then show what was transmitted. The single test runs in a fixed order because
 * later calls use earlier state: the login makes user 101 current, the accept-chat and profile
 * calls send that id, and the final logout empties the server's sessions.
 */
package com.quavodor.mnexperts.application.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.gcm.model.manager.GcmManager;
import com.quavodor.mnexperts.application.gcm.model.parser.GcmParser;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.manager.OTPManager;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.application.model.parser.OTPParser;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.mnexperts.modules.experts.fcm_push.PushNotificationManager;
import com.quavodor.mnexperts.modules.experts.maneger.ExpertManager;
import com.quavodor.mnexperts.modules.experts.maneger.QuestionManager;
import com.quavodor.mnexperts.modules.experts.model.data.QuestionData;
import com.quavodor.mnexperts.modules.experts.parser.ExpertParser;
import com.quavodor.mnexperts.modules.experts.parser.PushNotificationParser;
import com.quavodor.mnexperts.modules.user.model.data.APIResponseData;
import com.quavodor.mnexperts.modules.user.model.data.PushNotificationStatus;
import com.quavodor.mnexperts.modules.user.model.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each manager call sends its request to the stand-in and hands the parsed result (or error) to its listener. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest extends AppTestSupport {

    /**
     * call() returns only element 0, so each fired call is judged by its first callback.
     */
    private final List<Object> results = new ArrayList<>();
    private final OnAPIResponseListener rec = new OnAPIResponseListener() {
        public void onAPIResponse(AppData appData, String apiName) { results.add(appData); }
        // Server errors are stored as prefixed strings, so the test's casts to AppData or
        // QuestionData would throw ClassCastException on such a result.
        public void onInternalServerError(String errorMessage, String apiName) { results.add("server error " + errorMessage); }
        public void onAPIParsingException(JSONException ex, String apiName) { results.add(ex); }
    };
    /**
     * Used for the UserManager calls: it wraps the response text unchanged in an AppData, so
     * assertions search the body text directly.
     */
    private final ApiParser raw = new ApiParser() {
        public AppData parseApiResponse(String response, String apiName) {
            AppData d = new AppData();
            d.setData(response);
            return d;
        }
    };

    /** Fires one call, waits for its listener and checks exactly one request reached pathPart. */
    private Object call(String pathPart, Runnable fire) {
        // Counting requests before firing keeps this call apart from earlier ones on the same path
        // fragment.
        int before = server.requests(pathPart).size();
        results.clear();
        fire.run();
        // Returns once the first callback arrives; any later callbacks for this call are not
        // looked at.
        waitFor(() -> !results.isEmpty());
        assertEquals(pathPart, before + 1, server.requests(pathPart).size());
        return results.get(0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> sent(String pathPart) {
        // Form parameters of the latest request whose path contains pathPart; the unchecked cast
        // assumes the server records them as a string map.
        return (Map<String, String>) server.lastRequest(pathPart).get("params");
    }

    @Test
    public void managerCallsReachServerAndListener() throws Exception {
        Context ctx = ApplicationObject.getInstance();
        call("authenticate", () -> new AuthManager(new AuthParser(), rec).doLogin("LOGIN", "asha.rao", "asha@123"));
        // After login the app's user id is 101, which later calls put into their paths and
        // parameters.
        assertEquals(101, ApplicationObject.getInstance().getLoggedInUserId());

        // questions: detail, thread (source only with an origin), an unknown question's error, accept chat
        String thread = "getAnswersForQuestion";
        ExpertManager expert = new ExpertManager(new ExpertParser(), rec);
        // QuestionManager.getQuestionDetail and ExpertManager.getQuestionThread hit the same
        // answers endpoint, so one fragment counts both.
        QuestionData q = (QuestionData) call(thread, () -> new QuestionManager(new ExpertParser(), rec).getQuestionDetail("GET_QUESTION_DETAIL", "5001"));
        assertEquals("5001", ((JSONObject) q.getData()).getString("questionId"));
        // The detail request carries the device's network type.
        assertNotNull(sent(thread).get("networkType"));
        q = (QuestionData) call(thread, () -> expert.getQuestionThread("GET_QUESTION_DETAIL", "5002", "search"));
        // The lower-case origin is sent upper-cased as source.
        assertEquals("SEARCH", sent(thread).get("source"));
        assertEquals("5002", ((JSONObject) q.getData()).getString("id"));
        // With a null origin the source parameter is left out, and an unknown id comes back as an
        // AppData error rather than a listener server error.
        q = (QuestionData) call(thread, () -> expert.getQuestionThread("GET_QUESTION_DETAIL", "4040", null));
        assertFalse(sent(thread).containsKey("source"));
        assertEquals("Question 4040 not found", q.getErrorMessage());
        q = (QuestionData) call("_accept_student_chat", () -> expert.acceptStudentChat("ACCEPT_STUENT_CHAT", "5001", "7001"));
        assertTrue(q.isSucceeded());
        // expertId comes from the logged-in user, not from either argument.
        assertEquals("101", sent("_accept_student_chat").get("expertId"));

        // push status and tracking; GCM token, status and tracking
        PushNotificationManager push = new PushNotificationManager(new PushNotificationParser(), rec);
        // One params map feeds the status call and, copied with two extra keys, the tracking call.
        Map<String, String> params = push.getPushParams(ctx, "fcm-1", 1, true);
        assertTrue(((AppData) call("devices", () -> push.sendPushNotificationStatus("SEND_PUSH_NOTIFICATION_STATUS", params))).getData() instanceof APIResponseData);
        AppData d = (AppData) call("devices/fcm-1", () -> push.getPushNotificationStatus("GET_PUSH_NOTIFICATION_STATUS", "fcm-1", ctx.getPackageName()));
        assertEquals("1", ((PushNotificationStatus) d.getData()).getPushNotificationStatus());
        // A copy, so the tracking keys do not end up in params.
        HashMap<String, String> track = new HashMap<>(params);
        track.put("questionId", "5001");
        track.put("userId", "101");
        assertEquals("1", ((AppData) call("answeringnotificationrecieve", () -> push.postTrackingEventsOnServer("track_notifications", track))).getSuccessMessage());
        GcmManager gcm = new GcmManager(new GcmParser(), rec);
        d = (AppData) call("devices", () -> gcm.sendGcmTokenToServer("SEND_GCM_ACCESS_TOKEN", "gcm-1", ctx));
        // The parsed data is the device id the server assigned when the token was registered.
        assertEquals(server.devices().get("gcm-1").get("id"), d.getData());
        // Here the listener gets null instead of an AppData, yet the server still records status 0
        // for the device.
        assertNull(call("devices", () -> gcm.sendPushNotificationStatus("STATUS", push.getPushParams(ctx, "gcm-1", 0, false))));
        assertEquals("0", server.devices().get("gcm-1").get("status"));
        assertNull(call("devices/gcm-1", () -> gcm.getPushNotificationStatus("STATUS", "gcm-1", ctx.getPackageName())));
        call("notificationapi/track", () -> gcm.postNotificationTracking("track_notifications", "NE", "42", GcmManager.OPEN_EVENT));
        // The whole query string is compared, so field order matters; statsId carries the 42
        // passed in.
        assertEquals("mode=1&statsId=42&action=1&deviceId=test-device-1&schedulerId=0", server.lastRequest("notificationapi/track").get("query"));

        // OTP: a number gets its OTP; a bad one gets the server's 140013 message
        OTPManager otp = new OTPManager(new OTPParser(), rec);
        // For a valid number the data is the OTP the server generated for that number.
        d = (AppData) call("verify/phone", () -> otp.sendOtp("SEND_OTP_SMS_FOR_AUTH", "9876500101"));
        assertEquals(server.otps().get("9876500101"), d.getData());
        // Five digits fail the server's check, and the message shown is the server's own text, not
        // the generic one.
        d = (AppData) call("verify/phone", () -> otp.sendOtp("SEND_OTP_SMS_FOR_AUTH", "12345"));
        assertEquals("Please enter a valid 10 digit mobile number", d.getErrorMessage());

        // user calls: the app has no parser for them, the raw answer is kept
        UserManager user = new UserManager(raw, rec);
        Bundle b = new Bundle();
        b.putString("key", "first_name");
        b.putString("value", "Ashwini");
        // Four updates go to the same user path, each changing one field; the joined string below
        // checks that all four landed.
        call("users/101", () -> user.updateProfile("UPDATE", b));
        call("users/101", () -> user.updateProfile("UPDATE", Collections.singletonMap("last_name", "R")));
        call("users/101", () -> user.UpadateProfile("UPDATE", "grade_id", "11"));
        call("users/101", () -> user.changePassword("PASSWORD", "101", "asha@123", "new@123", "new@123"));
        // The server's record for 101 reflects each update, including the new password.
        Map<String, String> asha = server.experts().get("101");
        assertEquals("Ashwini R 11 new@123", asha.get("firstName") + " " + asha.get("lastName") + " " + asha.get("grade") + " " + asha.get("password"));
        call("grades", () -> user.getGradesList("GRADES"));
        call("location", () -> user.getCurrentCountryDetail("COUNTRY"));
        call("validate_version", () -> user.getVersionUpgradeData("VERSION"));
        assertTrue(raw(call("cities", () -> user.validatePinCode("PIN", "560034"))).contains("Bengaluru"));
        assertTrue(raw(call("schools", () -> user.getNearBySchoolSearchResults("NEAR", 19.07, 72.88))).contains("Sunrise Public School"));
        // The query goes out exactly as typed, space included.
        call("search", () -> user.getSchoolSearchResults("SEARCH", "sunrise a", "99"));
        assertEquals("sunrise a", sent("search").get("query"));
        // The overload that takes a place name instead of coordinates hits the geocode endpoint.
        assertTrue(raw(call("geocode", () -> user.getNearBySchoolSearchResults("GEO", "Mumbai"))).contains("\"OK\""));
        call("schools", () -> user.addSchoolManually("ADD", "Hill School", "Pune", "99", "1", "1"));
        call("countries", () -> user.getCountriesList("COUNTRIES"));
        call("states", () -> user.getStatesList("STATES", 99));
        // India with state 1 sends state_id; the later call with 224 and UAE returns a body
        // listing Dubai.
        call("cities", () -> user.getCitiesList("CITIES", 1, "India"));
        assertEquals("1", sent("cities").get("state_id"));
        assertTrue(raw(call("cities", () -> user.getCitiesList("CITIES", 224, "UAE"))).contains("Dubai"));

        // account calls; AuthParser parses only LOGOUT of these, the rest reach the listener as null
        AuthManager auth = new AuthManager(new AuthParser(), rec);
        // AuthParser returns null for these API names, so call() returns null and the checks only
        // prove that one request was sent.
        assertNull(call("users", () -> auth.forgotPassword("FORGOT_PASSWORD", "asha.rao")));
        assertNull(call("users/101", () -> auth.getUserProfileData("PROFILE", 101)));
        assertNull(call("curriculum", () -> auth.pullBoardFromServer("BOARDS")));
        assertNull(call("grades", () -> auth.pullGradeFromServer("GRADES", "2")));
        // The board id travels as a filters[curriculumId] form key.
        assertEquals("2", sent("grades").get("filters[curriculumId]"));
        // Logout parses to Boolean TRUE and leaves no session on the server.
        assertEquals(Boolean.TRUE, ((AppData) call("users", () -> auth.logoutUser(null))).getData());
        assertTrue(server.sessions().isEmpty());
    }

    /**
     * Valid only for results from the raw parser, whose data is the response body string.
     */
    private static String raw(Object result) {
        return (String) ((AppData) result).getData();
    }
}
