package com.appsflyer;

/**
 * Stand-in for the AppsFlyer attribution SDK (an attribution service, not rebuilt here): keeps
 * whether sharing with all partners was filtered out.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public boolean sharingFilteredForAllPartners;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setSharingFilterForAllPartners() {
        sharingFilteredForAllPartners = true;
    }
}
