/*
 * Static helpers that read and write small values in private SharedPreferences files through the
 * application context of the ApplicationObject singleton. Each call fetches the preferences again,
 * with no cached state. Writes use apply, which saves to disk in the background, while later reads
 * in the same process see the new value at once. Each getter supplies its own default for a
 * missing value.
 */
package com.quavodor.mnexperts.modules.experts.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.modules.constants.CommonConstant;
import com.quavodor.mnexperts.modules.experts.constant.ExpertConstant;

public class SharedPrefUtils {

    private static final String TAG = null;
    private static final String BOARD_GRADE_DATA = "board_grade_data";
    private static final String IS_BOARD_DATA_FETCHED = "board_data_fetched";
    public static final String REFERRER_FILE_NAME = "install_referrer";
    public static final String REFERRER_KEY = "install_referrer_key";


    /**
     * Returns true when the stored token for the logged-in user differs from refreshedToken. The
     * key is "TId" plus that user's id, so each user has a separate entry. This method only reads
     * and never stores the new token.
     */
    public static boolean isFCMTokenValid(String refreshedToken) {
        Context context = ApplicationObject.getInstance().getApplicationContext();
        SharedPreferences sharedToken = context.getSharedPreferences(
                "FCMAccessToken", Context.MODE_PRIVATE);
        
        String loadedToken = sharedToken
                .getString("TId" + ApplicationObject.getInstance().getLoggedInUserId(),
                        "null");
        // A missing entry yields the text "null", so any real token gives true. A null
        // refreshedToken also gives true, because equals(null) is false.
        return !loadedToken.equals(refreshedToken);
    }
    
    public static int getLoginType() {
        // Returns the EMAIL login code when no login type has been stored.
        return ApplicationObject.getInstance().getApplicationContext()
                .getSharedPreferences(SharedPrefConstants.MN_USER, Context.MODE_PRIVATE)
                .getInt( SharedPrefConstants.MN_LOGIN_TYPE,
                        CommonConstant.LOGIN_API_TYPE.EMAIL.getCode());
    }
    
    public static void putCurrentTime(long currentTime) {
        Context context = ApplicationObject.getInstance().getApplicationContext();
        SharedPreferences prefCurrentTime = context.getSharedPreferences(
                SharedPrefConstants.USER_CURRENT_TIME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor ec = prefCurrentTime.edit();
        ec.putLong(SharedPrefConstants.SESSION_CURRENT_TIME, currentTime);
        // apply queues the write. getCurrentTime in the same process already sees the new value.
        ec.apply();
        
    }

    public static long getCurrentTime() {
        Context context = ApplicationObject.getInstance().getApplicationContext();
        SharedPreferences prefCurrentTime = context.getSharedPreferences(
                SharedPrefConstants.USER_CURRENT_TIME_PREF, Context.MODE_PRIVATE);
        // Returns 0 when no time has been stored yet.
        return prefCurrentTime.getLong(SharedPrefConstants.SESSION_CURRENT_TIME, 0);
    }
    
    public static boolean getIsPushSupported() {
        Context context = ApplicationObject.getInstance().getApplicationContext();
        SharedPreferences prefState = context
                .getSharedPreferences(SharedPrefConstants.ISPUSH_SUPPORTED, Context.MODE_PRIVATE);
        // Defaults to true, so push counts as supported until false is stored.
        return prefState.getBoolean(SharedPrefConstants.PUSH_SUPPORTED, true);
    }
    
    public static void putPushSupportedStatus(Boolean isSupported) {
        Context context = ApplicationObject.getInstance().getApplicationContext();
        SharedPreferences prefState = context.getSharedPreferences(
                SharedPrefConstants.ISPUSH_SUPPORTED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefState.edit();
        // The Boolean is unboxed here, so passing null throws NullPointerException.
        editor.putBoolean(SharedPrefConstants.PUSH_SUPPORTED, isSupported);
        editor.apply();
    }
    
    public static int getLoggedInUser(){
     // Reads the user id from the MN_USER file and falls back to USER_NOT_LOGGED_IN_FLAG when none
     // is stored.
     return ApplicationObject.getInstance().getApplicationContext()
     .getSharedPreferences(SharedPrefConstants.MN_USER, Context.MODE_PRIVATE).getInt(SharedPrefConstants.MN_USER_ID, ExpertConstant.USER_NOT_LOGGED_IN_FLAG);
     }
  
}
