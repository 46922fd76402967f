/*
 * Reports a native ad load as a banner load by handing the request off through the "storedData"
 * shared preferences. load writes the native placement id, sets the _loadNative flag and clears
 * the loaded and failed flags. A runnable on a Handler bound to the calling thread's looper then
 * polls every 100 ms until other code sets _nativeAdLoaded or _nativeAdFailedToLoad, clears
 * _loadNative and tells the load listener. onInvalidate stops polling and withdraws the request,
 * and the banner view handed back is a blank View.
 */
package com.talsaTia.premiumSudokuCardsGP;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

// Banner adapter that requests a native ad through shared preferences flags
// and polls those flags to report the native load result as a banner load.
public class TOSCustomEventNativeFromBanner extends BaseAd {

    // keys
    public static final String PLACEMENT_ID_KEY = "mopub_native_adunit_id";
    /**
     * Prefix for every preference key and for the network id, so keys read like
     * "TOSCustomEventNativeFromBanner_loadNative".
     */
    static final String ADAPTER_NAME = "TOSCustomEventNativeFromBanner";
    /**
     * Set only after the extras pass validation; while null, getAdNetworkId returns "".
     */
    private String nativePlacementId;

    // handler
    private Handler myHandler;
    private Runnable myRunnable;

    /**
     * Blank View created in load and returned as the banner view; stays null when load rejects the
     * extras.
     */
    private View dummyView;

    // store data
    private static String filename = "storedData";
    /**
     * Same preferences file name that TOSUniques reads and writes, so both classes share one
     * store.
     */
    private SharedPreferences data;
    private SharedPreferences.Editor editor;

    @Override
    protected boolean checkAndInitializeSdk(Activity activity, AdData adData) throws Exception {
        // Returns false, and no SDK is initialised here.
        return false;
    }

    @Override
    protected void load(Context context, AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);
        Map<String, String> extras = adData.getExtras();
        // Extras with no placement id or an empty one fail at once with
        // ADAPTER_CONFIGURATION_ERROR, and polling never starts.
        if (serverExtrasAreValid(extras)) {
            this.nativePlacementId = extras.get(PLACEMENT_ID_KEY);
            dummyView = new View(context);
            data = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
            editor = data.edit();
            editor.putString(ADAPTER_NAME + "_nativePlacementId", nativePlacementId);
            editor.putBoolean(ADAPTER_NAME + "_loadNative", true);
            // Both result flags are cleared before polling, so a result left from an earlier
            // request is not read as this one's.
            editor.putBoolean(ADAPTER_NAME + "_nativeAdLoaded", false);
            editor.putBoolean(ADAPTER_NAME + "_nativeAdFailedToLoad", false);
            // apply updates the in-memory preferences at once, so the first poll already sees
            // these values.
            editor.apply();

            // handler - will wait and see if we loaded the native or not
            myHandler = new Handler();
            myRunnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable reposts itself before checking, so it keeps running every 100
                    // ms until stopHandler removes the pending post.
                    myHandler.postDelayed(myRunnable, 100);
                    checkIfNativeLoaded();
                }
            };
            // The first check runs as soon as the looper handles this post, with no 100 ms wait.
            myHandler.post(myRunnable);
        } else {
            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "No extras provided");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }
    }

    /**
     * A loaded flag wins over a failed flag when both are set. Either result stops polling and
     * clears _loadNative before the listener is called; with neither set, nothing happens until
     * the next poll.
     */
    private void checkIfNativeLoaded() {
        if (data.getBoolean(ADAPTER_NAME + "_nativeAdLoaded", false)) {
            stopHandler();
            editor.putBoolean(ADAPTER_NAME + "_loadNative", false);
            editor.apply();
            if (mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
        } else if (data.getBoolean(ADAPTER_NAME + "_nativeAdFailedToLoad", false)) {
            stopHandler();
            editor.putBoolean(ADAPTER_NAME + "_loadNative", false);
            editor.apply();
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
            }
        }
    }

    @Override
    protected void onInvalidate(){
        stopHandler();
        // editor is only set once load() received valid extras
        if (editor != null) {
            editor.putBoolean(ADAPTER_NAME + "_loadNative", false);
            editor.apply();
        }
    }

    @Override
    protected View getAdView() {
        return dummyView;
    }

    @Override
    public String getAdNetworkId() {
        // With placement id "123" this returns "TOSCustomEventNativeFromBanner_123".
        return nativePlacementId == null ? "" : ADAPTER_NAME + "_" + nativePlacementId;
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    private void stopHandler(){
        if(myHandler != null) {
            myHandler.removeCallbacks(myRunnable);
            // Nulling the handler makes a second call do nothing.
            myHandler = null;
        }
    }

    private boolean serverExtrasAreValid(Map<String, String> serverExtras) {
        final String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        return (placementId != null && placementId.length() > 0);
    }
}
