package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network settings (an ad service, not rebuilt here): keeps the
 * data processing options it was last given.
 */
public final class AdSettings {

    public static String[] dataProcessingOptions = {};
    public static int dataProcessingCountry;
    public static int dataProcessingState;

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        dataProcessingCountry = country;
        dataProcessingState = state;
    }
}
