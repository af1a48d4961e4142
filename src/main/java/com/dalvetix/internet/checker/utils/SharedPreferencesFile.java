/*
 * Stores app settings and counters through static getters and setters in one private
 * SharedPreferences file named after this class. initSharedReferences must run before any other
 * method, because each one dereferences the static sPref. When a key is absent, getters return 0,
 * an empty string or false. Most setters write synchronously with commit, but setNameWifi uses
 * apply.
 */
package com.dalvetix.internet.checker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvetix.internet.checker.enums.PushDisplayControllerEnum;

public class SharedPreferencesFile {
    /**
     * Because the file name comes from the class's simple name, renaming the class would open a
     * different file that starts empty.
     */
    private static final String APP_SHARED_PREFS = SharedPreferencesFile.class.getSimpleName();
    private static SharedPreferences sPref;
    private static final String NAME_WIFI = "NAME_WIFI";
    private static final String LAST_NAME_WIFI = "LAST_NAME_WIFI";
    private static final String LAST_IMPRESSION_DATE = "LAST_IMPRESSION_DATE";
    private static final String INDEX_PUSH_DISPLAY_ENUM = "INDEX_PUSH_DISPLAY_ENUM";
    private static final String COUNT_START = "COUNT_START";
    private static final String IS_RATE_US = "IS_RATE_US";
    private static final String CURRENT_NUMBER_THEME = "CURRENT_NUMBER_THEME";

    public static void initSharedReferences(Context context) {
        // Only the first call's context opens the file, and later calls leave the existing
        // instance unchanged.
        if (sPref == null) {
            sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        }
    }

    public static int getCountStart() {
        return sPref.getInt(COUNT_START, 0);
    }

    public static void setCountStart(int count) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt(COUNT_START, count);
        editor.commit();
    }

    public static PushDisplayControllerEnum getPushDisplayControllerEnum() {
        // The value is stored as an ordinal, so stored 2 returns values()[2] and the default 0
        // returns the first constant. Reordering the enum changes what stored values mean.
        int id = sPref.getInt(INDEX_PUSH_DISPLAY_ENUM, 0);
        return PushDisplayControllerEnum.values()[id];
    }

    public static void setPushDisplayControllerEnum(PushDisplayControllerEnum pushDisplayControllerEnum) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt(INDEX_PUSH_DISPLAY_ENUM, pushDisplayControllerEnum.ordinal());
        editor.commit();
    }

    public static String getNameWifi() {
        return sPref.getString(NAME_WIFI, "");
    }

    public static void setNameWifi(String name) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(NAME_WIFI, name);
        // apply updates the in-memory value right away, so getNameWifi sees it at once, and writes
        // to disk in the background.
        editor.apply();
    }

    public static long getLastImpressionDate() {
        // Returns 0 until setLastImpressionDate stores a value, and the unit is whatever the
        // caller passed in.
        return sPref.getLong(LAST_IMPRESSION_DATE, 0);
    }

    public static void setLastImpressionDate(long date) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putLong(LAST_IMPRESSION_DATE, date);
        editor.commit();
    }

    public static String getLastNameWifi() {
        return sPref.getString(LAST_NAME_WIFI, "");
    }

    public static void setLastNameWifi(String name) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(LAST_NAME_WIFI, name);
        editor.commit();
    }

    public static int getCurrentNumberTheme() {
        return sPref.getInt(CURRENT_NUMBER_THEME, 0);
    }

    public static void setCurrentNumberTheme(int number) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt(CURRENT_NUMBER_THEME, number);
        editor.commit();
    }

    public static boolean isRateUs() {
        return sPref.getBoolean(IS_RATE_US, false);
    }

    public static void setRateUs(boolean result) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean(IS_RATE_US, result);
        editor.commit();
    }
}
