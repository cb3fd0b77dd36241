package com.quavodor.mnexperts.application.controller;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.constants.MessageConstants;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.upgrade.controller.UpgradeVersionPagerActivity;

/**
 * Base of the app's screens: navigation, progress dialog, toasts and common error handling. Each
 * time a screen resumes it sends its page view and opens the version/ad screen when a payload is
 * queued in ApplicationObject.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set before super.onCreate. 1 applies AppTheme; any other value keeps the manifest theme.
     */
    protected int selectedTheme;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (selectedTheme == 1) {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendInternalPageView();
        // The payload is cleared before the screen opens, so it is shown once.
        Bundle pullNotificationBundle = ApplicationObject.getInstance().getPullNotificationBundle();
        if (pullNotificationBundle != null) {
            ApplicationObject.getInstance().setPullNotificationBundle(null);
            openActivity(UpgradeVersionPagerActivity.class, pullNotificationBundle);
        }
    }

    /**
     * Each screen sends its own page-view tracking here, or nothing.
     */
    public abstract void sendInternalPageView();

    /**
     * A null bundle starts the screen without extras.
     */
    public void openActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * One dialog per screen; it cannot be cancelled by the user, only by hideProgressDialog.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * For a null or failed result: toasts its error message, or a general message when it has
     * none.
     */
    public void handleCommonErrors(AppData appData) {
        String message = appData == null ? null : appData.getErrorMessage();
        if (TextUtils.isEmpty(message)) {
            message = MessageConstants.SOMETHING_WENT_WRONG_MESSAGE;
        }
        showLongToast(message);
    }
}
