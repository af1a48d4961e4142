/*
 * Theme picker screen with two theme buttons. Taps go to ThemeEnum.themeChanged with a zero-based
 * number. The fragment observes the shared theme LiveData and recolors its labels when notified.
 * It keeps the resource ids of the previously and currently highlighted theme titles, both derived
 * from the stored theme number, so each notification can repaint the old choice and mark the new
 * one.
 */
package com.dalvetix.internet.checker.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.enums.ThemeEnum;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

public class ThemeFragment extends BaseFragment {

    /**
     * Id of the title highlighted before the latest change; initView sets it equal to the current
     * id.
     */
    private int mIdOldViewTheme;
    private int mIdCurrentViewTheme;

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurrentView = inflater.inflate(R.layout.theme_fragment, null);
        bindButterKnife();
        initView();
        // Subscribes only after initView has set both ids, since onChanged reads them.
        ThemeEnum.getLiveDataTheme().observe(this, this);
        return mCurrentView;
    }

    @Override
    protected void initView() {
        // theme numbers start at 0, the title view ids at 1
        mIdCurrentViewTheme = mIdOldViewTheme = getResources().getIdentifier("title_theme_" + (SharedPreferencesFile.getCurrentNumberTheme()+1), "id",
                mListenerActivity.getPackageName());
    }

    /**
     * ThemeFragment_ViewBinding wires both theme buttons here. Buttons map to zero-based theme
     * numbers: btn_theme_1 is 0, btn_theme_2 is 1.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_theme_1:
                ThemeEnum.themeChanged(0);
                break;
            case R.id.btn_theme_2:
                ThemeEnum.themeChanged(1);
                break;
        }
    }

    /**
     * Paints in a fixed order where later writes win: both theme titles get COLOR_TITLE_COUNT,
     * then the old title is set white and the current title gets COLOR_CURRENT_THEME. On the first
     * call the old and current ids are equal, so the current title still ends highlighted.
     */
    @Override
    public void onChanged(Integer integer) {
        // Saves the id highlighted until now so it can be repainted white below.
        mIdOldViewTheme = mIdCurrentViewTheme;
        // Reads the number from SharedPreferencesFile, so it must already hold the new value when
        // the LiveData fires; a stored 1, for example, resolves title_theme_2.
        mIdCurrentViewTheme = getResources().getIdentifier("title_theme_" + (SharedPreferencesFile.getCurrentNumberTheme()+1), "id",
                mListenerActivity.getPackageName());

        ((TextView) mCurrentView.findViewById(R.id.title_themes_fragment)).setTextColor(getResources().getColor(ThemeEnum.COLOR_WHITE.getRes()));
        ((TextView) mCurrentView.findViewById(R.id.title_theme_1)).setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_COUNT.getRes()));
        ((TextView) mCurrentView.findViewById(R.id.title_theme_2)).setTextColor(getResources().getColor(ThemeEnum.COLOR_TITLE_COUNT.getRes()));

        ((TextView) mCurrentView.findViewById(mIdOldViewTheme)).setTextColor(getResources().getColor(ThemeEnum.COLOR_WHITE.getRes()));

        ((TextView) mCurrentView.findViewById(mIdCurrentViewTheme)).setTextColor(getResources().getColor(ThemeEnum.COLOR_CURRENT_THEME.getRes()));
    }
}
