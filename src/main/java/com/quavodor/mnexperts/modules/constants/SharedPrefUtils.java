/*
 * Wraps Android SharedPreferences in static getters and setters, each reading or writing one key
 * in a named preferences file and returning a default when the key is absent. Most methods reach
 * storage through the ApplicationObject singleton, while the referrer, version and ad-config
 * helpers take a caller's Context. Login state lives in the MN_USER file, location values share
 * the LOCATION_REMINDER file, and the stored interval and last sync time feed
 * shouldSendUserInsight. Writes up to putLatitudeLongitude use commit(), which blocks until
 * written, and later ones use apply(), which writes to disk in the background.
 */
package com.quavodor.mnexperts.modules.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.utilities.Utils;

public class SharedPrefUtils {

    private static final String HINT = "HINT";
    /**
     * Name of the preferences file that otpSentOnce and isOtpSent share. Both also repeat the
     * literal key "otp_status_key", so a rename must touch both.
     */
    private static final String OTP_STATUS = "OTP_STATUS";

    /*
     * To check if user is loggedIn or not
     */
    public static boolean isUserLoggedIn() {
        // A missing id reads as USER_NOT_LOGGED_IN_FLAG, so a fresh install
        // counts as logged out. Any other stored id, 0 included, counts as logged in.
        return getLoggedInUser() != SharedPreferenceConstant
                .USER_NOT_LOGGED_IN_FLAG;
    }

