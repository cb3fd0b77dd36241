/*
 * Shows the intro screen and sends the user either straight into the app, when already logged in,
 * or to LoginActivity. login() checks AuthManager for an existing session; with one, it navigates
 * using the shared profile and records an "Open MnexpertApp" WebEngage event, and without one it
 * starts LoginActivity with request code 100. onActivityResult handles only that code: RESULT_OK
 * is passed on to this activity's own caller and the activity finishes, while any other result
 * sets RESULT_CANCELED and keeps the intro open.
 */
package com.quavodor.mnexperts.modules.app_init_auth.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.upgrade.controller.BaseLauncherActivity;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

public class AppIntroActivity extends BaseLauncherActivity {
    private ViewPager pager;
    Analytics weAnalytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base launcher
        // activity runs its own setup.
        selectedTheme = 1;
        super.onCreate(savedInstanceState);
        initViews();
        FirebaseApp.initializeApp(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_app_intro2);
    }

    public void signUp(View v) {
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void login(View v) {
        AuthManager authManager = new AuthManager();
        if (authManager.isUserLoggedIn()){
            NewProfileData newProfileData = ApplicationObject.getInstance().getNewProfileData();
            AppNavigationManager appNavigationManager = new AppNavigationManager();
            appNavigationManager.navigate(this, newProfileData);
            weAnalytics = WebEngage.get().analytics();
            weAnalytics.track("Open MnexpertApp");
        }else{
            // The request code 100 must match the check in onActivityResult, or the login outcome
            // is ignored.
            openActivityForResult(LoginActivity.class, null, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are left to the base class.
        if(requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                // The activity does not finish here, so the user stays on the intro screen and can
                // try again.
                setResult(RESULT_CANCELED);
            }
        }
    }

    @Override
    public void sendInternalPageView() {

    }
}
