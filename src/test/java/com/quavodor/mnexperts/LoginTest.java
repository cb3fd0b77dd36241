/*
 * Runs the login flow against the test server. A fresh login goes from the intro's Login button to
 * LoginActivity, stores the profile, registers the device, signs into WebEngage and opens
 * WebViewActivity. Blank or wrong input is expected to store nothing. A returning expert whose row
 * is already marked logged in skips LoginActivity and goes straight to the web view. The helpers
 * pop intents from Robolectric's started-activity queues, so the order of calls matters.
 */
package com.quavodor.mnexperts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.modules.app_init_auth.controller.AppIntroActivity;
import com.quavodor.mnexperts.modules.app_init_auth.controller.LoginActivity;
import com.quavodor.mnexperts.modules.app_init_auth.controller.WebViewActivity;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.webengage.sdk.android.WebEngage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** Logging in from the intro and a returning expert, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    /**
     * Kept so a test can feed LoginActivity's result back to the intro that started it.
     */
    private AppIntroActivity intro;
    private Intent loginIntent;
    /**
     * Cached once found, because started() removes intents from the queue and a later poll would
     * not see it again.
     */
    private Intent web;

    /** The WebEngage SDK is one per process: each test starts without it. */
    @Before
    public void freshWebEngage() throws Exception {
        // If the SDK renames this field, getDeclaredField throws and every test in the class fails
        // before it starts.
        Field f = WebEngage.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Launches the intro and taps its Login button. */
    private void tapIntroLogin() {
        intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        intro.findViewById(R.id.login).performClick();
    }

    /** Taps intro Login, expects LoginActivity for result and builds it from that intent. */
    private LoginActivity openLogin() {
        tapIntroLogin();
        ShadowActivity.IntentForResult next;
        // Each call pops one entry; if LoginActivity never started, next turns null and the loop
        // stops with a NullPointerException.
        do {  // the version notice screen may have opened first
            next = shadowOf(intro).getNextStartedActivityForResult();
        } while (!next.intent.getComponent().getClassName().equals(LoginActivity.class.getName()));
        // The intro must ask for a result with code 100; the first test hands the result back
        // under this same intent.
        assertEquals(100, next.requestCode);
        loginIntent = next.intent;
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    /**
     * The submit button is reached as child 2 of the login-id layout's parent, so reordering that
     * layout changes what gets clicked.
     */
    private static void submit(LoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.etLoginId)).setText(id);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((ViewGroup) login.findViewById(R.id.tiLayoutLoginId).getParent()).getChildAt(2).performClick();
    }

    /** The next screen the activity started of the given class (other screens skipped), or null. */
    private static Intent started(Activity a, Class<?> cls) {
        // Non-matching intents are dropped from the queue for good.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    /** email, boardId, gradeId, fullName, userImageUrlOriginal, isUserLoggedIn of the row, or null. */
    private static String[] profileRow(int userId) {
        try {
            // Values come back as strings with ? bound to the id, so the ints and the boolean read
            // as text like "10" and "1"; getFirstResult gives null when no row exists.
            return ApplicationObject.getInstance().getHelper().getProfileDataDao().queryRaw(
                    "SELECT email, boardId, gradeId, fullName, userImageUrlOriginal, isUserLoggedIn"
                            + " FROM user_profile WHERE userId = ?", String.valueOf(userId)).getFirstResult();
        } catch (Exception e) {
            // The checked exception is wrapped so the method can be called inside waitFor's
            // BooleanSupplier.
            throw new AssertionError(e);
        }
    }

    @Test
    public void goodCredentialsLogInAndOpenExpertWebApp() throws Exception {
        LoginActivity login = openLogin();
        submit(login, "asha.rao", "asha@123");
        // The typed id has no '@', so the contains("@") check holds only once the row holds the
        // server's email and image URL; the last clause stores the WebView intent the first time
        // it appears.
        waitFor(() -> login.isFinishing() && !server.devices().isEmpty() && profileRow(101) != null
                && profileRow(101)[0].contains("@") && profileRow(101)[4] != null
                && (web != null || (web = started(login, WebViewActivity.class)) != null));

        // Expected row: boardId 1, gradeId 10, and the logged-in flag stored as 1.
        assertArrayEquals(new String[] {"asha.rao@expertportal.example", "1", "10", "Asha Rao",
                "https://www.expertportal.example/images/expert101.png", "1"}, profileRow(101));

        // The server keys devices by Firebase token; device_id must equal the ANDROID_ID that
        // AppTestSupport sets.
        Map<String, String> device = server.devices().get(FirebaseInstanceId.getInstance().getToken());
        assertEquals("1", device.get("logged_in"));
        assertEquals("test-device-1", device.get("device_id"));
        assertNotNull(WebEngage.get().getWebEngageConfig());
        assertEquals("101", WebEngage.get().user().getLoginId());
        assertEquals("asha.rao@expertportal.example", WebEngage.get().user().getEmail());
        assertNull(web.getExtras());

        // Passing LoginActivity's result code back must make the intro finish with RESULT_OK.
        shadowOf(intro).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
    }

    @Test
    public void blankFieldsAndWrongPasswordStoreNothing() throws Exception {
        LoginActivity login = openLogin();
        TextInputLayout idLayout = login.findViewById(R.id.tiLayoutLoginId);
        TextInputLayout passwordLayout = login.findViewById(R.id.tiLayoutPassword);

        // Both fields blank: only the id error is asserted, and the first failed check is enough
        // to stop the submit.
        submit(login, "", "");
        assertEquals("Email Id / Mobile can not be blank", String.valueOf(idLayout.getError()));
        submit(login, "asha.rao", "");
        // The id error clears once an id is typed, while the password error now shows.
        assertNull(idLayout.getError());
        assertEquals("Password can not be blank", String.valueOf(passwordLayout.getError()));
        // Blank input must never reach the server.
        assertTrue(server.requests("authenticate").isEmpty());

        submit(login, "asha.rao", "wrong");
        // A wrong password must leave no profile row, keep LoginActivity open and register no
        // device.
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ApplicationObject.getInstance().getHelper().getProfileDataDao().countOf());
        assertTrue(!login.isFinishing() && server.devices().isEmpty());
    }

    @Test
    public void returningExpertGoesStraightToWebApp() throws Exception {
        NewProfileData stored = new NewProfileData();
        stored.setUserId(101);
        stored.setEmail("asha.rao@expertportal.example");
        stored.setPassword("asha@123");
        stored.setUserLoggedIn(true);
        new AuthManager().saveUserProfile(stored);
        // Clearing the in-memory profile makes the intro find the expert through the stored row.
        ApplicationObject.getInstance().setNewProfileData(null);

        tapIntroLogin();
        web = started(intro, WebViewActivity.class);
        assertTrue(intro.isFinishing());
        // The intro tracks this event and finishes without ever opening LoginActivity.
        assertTrue(WebEngage.get().analytics().getTrackedEvents().contains("Open MnexpertApp"));

        WebViewActivity webView = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // Credentials are "email--password", Base64 with NO_WRAP so no newline is added; the
        // loaded URL must end with them as applogin.
        String credentials = Base64.encodeToString("asha.rao@expertportal.example--asha@123".getBytes(), Base64.NO_WRAP);
        assertTrue(shadowOf((WebView) webView.findViewById(R.id.webview)).getLastLoadedUrl()
                .endsWith("applogin=" + credentials));
    }
}
