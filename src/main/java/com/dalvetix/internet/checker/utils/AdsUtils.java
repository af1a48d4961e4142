/*
 * Loads and shows AdMob banner and interstitial ads, and reports ad opens and clicks through
 * EventUtils. Both kinds of ad share one lazily created AdRequest.Builder, which builds a fresh
 * request for each load. The interstitial lives in a static field, so initInterstitialAd must run
 * before showInterstitialAd, which reads that field without a null check. Each closed interstitial
 * starts loading the next one, so an ad is usually ready for the next show.
 */
package com.dalvetix.internet.checker.utils;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalvetix.internet.checker.R;

public class AdsUtils {
    /**
     * Replaced on every initInterstitialAd call; showInterstitialAd always uses the most recent
     * instance.
     */
    private static InterstitialAd mInterstitialAd;
    private static AdRequest.Builder mRequestBuilder;

    /**
     * Creates the builder only once; later calls keep it, so banner and interstitial requests come
     * from the same builder.
     */
    private static void initAdRequestBuilder() {
        if (mRequestBuilder == null) {
            mRequestBuilder = new AdRequest.Builder();
        }
    }

    public static void showBanner(final AdView adView) {
        if (adView != null) {
            // The banner becomes visible only after a successful load, and a failed load or a
            // close hides it again.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    EventUtils.sendEventOpenMMA();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdClosed() {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked() {
                    EventUtils.sendEventClickMMA();
                }
            });
            initAdRequestBuilder();
            adView.loadAd(mRequestBuilder.build());
        }
    }

    public static void initInterstitialAd(final Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.admob_key_init));
        initAdRequestBuilder();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                EventUtils.sendEventOpenInterstitial();
            }

            @Override
            public void onAdClosed() {
                // Reloading as soon as the ad closes keeps an ad queued for the next
                // showInterstitialAd call.
                mInterstitialAd.loadAd(mRequestBuilder.build());
            }

            @Override
            public void onAdClicked() {
                EventUtils.sendEventClickInterstitial();
            }
        });
        mInterstitialAd.loadAd(mRequestBuilder.build());
    }

    public static void showInterstitialAd() {
        // If no load has finished, the call does nothing and starts no new load.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
