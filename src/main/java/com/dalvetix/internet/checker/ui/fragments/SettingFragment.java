/*
 * Shows the settings screen. Once its views are bound, it starts an ad banner and subscribes
 * itself to the shared theme LiveData, so each theme change recolors the divider lines and labels.
 * SettingFragment_ViewBinding routes button clicks here, and they open the notification dialog, a
 * privacy page, a mail composer for feedback, or the app's store listing.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.ThemeEnum;
import com.dalvetix.internet.checker.ui.dialogs.SettingNotificationDialog;
import com.dalvetix.internet.checker.utils.AdsUtils;

import java.util.List;

public class SettingFragment extends BaseFragment {

    /**
     * Set only by SettingFragment_ViewBinding, so binding has to run before initView uses it.
     */
    AdView adView;

    /**
     * The six divider views line_1 to line_6, recolored together in onChanged.
     */
    List<View> mStyleColorLine;

    /**
     * The seven labels recolored in onChanged; both lists are package-private so the binding class
     * in this package can assign them.
     */
    List<TextView> mStyleColorText;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurrentView = inflater.inflate(R.layout.setting_fragment, null);
        bindButterKnife();
        initView();
        // Registers this fragment as its own observer, tied to its lifecycle, so delivery stops
        // once it is destroyed. If the LiveData already holds a value, that value is passed on
        // activation, which colors the views the first time.
        ThemeEnum.getLiveDataTheme().observe(this, this);
        return mCurrentView;
    }

    @Override
    protected void initView() {
        AdsUtils.showBanner(adView);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_notification:
                SettingNotificationDialog.showSettingDialog(this.getContext());
                break;
            case R.id.btn_privacy_policy:
                Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example"));
                startActivity(policyIntent);
                break;
            case R.id.btn_feedback:
                // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and the
                // chooser lets the user pick one of them each time.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example")); // непосредственно указываем, что это почта
                intent.putExtra(Intent.EXTRA_SUBJECT, "Speed Test. Feedback");
                startActivity(Intent.createChooser(intent, "Chooser Title"));
                break;
            case R.id.btn_rate_us:
                // getContext is null while the fragment is detached, so a tap in that state does
                // nothing.
                if (getContext() != null && getContext().getPackageName() != null) {
                    openStorePage(getContext());
                }
                break;
        }
    }

    /**
     * Opens the app's store page, also for RateUsDialog.
     */
    public static void openStorePage(Context context) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(rateIntent);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    @Override
    public void onChanged(Integer integer) {
        // Applies the theme's line and text colors to every view in the two bound lists, whatever
        // order they are in.
        ButterKnife.apply(mStyleColorLine, (view, index) -> view.setBackgroundResource(ThemeEnum.COLOR_LINE_SETTING_FRAGMENT.getRes()));
        ButterKnife.apply(mStyleColorText, (view, index) -> view.setTextColor(getResources().getColor(ThemeEnum.COLOR_TEXT_SETTING_FRAGMENT.getRes())));
    }
}
