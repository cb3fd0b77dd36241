package com.quavodor.mnexperts.application.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.modules.common.util.NetworkUtils;

import java.util.Calendar;

/**
 * Static helpers for parsing, network, device and app facts. The parsing and network ones hand
 * over to ApiParser and NetworkUtils.
 */
public class Utils {

    public static int parseInt(String message) {
        return ApiParser.parseInt(message);
    }

    public static int parseInt(String message, int def) {
        return ApiParser.parseInt(message, def);
    }

    public static String parseString(String textValue, String defaultText) {
        return ApiParser.parseString(textValue, defaultText);
    }

    public static boolean isInternetConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    /**
     * "2g", "3g", "4g" or "Notfound", as NetworkUtils.getNetworkType gives it.
     */
    public static String getAvailableNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /**
     * The device's Settings.Secure.ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The manifest's versionName, or "" if the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The manifest's versionCode, or 0 if the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True for large and extra-large screens.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Hides the soft keyboard opened for the given view.
     */
    public static void hideKeyboardOnLeavingScreen(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Midnight at the start of today, local time, in milliseconds.
     */
    public static long getTodayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
