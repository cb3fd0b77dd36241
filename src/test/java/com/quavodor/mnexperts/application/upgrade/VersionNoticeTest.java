/*
 * Follows a version notice from the launch check to the screens that show it. Starting
 * AppIntroActivity sends the version request; when the answer calls for a notice, the parsed
 * payload is parked in ApplicationObject's pull-notification bundle. The next activity resume
 * takes the payload, clears the bundle and starts UpgradeVersionPagerActivity. The pager shows the
 * images with indicator dots and opens the slideshow on an image tap, and some buttons record the
 * notice id in SharedPrefUtils so that id is not queued again. The tests check which statuses and
 * date windows queue a notice, how each status changes the pager, and what the parser returns for
 * partial answers.
 */
package com.quavodor.mnexperts.application.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.upgrade.controller.UpgradeVersionPagerActivity;
import com.quavodor.mnexperts.application.upgrade.controller.UpgradeVersionSlideshowActivty;
import com.quavodor.mnexperts.application.upgrade.model.parser.VersionUpgradeParser;
import com.quavodor.mnexperts.application.utilities.SharedPrefUtils;
import com.quavodor.mnexperts.modules.app_init_auth.controller.AppIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The launcher's version check queues the notice; the next screen that resumes shows it. */
@RunWith(RobolectricTestRunner.class)
public class VersionNoticeTest extends AppTestSupport {

    /**
     * Builds a notice as the server sends it, with start and end as Unix-seconds strings and one
     * image.
     */
    private static Map<String, Object> notice(String id, String status, long start, long end) {
        Map<String, Object> n = new HashMap<>();
        n.put("id", id);
        n.put("status", status);
        n.put("start_date", "" + start);
        n.put("end_date", "" + end);
        n.put("images", Arrays.asList("https://www.expertportal.example/images/" + id + ".png"));
        return n;
    }

    /** Launches the intro against the given notice and tells whether a payload got queued. */
    private boolean queuedAtLaunch(Map<String, Object> notice) {
        server.setVersionNotice(notice);
        // Clearing the bundle first means any bundle found afterwards was set by this launch.
        ApplicationObject.getInstance().setPullNotificationBundle(null);
        // Waiting for one more TAG_APP_VERSION_UPDATE entry in finishedTags ensures the version
        // answer was handled before the bundle is read.
        int before = Collections.frequency(finishedTags, "TAG_APP_VERSION_UPDATE");
        Robolectric.buildActivity(AppIntroActivity.class).setup();
        waitFor(() -> Collections.frequency(finishedTags, "TAG_APP_VERSION_UPDATE") > before);
        return ApplicationObject.getInstance().getPullNotificationBundle() != null;
    }

    private static int drawableRes(View dot) {
        // Reads which drawable resource the dot's image was created from, so filled and hollow
        // dots can be told apart.
        return shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchQueuesAdThatOpensOnNextResume() {
        // Uses the server's default notice, which the asserts below show has two images and the id
        // notice-1.
        ActivityController<AppIntroActivity> intro = Robolectric.buildActivity(AppIntroActivity.class).setup();
        waitFor(() -> ApplicationObject.getInstance().getPullNotificationBundle() != null);
        // The resume is what takes the queued notice; afterwards the bundle is empty.
        intro.pause().resume();
        assertNull(ApplicationObject.getInstance().getPullNotificationBundle());
        Intent shown = shadowOf(intro.get()).getNextStartedActivity();
        assertEquals(UpgradeVersionPagerActivity.class.getName(), shown.getComponent().getClassName());

        UpgradeVersionPagerActivity pager = Robolectric.buildActivity(UpgradeVersionPagerActivity.class, shown).setup().get();
        LinearLayout dots = pager.findViewById(R.id.llPageIndicator);
        // One dot per image, with the first page's dot filled at start.
        assertEquals(2, dots.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(R.drawable.shape_fill_circle, drawableRes(dots.getChildAt(0)));
        assertEquals(R.drawable.shape_holo_circle, drawableRes(dots.getChildAt(1)));
        ViewPager viewPager = pager.findViewById(R.id.viewPagerImage);
        // Changing page moves the fill to the new page's dot and empties the old one.
        viewPager.setCurrentItem(1);
        assertEquals(R.drawable.shape_fill_circle, drawableRes(dots.getChildAt(1)));
        assertEquals(R.drawable.shape_holo_circle, drawableRes(dots.getChildAt(0)));
        assertEquals("Answer three questions this week to earn a bonus.",
                ((TextView) pager.findViewById(R.id.tvMessage)).getText().toString());
        Button update = pager.findViewById(R.id.btnUpdate);
        assertEquals("Open dashboard", update.getText().toString());

        // Back does not finish the pager for this notice.
        pager.onBackPressed();
        assertFalse(pager.isFinishing());

        // Tapping the first image opens the slideshow over all the images.
        viewPager.getChildAt(0).performClick();
        Intent slides = shadowOf(pager).getNextStartedActivity();
        assertEquals(UpgradeVersionSlideshowActivty.class.getName(), slides.getComponent().getClassName());
        UpgradeVersionSlideshowActivty slideshow = Robolectric.buildActivity(UpgradeVersionSlideshowActivty.class, slides).setup().get();
        assertEquals(2, ((ViewPager) slideshow.findViewById(R.id.viewPager)).getAdapter().getCount());

        // The update button records the handled id, finishes the pager and starts a view intent
        // for the notice's link.
        update.performClick();
        assertEquals("notice-1", SharedPrefUtils.getVersionUpdateAdId(pager));
        assertTrue(pager.isFinishing());
        Intent ad = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("https://www.expertportal.example/mnexpertnew/expert/index", ad.getDataString());

        // the handled ad is not queued again
        assertFalse(queuedAtLaunch(server.versionNotice()));
    }

    /**
     * Opens the pager with the payload the last launch queued, as the resume would.
     */
    private static UpgradeVersionPagerActivity queuedPager() {
        return Robolectric.buildActivity(UpgradeVersionPagerActivity.class,
                new Intent().putExtras(ApplicationObject.getInstance().getPullNotificationBundle())).setup().get();
    }

    @Test
    public void queuesByStatusDateWindowAndHandledId() {
        // In seconds, matching the notice's start and end fields.
        long now = System.currentTimeMillis() / 1000;
        // not-supported: dots invisible, no skip row, and update does not record the id, so the
        // notice can come again.
        assertTrue(queuedAtLaunch(notice("a", "not-supported", 0, 0)));
        UpgradeVersionPagerActivity pager = queuedPager();
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.llPageIndicator).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.llSkip).getVisibility());
        pager.findViewById(R.id.btnUpdate).performClick();
        assertNull(SharedPrefUtils.getVersionUpdateAdId(pager));

