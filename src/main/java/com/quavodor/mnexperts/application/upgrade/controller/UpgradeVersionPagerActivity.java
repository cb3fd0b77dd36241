/*
 * Shows an advertisement or upgrade screen: an image pager with page dots, a message, and update
 * and skip buttons configured by the reply's status. onCreate inflates the layout, reads the
 * serialized "data" extra, builds the adapter and dots, and sets up the buttons, and only then
 * registers the page-change listener that moves the filled dot. Back presses are swallowed, so the
 * screen is left through the buttons. Acting on the screen saves the ad id in shared preferences,
 * which BaseLauncherActivity checks before offering the same ad again. VersionUpdateStatus holds
 * the status strings both activities switch on.
 */
package com.quavodor.mnexperts.application.upgrade.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.mnexperts.application.controller.BaseActivity;
import com.quavodor.mnexperts.application.upgrade.model.data.AppVersionStatusData;
import com.quavodor.mnexperts.application.utilities.SharedPrefUtils;

import java.util.ArrayList;

public class UpgradeVersionPagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private LinearLayout llPageIndicator;
    private ScreenPagerAdapter _adapter;
    private Button btnUpdate;
    private TextView tvMessage;
    private AppVersionStatusData appData;
    private String message;

    @Override
    public void sendInternalPageView() {
        InternalTrackingManager.getInstance().sendInternalTracking(
                InternalTrackingManager.getInstance().getPageViewTrackingInstance(
                        "mn_ad_screen"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeUi();
        setListener();
    }

    @Override
    public void onBackPressed() {

    }

    private void initializeUi() {
        setContentView(R.layout.activity_upgrade_version_pager);
        viewPager = (ViewPager) findViewById(R.id.viewPagerImage);
        llPageIndicator = (LinearLayout) findViewById(R.id.llPageIndicator);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        getBundleArguments();
    }


    /**
     * Adds one hollow dot per image to whatever the container already holds, so calling this twice
     * would double the dots. Margins are 10 pixels on the left and top.
     */
    private void createPageIndicators(ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.shape_holo_circle);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(lp);
            lp.setMargins(10, 10, 0, 0);
            llPageIndicator.addView(imageView);
        }
        // Showing the dots here is provisional; setAdapter hides them again when there are fewer
        // than two.
        if (list.size() > 0) {
            llPageIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                if (llPageIndicator.getChildCount() < 0) {
                    return;
                }
                // Every dot is reset to hollow, then the selected one is filled. The index lines
                // up because dots and pages come from the same list.
                for (int j = 0; j < llPageIndicator.getChildCount(); j++) {
                    ImageView imageView = (ImageView) llPageIndicator.getChildAt(j);
                    imageView.setImageResource(R.drawable.shape_holo_circle);
                }
                ImageView imageView = (ImageView) llPageIndicator.getChildAt(position);
                imageView.setImageResource(R.drawable.shape_fill_circle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void getBundleArguments() {

        // Without extras nothing is bound and appData stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {

            Bundle bundle = getIntent().getExtras();
            appData = (AppVersionStatusData) bundle.getSerializable("data");
            setAdapter();
            handleAddStaus();
        }
    }

    private void setAdapter() {
        // This is the same list the adapter pages through, so the dot count equals the page count.
        ArrayList<String> imageList = (ArrayList<String>) appData.getData();
        String message = appData.getMessage();
        if (message != null) {
            tvMessage.setText(message);
        }
        viewPager.setAdapter(new ScreenPagerAdapter(this, appData));

        if (imageList != null) {
            createPageIndicators(imageList);
        }
        // The page-change listener is registered only after initializeUi returns, so the first dot
        // has to be filled by hand here, when there is one.
        viewPager.setCurrentItem(0);
        if (llPageIndicator.getChildCount() > 0) {
            ((ImageView) llPageIndicator.getChildAt(0)).setImageResource(R.drawable.shape_fill_circle);
        }

        // With one image the single dot is filled and then hidden. INVISIBLE still keeps its space
        // in the layout.
        if (llPageIndicator.getChildCount() <= 1) {
            llPageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only three statuses change the inflated layout. Supported and partially-supported keep both
     * buttons as the layout defines them.
     */
    private void handleAddStaus() {
        int versionUpdateStatus = -1;
        switch (appData.getStatus()) {

            case VersionUpdateStatus.NOT_SUPPORTED:
                versionUpdateStatus = 1;
                break;

            case VersionUpdateStatus.COMMING_SOON:
                versionUpdateStatus = 0;
                break;

            case VersionUpdateStatus.ADVERTISEMENT:
                versionUpdateStatus = 2;
                break;
        }

        switch (versionUpdateStatus) {

            case 0:
                // Coming-soon hides the update button and its container, leaving only skip.
                btnUpdate.setVisibility(View.GONE);
                findViewById(R.id.llUpdate).setVisibility(View.GONE);
                break;

            case 1:
                // Not-supported hides skip and its container, so update is the only way forward.
                Button btnSkip = (Button) findViewById(R.id.btnSkip);
                btnSkip.setVisibility(View.GONE);
                findViewById(R.id.llSkip).setVisibility(View.GONE);
                break;

            case 2:
                // For an advertisement the button shows the server-supplied text and opens the ad
                // URL.
                String text = appData.getText();
                btnUpdate.setText(text);
                btnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The id is saved before anything else, so the ad stays suppressed
                            // even if no app can open the URL and the exception is swallowed.
                            SharedPrefUtils.setVersionUpdateAdId(UpgradeVersionPagerActivity.this, appData.getId());
                            finish();
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(appData.getUrl()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException exception) {

                        }
                    }
                });
                break;
        }
    }

    /**
     * Every status except not-supported records the ad id here. A not-supported screen therefore
     * comes back on the next launch. Skip closes the screen, while update does nothing more in
     * this method.
     */
    public void onClickView(View view) {

        if (!appData.getStatus().equals(VersionUpdateStatus.NOT_SUPPORTED)) {
            SharedPrefUtils.setVersionUpdateAdId(this, appData.getId());
        }
        switch (view.getId()) {
            case R.id.btnUpdate:
                break;

            case R.id.btnSkip:
                finish();
                break;
        }
    }

    /**
     * Each value is compared against the status string in the server reply. COMMING_SOON holds
     * "coming-soon".
     */
    public interface VersionUpdateStatus {

        String SUPPORTED = "supported";
        String PARTIALLY_SUPPORTED = "partially-supported";
        String NOT_SUPPORTED = "not-supported";
        String COMMING_SOON = "coming-soon";
        String ADVERTISEMENT = "advertisement";
    }
}
