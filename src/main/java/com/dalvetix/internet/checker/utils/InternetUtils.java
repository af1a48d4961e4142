package com.dalvetix.internet.checker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.TypeInternetConnectionEnum;

public class InternetUtils {
    /**
     * <h1>isInternetEnable</h1>
     *
     * @param context Context
     * @return <p>True - if enable internet connection<br/>
     * False - if disable internet connection<br/>
     * </p>
     */
    public static boolean isInternetEnable(Context context) {
        // A missing connectivity service is treated as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        return info != null && info.isConnected();
    }

    /**
     * <h1>getTypeInternetConnection</h1>
     *
     * @param context Context
     * @return <p>{@link com.dalvetix.internet.checker.enums.TypeInternetConnectionEnum#NOT_CONNECTION}<br/>
     * - if not connection<br/>
     * {@link com.dalvetix.internet.checker.enums.TypeInternetConnectionEnum#WIFI}<br/>
     * - if WIFI connection<br/>
     * {@link com.dalvetix.internet.checker.enums.TypeInternetConnectionEnum#MOBILE}<br/>
     * - is MOBILE connection<br/></p>
     */

    public static TypeInternetConnectionEnum getTypeInternetConnection(Context context) {
        if (!isInternetEnable(context)) {
            return TypeInternetConnectionEnum.NOT_CONNECTION;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Wi-Fi is checked first, so when Wi-Fi and mobile are both connected the result is
            // WIFI.
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifi != null && wifi.isConnected()) {
                return TypeInternetConnectionEnum.WIFI;
            } else if (mobile != null && mobile.isConnected()) {
                return TypeInternetConnectionEnum.MOBILE;
            }
        }
        // Also reached when the active network is neither Wi-Fi nor mobile, even though
        // isInternetEnable returned true.
        return TypeInternetConnectionEnum.NOT_CONNECTION;
    }

    /**
     * <h1>internetSignalLevel</h1>
     *
     * @param context            Context
     * @param internetConnection TypeInternetConnectionEnum
     * @return <p>if {@param internetConnection}
     * equals {@link com.dalvetix.internet.checker.enums.TypeInternetConnectionEnum#WIFI})
     * return signal level<br/>
     * else return level=4
     * </p>
     */

    public static int internetSignalLevel(Context context, TypeInternetConnectionEnum internetConnection) {
        // Only Wi-Fi is measured. Any other type always reports 4, the top of the Wi-Fi range.
        if (internetConnection == TypeInternetConnectionEnum.WIFI) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // With 5 levels the RSSI maps to a value from 0 to 4.
                return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
            } else {
                // Reports 0 when the Wi-Fi service is unavailable.
                return 0;
            }
        } else {
            return 4; // level will be 4 always
        }
    }

    /**
     * <h1>getNameCurrentWiFi</h1>
     *
     * @param context Context
     * @return <p>String, "WIFI NETWORK" if the name can't be read <br/>
     * else return name current wifi connect<br/></p>
     */

    public static String getNameCurrentWiFi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            try {
                // The SSID usually comes wrapped in double quotes. Every double quote is removed,
                // so "\"Home\"" becomes "Home".
                return wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
            } catch (Exception e) {
                return "WIFI NETWORK";
            }
        } else {
            return "WIFI NETWORK";
        }
    }

    public static void sendShare(Context context, final String text) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Opens the system chooser, titled with R.string.title_share, so the user picks the target
        // app.
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.title_share)));
    }
}
