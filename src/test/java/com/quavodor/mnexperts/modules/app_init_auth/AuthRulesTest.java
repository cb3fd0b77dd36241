/*
 * Checks the rules the log-in flows rely on, under Robolectric with the helpers inherited from
 * AppTestSupport. Network requests go out through AuthManager with an AuthParser, and the shared
 * listener stores each result under its tag, so a test can wait until the expected number of tags
 * has reported. Parser calls that need no network are made directly, and their effect is read back
 * from the profile table through AuthManager or the helper's DAO. The last test drives
 * FormValidator against the real fields of the login screen.
 */
package com.quavodor.mnexperts.modules.app_init_auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.validator.FormValidator;
import com.quavodor.mnexperts.application.validator.FormValidatorBuilder;
import com.quavodor.mnexperts.modules.app_init_auth.controller.LoginActivity;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.parser.AuthParser;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Rules the log-in jobs rest on: AuthParser's failure branches, the single logged-in row, the validator. */
@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest extends AppTestSupport {

    /** Results by tag; a tag present with null means the parser gave null. */
    private final Map<String, AppData> results = new HashMap<>();

    /**
     * Collects results for the asynchronous requests; because onAPIResponse also stores a null
     * result, results.size() counts every tag that reported, including ones the parser answered
     * with null.
     */
    private final OnAPIResponseListener listener = new OnAPIResponseListener() {
        @Override
        public void onAPIResponse(AppData appData, String tag) {
            results.put(tag, appData);
        }

        @Override
        public void onInternalServerError(String errorMessage, String tag) {
            // These tests never expect a server or JSON error, so either callback raises an
            // AssertionError that names the tag.
            throw new AssertionError(tag + ": " + errorMessage);
        }

        @Override
        public void onAPIParsingException(JSONException e, String tag) {
            throw new AssertionError(tag, e);
        }
    };

    /**
     * Counts every row in the profile table through the application's database helper; a zero here
     * shows that a failed request wrote nothing.
     */
    private static long profileRows() throws Exception {
        return ApplicationObject.getInstance().getHelper().getProfileDataDao().countOf();
    }

    @Test
    public void failedLoginMeWithoutSessionAndUnknownExpertStoreNothing() throws Exception {
        new AuthManager(new AuthParser(), listener).doLogin("LOGIN", "asha.rao", "nope");
        new AuthManager(new AuthParser(false), listener).meRequest("ME_REQUEST");
        new AuthManager(new AuthParser(false), listener).expertDetailRequest("EXPERT_DETAIL_REQUEST", 999);
        // All three requests must report before anything is asserted; the predicate counts keys,
        // so the null result for the unknown expert still counts toward three.
        waitFor(() -> results.size() == 3);

        assertFalse(results.get("LOGIN").isSucceeded());
        assertEquals(100002, results.get("LOGIN").getErrorCode());
        assertEquals("Invalid username or password", results.get("LOGIN").getErrorMessage());
        assertFalse(results.get("ME_REQUEST").isSucceeded());
        assertEquals("Session does not exist", results.get("ME_REQUEST").getErrorMessage());
        // Unknown expert 999 produces a null result rather than a failed AppData.
        assertNull(results.get("EXPERT_DETAIL_REQUEST"));
        assertEquals(0, profileRows());
    }

    @Test
    public void expertDetailStoresANewProfileUnderItsUserId() throws Exception {
        // The status "1" payload with an ExpertInfo object is parsed directly, and it should leave
        // a profile row that can be found by userId 101.
        new AuthParser(false).parseApiResponse("{\"status\":\"1\",\"data\":{\"ExpertInfo\":"
                + "{\"displayName\":\"Asha Rao\",\"thumbnail\":\"a.png\",\"userId\":\"101\"}}}", "EXPERT_DETAIL_REQUEST");
        assertEquals("Asha Rao", new AuthManager().getUserProfile(101).getFullName());
    }

    @Test
    public void loggedInFlagStaysOnOneRow() throws Exception {
        AuthManager authManager = new AuthManager();
        assertFalse(authManager.isUserLoggedIn());
        // With an empty table there is no logged-in user, and the id falls back to -1.
        assertEquals(-1, authManager.getLoggedInUserId());
        // All three rows are saved with the flag set, so one flagged row afterwards can only mean
        // that updateLoggedInUserInUserProfileTable cleared the other two.
        for (int id : new int[] {5, 7, 9}) {
            NewProfileData p = new NewProfileData();
            p.setUserId(id);
            p.setUserLoggedIn(true);
            authManager.saveUserProfile(p);
        }
        authManager.updateLoggedInUserInUserProfileTable(7);
        assertEquals(1, ApplicationObject.getInstance().getHelper().getProfileDataDao()
                .queryForEq("isUserLoggedIn", true).size());
        assertEquals(7, authManager.getLoggedInUserId());

        // A later login moves the flag to its user.
        assertTrue(new AuthParser().parseApiResponse("{\"uid\":9,\"Board\":2,\"Grade\":12}", "LOGIN").isSucceeded());
        // The LOGIN payload carries uid 9, which already has a row; the count staying at 3 shows
        // the login updated that row instead of adding one.
        assertEquals(9, authManager.getLoggedInUserId());
        assertTrue(authManager.isUserLoggedIn());
        assertEquals(3, profileRows());
    }

    @Test
    public void validatorTreatsSpacesAsBlankAndClearsItsMessage() {
        // Builds the real login screen so the validator works on its actual EditText and
        // TextInputLayout.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.etLoginId);
        TextInputLayout layout = screen.findViewById(R.id.tiLayoutLoginId);
        FormValidator validator = FormValidatorBuilder.buildAppFormValidator(screen);

        field.setText("   ");
        // Three spaces count as blank, so the check fails and puts the given message on the
        // layout.
        assertFalse(validator.isNotBlank(field, "required", layout));
        assertEquals("required", String.valueOf(layout.getError()));
        field.setText(" a ");
        assertTrue(validator.isNotBlank(field, "required", layout));
        // Passing input sets the layout's error back to null instead of leaving the old message
        // there.
        assertNull(layout.getError());
    }
}
