package com.vungle.warren;

/**
 * Stand-in for the Vungle ad SDK (an ad service, not rebuilt here): keeps the CCPA consent it was
 * last given.
 */
public final class Vungle {

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    public static Consent ccpaStatus;

    private Vungle() {
    }

    public static void updateCCPAStatus(Consent consent) {
        ccpaStatus = consent;
    }
}
