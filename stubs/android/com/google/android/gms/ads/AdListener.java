package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's listener; the stand-ins call only onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
