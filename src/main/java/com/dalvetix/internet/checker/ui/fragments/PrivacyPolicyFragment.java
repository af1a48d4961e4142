/*
 * Shows the privacy policy text with a back icon that returns the host to the settings screen.
 * onCreateView binds the text view and the back icon, sets the activity title in initView and
 * observes the theme LiveData.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.FragmentEnum;
import com.dalvetix.internet.checker.enums.ThemeEnum;

public class PrivacyPolicyFragment extends BaseFragment {

    @BindView(R.id.text_policy)
    TextView mTextPolicy;

    public static PrivacyPolicyFragment newInstance() {
        return new PrivacyPolicyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurrentView = inflater.inflate(R.layout.privacy_policy_fragment, null);

        bindButterKnife();
        initView();
        ThemeEnum.getLiveDataTheme().observe(this, this);

        return mCurrentView;
    }

    @OnClick(R.id.icon_back)
    public void onClick(View view) {
        // The binding wires only the back icon to this method, so the id test passes for every
        // click it receives.
        if (view.getId() == R.id.icon_back) mListenerActivity.switchFragment(FragmentEnum.SETTING_FRAGMENT, null);
    }

    @Override
    protected void initView() {
        if (mListenerActivity != null) {
            mListenerActivity.setTitle(getResources().getString(R.string.title_privacy_policy));
        }
    }

    //region Change theme

    @Override
    public void onChanged(@Nullable Integer integer) {
        // The policy text turns white for every theme value; the Integer argument is not read.
        mTextPolicy.setTextColor(getResources().getColor(android.R.color.white));
    }

    //endregion
}
