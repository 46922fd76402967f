package com.mopub.common.logging;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the ad SDK's adapter log (the MoPub SDK is an ad service and is not rebuilt here):
 * each event becomes one line of the Android log.
 */
public final class MoPubLog {

    public enum AdapterLogEvent {
        CLICKED, LOAD_ATTEMPTED, LOAD_FAILED, LOAD_SUCCESS, SHOW_ATTEMPTED, SHOW_FAILED, CUSTOM
    }

    private MoPubLog() {
    }

    public static void log(String adNetworkId, AdapterLogEvent event, Object... args) {
        // Every event is written at info level here, whatever MoPub log level is set.
        Log.i("MoPub", event + " " + adNetworkId + " " + Arrays.toString(args));
    }
}
