/*
 * Shows the figures of one finished speed test and offers a button back to the speed-test screen.
 * The figures arrive as ready-made strings in the fragment's argument Bundle, and initView copies
 * them into the bound text views, so the fragment does no formatting or measuring itself. The
 * grouped view lists exist only for theming: onChanged walks them, plus a few views looked up by
 * id, to recolor lines, values, units, titles and icons.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.FragmentEnum;
import com.dalvetix.internet.checker.enums.ThemeEnum;

import java.util.List;

/**
 * Result Fragment
 */
public class ResultFragment extends BaseFragment {

    @BindView(R.id.value_network_name)
    TextView mValueNetworkName;
    @BindView(R.id.value_connection_type)
    TextView mValueConnectionType;
    @BindView(R.id.value_ping)
    TextView mValuePing;
    @BindView(R.id.value_download)
    TextView mValueDownload;
    @BindView(R.id.value_upload)
    TextView mValueUpload;

    /**
     * Holds the two divider lines, which onChanged recolors together as backgrounds.
     */
    @BindViews({R.id.line_1, R.id.line_2})
    List<View> mStyleColorLine;
    /**
     * This list also holds the five value views bound singly above, so the theme recolors the same
     * TextViews that initView fills; the order follows this annotation.
     */
    @BindViews({R.id.title_result_fragment, R.id.value_network_name, R.id.value_connection_type,
            R.id.value_ping, R.id.value_download, R.id.value_upload})
    List<TextView> mStyleColorTextValue;
    @BindViews({R.id.units_ping, R.id.units_download, R.id.units_upload})
    List<TextView> mStyleColorTextUnits;

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurrentView = inflater.inflate(R.layout.result_fragment, null);
        bindButterKnife();
        // initView must follow the binding, since it writes into the bound value fields.
        initView();

        // Change theme
        ThemeEnum.getLiveDataTheme().observe(this, this);

        return mCurrentView;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        // Without arguments, every value keeps its text from the layout.
        if (args != null) {
            // Each key is optional and a missing key leaves its view untouched; for example, a
            // Bundle holding only KEY_PING_VALUE set to "23" fills the ping field and nothing
            // else.
            if (args.containsKey(KEY_NETWORK_NAME)) {
                // The two-argument getString returns the empty string when the key maps to null,
                // whereas the other fields receive whatever the one-argument getString returns.
                mValueNetworkName.setText(args.getString(KEY_NETWORK_NAME, ""));
            }
            if (args.containsKey(KEY_CONNECTION_TYPE)) {
                mValueConnectionType.setText(args.getString(KEY_CONNECTION_TYPE));
            }
            if (args.containsKey(KEY_PING_VALUE)) {
                mValuePing.setText(args.getString(KEY_PING_VALUE));
            }
            if (args.containsKey(KEY_DOWNLOAD_VALUE)) {
                mValueDownload.setText(args.getString(KEY_DOWNLOAD_VALUE));
            }
            if (args.containsKey(KEY_UPLOAD_VALUE)) {
                mValueUpload.setText(args.getString(KEY_UPLOAD_VALUE));
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        // Sends the host back to the speed-test screen with no arguments.
        if (view.getId() == R.id.btn_next) mListenerActivity.switchFragment(FragmentEnum.SPEED_TEST_FRAGMENT, null);
    }

    //region Change theme

    @Override
    public void onChanged(@Nullable Integer integer) {
        // The Integer is ignored and colors come from ThemeEnum. The lines take the resource
        // directly as a background, while text colors are first resolved through
        // getResources().getColor.
        ButterKnife.apply(mStyleColorLine, (view, index) -> view.setBackgroundResource(ThemeEnum.COLOR_LINE_RESULT_FRAGMENT.getRes()));
        ButterKnife.apply(mStyleColorTextValue, (textView, index) ->
                textView.setTextColor(getResources().getColor(ThemeEnum.COLOR_TEXT_VALUE_RESULT_FRAGMENT.getRes())));
        ButterKnife.apply(mStyleColorTextUnits, (textView, index) ->
                textView.setTextColor(getResources().getColor(ThemeEnum.COLOR_UNITS_RESULT_FRAGMENT.getRes())));

        ((TextView) ButterKnife.findById(mCurrentView, R.id.title_network_name)).setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_RESULT_FRAGMENT.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.title_connection_type)).setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_RESULT_FRAGMENT.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_ping)).setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_PING.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.title_ping)).setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_PING_RESULT_FRAGMENT.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_download)).setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_DOWNLOAD.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.title_download)).setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_DOWNLOAD.getRes()));
        ((ImageView) ButterKnife.findById(mCurrentView, R.id.icon_upload)).setColorFilter(getResources().getColor(ThemeEnum.COLOR_ICON_UPLOAD.getRes()));
        ((TextView) ButterKnife.findById(mCurrentView, R.id.title_upload)).setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_UPLOAD.getRes()));
    }

    //endregion
}
