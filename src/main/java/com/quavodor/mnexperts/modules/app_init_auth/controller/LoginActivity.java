/*
 * Validates the login form, sends a "LOGIN" request through AuthManager and chains further
 * requests from the response callback. Every request reports back to onAPIResponse with its tag,
 * which is mapped to a number and dispatched. A successful LOGIN stores the typed credentials in
 * the shared profile, registers the Firebase token, starts WebEngage and then fires ME_REQUEST,
 * EXPERT_LOGIN and EXPERT_DETAIL_REQUEST. navigationFlow is set for each response and decides in
 * handleLoginResponse whether to navigate into the app or to finish with RESULT_OK.
 */
package com.quavodor.mnexperts.modules.app_init_auth.controller;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.controller.BaseActivity;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.utilities.Utils;
import com.quavodor.mnexperts.application.validator.FormValidatorBuilder;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.mnexperts.modules.experts.fcm_push.MyFirebaseInstanceIDService;
import com.webengage.sdk.android.Analytics;

import org.json.JSONException;

public class LoginActivity extends BaseActivity implements OnAPIResponseListener {

    private EditText etLoginId;
    private EditText etPassword;
    private TextInputLayout tiLayoutLoginId;
    private TextInputLayout tiLayoutPassword;
    // 0 navigates the logged-in user, 1 returns to the caller with RESULT_OK
    private int navigationFlow = 1;
    Analytics weAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        initUi();
        FirebaseApp.initializeApp(this);
    }

    public void initUi() {
        etLoginId = findViewById(R.id.etLoginId);
        etPassword = findViewById(R.id.etPassword);
        tiLayoutLoginId = findViewById(R.id.tiLayoutLoginId);
        tiLayoutPassword = findViewById(R.id.tiLayoutPassword);

        // Pressing Done on the password keyboard runs the same path as the login button; returning
        // false leaves the action to the default handling as well.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Passes null because login never reads its View argument.
                    login(null);
                }
                return false;
            }
        });
    }

    public void login(View view) {
        Utils.hideKeyboardOnLeavingScreen(this, etPassword);
        // Because of &&, the password is checked only after the login id passes, so if both fields
        // are blank only the login id error is shown.
        if (FormValidatorBuilder.buildAppFormValidator(this)
                .isNotBlank(etLoginId, "Email Id / Mobile can not be blank", tiLayoutLoginId)
                && FormValidatorBuilder.buildAppFormValidator(this)
                .isNotBlank(etPassword, "Password can not be blank", tiLayoutPassword)) {

            // These trimmed values are read again from the fields in the LOGIN response branch and
            // stored in the profile.
            String loginId = etLoginId.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            showProgressDialog("Loading...");
            // The "LOGIN" tag comes back to onAPIResponse and maps to case 0.
            new AuthManager(new AuthParser(), LoginActivity.this).doLogin("LOGIN", loginId, password);
        }
    }

    /**
     * Sends three requests one after another without waiting, all using the user id from the
     * shared profile. Each reply arrives separately at onAPIResponse.
     */
    private void loginExpert() {
        showProgressDialog("Loading...");
        int expertId = ApplicationObject.getInstance().getNewProfileData().getUserId();
        new AuthManager(new AuthParser(false), LoginActivity.this).meRequest("ME_REQUEST");
        new AuthManager(new AuthParser(), LoginActivity.this).doExpertLogin("EXPERT_LOGIN",Integer.toString(expertId));
        new AuthManager(new AuthParser(false), LoginActivity.this).expertDetailRequest("EXPERT_DETAIL_REQUEST",expertId);

    }

    @Override
    public void onAPIResponse(AppData appData, String tag) {
        hideProgressDialog();
        // A null result or an unsuccessful one is handed to handleCommonErrors.
        if (appData != null && appData.isSucceeded()) {
            // Tags that are not listed, such as "EXPERT_DETAIL_REQUEST", keep the value -1 and
            // match no case in the second switch, so their only effect is hiding the dialog.
            int forTag = -1;
            switch (tag) {
                case "LOGIN":
                    forTag = 0;
                    break;
                case "ME_REQUEST":
                    forTag = 1;
                    break;
                case "EXPERT_LOGIN":
                    forTag = 2;
                    break;
                case "SEND_PUSH_NOTIFICATION_STATUS":
                    forTag = 3;
                    break;

            }


            switch (forTag) {
                case 0:
                    // The typed login id is stored as the email and saved together with the
                    // password; WebViewActivity later reads both to build its login address.
                    NewProfileData newProfileData = ApplicationObject.getInstance().getNewProfileData();
                    newProfileData.setPassword(etPassword.getText().toString().trim());
                    newProfileData.setEmail(etLoginId.getText().toString().trim());
                    AuthManager am = new AuthManager();
                    am.updateUserProfile(newProfileData);
                    // ME_REQUEST sets the flow to 1 and EXPERT_LOGIN sets it to 0, and each calls
                    // handleLoginResponse on success, so each successful reply triggers its own
                    // finish or navigation.
                    navigationFlow = 0;
                    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                    MyFirebaseInstanceIDService firebaseInstance = new MyFirebaseInstanceIDService();
                    firebaseInstance.sendRegistrationToServer(this,refreshedToken);
                    ApplicationObject.getInstance().initWebEngage();
                    loginExpert();
                    break;
                case 1:
                    // Finishing with RESULT_OK lets AppIntroActivity's onActivityResult finish
                    // that activity as well.
                    navigationFlow = 1;
                    ApplicationObject.getInstance().initWebEngageUser();
                    handleLoginResponse();
                    break;
                case 2:
                    navigationFlow = 0;
                    handleLoginResponse();
                    break;
                case 3:

                    break;
            }
        } else {
            handleCommonErrors(appData);
        }
    }

    @Override
    public void onInternalServerError(String errorMsg, String uniqueTag) {
        // Both error callbacks only hide the dialog and show a toast, so the user stays on the
        // form and can retry.
        hideProgressDialog();
        showLongToast(errorMsg);
    }

    @Override
    public void onAPIParsingException(JSONException e, String uniqueTag) {
        hideProgressDialog();
        showLongToast(e.getMessage());
    }

    private void handleLoginResponse() {
        switch (navigationFlow) {
            case 0:
                navigateForLoggedInUser();
                break;
            case 1:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void navigateForLoggedInUser() {
        AppNavigationManager appNavigationManager = new AppNavigationManager();
        // Passes null profile data, whereas AppIntroActivity passes the stored profile.
        appNavigationManager.navigate(this, null);
    }

    @Override
    public void sendInternalPageView() {

    }

}
