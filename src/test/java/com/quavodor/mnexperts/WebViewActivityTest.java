/*
 * Robolectric tests for the expert web screen. Each test first stores a logged-in profile through
 * AuthManager, because the screen builds its login URL and its tracking from that profile. The
 * tests then build WebViewActivity with or without intent extras and inspect the shadow WebView:
 * the URLs it loaded, how back presses are handled, the "Android" JavaScript bridge and its
 * WebViewClient. The last test checks that AppNavigationManager starts this screen with the given
 * extras and finishes the calling activity.
 */
package com.quavodor.mnexperts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavodor.mnexperts.modules.app_init_auth.controller.LoginActivity;
import com.quavodor.mnexperts.modules.app_init_auth.controller.WebViewActivity;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.common.util.JavaBridge;
import com.quavodor.mnexperts.modules.experts.AnswerUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** The expert web app screen, its "Android" bridge, and AppNavigationManager's way into it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestSupport {

    /** Stores expert 101 of the seed as the logged-in profile, through the app's own AuthManager. */
    static NewProfileData loggedInExpert() {
        // Only the fields the tests read back are set: email and password make up the login query,
        // and user id 101 appears in the tracking event.
        NewProfileData p = new NewProfileData();
        p.setUserId(101);
        p.setEmail("asha.rao@expertportal.example");
        p.setPassword("asha@123");
        p.setFullName("Asha Rao");
        p.setUserImageUrlOriginal("https://www.expertportal.example/images/expert101.png");
        p.setUserLoggedIn(true);
        // Each test calls this before building any screen, so the profile is already stored when
        // the activity's setup runs.
        new AuthManager().saveUserProfile(p);
        return p;
    }

    @Test
    public void expertWebAppLoadsWalksBackTracksAndBridges() {
        loggedInExpert();
        // Without extras: the login URL carries base64(email--password).
        WebViewActivity login = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The regex removes everything up to and including "/expert/login?applogin=", so a URL
        // ending "…/expert/login?applogin=XYZ" leaves only "XYZ". Decoded, that value is the email
        // and password joined by two dashes.
        String applogin = shadowOf((WebView) login.findViewById(R.id.webview)).getLastLoadedUrl()
                .replaceAll(".*/expert/login\\?applogin=", "");
        assertEquals("asha.rao@expertportal.example--asha@123", new String(Base64.decode(applogin, Base64.DEFAULT)));

        // With the "url" extra from a notification: loads it and posts the opened tracking.
        String url = "https://www.expertportal.example/mnexpertnew/expert/question/5001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("expertNotification", "1").putExtra("questionId", "5001");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webview));
        assertEquals(url, web.getLastLoadedUrl());
        // The opened-tracking post arrives at the test server off the test thread, so the test
        // polls until an event has been recorded before it reads index 0.
        waitFor(() -> !server.events().isEmpty());
        Map<String, String> opened = server.events().get(0);
        assertEquals("notification_opened", opened.get("type"));
        assertEquals("5001", opened.get("questionId"));
        // The question id comes from the intent extra, while the user id 101 comes from the stored
        // profile.
        assertEquals("101", opened.get("userId"));

        // Back walks the web history first, then leaves.
        web.setCanGoBack(true);
        // With canGoBack true, back calls goBack once and the screen stays open. After canGoBack
        // is set false, the next back press finishes the activity.
        screen.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        web.setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // The page's JavaScript calls the bridge.
        JavaBridge bridge = (JavaBridge) web.getJavascriptInterface("Android");
        // The three string arguments become the extras questionId, answerId and isUpdateAnswer, in
        // that order.
        bridge.launchImageActvity("5001", "9001", "true");
        // getNextStartedActivity removes intents in the order they were started. The upload intent
        // must therefore be read before the question screen is launched.
        Intent upload = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnswerUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("5001", upload.getStringExtra("questionId"));
        assertEquals("9001", upload.getStringExtra("answerId"));
        assertEquals("true", upload.getStringExtra("isUpdateAnswer"));
        bridge.launchQuestionActvity();
        assertEquals(QuestionActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        bridge.showToast("hello");
        // showToast logs "Call function" followed by the message under the tag "calling". The test
        // reads the first entry for that tag.
        assertEquals("Call functionhello", ShadowLog.getLogsForTag("calling").get(0).msg);
    }

    @Test
    public void onlyTheWebAppsOwnLinksLoadBesideTheBridge() {
        loggedInExpert();
        // No extras are given, so the login URL is loaded first. The clicks below then go through
        // the client that the screen installed.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView view = screen.findViewById(R.id.webview);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String dashboard = "https://www.expertportal.example/mnexpertnew/expert/index";
        // A return of true means the client handled the URL itself. For an expertportal page, it
        // loads the URL in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(view, dashboard));
        assertEquals(dashboard, shadowOf(view).getLastLoadedUrl());
        String loginHostPage = "https://www.quavodor.com/mnexpertnew/expert/profile";
        assertTrue(client.shouldOverrideUrlLoading(view, loginHostPage));
        assertEquals(loginHostPage, shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // An outside host also returns true, but the WebView keeps its last URL. Instead, an
        // ACTION_VIEW intent carries the link out of the app.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://outside.example/page"));
        assertEquals(loginHostPage, shadowOf(view).getLastLoadedUrl());
        Intent outside = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://outside.example/page", outside.getDataString());
    }

    @Test
    public void navigateOpensWebViewWithExtrasAndFinishes() {
        NewProfileData profile = loggedInExpert();
        // A real LoginActivity gives navigate an activity to start the next screen from and to
        // finish.
        LoginActivity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("url", "https://www.expertportal.example/mnexpertnew/expert/index");
        // navigate copies the "url" extra into the intent for WebViewActivity and finishes the
        // calling activity.
        new AppNavigationManager().navigate(from, profile, extras);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.expertportal.example/mnexpertnew/expert/index", next.getStringExtra("url"));
        assertTrue(from.isFinishing());

        // With a null activity, navigate starts nothing and does not throw, so no new intent is
        // queued on the earlier activity.
        new AppNavigationManager().navigate(null, profile);
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
