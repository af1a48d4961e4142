/*
 * Splash screen that counts app starts and, after a three-second delay, moves the host
 * MainActivity to the speed-test screen. onCreateView bumps the stored start counter and calls
 * initView, which posts a Runnable on a Handler. The Runnable offers the rate-us dialog and then
 * switches fragments. onDestroy removes the pending Runnable so it cannot fire once the fragment
 * is gone.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.FragmentEnum;
import com.dalvetix.internet.checker.enums.ThemeEnum;
import com.dalvetix.internet.checker.ui.dialogs.RateUsDialog;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

/**
 * Loading Screen Fragment
 */
public class LoadingScreenFragment extends BaseFragment {

    private Handler mSwitchFragmentHandler;
    private Runnable mSwitchFragmentRunnable;

    public static LoadingScreenFragment newInstance() {
        return new LoadingScreenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentView = inflater.inflate(R.layout.splash_fragment, null);
        // This runs on every view creation, so a recreated splash also counts: a stored 4 becomes
        // 5.
        SharedPreferencesFile.setCountStart(SharedPreferencesFile.getCountStart() + 1);

        // There is no ButterKnife binding here because this class has no bound fields, so
        // mUnbinder stays null and the base onDestroy skips unbind.
        initView();

        // Set color
        ThemeEnum.getLiveDataTheme().observe(this, this);

        return mCurrentView;
    }

    @Override
    public void initView() {
        // The no-argument Handler uses the current thread's Looper, here the main thread, so the
        // Runnable runs where it may touch the activity's UI.
        mSwitchFragmentHandler = new Handler();
        mSwitchFragmentRunnable = () -> {
            // Both calls clear anything still queued on this Handler before the switch.
            mSwitchFragmentHandler.removeCallbacksAndMessages(null);
            mSwitchFragmentHandler.removeCallbacks(mSwitchFragmentRunnable, null);

            // When the host is not a MainActivity this is skipped, and the splash stays on screen.
            if (mListenerActivity != null) {
                // show rate us dialog
                RateUsDialog.showSettingDialog(mListenerActivity);

                // show SpeedTest Screen
                mListenerActivity.switchFragment(FragmentEnum.SPEED_TEST_FRAGMENT, null);
            }
        };

        mSwitchFragmentHandler.postDelayed(mSwitchFragmentRunnable, 3000);
    }

    @Override
    public void onDestroy() {
        if (mSwitchFragmentHandler != null) {
            mSwitchFragmentHandler.removeCallbacksAndMessages(null);
            mSwitchFragmentHandler.removeCallbacks(mSwitchFragmentRunnable, null);
        }

        super.onDestroy();
    }

    //region Change theme

    @Override
    public void onChanged(@Nullable Integer integer) {
        ((TextView) ButterKnife.findById(mCurrentView, R.id.title_splash)).setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_SPLASH.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.wait_please)).setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_SPLASH.getRes()));
    }

    //endregion
}
