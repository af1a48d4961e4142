/*
 * Runs the speed test from a touch on the gauge's START against the SpeedTestServer that
 * resetProcessState points the host lookup at. It checks three outcomes: a full run to the result
 * screen, a host lookup that never finishes, and a start with no connection. The full run and the
 * timeout happen on other threads in real time, so those tests wait with idleUntil for up to 90 s
 * while the main looper keeps running. Each test sets its own connection, because one of them
 * needs none.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.db.entities.HistoryEntity;
import com.dalvetix.internet.checker.ui.activities.MainActivity;
import com.dalvetix.internet.checker.utils.GetSpeedTestHostsHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.List;

import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.currentScreen;
import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.idleFor;
import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.idleUntil;
import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.startPastSplash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
    }

    /**
     * A touch released on the START text in the middle of the gauge.
     */
    private static void tapStart(MainActivity activity) {
        View gauge = activity.findViewById(R.id.speed);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at the gauge's centre is dispatched, with no ACTION_DOWN before it;
        // the gauge's size comes from the layout done during startPastSplash.
        gauge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, gauge.getWidth() / 2f, gauge.getHeight() / 2f, 0));
    }

    @Test
    public void startRunsTheTestAgainstTheNearestServerAndShowsTheResult() throws Exception {
        AppTestSupport.setConnection(ConnectivityManager.TYPE_WIFI, "Home");
        MainActivity activity = startPastSplash();
        TextView hostName = activity.findViewById(R.id.host_name);
        // A one-element array, because a lambda may only capture effectively final locals; it
        // keeps the last "Hosted by" line seen, since that text can change again before the result
        // screen replaces it.
        String[] hostLine = {""};

        tapStart(activity);
        // The navigation is hidden for as long as a test runs.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());
        idleUntil(() -> {
            if (hostName != null && hostName.getText().toString().startsWith("Hosted by")) {
                hostLine[0] = hostName.getText().toString();
            }
            return currentScreen(activity) instanceof ResultFragment;
        }, 90000);

        // The stand-in's second server, in Kyiv, is the nearest to the client's location there.
        assertTrue(hostLine[0], hostLine[0].startsWith("Hosted by Near Sponsor (Ukraine)"));
        // blockingFirst waits for the first list the DAO emits; exactly one test was saved.
        List<HistoryEntity> history = AppTestSupport.historyDAO().getAllHistoryEntity().blockingFirst();
        assertEquals(1, history.size());
        HistoryEntity saved = history.get(0);
        assertTrue(saved.getPing() > 0 && saved.getDownload() > 0 && saved.getUpload() > 0);
        assertEquals("WIFI", saved.getTypeConnection());

        // The result screen is expected to show values in "#.#" form: 12.34 shows as 12.3 and 12.0
        // as 12.
        DecimalFormat format = new DecimalFormat("#.#");
        assertEquals("Home", ((TextView) activity.findViewById(R.id.value_network_name)).getText().toString());
        assertEquals("Wifi", ((TextView) activity.findViewById(R.id.value_connection_type)).getText().toString());
        assertEquals(format.format(saved.getPing()), ((TextView) activity.findViewById(R.id.value_ping)).getText().toString());
        assertEquals(format.format(saved.getDownload()), ((TextView) activity.findViewById(R.id.value_download)).getText().toString());
        // Upload is only checked to parse as a number above zero.
        assertTrue(Double.parseDouble(((TextView) activity.findViewById(R.id.value_upload)).getText().toString()) > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void hostLookupThatTimesOutGivesTheNavigationBack() throws Exception {
        AppTestSupport.setConnection(ConnectivityManager.TYPE_WIFI, "Home");
        // A host list that can't be had keeps the lookup unfinished until the 60 s timeout.
        String url = GetSpeedTestHostsHandler.URL_PROPERTY;
        // Set after resetProcessState, so it replaces that base URL for this test only; the next
        // setUp sets the property again.
        System.setProperty(url, System.getProperty(url) + "/missing");
        MainActivity activity = startPastSplash();
        View navigation = activity.findViewById(R.id.bottom_navigation);
        String notInternet = RuntimeEnvironment.getApplication().getString(R.string.toast_not_internet);

        tapStart(activity);
        assertEquals(View.INVISIBLE, navigation.getVisibility());
        // Waits until the not-internet toast text appears; then the navigation is back and the
        // speed-test screen stays.
        idleUntil(() -> notInternet.equals(ShadowToast.getTextOfLatestToast()), 90000);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        assertTrue(currentScreen(activity) instanceof SpeedTestFragment);
    }

    @Test
    public void startWithoutConnectionShowsToastAndSavesNothing() throws Exception {
        // With -1 there is no active network at all.
        AppTestSupport.setConnection(-1, "");
        MainActivity activity = startPastSplash();

        tapStart(activity);
        // 500 ms of looper time is enough for the toast, since no other thread is involved.
        idleFor(500);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_not_internet), ShadowToast.getTextOfLatestToast());
        // host_name stays invisible because no host was looked up.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.host_name).getVisibility());
        assertTrue(currentScreen(activity) instanceof SpeedTestFragment);
        // An empty first emission shows nothing was saved.
        assertTrue(AppTestSupport.historyDAO().getAllHistoryEntity().blockingFirst().isEmpty());
    }
}
