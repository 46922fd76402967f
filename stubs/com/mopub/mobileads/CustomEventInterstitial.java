package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the ad SDK's older interstitial adapter base (the MoPub SDK is an ad service and is
 * not rebuilt here). The host in this package calls loadInterstitial with the server extras, then
 * showInterstitial once loaded.
 */
public abstract class CustomEventInterstitial {

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialDismissed();

        void onInterstitialClicked();
    }

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();
}
