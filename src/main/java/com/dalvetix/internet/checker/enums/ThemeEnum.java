/*
 * Holds, for each themed UI element, one resource id per theme and resolves the one for the theme
 * stored in preferences. getRes indexes the two-entry array with the current theme number on every
 * call, so a stored change takes effect on the next lookup. A static LiveData mirrors the theme
 * number. initLiveDataTheme must run first; after that, themeChanged persists the new number and
 * publishes it to observers.
 */
package com.dalvetix.internet.checker.enums;

import android.arch.lifecycle.MutableLiveData;

import com.dalvetix.internet.checker.R;
import com.dalvetix.internet.checker.utils.SharedPreferencesFile;

public enum ThemeEnum {

    /**
     * Index 0 is the id for theme 0 and index 1 the id for theme 1. Where both entries repeat the
     * same id, the element looks identical in both themes.
     */
    COLOR_STATUS_BAR(
            new int[]{R.color.status_bar,
                    R.color.status_bar}),

    /**
     * Unlike most constants, COLOR_BG and COLOR_ITEM_HISTORY_FRAGMENT hold drawable ids, so
     * callers must load them as drawables rather than colors.
     */
    COLOR_BG(
            new int[]{R.drawable.bg_gradient_theme_1,
                    R.drawable.bg_gradient_theme_2}),

    COLOR_WHITE(
            new int[]{R.color.white,
                    R.color.bleu}),

    COLOR_CURRENT_THEME(
            new int[]{R.color.green,
                    R.color.black}),

    COLOR_TITLE_SPLASH(
            new int[]{R.color.color_title_splash,
                    R.color.bleu}),

    COLOR_LINE_SETTING_FRAGMENT(
            new int[]{R.color.line_color,
                    R.color.line_color}),

    COLOR_TEXT_SETTING_FRAGMENT(
            new int[]{R.color.color_text_setting_fragment,
                    R.color.black}),

    COLOR_LINE_RESULT_FRAGMENT(
            new int[]{R.color.line_color,
                    R.color.line_color}),

    COLOR_TITLE_RESULT_FRAGMENT(
            new int[]{R.color.color_title_result_fragment_theme_1,
                    R.color.color_title_result_fragment_theme_2}),

    COLOR_TEXT_VALUE_RESULT_FRAGMENT(
            new int[]{R.color.color_text_value_result_fragment,
                    R.color.black}),

    COLOR_TITLE_PING_RESULT_FRAGMENT(
            new int[]{R.color.color_title_ping_result_fragment,
                    R.color.color_title_ping_result_fragment}),

    COLOR_UNITS_RESULT_FRAGMENT(
            new int[]{R.color.gray_okla,
                    R.color.gray_okla}),

    COLOR_APP_NAME(
            new int[]{R.color.color_value_history_fragment,
                    R.color.black}),

    COLOR_VALUE_HISTORY_FRAGMENT(
            new int[]{R.color.color_value_history_fragment,
                    R.color.color_value_history_fragment}),

    COLOR_UNITS_HISTORY_FRAGMENT(
            new int[]{R.color.color_units_history_fragment,
                    R.color.color_units_history_fragment}),

    COLOR_ITEM_HISTORY_FRAGMENT(
            new int[]{R.drawable.bg_item_history_theme_1,
                    R.drawable.bg_item_history_theme_2}),

    COLOR_HOST_NAME(
            new int[]{R.color.color_host_name_theme_1,
                    R.color.color_host_name_theme_2}),

    COLOR_UNITS(
            new int[]{R.color.color_units_name,
                    R.color.red}),

    COLOR_DEFAULT_SPEEDOMETER(
            new int[]{R.color.color_default_speedometer_theme_1,
                    R.color.color_default_speedometer_theme_2}),

    COLOR_TITLE_PING(
            new int[]{R.color.color_title_ping,
                    R.color.bleu}),

