/*
 * Exercises the app's on-device state through the real ApplicationObject singleton. It covers the
 * profile table that AuthManager writes and the profile object the app caches from it, and the
 * question table that ExpertManager writes along with its cached question. It also covers the
 * page-view timer, the background worker, and the session cookie that must outlive a new cookie
 * store. The first assertion expects no logged-in user yet (-1), so each test relies on starting
 * from empty tables. The cookie test drives a real login and logout against server and polls a
 * listener counter, because answers arrive after the calls return.
 */
package com.quavodor.mnexperts.application.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.cookies.PersistentCookieStore;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.mnexperts.modules.experts.maneger.ExpertManager;
import com.quavodor.mnexperts.modules.experts.model.data.QuestionData;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The profile and question tables, ApplicationObject's caches and timers, cookies kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest extends AppTestSupport {

    @Test
    public void profileTableKeepsOneLoggedInRowAndAppCachesIt() {
        AuthManager auth = new AuthManager();
        ApplicationObject app = ApplicationObject.getInstance();
        // -1 is what the app reports while no profile row is marked logged in.
        assertEquals(-1, app.getLoggedInUserId());
        // Both rows are saved with the logged-in flag set, so for a moment the table holds two
        // such rows.
        for (int id : new int[] {101, 102}) {
            NewProfileData p = new NewProfileData();
            p.setUserId(id);
            p.setUserLoggedIn(true);
            auth.saveUserProfile(p);
        }
        // Marking 102 must clear the flag on the other row, which is why getLoggedInUserId names
        // 102 rather than 101.
        auth.updateLoggedInUserInUserProfileTable(102);
        assertEquals(102, auth.getLoggedInUserId());

        NewProfileData p = auth.getUserProfile(102);
        p.setEmail("b@x.example");
        // Updating the logged-in profile also puts this very object in the app's cache, hence
        // assertSame rather than an equality check.
        auth.updateUserProfile(p);
        assertSame(p, app.getNewProfileData());
        // Clearing the cache forces the getters below to reload from the table, so the email must
        // really have reached storage.
        app.setNewProfileData(null);
        assertEquals(102, app.getLoggedInUserId());
        assertEquals("b@x.example", app.getNewProfileData().getEmail());
        // An id with no row leaves no row marked logged in, so 102 is no longer treated as logged
        // in either.
        auth.updateLoggedInUserInUserProfileTable(999);
        assertFalse(auth.isUserLoggedIn());
    }

    @Test
    public void questionTableSavesUpdatesAndCaches() {
        ExpertManager experts = new ExpertManager();
        ApplicationObject app = ApplicationObject.getInstance();
        QuestionData q = new QuestionData();
        q.setOwnerId(7001);
        // Saving writes the new row id back onto the object (non-zero afterwards) and caches the
        // object.
        experts.saveQuestionData(q);
        assertNotEquals(0, q.getId());
        // While a question is cached, any id returns it; here -1 still gives the saved object.
        assertSame(q, app.getNewQuestionData(-1));

        q.setHtmlText("<p>roots</p>");
        experts.updateQuestionData(q);
        // With the cache emptied, the lookup by the saved id reads the row back; the joined string
        // checks the new text and the unchanged owner id in one assert.
        app.setNewQuestionData(null);
        QuestionData stored = app.getNewQuestionData(q.getId());
        assertEquals("<p>roots</p> 7001", stored.getHtmlText() + " " + stored.getOwnerId());
        // The reloaded question is now the cached one, so an unrelated id returns that same
        // object.
        assertSame(stored, app.getNewQuestionData(12345));
        // With no row for -1 the manager returns null instead of throwing.
        assertNull(experts.getQuestionData(-1));
    }

    @Test
    public void pageViewTimingAndBackgroundRunner() throws Exception {
        ApplicationObject app = ApplicationObject.getInstance();
        // The timer counts whole seconds from this call: 0 at once, 1 after 1.1 s.
        app.initPageViewTimeSpent();
        assertEquals(0, app.getPageViewTimeSpent());
        Thread.sleep(1100);
        assertEquals(1, app.getPageViewTimeSpent());
        // Reading the value restarts the count, so a second read straight after gives 0.
        assertEquals(0, app.getPageViewTimeSpent());

        // a failing task is printed and the worker goes on with the next one
        String[] ran = new String[1];
        // The latch lets the test block until the second task has run; the one-element array
        // carries the thread name out of the lambda.
        CountDownLatch done = new CountDownLatch(1);
        app.runInBackground(() -> { throw new IllegalStateException("task failed"); });
        app.runInBackground(() -> {
            ran[0] = Thread.currentThread().getName();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The name shows the task ran on the app's named executor thread, not on the test thread.
        assertEquals("Background executor service", ran[0]);
    }

    @Test
    public void mnationCookieSurvivesRestartUntilLogout() {
        // A one-element array lets the anonymous listener count answers; only onAPIResponse
        // counts, so an error callback leaves the wait unsatisfied.
        int[] answers = new int[1];
        OnAPIResponseListener rec = new OnAPIResponseListener() {
            public void onAPIResponse(AppData appData, String apiName) { answers[0]++; }
            public void onInternalServerError(String errorMessage, String apiName) { }
            public void onAPIParsingException(JSONException ex, String apiName) { }
        };
        ApplicationObject app = ApplicationObject.getInstance();
        new AuthManager(new AuthParser(), rec).doLogin("LOGIN", "asha.rao", "asha@123");
        waitFor(() -> answers[0] == 1);
        // The server keeps a session for the login, and its key is the token the app must have
        // stored as its cookie.
        String token = server.sessions().keySet().iterator().next();
        assertEquals(token, app.getMnationCookie());
        app.cookieStore = null; // a restart: a new store on the same context reads it back
        assertEquals(token, app.getMnationCookie());

        // the logout's expired cookie removes the stored one
        new AuthManager(new AuthParser(), rec).logoutUser(null);
        // Logout is the second counted answer.
        waitFor(() -> answers[0] == 2);
        // A fresh store is built directly, so the check reads persisted cookies rather than
        // anything ApplicationObject holds.
        assertTrue(new PersistentCookieStore(app).getCookies().isEmpty());
    }
}
