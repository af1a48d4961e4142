/*
 * Gives the Robolectric tests one common start. resetProcessState runs before each test,
 * setConnection fakes the network the app sees, and startPastSplash reaches the main screen.
 * idleFor, idleUntil, currentScreen and open move the main looper and read the screen shown. The
 * main looper runs on a paused clock, so delayed app work happens only when a test idles it;
 * idleUntil also waits in real time for work on other threads. historyDAO obtains the DAO through
 * the app's dependency component rather than from a screen.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.SpeedTestApp;
import com.dalvetix.internet.checker.db.dao.HistoryDAO;
import com.dalvetix.internet.checker.enums.ThemeEnum;
import com.dalvetix.internet.checker.ui.activities.MainActivity;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

import com.dalvetix.internet.checker.utils.GetSpeedTestHostsHandler;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import speedtest.SpeedTestServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the Robolectric tests: a fresh app state, the connection, the start as the
 * launcher does it, and waiting on the main looper.
 */
public class AppTestSupport {

    /**
     * Static, so one server is made for the JVM and reused by every test; resetProcessState only
     * creates it while it is null.
     */
    private static SpeedTestServer sServer;

    /**
     * Robolectric makes a new application for each test but keeps static fields: the app's
     * process-wide state is cleared so that each test starts as a new process would. The host
     * lookup is pointed at the speed-test server stand-in on this machine.
     */
    public static void resetProcessState() throws Exception {
        // Each row holds a class, a static field name and the value to put back.
        // DebouncingOnClickListener.enabled is set to true so a test's first click is not dropped
        // because an earlier test's click left it false.
        Object[][] fields = {{SharedPreferencesFile.class, "sPref", null}, {ThemeEnum.class, "mThemeLiveData", null},
                {EventBus.class, "defaultInstance", null}, {DebouncingOnClickListener.class, "enabled", true}};
        for (Object[] field : fields) {
            // If one of these fields is renamed, getDeclaredField throws NoSuchFieldException and
            // every test's setUp fails.
            Field declared = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            declared.setAccessible(true);
            declared.set(null, field[2]);
        }
        if (sServer == null) {
            sServer = new SpeedTestServer(0);
        }
        // Set on every call because System properties also outlive a test, and
        // SpeedTestFragmentTest appends to this one.
        System.setProperty(GetSpeedTestHostsHandler.URL_PROPERTY, sServer.baseUrl());
    }

    /**
     * type is ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or -1 for no connection.
     */
    public static void setConnection(int type, String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both infos are always built, each CONNECTED only if its type matches, so for -1 both are
        // DISCONNECTED.
        NetworkInfo wifi = networkInfo(ConnectivityManager.TYPE_WIFI, type);
        NetworkInfo mobile = networkInfo(ConnectivityManager.TYPE_MOBILE, type);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // The active network is the connected info, or null when type is neither wifi nor mobile.
        shadowOf(connectivity).setActiveNetworkInfo(type == ConnectivityManager.TYPE_WIFI ? wifi
                : type == ConnectivityManager.TYPE_MOBILE ? mobile : null);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // The SSID is set even for mobile or no connection; callers pass an empty string then.
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
    }

    private static NetworkInfo networkInfo(int type, int connectedType) {
        boolean connected = type == connectedType;
        // Subtype 0 and isAvailable true are used for both types; only the two states differ.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Starts MainActivity as the launcher does and waits out the splash.
     */
    public static MainActivity startPastSplash() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3000 ms of looper time covers the splash; ScreensTest checks the speed-test screen is
        // shown afterwards.
        idleFor(3000);
        return activity;
    }

    public static void idleFor(long millis) {
        // Runs every main-looper task due within the given time, advancing the fake clock by that
        // amount.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, while other threads work in real time.
     */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Each round runs the tasks due now, then tests the condition, so results posted to
            // the main thread by other threads are seen on the same round.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is wall-clock, not looper time, because the awaited work runs on real
            // threads.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeps 20 ms of real time so background threads can progress between rounds.
            Thread.sleep(20);
        }
    }

    public static Fragment currentScreen(MainActivity activity) {
        // Idling first lets pending fragment transactions commit, so content_frame holds the
        // fragment just asked for.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Taps the bottom navigation's item and lets its screen open.
     */
    public static Fragment open(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        return currentScreen(activity);
    }

    /**
     * The HistoryDAO the app's component hands to its screens.
     */
    public static HistoryDAO historyDAO() {
        // The new fragment serves only as an injection target; reading its injected mHistoryDAO
        // yields the same DAO the component gives the screens.
        SpeedTestFragment holder = SpeedTestFragment.newInstance();
        SpeedTestApp.getAppComponent().inject(holder);
        return holder.mHistoryDAO;
    }
}
