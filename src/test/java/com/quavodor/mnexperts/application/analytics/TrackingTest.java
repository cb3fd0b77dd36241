/*
 * Tests for InternalTrackingManager. Records are written to the tracking table, and once ten are
 * stored they are posted to the tracking API and deleted. Fewer than ten stay in the table, and a
 * batch the server refuses leaves every row in place. Location posts report through their
 * listener, and notification tracking sends its type and id. rows() gives the table count, and
 * waitFor polls it because writes and posts happen off the test thread.
 */
package com.quavodor.mnexperts.application.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.j256.ormlite.dao.Dao;
import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.mnexperts.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.mnexperts.application.model.listener.OnLocationPostListener;
import com.quavodor.mnexperts.application.upgrade.controller.UpgradeVersionPagerActivity;
import com.quavodor.mnexperts.application.upgrade.controller.UpgradeVersionSlideshowActivty;
import com.quavodor.mnexperts.application.upgrade.model.data.AppVersionStatusData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Page views and other records go to the tracking table and on to the tracking API in tens. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends AppTestSupport {

    private Dao<TrackingData, Integer> table;

    @Before
    public void setUp() throws Exception {
        // The DAO is fetched fresh from ApplicationObject's helper for each test.
        table = ApplicationObject.getInstance().getHelper().getTrackingDataDao();
    }

    private long rows() {
        try {
            // countOf throws a checked exception. Wrapping it in AssertionError lets rows() be
            // called inside waitFor lambdas.
            return table.countOf();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pageViewsAreStoredAndSentInTens() throws Exception {
        // An "advertisement" status with one image URL, passed to both screens in the same intent.
        AppVersionStatusData data = new AppVersionStatusData();
        data.setId("n");
        data.setStatus("advertisement");
        data.setData(new ArrayList<>(Arrays.asList("https://www.expertportal.example/images/one.png")));
        Intent intent = new Intent().putExtra("data", data);
        ActivityController<UpgradeVersionPagerActivity> pager =
                Robolectric.buildActivity(UpgradeVersionPagerActivity.class, intent).setup();
        ActivityController<UpgradeVersionSlideshowActivty> slides =
                Robolectric.buildActivity(UpgradeVersionSlideshowActivty.class, intent).setup();
        // Setting up each screen records one page view, so the table holds two rows.
        waitFor(() -> rows() == 2);
        TrackingData slideView = table.queryForEq("screenName", "ad_images_in_Detial").get(0);
        assertEquals("PAGEVIEW", slideView.getOType());
        assertEquals("mn_ad_screen", slideView.getReferrer());

        // Four pause/resume cycles on each screen add 8 rows, for 2 + 8 = 10, which is enough to
        // trigger a send.
        for (int i = 0; i < 4; i++) {
            pager.pause().resume();
            slides.pause().resume();
        }
        // After the ten rows are accepted, they are deleted from the table.
        waitFor(() -> server.trackingRows().size() == 10 && rows() == 0);
        int slideRows = 0;
        for (Map<String, String> row : server.trackingRows()) {
            assertEquals("PAGEVIEW", row.get("otype"));
            assertEquals("test-device-1", row.get("deviceId"));
            if (row.get("screenName").equals("ad_images_in_Detial")) {
                slideRows++;
                // The referrer is sent under the key "referer".
                assertEquals("mn_ad_screen", row.get("referer"));
            }
        }
        // The slideshow screen gives 1 view at setup plus 4 from the resumes, making 5.
        assertEquals(5, slideRows);
    }

    @Test
    public void fewerThanTenWaitAndARefusedBatchStays() throws Exception {
        InternalTrackingManager tracking = InternalTrackingManager.getInstance();
        // Nine CLICK records are one short of a batch, so no request is made.
        for (int i = 0; i < 9; i++) tracking.sendInternalTracking(tracking.getOTypeSpecificTrackingInstance("CLICK"));
        waitFor(() -> rows() == 9);
        assertNull(server.lastRequest("trackingapi"));

        // the tenth record has no type: the server refuses the whole batch and every row stays
        tracking.sendInternalTrackingArray(Arrays.asList(new TrackingData()));
        // The send is followed by its request tag, and the test waits until that tag has finished.
        waitFor(() -> finishedTags.contains("SEND_ACTIVITY_TRACKING"));
        Map<?, ?> sent = (Map<?, ?>) server.lastRequest("trackingapi").get("form");
        List<Object> types = new ArrayList<>();
        // Form fields are indexed "0[otype]" through "9[otype]". The record with no type is sent
        // as an empty string.
        for (int i = 0; i < 10; i++) types.add(sent.get(i + "[otype]"));
        assertEquals(9, Collections.frequency(types, "CLICK"));
        assertEquals(1, Collections.frequency(types, ""));
        assertTrue(server.trackingRows().isEmpty());
        // Because the server refused the batch, all ten rows remain.
        assertEquals(10, rows());
    }

    @Test
    public void locationAndNotificationTracking() {
        InternalTrackingManager tracking = InternalTrackingManager.getInstance();
        List<String> outcomes = new ArrayList<>();
        tracking.setOnLocationPostListener(new OnLocationPostListener() {
            @Override
            public void onLocationPostSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onLocationPostFailed() {
                outcomes.add("failed");
            }
        });
        // The test server accepts user 101 and refuses 999. The listener is called once per post,
        // in order.
        tracking.sendLocationUpdates("request_tag_location", "19.07", "72.87", 101);
        waitFor(() -> outcomes.size() == 1);
        tracking.sendLocationUpdates("request_tag_location", "19.07", "72.87", 999);
        waitFor(() -> outcomes.size() == 2);
        assertEquals(Arrays.asList("success", "failed"), outcomes);
        // The first recorded event carries the latitude as a string.
        assertEquals("19.07", server.events().get(0).get("latitude"));
        // Clearing the listener stops later location posts from adding to outcomes.
        tracking.setOnLocationPostListener(null);

        tracking.sendNotificationTracking("push", "5001");
        waitFor(() -> finishedTags.contains("TAG_SEND_NOTIFICATION_TRACKING"));
        Map<?, ?> form = (Map<?, ?>) server.lastRequest("track_notifications").get("form");
        // The notification type and id are sent as the form fields "type" and "id".
        assertEquals("push", form.get("type"));
        assertEquals("5001", form.get("id"));
    }
}
