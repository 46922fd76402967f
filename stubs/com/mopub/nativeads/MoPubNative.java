package com.mopub.nativeads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's native ad request (the MoPub SDK is an ad service and is not rebuilt
 * here). There is no ad server: a request for a non-empty ad unit id loads an ad, one for an empty
 * id fails.
 */
public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(MoPubNative nativeAd);

        void onNativeFail(String errorMessage);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void makeRequest() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onNativeFail("no ad unit id");
        } else {
            // Calls back at once, with no network request, while MoPub's request answers later
            // from its ad server.
            listener.onNativeLoad(this);
        }
    }
}
