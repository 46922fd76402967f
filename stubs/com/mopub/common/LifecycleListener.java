package com.mopub.common;

/**
 * Stand-in for the ad SDK's activity lifecycle hook (the MoPub SDK is an ad service and is not
 * rebuilt here). The adapters only name the type; none of them returns one.
 */
public interface LifecycleListener {
}