    /**
     * Reads the same file and key that putUserId writes. getInt throws ClassCastException if that
     * key ever holds a non-int value.
     */
    private static int getLoggedInUser() {
        return ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.MN_USER,
                        Context.MODE_PRIVATE).getInt(
                        SharedPreferenceConstant.MN_USER_ID, SharedPreferenceConstant.USER_NOT_LOGGED_IN_FLAG);
    }

    /**
     * Falls back to the EMAIL code until putUserLoginType has run, so an unset type reads as an
     * email login. The result is the raw int code, not the enum.
     */
    public static int getLoginType() {
        return ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.MN_USER,
                        Context.MODE_PRIVATE).getInt(
                        SharedPreferenceConstant.MN_LOGIN_TYPE,
                        CommonConstant.LOGIN_API_TYPE.EMAIL.getCode());
    }

    /**
     * Stores codeTarget.getCode(), the same int that getLoginType returns. A null codeTarget
     * throws NullPointerException before anything is written.
     */
    public static void putUserLoginType(CommonConstant.LOGIN_API_TYPE codeTarget) {
        SharedPreferences settings = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.MN_USER,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(SharedPreferenceConstant.MN_LOGIN_TYPE,
                codeTarget.getCode());

        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is not checked here.
        editor.commit();
    }

    /**
     * Any id other than USER_NOT_LOGGED_IN_FLAG makes isUserLoggedIn return true. No method here
     * removes the key, so marking a logout through these helpers means writing the flag value
     * itself.
     */
    public static void putUserId(int userId) {
        SharedPreferences settings = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.MN_USER,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(SharedPreferenceConstant.MN_USER_ID, userId);

        editor.commit();
    }

    /**
     * Uses USER_SWIPE_COUNT as the file name and USER_SWIPE_TYPE as the key, and returns 0 when
     * nothing was stored.
     */
    public static int getFeedbackCount() {
        return ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.USER_SWIPE_COUNT,
                        Context.MODE_PRIVATE).getInt(
                        SharedPreferenceConstant.USER_SWIPE_TYPE,0);
    }

    /**
     * Overwrites the stored value. To increment, read getFeedbackCount, add one and pass the sum
     * here, so a stored 3 becomes 4.
     */
    public static void setFeedbackCount(int count) {
        SharedPreferences settings = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.USER_SWIPE_COUNT,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(SharedPreferenceConstant.USER_SWIPE_TYPE, count);

        editor.commit();
    }

    /**
     * Stored under CURRENT_TIME in the LOCATION_REMINDER file; getInstallationtime returns 0 until
     * this has run, and no unit is enforced.
     */
    public static void putInstallationtime(long time){

        SharedPreferences settings = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.LOCATION_REMINDER,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putLong(SharedPreferenceConstant.CURRENT_TIME, time);

        editor.commit();

    }

    public static long getInstallationtime() {
        return ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.LOCATION_REMINDER,
                        Context.MODE_PRIVATE).getLong(
                        SharedPreferenceConstant.CURRENT_TIME,0);
    }

    /**
     * The date is stored as an opaque string with no parsing or format check, and
     * getLocationUpdateTimer returns an empty string until this has run.
     */
    public static void putLocationUpdateTimer(String date){

        SharedPreferences settings = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.LOCATION_REMINDER,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(SharedPreferenceConstant.LOCATION_UPDATED_TIME, date);

        editor.commit();

    }

    public static String getLocationUpdateTimer() {
        return ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.LOCATION_REMINDER,
                        Context.MODE_PRIVATE).getString(
                        SharedPreferenceConstant.LOCATION_UPDATED_TIME,"");
    }

    /**
     * Both coordinates go into one editor and one commit, so they are written together. They stay
     * strings and are not validated.
     */
    public static void putLatitudeLongitude(String lat, String lng){

        SharedPreferences settings = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.LOCATION_REMINDER,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(SharedPreferenceConstant.LOCATION_LATITUDE, lat);
        editor.putString(SharedPreferenceConstant.LOCATION_LONGITUDE, lng);

        editor.commit();

    }

    /**
     * Returns an empty string rather than null when putLatitudeLongitude has not run; getLongitude
     * behaves the same way.
     */
    public static String getLatitude() {
        return ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.LOCATION_REMINDER,
                        Context.MODE_PRIVATE).getString(
                        SharedPreferenceConstant.LOCATION_LATITUDE,"");
    }

    public static String getLongitude() {
        return ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(SharedPreferenceConstant.LOCATION_REMINDER,
                        Context.MODE_PRIVATE).getString(
                        SharedPreferenceConstant.LOCATION_LONGITUDE,"");
    }

    public static final String REFERRER_KEY = "install_referrer_key";
    /**
     * The referrer, version and ad-config values each use their own file. context.MODE_PRIVATE is
     * the static Context constant reached through the instance.
     */
    public static final String REFERRER_FILE_NAME = "install_referrer";

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getReferrerString sees the new value immediately. Before any write, getReferrerString
     * returns null.
     */
    public static void setReferrerString(Context context, String referrer) {
        SharedPreferences settings = context.getSharedPreferences(REFERRER_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(REFERRER_KEY, referrer);
        editor.apply();
    }
    public static String getReferrerString(Context context) {
        return context.getSharedPreferences(REFERRER_FILE_NAME, context.MODE_PRIVATE).getString(REFERRER_KEY, null);
    }

    public static final String VERSION_UPGRADE_FILE_KEY = "version_upgrade_key";
    public static final String VERSION_UPGRADE_FILE_NAME = "version_upgrade";
    public static void setVersionUpdateAdId(Context context, String id) {
        SharedPreferences settings = context.getSharedPreferences(VERSION_UPGRADE_FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(VERSION_UPGRADE_FILE_KEY, id);
        editor.apply();
    }


    public static final  String VERSION_AD_CONFIG_KEY = "version_configcount_key";
    public static final String VERSION_AD_CONFIG_DATE_KEY = "version_configdate_key";

    public static final String VERSION_AD_CONFIGCOUNT = "version_configcount";
    /**
     * The space inside this value is part of the file name, so editing it would point
     * getAdconfigDate at a different, empty file and lose stored dates.
     */
    public static final String VERSION_AD_CONFIGDATE = "version_configdat e";

    /**
     * The count is kept as a String, and getAdconfigCount returns "0" when unset, so callers parse
     * it to get a number.
     */
    public static void setAdconfigCount(Context context, String id) {
        SharedPreferences settings = context.getSharedPreferences(VERSION_AD_CONFIGCOUNT, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(VERSION_AD_CONFIG_KEY, id);
        editor.apply();
    }
    public static String getAdconfigCount(Context context) {
        return context.getSharedPreferences(VERSION_AD_CONFIGCOUNT, context.MODE_PRIVATE).getString(VERSION_AD_CONFIG_KEY, "0");
    }

    public static void setAdconfigDate(Context context, String id) {
        SharedPreferences settings = context.getSharedPreferences(VERSION_AD_CONFIGDATE, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(VERSION_AD_CONFIG_DATE_KEY, id);
        editor.apply();
    }
    public static String getAdconfigDate(Context context) {
        return context.getSharedPreferences(VERSION_AD_CONFIGDATE, context.MODE_PRIVATE).getString(VERSION_AD_CONFIG_DATE_KEY, null);
    }

    /**
     * Same string as VERSION_AD_CONFIG_DATE_KEY, but used in the VERSION_SHOW_BANNER file rather
     * than the date file, so the two entries do not collide.
     */
    public final static String VERSION_SHOW_BANNER_KEY = "version_configdate_key";
    public final static String VERSION_SHOW_BANNER = "show_generatetest_banner";
    /**
     * The Boolean argument is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public static void setTestBanner(Context context, Boolean id) {
        SharedPreferences settings = context.getSharedPreferences(VERSION_SHOW_BANNER, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(VERSION_SHOW_BANNER_KEY, id);
        editor.apply();
    }
    public static Boolean getTestBanner(Context context) {
        return context.getSharedPreferences(VERSION_SHOW_BANNER, context.MODE_PRIVATE).getBoolean(VERSION_SHOW_BANNER_KEY, false);
    }

    public static final String QUESTION_INTERVAL_KEY = "question_interval_key";

    public static String getVersionUpdateAdId(Context context) {
        return context.getSharedPreferences(VERSION_UPGRADE_FILE_NAME, context.MODE_PRIVATE).getString(VERSION_UPGRADE_FILE_KEY, null);
    }
    public static final String UTM_SOURCE_KEY = "utm_source_key";

    public static final String NO_OF_ADS_DAY_KEY = "no_of_ads_aday_key";
    public static final String IS_AD_ENABLED_KEY = "is_ad_enabled_key";
    public static final String IS_AD_ENABLED = "is_ad_enabled";
    /**
     * Package-private file that holds "intervalInDays" and "lastSyncDate", the two values
     * shouldSendUserInsight works from.
     */
    final static String USER_INSIGHT_CONFIG = "user_insight_config";

    public static void setUserDataPingInterval(int intervalInDays) {

        SharedPreferences settings = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(USER_INSIGHT_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("intervalInDays", intervalInDays);

        editor.apply();

    }

    /**
     * Defaults to 1, so with no stored interval a send is due once a day.
     */
    public static int getUserDataPingInterval() {
        return ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(USER_INSIGHT_CONFIG, Context.MODE_PRIVATE).getInt(
                        "intervalInDays",1);
    }

    /**
     * Returns true when no sync time is stored, or when at least the configured number of days, in
     * milliseconds, has passed since reSetLastSyncDate. If the current millis is earlier than the
     * stored value, the difference is negative and the result is false.
     */
    public static boolean shouldSendUserInsight(){
        long lastSyncDate = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(USER_INSIGHT_CONFIG, Context.MODE_PRIVATE).getLong(
                        "lastSyncDate", 0);
        // 0 is getLong's default here, so it means no sync was ever recorded and the first check
        // always asks for a send.
        if(lastSyncDate ==0){
            return true;
        }else{
            // The 24L makes the product long: for 30 days it is 30*24*60*60*1000 = 2,592,000,000,
            // beyond the int maximum of 2,147,483,647. With the default of 1 day, a sync stored at
            // T is due again at T + 86,400,000.
            return (Utils.getTodayMillis() - lastSyncDate ) >= (getUserDataPingInterval()*24L*60*60*1000);
        }
    }

    /**
     * Stores Utils.getTodayMillis() as the new lastSyncDate, so shouldSendUserInsight returns
     * false until the interval has passed again from this moment.
     */
    public static void reSetLastSyncDate() {

        SharedPreferences settings = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(USER_INSIGHT_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putLong("lastSyncDate", Utils.getTodayMillis());

        editor.apply();

    }

    public static final String ONBOARDING = "ONBOARDING";
    public static final String ONBOARDING_KEY = "ONBOARDING_KEY";


    public static void setOnBoardingStatus(boolean status) {

        SharedPreferences settings = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(ONBOARDING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(ONBOARDING_KEY, status);

        editor.apply();

    }

    public static void otpSentOnce(boolean status) {
        SharedPreferences settings = ApplicationObject
                .getInstance()
                .getApplicationContext()
                .getSharedPreferences(OTP_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("otp_status_key", status);
        editor.apply();
    }

    public static boolean isOtpSent() {
        return ApplicationObject.getInstance().getApplicationContext().getSharedPreferences(OTP_STATUS, Context.MODE_PRIVATE).getBoolean("otp_status_key", false);
    }
}
