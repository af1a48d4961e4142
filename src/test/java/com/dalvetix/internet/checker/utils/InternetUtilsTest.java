/*
 * Checks three InternetUtils calls under Robolectric: the connection type it reports, the Wi-Fi
 * name it returns and the share chooser it starts. Network state is set with
 * AppTestSupport.setConnection, and once directly on the ConnectivityManager shadow so that Wi-Fi
 * and mobile are up together. The share is read back from the shadow application's queue of
 * started activities.
 */
package com.dalvetix.internet.checker.utils;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvetix.internet.checker.enums.TypeInternetConnectionEnum;
import com.dalvetix.internet.checker.ui.fragments.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InternetUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectionTypeIsWifiFirstThenMobileElseNone() {
        AppTestSupport.setConnection(ConnectivityManager.TYPE_MOBILE, "");
        assertEquals(TypeInternetConnectionEnum.MOBILE, InternetUtils.getTypeInternetConnection(app));

        // Wi-Fi wins when both are connected.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi entry next to the mobile one set above and leaves that one
        // in place, so both networks count as connected for the next assertion.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(TypeInternetConnectionEnum.WIFI, InternetUtils.getTypeInternetConnection(app));

        // Type -1 is no ConnectivityManager network type; the assertion after it needs the call to
        // leave neither the mobile nor the Wi-Fi entry connected.
        AppTestSupport.setConnection(-1, "");
        assertEquals(TypeInternetConnectionEnum.NOT_CONNECTION, InternetUtils.getTypeInternetConnection(app));
    }

    @Test
    public void wifiNameComesWithoutQuotes() {
        AppTestSupport.setConnection(ConnectivityManager.TYPE_WIFI, "Home");
        assertEquals("Home", InternetUtils.getNameCurrentWiFi(app));
    }

    @Test
    public void shareOpensAChooserWithTheText() {
        InternetUtils.sendShare(app, "48.2 Mbps");
        // Returns the oldest started intent not yet read back, here the chooser.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("48.2 Mbps", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
