/*
 * Supplies the preferences file names, keys and the logged-out sentinel that SharedPrefUtils uses,
 * with no logic of its own.
 */
package com.quavodor.mnexperts.modules.constants;

public class SharedPreferenceConstant {

    public static final String APP_SCOPE = "com.quavodor.ncert.";
    /**
     * Resolves to "com.quavodor.ncert..quavodor-user", with two dots. This is the file that
     * holds the user id and the login type.
     */
    public static final String MN_USER = APP_SCOPE + ".quavodor-user";
    public static final String MN_USER_ID = "mnUserId";
    public static final String MN_LOGIN_TYPE = "mnLoginType";
    /**
     * Used as the getInt default for MN_USER_ID, so no real user id may equal -1. Changing it
     * would make a stored -1 read as logged in.
     */
    public static final int USER_NOT_LOGGED_IN_FLAG = -1;

    /**
     * File name, while USER_SWIPE_TYPE is the key inside it.
     */
    public static final String USER_SWIPE_COUNT = "USER_SWIPE_COUNT";
    public static final String USER_SWIPE_TYPE = "mnSwipeCount";
    /**
     * One file shared by CURRENT_TIME, both coordinates and LOCATION_UPDATED_TIME.
     */
    public static final String LOCATION_REMINDER = "location_reminder";
    public static final String CURRENT_TIME = "current_time";
    public static final String LOCATION_LATITUDE = "location_latitude";
    public static final String LOCATION_LONGITUDE = "location_longitude";
    public static final String LOCATION_UPDATED_TIME= "location_updated_time";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
