/*
 * Reads Android's ConnectivityManager and TelephonyManager to report whether the device is online,
 * which transport it uses, the carrier name and a coarse radio generation label. The methods are
 * stateless and independent of each other. Only isConnected falls back to the application context
 * when given null. The telephony methods catch exceptions and return null, but getConnectionType
 * needs a non-null context.
 */
package com.quavodor.mnexperts.modules.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.quavodor.mnexperts.application.ApplicationObject;

public class NetworkUtils {
    /**
     * Integer codes returned by getConnectionType; they are not related to ConnectivityManager's
     * own type constants.
     */
    public interface CONNECTION_TYPE {
        int WIFI = 0;
        int MOBILE = 1;
        int OTHERS = 2;
    }

    /**
     * @Method to check whether device is connected to network or not.
     */
    public static boolean isConnected(Context context) {
        // Checks Wi-Fi first, then mobile, then the active network, and returns true as soon as
        // one is connected. Example: with Wi-Fi off and mobile data up, the second check returns
        // true. The active-network check also covers transports that are neither Wi-Fi nor mobile.
        boolean value = false;
        Context tempContext = context;
        if (tempContext == null) {
            tempContext = ApplicationObject.getInstance().getApplicationContext();
        }
        ConnectivityManager cm = (ConnectivityManager) tempContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            value = true;
        } else {
            networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                value = true;
            } else {
                networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    value = networkInfo.isConnected();
                }
            }
        }
        return value;
    }

    /**
     * Determines the type of connection, there could be only 3 type of connection supported in
     * current device.
     * 1) Wi-Fi
     * 2) Mobile
     * 3) Others
     *
     * @param context
     * @return Returns "CONNECTION_TYPE" which is described above.
     */
    public static int getConnectionType(Context context) {
        // OTHERS is the default, so it also covers having no network at all. A Wi-Fi connection
        // wins over mobile when both are present.
        int result = CONNECTION_TYPE.OTHERS;
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // isConnectedOrConnecting also counts a network that is still being set up, which makes
        // this method more generous than isConnected.
        if (wifi != null && wifi.isConnectedOrConnecting()) {
            result = CONNECTION_TYPE.WIFI;
        } else {
            if (mobile != null && mobile.isConnectedOrConnecting()) {
                result = CONNECTION_TYPE.MOBILE;
            }
        }
        return result;
    }

    public static String getCarrierName(Context context) {
        try {
            // Returns null when the telephony service is missing or the lookup throws.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                return manager.getNetworkOperatorName();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getNetworkType(Context context) {
        try {
            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Maps the radio type to "2g", "3g" or "4g"; for example, HSPAP gives "3g". Any code
            // not listed, including unknown, gives "Notfound". Null comes only from an exception.
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                default:
                    return "Notfound";
            }
        } catch (Exception e) {
        }
        return null;
    }
}
