package com.facebook;

/**
 * Stand-in for the Facebook SDK (an ad and sign-in service, not rebuilt here): keeps the data
 * processing options it was last given.
 */
public final class FacebookSdk {

    public static String[] dataProcessingOptions = {};
    public static int dataProcessingCountry;
    public static int dataProcessingState;

    private FacebookSdk() {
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
