/*
 * String tags naming network requests: login, logout, GCM token upload, activity and notification
 * tracking, OTP sending and verification, app version update, screen view and location.
 */
package com.quavodor.mnexperts.application.constants;

public interface RequestTagConstant {
    String LOGIN_REQUEST_TAG = "LogInRequest";
    String LOGOUT_REQUEST_TAG = "LogOutRequest";
    String SEND_GCM_ACCESS_TOKEN = "SEND_GCM_ACCESS_TOKEN";
    String SEND_ACTIVITY_TRACKING = "SEND_ACTIVITY_TRACKING";
    String VERIFY_OTP = "VERIFY_OTP";
    String SEND_OTP_SMS_FOR_AUTH = "SEND_OTP_SMS_FOR_AUTH";
    String TAG_SEND_NOTIFICATION_TRACKING = "TAG_SEND_NOTIFICATION_TRACKING";
    String TAG_APP_VERSION_UPDATE = "TAG_APP_VERSION_UPDATE";
    String SEND_SCREEN_VIEW = "SEND_SCREEN_VIEW";
    String REQUEST_TAG_LOCATION = "request_tag_location";

}
