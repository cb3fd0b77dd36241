/*
 * Reads and writes small values in private SharedPreferences files. The installation time, the
 * last location and its update timer share one file, the install referrer lives in a second file,
 * and a version-upgrade id in a third. The location and installation methods reach the store
 * through the ApplicationObject singleton's context, while the referrer and version methods take a
 * Context from the caller. Every write uses apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.quavodor.mnexperts.application.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavodor.mnexperts.application.ApplicationObject;

public class SharedPrefUtils {
    public static final String REFERRER_FILE_NAME = "install_referrer";
    public static final String REFERRER_KEY = "install_referrer_key";
    public static final String UTM_SOURCE_KEY = "utm_source_key";

    public static long getInstallationtime(){
        // Returns 0 if putInstallationtime has never been called.
        return ApplicationObject.getInstance().getApplicationContext().getSharedPreferences("location_reminder", Context.MODE_PRIVATE).getLong("current_time", 0);
    }

    public static void putInstallationtime(long currenttime) {
        SharedPreferences.Editor editor = ApplicationObject.getInstance().getApplicationContext().getSharedPreferences("location_reminder", Context.MODE_PRIVATE).edit();
        editor.putLong("current_time", currenttime);
        editor.apply();
    }
    public static String getLocationUpdateTimer(){
        // Returns an empty string when no timer has been stored yet.
        return ApplicationObject.getInstance().getApplicationContext().getSharedPreferences("location_reminder", Context.MODE_PRIVATE).getString("location_updated_time", "");
    }

    /**
     * Both coordinates are written through one editor and a single apply, so they are stored
     * together as strings.
     */
    public static void putLatitudeLongitude(String latitude, String longitude) {
        SharedPreferences.Editor editor = ApplicationObject.getInstance().getApplicationContext().getSharedPreferences("location_reminder", Context.MODE_PRIVATE).edit();
        editor.putString("location_latitude",latitude);
        editor.putString("location_longitude",longitude);
        editor.apply();
    }

    public static void putLocationUpdateTimer(String currenttime) {
        SharedPreferences.Editor editor = ApplicationObject.getInstance().getApplicationContext().getSharedPreferences("location_reminder", Context.MODE_PRIVATE).edit();
        editor.putString("location_updated_time", currenttime);
        editor.apply();
    }


    public static String getLatitude(){
        // Returns an empty string before putLatitudeLongitude has run; the value is text, and
        // callers must parse it themselves.
        return ApplicationObject.getInstance().getApplicationContext().getSharedPreferences("location_reminder", Context.MODE_PRIVATE).getString("location_latitude", "");
    }

    public static String getLongitude(){
        return ApplicationObject.getInstance().getApplicationContext().getSharedPreferences("location_reminder", Context.MODE_PRIVATE).getString("location_longitude", "");
    }

    public static void setReferrerString(Context context, String referrerString) {
        SharedPreferences.Editor editor = context.getSharedPreferences(REFERRER_FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(REFERRER_KEY, referrerString);
        editor.apply();
    }

    public static String getReferrerString(Context context) {
        // Unlike the location getters, this returns null instead of an empty string when no
        // referrer has been saved.
        return context.getSharedPreferences(REFERRER_FILE_NAME, Context.MODE_PRIVATE).getString(REFERRER_KEY, null);
    }

    // Version Update
    public static final String VERSION_UPGRADE_FILE_NAME = "version_upgrade";
    public static final String VERSION_UPGRADE_FILE_KEY = "version_upgrade_key";

    /**
     * Only one id is kept: each call replaces the earlier value under the same key.
     */
    public static void setVersionUpdateAdId(Context context, String id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(VERSION_UPGRADE_FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(VERSION_UPGRADE_FILE_KEY, id);
        editor.apply();
    }

    public static String getVersionUpdateAdId(Context context) {
        // Returns null until setVersionUpdateAdId has stored an id.
        return context.getSharedPreferences(VERSION_UPGRADE_FILE_NAME, Context.MODE_PRIVATE).getString(VERSION_UPGRADE_FILE_KEY, null);
    }

}
