/*
 * Keeps one process-wide instance, saved as Gson JSON under a single key in the "storedData"
 * shared preferences, and groups privacy and data routines on it. getInstance restores the saved
 * JSON on first use and builds a new instance only when nothing was stored; handleEndOfSession
 * writes it back through saveState. enableDoNotSell and disableDoNotSell push opt-out or opt-in
 * settings to the ad and attribution SDKs. migrateData copies stored game and ad counters from the
 * same preferences into the Analytics singleton, and handleDeleteDataRequest zeroes stored game
 * counters. Every preferences access goes through MainApplication.getAppContext().
 */
package com.talsaTia.premiumSudokuCardsGP;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.google.gson.Gson;
import com.talsaTia.helpers.Analytics;
import com.talsaTia.helpers.Common;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

public class TOSUniques implements Serializable{

    /**
     * volatile so the unlocked null check in getInstance sees a fully assigned reference.
     */
    private static volatile TOSUniques sSoleInstance;
    private static String prefName = "storedData";

    //private constructor.
    private TOSUniques(){
        // getInstance calls this only while the field is null; any other construction after an
        // instance exists throws.
        if (sSoleInstance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static TOSUniques getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TOSUniques.class) {
                // Checked again under the lock, so a thread that waited here keeps the instance
                // that another one loaded; a saved state becomes the instance and a new one is
                // built only when nothing was saved.
                if (sSoleInstance == null)
                    loadState();
                if (sSoleInstance == null)
                    sSoleInstance = new TOSUniques();
            }
        }
        return sSoleInstance;
    }
    //Make singleton from serialize and deserialize operation.
    protected TOSUniques readResolve() { if(Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER", "TOSUniques - readResolve()");return getInstance(); }

    public void saveState()
    {
        if(Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER", "TOSUniques - saveState()");
        SharedPreferences settings = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = settings.edit();

        // Serializes the static singleton rather than this, so the result is the same whichever
        // reference the call is made on.
        String json = new Gson().toJson(sSoleInstance);
        prefsPrivateEditor.putString("TOSUniques-sSoleInstance-Object", json);
        // commit writes to disk before returning, unlike the apply used elsewhere, so the state is
        // stored by the time handleEndOfSession returns.
        prefsPrivateEditor.commit();
    }

    public static void loadState() {
        if(Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER", "TOSUniques - loadState()");
        SharedPreferences prefs = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A missing key yields the default, so nothing is loaded and getInstance builds a fresh
        // instance.
        String json = prefs.getString("TOSUniques-sSoleInstance-Object", "");
        if (!json.equals("")) {
            if(Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER", "TOSUniques - loadState() loaded from saved state");
            // Assigns the static field directly, so a call from outside getInstance replaces the
            // current instance.
            sSoleInstance = new Gson().fromJson(json, TOSUniques.class);
        }
    }

    public void handleEndOfSession() {
        if(Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER", "TOSUniques - handleEndOfSession()");
        saveState();
    }

    public void enableDoNotSell() {

        // appsflyer
        AppsFlyerLib.getInstance().setSharingFilterForAllPartners();

        // Facebook
        FacebookSdk.setDataProcessingOptions(new String[] {"LDU"}, 0, 0);
        // The option is set on both the core Facebook SDK and the Audience Network settings, which
        // are separate calls.
        AdSettings.setDataProcessingOptions(new String[] {"LDU"}, 0, 0);

        // Unity Ads
        MetaData metaData = new MetaData(MainApplication.getAppContext());
        metaData.set("privacy.consent", false);
        // The metadata is handed to Unity Ads only on commit.
        metaData.commit();

        // Applovin
        AppLovinPrivacySettings.setDoNotSell(true, MainApplication.getAppContext());

        // vungle
        Vungle.updateCCPAStatus(Vungle.Consent.OPTED_OUT);
    }

    public void disableDoNotSell() {

        // Facebook
        FacebookSdk.setDataProcessingOptions(new String[] {});
        // An empty option array clears the limited data use option set by enableDoNotSell.
        AdSettings.setDataProcessingOptions(new String[] {});

        // Unity Ads
        MetaData metaData = new MetaData(MainApplication.getAppContext());
        metaData.set("privacy.consent", true);
        metaData.commit();

        // Applovin
        AppLovinPrivacySettings.setDoNotSell(false, MainApplication.getAppContext());

        // vungle
        Vungle.updateCCPAStatus(Vungle.Consent.OPTED_IN);
    }

    // Copies the stored game and ad counters into Analytics
    public void migrateData() {
        SharedPreferences settings = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);

        // Missing keys read as 0, so a store with no saved stats leaves every counter at zero.
        Analytics.getInstance().cLTSeshCount = settings.getInt("ViewDidLoadCount", 0);

        // totalTime is read twice: as a BigDecimal for lifetimeSecondsActive and as an int for
        // cLTGameTime.
        Analytics.getInstance().lifetimeSecondsActive = BigDecimal.valueOf(settings.getInt("totalTime",0));

        Analytics.getInstance().cLTGamesWon = settings.getInt("intGamesWon", 0);
        Analytics.getInstance().cLTGamesWonEasy = settings.getInt("intEasyGamesWon", 0);
        Analytics.getInstance().cLTGamesWonMedium = settings.getInt("intMediumGamesWon", 0);
        Analytics.getInstance().cLTGamesWonHard = settings.getInt("intHardGamesWon", 0);
        Analytics.getInstance().cLTGamesWonExpert = settings.getInt("intExpertGamesWon", 0);
        Analytics.getInstance().cLTGamesWonDC = settings.getInt("intDailyChallengeGamesWon", 0);

        Analytics.getInstance().cLTGamesStarted = settings.getInt("intGamesPlayed", 0);
        Analytics.getInstance().cLTGamesStartedEasy = settings.getInt("intEasyGamesPlayed", 0);
        Analytics.getInstance().cLTGamesStartedMedium = settings.getInt("intMediumGamesPlayed", 0);
        Analytics.getInstance().cLTGamesStartedHard = settings.getInt("intHardGamesPlayed", 0);
        Analytics.getInstance().cLTGamesStartedExpert = settings.getInt("intExpertGamesPlayed", 0);
        Analytics.getInstance().cLTGamesStartedDC = settings.getInt("intDailyChallengePlayed", 0);

        Analytics.getInstance().cLTGameTime = settings.getInt("totalTime", 0);
        Analytics.getInstance().cLTBestTime = settings.getInt("intBestTime", 0);
        Analytics.getInstance().cLTBestWinStreak = settings.getInt("intBestWinStreak", 0);
        Analytics.getInstance().cWinStreak = settings.getInt("intCurrentWinStreak", 0);

        // Ads
        Analytics.getInstance().adLTGeneralData = new HashMap<>();

        // The outer map is rebuilt just above, so any ad counters already in Analytics are
        // dropped; each ad format gets its own map keyed by event name.
        Analytics.getInstance().adLTGeneralData.put("full", new HashMap<>());
        Analytics.getInstance().adLTGeneralData.put("banner", new HashMap<>());
        Analytics.getInstance().adLTGeneralData.put("native", new HashMap<>());

        Analytics.getInstance().adLTGeneralData.get("full").put("imp", settings.getInt("fullShownCount", 0));
        Analytics.getInstance().adLTGeneralData.get("full").put("click", settings.getInt("fullClickCount", 0));

        // Load and impression both take bannerShownCount, so the two start equal; the native pair
        // below works the same way.
        Analytics.getInstance().adLTGeneralData.get("banner").put("load", settings.getInt("bannerShownCount", 0));
        Analytics.getInstance().adLTGeneralData.get("banner").put("imp", settings.getInt("bannerShownCount", 0));
        Analytics.getInstance().adLTGeneralData.get("banner").put("click", settings.getInt("bannerClickCount", 0));

        Analytics.getInstance().adLTGeneralData.get("native").put("load", settings.getInt("nativeShownCount", 0));
        Analytics.getInstance().adLTGeneralData.get("native").put("imp", settings.getInt("nativeShownCount", 0));
    }

    /**
     * Only the listed keys are reset, and apply writes them in the background; Analytics values
     * already migrated and the saved instance JSON are left as they are.
     */
    public void handleDeleteDataRequest()
    {
        SharedPreferences settings = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = settings.edit();

        prefsPrivateEditor.putInt("intEasyGamesWon", 0);
        prefsPrivateEditor.putInt("intMediumGamesWon", 0);
        prefsPrivateEditor.putInt("intHardGamesWon", 0);
        prefsPrivateEditor.putInt("intExpertGamesWon", 0);

        prefsPrivateEditor.putInt("intGamesWon", 0);
        prefsPrivateEditor.putInt("totalTime", 0);
        prefsPrivateEditor.putInt("intBestTime", 0);
        prefsPrivateEditor.putInt("intEasyGamesPlayed", 0);
        prefsPrivateEditor.putInt("intMediumGamesPlayed", 0);
        prefsPrivateEditor.putInt("intHardGamesPlayed", 0);
        prefsPrivateEditor.putInt("intExpertGamesPlayed", 0);
        prefsPrivateEditor.putInt("intGamesPlayed", 0);
        prefsPrivateEditor.putInt("intBestWinStreak", 0);
        prefsPrivateEditor.putInt("intCurrentWinStreak", 0);
        prefsPrivateEditor.apply();
    }
}
