/*
 * Receives the ad open and click events that AdsUtils sends for banners and interstitials; each
 * body is empty.
 */
package com.dalvetix.internet.checker.utils;

public class EventUtils {
    public static void sendEventOpenInterstitial() {
    }

    public static void sendEventClickInterstitial() {
    }

    public static void sendEventOpenMMA() {
    }

    public static void sendEventClickMMA() {
    }
}