        // coming-soon hides the update row; skip records the id and closes the pager.
        assertTrue(queuedAtLaunch(notice("b", "coming-soon", 0, 0)));
        pager = queuedPager();
        assertEquals(View.GONE, pager.findViewById(R.id.llUpdate).getVisibility());
        pager.findViewById(R.id.btnSkip).performClick();
        assertEquals("b", SharedPrefUtils.getVersionUpdateAdId(pager));
        assertTrue(pager.isFinishing());

        // partially-supported queues and supported does not; an advertisement queues only while
        // now lies between start and end, here one minute after start.
        assertTrue(queuedAtLaunch(notice("c", "partially-supported", 0, 0)));
        assertFalse(queuedAtLaunch(notice("d", "supported", 0, 0)));
        assertTrue(queuedAtLaunch(notice("e", "advertisement", now - 60, now + 3600)));
        assertFalse(queuedAtLaunch(notice("f", "advertisement", now + 3600, now + 7200)));
        assertFalse(queuedAtLaunch(notice("g", "advertisement", now - 7200, now - 3600)));
        // b was recorded by the skip above, so it is not queued again even though its status would
        // qualify.
        assertFalse(queuedAtLaunch(notice("b", "coming-soon", 0, 0)));
        // a failed answer queues nothing and shows the server's message
        assertFalse(queuedAtLaunch(null));
        // The toast shows the server's failure message.
        assertEquals("No version notice", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagerOpensWithoutImages() throws Exception {
        // no image list at all: no dots, and no first dot to fill
        AppData payload = new VersionUpgradeParser().parseApiResponse("{\"status\":1,\"data\":{\"id\":\"y\"}}",
                "TAG_APP_VERSION_UPDATE");
        // The parsed AppData goes in the data extra; its data is null because the answer had no
        // image list.
        UpgradeVersionPagerActivity pager = Robolectric.buildActivity(UpgradeVersionPagerActivity.class,
                new Intent().putExtra("data", payload)).setup().get();
        assertEquals(0, ((LinearLayout) pager.findViewById(R.id.llPageIndicator)).getChildCount());
    }

    @Test
    public void parserBranches() throws Exception {
        // a full payload is read by the launches above
        VersionUpgradeParser parser = new VersionUpgradeParser();
        // A success with data but no image list still succeeds, with null data.
        AppData noImages = parser.parseApiResponse("{\"status\":1,\"data\":{\"id\":\"y\"}}", "TAG_APP_VERSION_UPDATE");
        assertTrue(noImages.isSucceeded());
        assertNull(noImages.getData());
        // Without a data object the answer counts as failed.
        AppData noData = parser.parseApiResponse("{\"status\":1}", "TAG_APP_VERSION_UPDATE");
        assertFalse(noData.isSucceeded());
        // A failed status carries the server's message as the error.
        AppData failed = parser.parseApiResponse("{\"status\":0,\"message\":\"down\"}", "TAG_APP_VERSION_UPDATE");
        assertFalse(failed.isSucceeded());
        assertEquals("down", failed.getErrorMessage());
        // An unknown tag gets no AppData at all.
        assertNull(parser.parseApiResponse("{}", "OTHER"));
    }
}
