/*
 * Hosts the app's fragments under a bottom navigation bar and recolours the window whenever the
 * theme changes. It opens on the splash fragment, and switchFragment both swaps fragments through
 * FragmentEnum and hides or shows the bar. Theme changes reach it as a LiveData observer.
 */
package com.dalvetix.internet.checker.ui.activities;

import android.arch.lifecycle.Observer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.FragmentEnum;
import com.dalvetix.internet.checker.enums.ThemeEnum;
import com.dalvetix.internet.checker.ui.fragments.HistoryFragment;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

/**
 * Registered as the observer of the theme LiveData; the emitted Integer is ignored and the colours
 * are read from ThemeEnum.
 */
public class MainActivity extends AppCompatActivity implements Observer<Integer> {

    @BindView(R.id.bottom_navigation)
    BottomNavigationView mBottomNavigation;

    /**
     * Tracks the fragment last returned by FragmentEnum.switchFragment; onBackPressed checks its
     * type.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must happen before initView, which uses mBottomNavigation.
        ButterKnife.bind(this);
        SharedPreferencesFile.initSharedReferences(this);
        MobileAds.initialize(this, getString(R.string.admob_key_init));
        initView();
        // Opening on the splash fragment hides the bottom bar.
        switchFragment(FragmentEnum.SPLASH_FRAGMENT, null);
        // The theme LiveData is initialised before it is observed.
        ThemeEnum.initLiveDataTheme();
        // Observing with this activity as lifecycle owner stops updates when the activity is
        // destroyed.
        ThemeEnum.getLiveDataTheme().observe(this, this);
    }

    public void switchFragment(FragmentEnum fragmentEnum, Bundle args) {
        // Splash and privacy policy screens hide the bar; every other fragment shows it.
        if (fragmentEnum == FragmentEnum.SPLASH_FRAGMENT ||
                fragmentEnum == FragmentEnum.PRIVACY_POLICY_FRAGMENT) {
            isVisibleBottomNavigation(View.GONE);
        } else {
            isVisibleBottomNavigation(View.VISIBLE);
        }
        currentFragment = FragmentEnum.switchFragment(getSupportFragmentManager(), fragmentEnum, args);
    }

    public void isVisibleBottomNavigation(int isVisible) {
        if (mBottomNavigation != null) {
            mBottomNavigation.setVisibility(isVisible);
        }
    }

    private void initView() {
        // Returns true for every item, so even an id outside these four cases is marked selected
        // with no fragment change.
        mBottomNavigation.setOnNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.navigation_item_speed: {
                    switchFragment(FragmentEnum.SPEED_TEST_FRAGMENT, null);
                    break;
                }

                case R.id.navigation_item_theme: {
                    switchFragment(FragmentEnum.THEME_FRAGMENT, null);
                    break;
                }

                case R.id.navigation_item_setting: {
                    switchFragment(FragmentEnum.SETTING_FRAGMENT, null);
                    break;
                }
                case R.id.navigation_item_history: {
                    switchFragment(FragmentEnum.SPEED_HISTORY_FRAGMENT, null);
                    break;
                }
            }
            return true;
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }


    @Override
    public void onBackPressed() {
        // Back from the history screen goes to the speed test screen instead of leaving; every
        // other fragment uses default back handling.
        if (currentFragment instanceof HistoryFragment) {
            switchFragment(FragmentEnum.SPEED_TEST_FRAGMENT, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onChanged(@Nullable Integer integer) {
        if (getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(ThemeEnum.COLOR_STATUS_BAR.getRes()));
            }
        }
        // Expects a view with id root in activity_main.
        View root = findViewById(R.id.root);
        root.setBackground(getResources().getDrawable(ThemeEnum.COLOR_BG.getRes()));
        mBottomNavigation.setBackgroundColor(getResources().getColor(ThemeEnum.COLOR_BG_BOTTOM_NAVIGATION.getRes()));
        mBottomNavigation.setItemTextColor(getResources().getColorStateList(ThemeEnum.COLOR_BOTTOM_NAVIGATION.getRes()));
        mBottomNavigation.setItemIconTintList(getResources().getColorStateList(ThemeEnum.COLOR_BOTTOM_NAVIGATION.getRes()));
    }
}
