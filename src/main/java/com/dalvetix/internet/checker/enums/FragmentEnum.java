/*
 * Maps each screen constant to a new fragment instance and swaps it into the content_frame
 * container. switchFragment builds the fragment through getFragment, attaches the bundle, then
 * commits a replace transaction, which removes whatever fragment that container held before.
 */
package com.dalvetix.internet.checker.enums;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.ui.fragments.BaseFragment;
import com.dalvetix.internet.checker.ui.fragments.HistoryFragment;
import com.dalvetix.internet.checker.ui.fragments.LoadingScreenFragment;
import com.dalvetix.internet.checker.ui.fragments.PrivacyPolicyFragment;
import com.dalvetix.internet.checker.ui.fragments.ResultFragment;
import com.dalvetix.internet.checker.ui.fragments.SettingFragment;
import com.dalvetix.internet.checker.ui.fragments.SpeedTestFragment;
import com.dalvetix.internet.checker.ui.fragments.ThemeFragment;

public enum FragmentEnum {
    SPLASH_FRAGMENT,
    SPEED_TEST_FRAGMENT,
    SPEED_HISTORY_FRAGMENT,
    THEME_FRAGMENT,
    PRIVACY_POLICY_FRAGMENT,
    RESULT_FRAGMENT,
    SETTING_FRAGMENT;

    /**
     * Creates a fresh instance on every call. Every constant has a case, so the result is non-null
     * for any non-null value, while a null value makes the switch throw NullPointerException.
     */
    public static BaseFragment getFragment(FragmentEnum value) {
        BaseFragment fragment = null;
        switch (value) {

            case SPLASH_FRAGMENT:
                fragment = LoadingScreenFragment.newInstance();
                break;
            case SPEED_TEST_FRAGMENT:
                fragment = SpeedTestFragment.newInstance();
                break;
            case SPEED_HISTORY_FRAGMENT:
                fragment = HistoryFragment.newInstance();
                break;
            case THEME_FRAGMENT:
                fragment = ThemeFragment.newInstance();
                break;
            case SETTING_FRAGMENT:
                fragment = SettingFragment.newInstance();
                break;
            case PRIVACY_POLICY_FRAGMENT:
                fragment = PrivacyPolicyFragment.newInstance();
                break;
            case RESULT_FRAGMENT:
                fragment = ResultFragment.newInstance();
                break;
        }
        return fragment;
    }

    public static BaseFragment switchFragment(FragmentManager fragmentManager, FragmentEnum value, Bundle bundle) {
        BaseFragment fragment = getFragment(value);
        // Arguments are set before the commit because setArguments throws once a fragment has been
        // added.
        fragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        // commitAllowingStateLoss still commits after the activity has saved its state. The swap
        // is not rejected then, but it may be lost if that saved state is later restored.
        transaction.commitAllowingStateLoss();

        return fragment;
    }
}
