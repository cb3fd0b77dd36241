/*
 * Sends the user from the current screen to WebViewActivity and closes that screen, optionally
 * passing a Bundle of extras. It extends Manager through the same three constructors as the other
 * managers in this package. It also holds a dashboard Bundle and a set of flow-type constants.
 */
package com.quavodor.mnexperts.modules.app_init_auth.model.maneger;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.quavodor.mnexperts.application.controller.BaseActivity;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.manager.Manager;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.modules.app_init_auth.controller.WebViewActivity;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;

public class AppNavigationManager extends Manager {

	/**
	 * Holds two integer flow codes, 0 and 1, and the string key TYPE that sits beside them.
	 */
	public interface NAVIGATION_FLOW {
		int NORMAL = 0;
		int RETURN_RESULT = 1;

		String TYPE = "flow_type";
	}

	private Bundle dashBoardBundle = null;

	public AppNavigationManager() {
		super();
	}

	public AppNavigationManager(ApiParser apiParser,
			OnAPIResponseListener apiResponseListener) {
		super(apiParser, apiResponseListener);
	}

	public AppNavigationManager(Dao currentDao) {
		super(currentDao);
	}

	public void setDashBoardBundle(Bundle dashBoardBundle) {
		this.dashBoardBundle = dashBoardBundle;
	}

	/**
	 * Passes null as the extras, so this call behaves exactly like the three-argument form with
	 * nothing attached.
	 */
	public void navigate(Activity currentActivity,
			NewProfileData appUserProfile) {
		navigate(currentActivity, appUserProfile, null);
	}

	public void navigate(Activity currentActivity,
			NewProfileData appUserProfile, Bundle extras) {
		// A null activity makes navigation a no-op, which leaves the caller's screen open.
		if (currentActivity == null) {
			return;
		}
		((BaseActivity) currentActivity)
				.openActivity(WebViewActivity.class, extras);
		// Finishing after the new screen has been started takes the current one off the back
		// stack, so pressing Back in WebViewActivity does not return here.
		currentActivity.finish();
	}

	private boolean isParentInfoNotPresent(NewProfileData appUserProfile) {
		if (TextUtils.isEmpty(appUserProfile.getFatherName())
				|| TextUtils.isEmpty(appUserProfile.getFatherName())
				|| TextUtils.isEmpty(appUserProfile.getFatherName())) {
			if (TextUtils.isEmpty(appUserProfile.getFatherName())
					|| TextUtils.isEmpty(appUserProfile.getFatherName())
					|| TextUtils.isEmpty(appUserProfile.getFatherName())) {
				return TextUtils.isEmpty(appUserProfile.getFatherName())
						|| TextUtils.isEmpty(appUserProfile.getFatherName())
						|| TextUtils.isEmpty(appUserProfile.getFatherName());
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
