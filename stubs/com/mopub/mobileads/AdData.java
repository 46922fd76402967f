package com.mopub.mobileads;

import java.util.Map;

/**
 * Stand-in for the ad SDK's ad request data (the MoPub SDK is an ad service and is not rebuilt
 * here): the extras the ad server set up for the adapter.
 */
public class AdData {

    private final Map<String, String> extras;

    public AdData(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
