package com.mopub.common;

/**
 * Stand-in for the ad SDK's argument checks (the MoPub SDK is an ad service and is not rebuilt
 * here).
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
