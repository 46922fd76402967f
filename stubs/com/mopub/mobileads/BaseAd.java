package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

/**
 * Stand-in for the ad SDK's adapter base (the MoPub SDK is an ad service and is not rebuilt here).
 * The host that runs an adapter, in this package, sets the two listeners, calls load and, for an
 * interstitial, show; the adapter reports back through the listeners.
 */
public abstract class BaseAd {

    public interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    public interface InteractionListener {
        void onAdShown();

        void onAdImpression();

        void onAdClicked();

        void onAdDismissed();

        void onAdFailed(MoPubErrorCode errorCode);
    }

    protected LoadListener mLoadListener;
    protected InteractionListener mInteractionListener;

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception;

    protected abstract void load(Context context, AdData adData) throws Exception;

    /** Only interstitials show themselves; other formats leave this as it is. */
    protected void show() {
    }

    protected abstract void onInvalidate();

    /** The view that a banner shows; an adapter without one leaves this as it is. */
    protected View getAdView() {
        return null;
    }

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract String getAdNetworkId();

    /** The host here tracks no impressions or clicks of its own, so there is nothing to switch. */
    protected void setAutomaticImpressionAndClickTracking(boolean enabled) {
    }
}
