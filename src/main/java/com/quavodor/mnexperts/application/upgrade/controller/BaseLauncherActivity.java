/*
 * Asks the server for the app's version and advertisement status as soon as the activity is
 * created, and handles the reply in onAPIResponse because this activity is the listener. A
 * successful reply has its status string turned into a local code. Not-supported, coming-soon and
 * partially-supported statuses, and an advertisement whose time window includes now, lead to
 * launchActivity. launchActivity leaves the data in a bundle on ApplicationObject unless the user
 * has already dismissed that same ad id. Failed replies go to handleCommonErrors, and server or
 * parsing errors become short toasts.
 */
package com.quavodor.mnexperts.application.upgrade.controller;

import android.os.Bundle;

import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.controller.BaseActivity;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.upgrade.model.data.AppVersionStatusData;
import com.quavodor.mnexperts.application.upgrade.model.manager.VersionUpgradeManager;
import com.quavodor.mnexperts.application.upgrade.model.parser.VersionUpgradeParser;
import com.quavodor.mnexperts.application.utilities.SharedPrefUtils;

import org.json.JSONException;

public abstract class BaseLauncherActivity extends BaseActivity implements OnAPIResponseListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent on every onCreate, including when the activity is recreated.
        getVersionUpgradeData();
    }

    private void getVersionUpgradeData() {
        VersionUpgradeManager upgradeManager = new VersionUpgradeManager(new VersionUpgradeParser(), this);
        // This tag string must match the case label in onAPIResponse, or the reply is dropped.
        upgradeManager.getVersionUpgradeData("TAG_APP_VERSION_UPDATE");
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {

        // A null reply is ignored with no toast. A null requestTag would throw in the String
        // switch below.
        if (data != null) {
            if (data.isSucceeded()) {
                switch (requestTag) {
                    case "TAG_APP_VERSION_UPDATE":
                        // The cast relies on VersionUpgradeParser producing AppVersionStatusData
                        // for this request.
                        handleAdStatus((AppVersionStatusData) data);
                        break;
                }
            } else {
                handleCommonErrors(data);
            }
        }
    }

    private void handleAdStatus(AppVersionStatusData data) {
        // -1 stays for any status not listed, so an unknown status matches no case in the second
        // switch and does nothing.
        int versionUpdateStatus = -1;
        switch (data.getStatus()) {
            case UpgradeVersionPagerActivity.VersionUpdateStatus.SUPPORTED:
                // Supported maps to 4, which the second switch has no case for, so an up-to-date
                // app never stores a bundle.
                versionUpdateStatus = 4;
                break;

            case UpgradeVersionPagerActivity.VersionUpdateStatus.NOT_SUPPORTED:
                versionUpdateStatus = 0;
                break;

            case UpgradeVersionPagerActivity.VersionUpdateStatus.PARTIALLY_SUPPORTED:
                versionUpdateStatus = 2;
                break;

            case UpgradeVersionPagerActivity.VersionUpdateStatus.COMMING_SOON:
                versionUpdateStatus = 1;
                break;

            case UpgradeVersionPagerActivity.VersionUpdateStatus.ADVERTISEMENT:
                versionUpdateStatus = 3;
                break;
        }

        switch (versionUpdateStatus) {
            case 0:
            case 1:
            case 2:
                launchActivity(data);
                break;

            case 3:
                //check for dates
                String start_date = data.getStart_date();
                String end_date = data.getEnd_date();
                // The date strings are compared as seconds since the epoch and must parse as
                // longs, or Long.parseLong throws.
                long current_date = System.currentTimeMillis()/1000;

                // Both bounds are inclusive. For example, start "100", end "200" and now 150
                // launches, while now 201 does nothing. A missing bound also skips.
                if(start_date != null && end_date != null && current_date >= Long.parseLong(start_date) && current_date <= Long.parseLong(end_date)){
                    launchActivity(data);
                }
                break;
        }
    }

    private void launchActivity(AppVersionStatusData data) {
        // The stored id is the one UpgradeVersionPagerActivity saves when the user acts on the
        // screen. A matching id suppresses the bundle, and a new id shows again.
        if (SharedPrefUtils.getVersionUpdateAdId(BaseLauncherActivity.this) == null ||
                !SharedPrefUtils.getVersionUpdateAdId(BaseLauncherActivity.this).equals(data.getId())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            // No activity is started here. The bundle is only left on the application singleton.
            ApplicationObject.getInstance().setPullNotificationBundle(bundle);
        }
    }


    @Override
    public void onInternalServerError(String message, String requestTag) {
        showShortToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestTag) {


        // The parameter is copied to a final local so the anonymous Runnable can capture it, and
        // the toast is posted to the UI thread.
        final JSONException e = exception;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShortToast(e.toString());
            }
        });
    }
}
