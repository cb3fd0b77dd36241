/*
 * Shows the same ad images in a detail pager, opened when a page on UpgradeVersionPagerActivity is
 * tapped. It reads the "data" extra and hands it to ScreenPagerAdapter. Because this activity is
 * not UpgradeVersionPagerActivity, its pages have no click handler, and there are no dots or
 * buttons.
 */
package com.quavodor.mnexperts.application.upgrade.controller;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.mnexperts.application.controller.BaseActivity;
import com.quavodor.mnexperts.application.upgrade.model.data.AppVersionStatusData;

public class UpgradeVersionSlideshowActivty extends BaseActivity {

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeUi();
    }

    @Override
    public void sendInternalPageView() {
        InternalTrackingManager.getInstance().sendInternalTracking(
                InternalTrackingManager.getInstance().getPageViewTrackingInstance(
                        "ad_images_in_Detial"));
    }

    private void initializeUi() {
        setContentView(R.layout.activity_upgrade_version_page_detail);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        getBundleArguments();
    }

    private void getBundleArguments() {
        // With no extras the pager gets no adapter and stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            AppVersionStatusData appData = (AppVersionStatusData) bundle.getSerializable("data");
            // The "data" extra must be present, since the adapter constructor reads from it
            // straight away.
            viewPager.setAdapter(new ScreenPagerAdapter(this, appData));
        }
    }
}
