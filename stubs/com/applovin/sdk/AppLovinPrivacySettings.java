package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's privacy settings (an ad service, not rebuilt here): keeps the do-not-sell
 * choice.
 */
public final class AppLovinPrivacySettings {

    public static boolean doNotSell;

    private AppLovinPrivacySettings() {
    }

    /**
     * Ignores the context, which AppLovin uses to keep the choice.
     */
    public static void setDoNotSell(boolean doNotSell, Context context) {
        AppLovinPrivacySettings.doNotSell = doNotSell;
    }
}
