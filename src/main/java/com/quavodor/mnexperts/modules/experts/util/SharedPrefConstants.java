/*
 * Holds names of SharedPreferences files and of keys within them. Several file names are built
 * from APP_SCOPE, so editing APP_SCOPE moves those files, and earlier stored values would no
 * longer be found.
 */
package com.quavodor.mnexperts.modules.experts.util;

public class SharedPrefConstants {

    public static final String PUSH_NOTIFICATION_CHOICE = "push_notification";
    public static final String MN_LOGIN_TYPE = "mnLoginType";
    public static final String MN_USER_CHECKSUM = "com.quavodor.school..quavodor-checksum";
    public static final String MN_USER_ID = "mnUserId";
    public static final String MN_USER = "com.quavodor.school..quavodor-user";
    public static final String APP_SCOPE = "com.quavodor.school.";
    /**
     * APP_SCOPE ends in '.', so this becomes "com.quavodor.school..quavodor-app-state", the
     * same double-dot form as MN_USER.
     */
    public static final String MN_APP_STATE = APP_SCOPE + ".quavodor-app-state";
    public static final String MN_CONTENT_CHECKSUM = "mn_contentchecksum";
    public static final String MN_PROFILE_CHECKSUM = "mn_profilechecksum";
    public static final String MN_SUBJECT_ISUPDATED = "issubjectupdated";
    /**
     * As with MN_APP_STATE, the leading '.' follows APP_SCOPE's trailing '.', giving a double dot.
     */
    public static final String MN_SUBJECT_UPDATED_PREF = APP_SCOPE + ".quavodor-isSubjectUpdated";
    public static final String SESSION_CURRENT_TIME = "session_currenttime";
    /**
     * No separator is added, giving "com.quavodor.school.currentTime".
     */
    public static final String USER_CURRENT_TIME_PREF = APP_SCOPE + "currentTime";
    public static final String PUSH_SUPPORTED = "push_supported";
    /**
     * ISPUSH_SUPPORTED names the preferences file, and PUSH_SUPPORTED is the key read and written
     * inside it by SharedPrefUtils.
     */
    public static final String ISPUSH_SUPPORTED = APP_SCOPE + "isPushSupported";

    /**
     * Also takes the double-dot form.
     */
    public static final String MN_USER_TYPE = APP_SCOPE + ".quavodor-user_type";
    public static final String CURRENT_TIME = "current_time";

}