    COLOR_BG_BOTTOM_NAVIGATION(
            new int[]{R.color.bg_bottom_navigation_theme_1,
                    R.color.bg_bottom_navigation_theme_2}),

    COLOR_TITLE_DOWNLOAD(
            new int[]{R.color.color_title_download_theme_1,
                    R.color.color_title_download_theme_2}),

    COLOR_ICON_DOWNLOAD(
            new int[]{R.color.color_icon_download_theme_1,
                    R.color.color_icon_download_theme_2}),

    COLOR_ICON_PING(
            new int[]{R.color.color_icon_ping,
                    R.color.color_icon_ping}),

    COLOR_LINE_DOWNLOAD(
            new int[]{R.color.color_line_download,
                    R.color.color_line_download}),

    COLOR_TITLE_UPLOAD(
            new int[]{R.color.color_title_upload_theme_1,
                    R.color.color_title_upload_theme_2}),

    COLOR_TITLE_COUNT(
            new int[]{R.color.white,
                    R.color.black}),

    COLOR_ICON_UPLOAD(
            new int[]{R.color.color_icon_upload_theme_1,
                    R.color.color_icon_upload_theme_2}),

    COLOR_LINE_UPLOAD(
            new int[]{R.color.color_line_upload_theme_1,
                    R.color.color_line_upload_theme_2}),

    COLOR_TITLE_SPEED(
            new int[]{R.color.color_title_speed,
                    R.color.black}),

    COLOR_ICON_DELETE(
            new int[]{R.color.color_icon_delete_theme_1,
                    R.color.color_icon_delete_theme_2}),

    COLOR_UNITS_RESULT_BLOCK(
            new int[]{R.color.color_units_result_block,
                    R.color.color_units_result_block}),

    COLOR_ICON_HISTO(
            new int[]{R.color.white,
                    R.color.gray}),

    COLOR_BOTTOM_NAVIGATION(
            new int[]{R.color.bottom_navigation_colors_theme_1,
                    R.color.bottom_navigation_colors_theme_2}),

    /**
     * Holds style ids rather than color or drawable ids.
     */
    STYLE_DIALOG(
            new int[]{R.style.StyleDialog_Theme_1,
                    R.style.StyleDialog_Theme_2}),

    BG_RESULT_FORM(
            new int[]{R.color.bg_result_form,
                    R.color.bg_result_form});

    /**
     * Two resource ids per constant, one per theme number.
     */
    private int[] mIdResource;

    ThemeEnum(int[] mIdResource) {
        this.mIdResource = mIdResource;
    }

    /**
     * Works only while the stored theme number is 0 or 1; any other value falls outside the
     * two-entry array and throws ArrayIndexOutOfBoundsException. Example: with theme 1 stored,
     * COLOR_WHITE returns R.color.bleu.
     */
    public int getRes() {
        return mIdResource[SharedPreferencesFile.getCurrentNumberTheme()];
    }

    /**
     * Shared by all constants and null until initLiveDataTheme runs.
     */
    private static MutableLiveData<Integer> mThemeLiveData;

    /**
     * Creates the LiveData only once and seeds it with the stored theme number; later calls leave
     * it and its value unchanged. setValue must be called on the main thread.
     */
    public static void initLiveDataTheme() {
        if (mThemeLiveData == null) {
            mThemeLiveData = new MutableLiveData<>();
            mThemeLiveData.setValue(SharedPreferencesFile.getCurrentNumberTheme());
        }
    }

    /**
     * Returns null if initLiveDataTheme has not been called yet.
     */
    public static MutableLiveData<Integer> getLiveDataTheme() {
        return mThemeLiveData;
    }

    /**
     * Does nothing, not even saving the preference, when the LiveData has not been initialised.
     * Otherwise it saves first, so the save call has returned before observers are notified.
     */
    public static void themeChanged(int themeNumber) {
        if (mThemeLiveData != null) {
            SharedPreferencesFile.setCurrentNumberTheme(themeNumber);
            mThemeLiveData.setValue(themeNumber);
        }
    }
}
