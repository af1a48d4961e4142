/*
 * Drives NetworkService under Robolectric and checks what it does when the connection changes.
 * Each test resets process state, gives the fake connectivity an active mobile connection and
 * creates the service. It then changes the connection through AppTestSupport.setConnection plus a
 * CONNECTIVITY_ACTION broadcast and reads the outcome in three places: the NotificationManager
 * shadow, the speed-test screen's network name and icon, and the service's wifi history DAO. The
 * default time zone is JVM-wide and the once-a-day test changes it, so tearDown restores the zone
 * captured when the test instance was built.
 */
package com.dalvetix.internet.checker.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.PushDisplayControllerEnum;
import com.dalvetix.internet.checker.ui.activities.MainActivity;
import com.dalvetix.internet.checker.ui.fragments.AppTestSupport;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Read when the instance is built, before any test changes it; JUnit builds a new instance per
     * test, so tearDown always restores the zone that was in force before this test.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private ServiceController<NetworkService> controller;

    @Before
    public void setUp() throws Exception {
        // Order matters: resetProcessState nulls SharedPreferencesFile.sPref among other static
        // fields, and initSharedReferences is called after it with this test's application.
        AppTestSupport.resetProcessState();
        SharedPreferencesFile.initSharedReferences(app);
        // The service is created while mobile is active, so the first wifi connect in each test is
        // a real change.
        AppTestSupport.setConnection(ConnectivityManager.TYPE_MOBILE, "");
        // Only create() runs, no start; the tests rely on create() registering exactly one
        // NetworkService.NetworkReceiver, which destroyUnregistersTheReceiver counts.
        controller = Robolectric.buildService(NetworkService.class).create();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    /**
     * Changes the connection, broadcasts it as Android does, and waits the service's 2.5 s.
     */
    private void connect(int type, String ssid) {
        AppTestSupport.setConnection(type, ssid);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advances the paused main-looper clock by 2500 ms so delayed work runs;
        // connectionChangesReachTheSpeedTestScreen shows 2400 ms is not enough.
        idleFor(2500);
    }

    private String postedText() {
        // Reads only the notification with id 102, then cancels everything, so each call sees just
        // what was posted since the previous call; null means nothing was posted.
        Notification notification = shadowOf(notificationManager).getNotification(102);
        notificationManager.cancelAll();
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void createRunsInTheForeground() {
        // Foreground state is checked through the last foreground notification id, 103, not the
        // 102 that postedText reads.
        assertEquals(103, shadowOf(controller.get()).getLastForegroundNotificationId());
    }

    @Test
    public void connectionChangesReachTheSpeedTestScreen() {
        MainActivity activity = AppTestSupport.startPastSplash();
        TextView name = activity.findViewById(R.id.name_current_network);
        ImageView icon = activity.findViewById(R.id.network_connection_type);
        assertEquals("MOBILE INTERNET", name.getText().toString());

        AppTestSupport.setConnection(ConnectivityManager.TYPE_WIFI, "Home");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After 2400 ms the old name still shows and after 100 ms more the new one does, which
        // pins the service's update delay between 2400 and 2500 ms.
        idleFor(2400);
        assertEquals("MOBILE INTERNET", name.getText().toString());
        idleFor(100);
        assertEquals("Home", name.getText().toString());
        assertEquals(R.drawable.ic_wifi, shadowOf(icon.getDrawable()).getCreatedFromResId());

        connect(ConnectivityManager.TYPE_MOBILE, "");
        assertEquals("MOBILE INTERNET", name.getText().toString());
        assertEquals(R.drawable.ic_network, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, icon.getVisibility());

        // With -1 no network is active: the icon turns invisible and the name becomes empty.
        connect(-1, "");
        assertEquals(View.INVISIBLE, icon.getVisibility());
        assertEquals("", name.getText().toString());
    }

    @Test
    public void newNetworkNotifiesOncePerNetwork() {
        connect(ConnectivityManager.TYPE_WIFI, "Home");
        assertEquals(app.getString(R.string.description_push_connect_wifi), postedText());
        // The same SSID again posts nothing; the notification is tied to a network not yet seen.
        connect(ConnectivityManager.TYPE_WIFI, "Home");
        assertNull(postedText());

        // Even a new SSID posts nothing once the preference is NO_DISPLAY.
        SharedPreferencesFile.setPushDisplayControllerEnum(PushDisplayControllerEnum.NO_DISPLAY);
        connect(ConnectivityManager.TYPE_WIFI, "Office");
        assertNull(postedText());
    }

    /**
     * Sets the clock's zone so that the local time now is at the given hour.
     */
    private static void localHourNow(int hour) {
        // Example: if the UTC hour is 8 and hour 15 is wanted, the offset is (15 - 8) * 3600000 =
        // 25200000 ms; for hour 3 it is -18000000 ms. Minutes are untouched and the local date may
        // differ from UTC's.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
    }

    @Test
    public void onceADayNotifiesBetweenTenAndTwentyOncePerUtcDay() {
        SharedPreferencesFile.setPushDisplayControllerEnum(PushDisplayControllerEnum.ONCE_DAY);
        localHourNow(15);
        connect(ConnectivityManager.TYPE_WIFI, "Home");
        assertEquals(app.getString(R.string.description_push_once_day), postedText());
        // A second connect in the same day is silent under ONCE_DAY.
        connect(ConnectivityManager.TYPE_WIFI, "Home");
        assertNull(postedText());

        // Moving the last impression back 86400000 ms, one day, allows another notification; at
        // local hour 3 none is posted anyway, while at 19 one is.
        SharedPreferencesFile.setLastImpressionDate(System.currentTimeMillis() - 86400000);
        localHourNow(3);
        connect(ConnectivityManager.TYPE_WIFI, "Home");
        assertNull(postedText());
        localHourNow(19);
        connect(ConnectivityManager.TYPE_WIFI, "Home");
        assertEquals(app.getString(R.string.description_push_once_day), postedText());
    }

    @Test
    public void wifiConnectionsAreCountedPerNetwork() {
        connect(ConnectivityManager.TYPE_WIFI, "Home");
        assertEquals(1, controller.get().mHistoryConnectionWifiDAO.getHistoryConnectWifiByName("Home").getCountConnect());
        // Reconnecting to the network already connected does not raise the count.
        connect(ConnectivityManager.TYPE_WIFI, "Home");
        assertEquals(1, controller.get().mHistoryConnectionWifiDAO.getHistoryConnectWifiByName("Home").getCountConnect());
        connect(ConnectivityManager.TYPE_MOBILE, "");
        // After a mobile connection in between, the same SSID counts as a new connection, so the
        // count reaches 2.
        connect(ConnectivityManager.TYPE_WIFI, "Home");
        assertEquals(2, controller.get().mHistoryConnectionWifiDAO.getHistoryConnectWifiByName("Home").getCountConnect());
    }

    @Test
    public void destroyUnregistersTheReceiver() {
        assertEquals(1, networkReceivers());
        controller.destroy();
        assertEquals(0, networkReceivers());
    }

    private long networkReceivers() {
        // Counts the application's registered receivers that are NetworkReceiver instances; 1
        // after create and 0 after destroy.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver() instanceof NetworkService.NetworkReceiver).count();
    }
}
