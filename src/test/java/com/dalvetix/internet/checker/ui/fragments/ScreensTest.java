/*
 * Walks MainActivity's screens under Robolectric: the splash and its hand-over to the speed test,
 * bottom navigation, theme switching, the result screen, the privacy policy and the setting
 * buttons' intents. Each test starts from resetProcessState with a wifi connection named Home and
 * usually reaches the main screen with startPastSplash. After each action it idles the main
 * looper, through currentScreen or idleFor, before reading the fragment in content_frame or a
 * view. Started activities and services are read from the shadows in start order, and each
 * getNextStartedActivity consumes one intent.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.FragmentEnum;
import com.dalvetix.internet.checker.ui.activities.MainActivity;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.currentScreen;
import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.idleFor;
import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.open;
import static com.dalvetix.internet.checker.ui.fragments.AppTestSupport.startPastSplash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
        AppTestSupport.setConnection(ConnectivityManager.TYPE_WIFI, "Home");
    }

    @Test
    public void startShowsSplashThenSpeedTest() {
        // Built directly rather than through startPastSplash so the splash can be seen before its
        // time runs out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View navigation = activity.findViewById(R.id.bottom_navigation);

        assertTrue(currentScreen(activity) instanceof LoadingScreenFragment);
        assertEquals(View.GONE, navigation.getVisibility());
        // The start count is 1 because resetProcessState cleared the preferences left by earlier
        // tests.
        assertEquals(1, SharedPreferencesFile.getCountStart());
        // The application started the connection service.
        assertEquals("com.dalvetix.internet.checker.services.NetworkService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // After 3000 ms of looper time the splash has handed over and the navigation is shown.
        idleFor(3000);
        assertTrue(currentScreen(activity) instanceof SpeedTestFragment);
        assertEquals(View.VISIBLE, navigation.getVisibility());
    }

    @Test
    public void bottomNavigationOpensEachScreenAndBackFromHistoryReturns() {
        MainActivity activity = startPastSplash();
        assertTrue(open(activity, R.id.navigation_item_theme) instanceof ThemeFragment);
        assertTrue(open(activity, R.id.navigation_item_setting) instanceof SettingFragment);
        assertTrue(open(activity, R.id.navigation_item_speed) instanceof SpeedTestFragment);
        assertTrue(open(activity, R.id.navigation_item_history) instanceof HistoryFragment);

        // Back from history returns to the speed test, not to the setting screen opened before it.
        activity.onBackPressed();
        assertTrue(currentScreen(activity) instanceof SpeedTestFragment);
    }

    @Test
    public void themeButtonsStoreTheThemeAndRecolour() {
        MainActivity activity = startPastSplash();
        open(activity, R.id.navigation_item_theme);

        activity.findViewById(R.id.btn_theme_2).performClick();
        // Lets the posted theme change run and the click debounce reset before anything is read or
        // clicked again.
        idleFor(100);
        // Themes are stored by index from 0, so btn_theme_2 stores 1.
        assertEquals(1, SharedPreferencesFile.getCurrentNumberTheme());
        assertThemeShown(activity, R.color.bg_bottom_navigation_theme_2, R.color.bleu, R.color.black);
        // The second theme also sets the root's gradient, and the status bar takes the status_bar
        // colour.
        assertEquals(R.drawable.bg_gradient_theme_2, shadowOf(activity.findViewById(R.id.root).getBackground()).getCreatedFromResId());
        assertEquals(color(R.color.status_bar), activity.getWindow().getStatusBarColor());

        activity.findViewById(R.id.btn_theme_1).performClick();
        idleFor(100);
        assertEquals(0, SharedPreferencesFile.getCurrentNumberTheme());
        // The current theme's title is highlighted, the other one keeps the text colour.
        assertThemeShown(activity, R.color.bg_bottom_navigation_theme_1, R.color.green, R.color.white);
    }

    /**
     * Both title colours are checked each time: the chosen theme's title is highlighted and the
     * other keeps its text colour.
     */
    private void assertThemeShown(MainActivity activity, int navigationColor, int theme1TitleColor, int theme2TitleColor) {
        assertEquals(color(navigationColor), ((ColorDrawable) activity.findViewById(R.id.bottom_navigation).getBackground()).getColor());
        assertEquals(color(theme1TitleColor), ((TextView) activity.findViewById(R.id.title_theme_1)).getCurrentTextColor());
        assertEquals(color(theme2TitleColor), ((TextView) activity.findViewById(R.id.title_theme_2)).getCurrentTextColor());
    }

    private int color(int id) {
        // Resolves a colour resource to the ARGB int that views and drawables report, so they can
        // be compared directly.
        return app.getResources().getColor(id);
    }

    @Test
    public void resultScreenShowsTheValuesAndNextReturnsToSpeedTest() {
        MainActivity activity = startPastSplash();
        Bundle values = new Bundle();
        // These keys are what the result screen reads; each value is passed as a string and shown
        // unchanged.
        values.putString("NETWORK_NAME", "Home");
        values.putString("CONNECTION_TYPE", "Wifi");
        values.putString("PING_VALUE", "12.5");
        values.putString("DOWNLOAD_VALUE", "48.2");
        values.putString("UPLOAD_VALUE", "9.7");
        activity.switchFragment(FragmentEnum.RESULT_FRAGMENT, values);
        // Commits the switch before any view is looked up.
        currentScreen(activity);

        int[] ids = {R.id.value_network_name, R.id.value_connection_type, R.id.value_ping, R.id.value_download, R.id.value_upload};
        String[] shown = {"Home", "Wifi", "12.5", "48.2", "9.7"};
        // ids and shown are matched by index, so both arrays must keep the same order and length.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
        activity.findViewById(R.id.btn_next).performClick();
        assertTrue(currentScreen(activity) instanceof SpeedTestFragment);
    }

    @Test
    public void privacyPolicyHidesNavigationAndBackOpensSettings() {
        MainActivity activity = startPastSplash();
        // The privacy policy screen is opened with a null bundle.
        activity.switchFragment(FragmentEnum.PRIVACY_POLICY_FRAGMENT, null);
        currentScreen(activity);

        assertEquals(app.getString(R.string.text_policy), ((TextView) activity.findViewById(R.id.text_policy)).getText().toString());
        // The policy text's parent carries the status_bar colour as its background.
        assertEquals(color(R.color.status_bar), ((ColorDrawable) ((View) activity.findViewById(R.id.text_policy).getParent()).getBackground()).getColor());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation).getVisibility());
        // The back icon opens the settings rather than the previous screen, and the navigation
        // reappears.
        activity.findViewById(R.id.icon_back).performClick();
        assertTrue(currentScreen(activity) instanceof SettingFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void settingsButtonsStartTheirIntents() {
        MainActivity activity = startPastSplash();
        open(activity, R.id.navigation_item_setting);

        activity.findViewById(R.id.btn_privacy_policy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The privacy button opens its page with ACTION_VIEW.
        assertEquals("https://privacy.example", policy.getDataString());

        // Lets the click debounce reset so the next button's click is handled.
        idleFor(100);
        activity.findViewById(R.id.btn_feedback).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Feedback goes through a chooser; the mail intent itself is carried in its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        // Nothing handles market: here, so the web store page opens.
        idleFor(100);
        activity.findViewById(R.id.btn_rate_us).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalvetix.internet.checker",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With a store app installed, its market: page opens.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.example";
        store.activityInfo.name = "Store";
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.dalvetix.internet.checker"));
        // Registers a handler for exactly this intent, so resolving the market: link now finds
        // one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        idleFor(100);
        activity.findViewById(R.id.btn_rate_us).performClick();
        assertEquals(market.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
