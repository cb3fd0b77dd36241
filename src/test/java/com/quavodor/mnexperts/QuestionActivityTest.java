/*
 * Opens QuestionActivity for a stored, logged-in expert and checks the data it fetches from the
 * test server. It checks the drawer header, profile picture and sort spinner, and how the drawer
 * and the Back key interact. The second test edits the server's question states to get the review
 * title and then the no-question toast. The drawer is driven by stepping the main looper by hand,
 * because its animation only moves as simulated time passes.
 */
package com.quavodor.mnexperts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.quavodor.mnexperts.application.widgets.CircleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The question screen of the logged-in expert. */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest extends AppTestSupport {

    /** Runs the drawer's animation until it settles open or closed. */
    private static void settle(DrawerLayout drawer, boolean open) {
        // At most 200 steps of 16 ms, about 3.2 s of looper time; computeScroll advances the
        // drawer's drag animation on each step.
        for (int i = 0; i < 200 && drawer.isDrawerOpen(GravityCompat.START) != open; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertEquals(open, drawer.isDrawerOpen(GravityCompat.START));
    }

    private QuestionActivity openAndWaitForQuestion() {
        QuestionActivity screen = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // The wait ends either when the sort spinner gets its adapter or when a toast appears,
        // which covers the no-question case as well.
        waitFor(() -> ((Spinner) screen.findViewById(R.id.sortaction)).getAdapter() != null
                || ShadowToast.shownToastCount() > 0);
        return screen;
    }

    @Test
    public void questionScreenShowsExpertQuestionDrawerAndMenu() {
        WebViewActivityTest.loggedInExpert();
        QuestionActivity screen = openAndWaitForQuestion();

        NavigationView nav = screen.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertEquals("Asha Rao", ((TextView) header.findViewById(R.id.tvName)).getText().toString());
        assertEquals("asha.rao@expertportal.example", ((TextView) header.findViewById(R.id.tvExpertEmail)).getText().toString());
        CircleImageView picture = header.findViewById(R.id.profilePic);
        // ImageLoader hands out its responses after a 100 ms batch delay on the main looper.
        waitFor(() -> {
            // waitFor's idle only runs tasks already due, so each poll moves the clock 20 ms;
            // about five polls cover the 100 ms delay.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return picture.getDrawable() instanceof BitmapDrawable;
        });
        assertNotNull(server.lastRequest("/images/expert101.png"));

        // The expert id is sent as the string "101" in the request's params.
        assertEquals("101", ((Map<?, ?>) server.lastRequest("getquestion").get("params")).get("expertId"));
        assertEquals("/expertapi/v1/expert/101/_detail", server.lastRequest("_detail").get("path"));
        assertEquals("Answer this question", screen.getSupportActionBar().getTitle().toString());
        Spinner sort = screen.findViewById(R.id.sortaction);
        // Three entries with the "Select Sort" prompt first.
        assertEquals(3, sort.getAdapter().getCount());
        assertEquals("Select Sort", sort.getAdapter().getItem(0));
        assertEquals("Duplicate", sort.getAdapter().getItem(1));
        assertEquals("Unanswerable", sort.getAdapter().getItem(2));

        // The toolbar's drawer toggle opens the drawer; Back closes it before leaving.
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // The drawer toggle is found as an ImageButton child of the toolbar; any other ImageButton
        // there would be clicked too.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(drawer, true);
        // With the drawer open, Back only closes it and the screen stays.
        screen.onBackPressed();
        settle(drawer, false);
        assertFalse(screen.isFinishing());

        // A drawer item closes the drawer.
        drawer.openDrawer(GravityCompat.START, false);
        // performIdentifierAction returns true only when the item is handled.
        assertTrue(nav.getMenu().performIdentifierAction(R.id.nav_question, 0));
        settle(drawer, false);

        assertEquals("Settings", toolbar.getMenu().findItem(R.id.action_settings).getTitle().toString());
        assertTrue(screen.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_settings)));

        // With the drawer closed, Back finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reviewStateTitlesReviewAndNoQuestionToastsServerMessage() {
        WebViewActivityTest.loggedInExpert();
        // server.questions() returns live maps, so editing a state changes what the next request
        // gets; the first question starts in assigned_to_sort.
        Map<String, String> sortQuestion = server.questions().get(0);
        assertEquals("assigned_to_sort", sortQuestion.get("state"));
        sortQuestion.put("state", "answered");
        assertEquals("Review this question", openAndWaitForQuestion().getSupportActionBar().getTitle().toString());

        // With every question answered, the screen has none to show and toasts the server's
        // message.
        for (Map<String, String> q : server.questions()) q.put("state", "answered");
        openAndWaitForQuestion();
        assertEquals("No question is assigned to you right now", ShadowToast.getTextOfLatestToast());
    }
}
