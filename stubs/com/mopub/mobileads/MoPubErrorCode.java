package com.mopub.mobileads;

/**
 * Stand-in for the ad SDK's error codes (the MoPub SDK is an ad service and is not rebuilt here):
 * the two that the adapters report.
 */
public enum MoPubErrorCode {
    ADAPTER_CONFIGURATION_ERROR(1), UNSPECIFIED(2);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
