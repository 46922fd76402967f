/*
 * Keeps one process-wide set of lifetime play and ad counters, made lazily by getInstance and
 * filled by other code such as TOSUniques.migrateData; until then every int is zero and
 * lifetimeSecondsActive and adLTGeneralData are null.
 */
package com.talsaTia.helpers;

import android.util.Log;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * The lifetime counters that are reported to analytics. sendEvent writes the event to the Android
 * log, which stands in for the analytics service.
 */
public class Analytics {

	private static Analytics sSoleInstance;

	public int cLTSeshCount;
	public BigDecimal lifetimeSecondsActive;

	public int cLTGamesWon, cLTGamesWonEasy, cLTGamesWonMedium, cLTGamesWonHard, cLTGamesWonExpert, cLTGamesWonDC;
	public int cLTGamesStarted, cLTGamesStartedEasy, cLTGamesStartedMedium, cLTGamesStartedHard, cLTGamesStartedExpert, cLTGamesStartedDC;

	public int cLTGameTime, cLTBestTime, cLTBestWinStreak, cWinStreak;

	// ad format ("full", "banner", "native") to counter ("load", "imp", "click") to count
	public HashMap<String, HashMap<String, Integer>> adLTGeneralData;

	private Analytics() {
	}

	/**
	 * Synchronized, so two threads asking at the same time cannot each build an instance and split
	 * the counters between them.
	 */
	public static synchronized Analytics getInstance() {
		if (sSoleInstance == null) {
			sSoleInstance = new Analytics();
		}
		return sSoleInstance;
	}

	public void sendEvent(String eventName) {
		Log.i("Analytics", eventName);
	}
}
