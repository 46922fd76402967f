/*
 * Tests the application start-up, the TOSUniques singleton and its stored state, and the Common
 * device helpers under Robolectric. Each test sets up a fresh MainActivity and reads the private
 * "storedData" preferences; TOSUniques is reset by reflection on its static field, so the next
 * getInstance or loadState must build it again as after a restart. The do-not-sell test reads the
 * fields the SDK stubs keep, and the screen tests change Robolectric's device qualifiers.
 */
package com.talsaTia.premiumSudokuCardsGP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.talsaTia.helpers.Analytics;
import com.talsaTia.helpers.Common;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/** The app's start, its saved state and the device helpers. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private ActivityController<MainActivity> controller;
	private SharedPreferences prefs;

	@Before
	public void startApp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		prefs = controller.get().getSharedPreferences("storedData", 0);
	}

	private static Field soleInstance() throws Exception {
		// set(null, null) on this static field clears the singleton; the instance argument is
		// ignored for statics.
		Field field = TOSUniques.class.getDeclaredField("sSoleInstance");
		field.setAccessible(true);
		return field;
	}

	@Test
	public void appStartsAndSavesTheSessionWhenStopped() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		assertSame(RuntimeEnvironment.getApplication(), MainApplication.getAppContext());
		assertSame(controller.get(), MainActivity.activityContext);
		// Nothing is saved until the activity stops.
		assertFalse(prefs.contains("TOSUniques-sSoleInstance-Object"));

		controller.pause().stop();
		// A fresh instance is saved as the string {}.
		assertEquals("{}", prefs.getString("TOSUniques-sSoleInstance-Object", null));
	}

	@Test
	public void savedStateIsLoadedBackOnlyOnceSaved() throws Exception {
		soleInstance().set(null, null);
		// With nothing stored yet, loadState leaves the singleton null instead of making one.
		TOSUniques.loadState();
		assertNull(soleInstance().get(null));

		TOSUniques uniques = TOSUniques.getInstance();
		assertSame(uniques, TOSUniques.getInstance());
		uniques.handleEndOfSession();
		soleInstance().set(null, null);
		// After handleEndOfSession has saved it, loadState rebuilds a new object from storage.
		TOSUniques.loadState();
		assertNotNull(soleInstance().get(null));
		assertNotSame(uniques, TOSUniques.getInstance());
	}

	@Test
	public void aThreadThatWaitedOnFirstUseGetsTheLoadedInstance() throws Exception {
		TOSUniques.getInstance().handleEndOfSession();
		soleInstance().set(null, null);
		final TOSUniques[] waited = new TOSUniques[1];
		Thread second = new Thread(() -> waited[0] = TOSUniques.getInstance());
		TOSUniques first;
		// Holding the class lock keeps the second thread's getInstance waiting; the loop spins
		// until it is BLOCKED, which relies on getInstance locking TOSUniques.class.
		synchronized (TOSUniques.class) {
			second.start();
			while (second.getState() != Thread.State.BLOCKED) {
				Thread.yield();
			}
			// The lock is reentrant, so this thread loads the instance from storage while the
			// second still waits.
			first = TOSUniques.getInstance();
		}
		second.join();
		// Once the lock is released the waiting thread must take the instance already made, not
		// load a second one.
		assertSame(first, waited[0]);
	}

	@Test
	public void migrateDataCopiesTheStoredCounters() {
		prefs.edit().putInt("ViewDidLoadCount", 4).putInt("totalTime", 120).putInt("intGamesWon", 2)
				.putInt("intDailyChallengePlayed", 5).putInt("fullShownCount", 3).putInt("bannerShownCount", 7).apply();
		// Maps ViewDidLoadCount 4 to cLTSeshCount; totalTime 120 to both lifetimeSecondsActive and
		// cLTGameTime; intGamesWon 2 to cLTGamesWon while difficulty counters stay 0;
		// intDailyChallengePlayed 5 to cLTGamesStartedDC; fullShownCount 3 to full impressions
		// only; bannerShownCount 7 to both banner loads and impressions.
		TOSUniques.getInstance().migrateData();

		Analytics analytics = Analytics.getInstance();
		assertEquals(4, analytics.cLTSeshCount);
		assertEquals(BigDecimal.valueOf(120), analytics.lifetimeSecondsActive);
		assertEquals(120, analytics.cLTGameTime);
		assertEquals(2, analytics.cLTGamesWon);
		assertEquals(0, analytics.cLTGamesWonEasy);
		assertEquals(5, analytics.cLTGamesStartedDC);
		assertEquals(Integer.valueOf(3), analytics.adLTGeneralData.get("full").get("imp"));
		assertNull(analytics.adLTGeneralData.get("full").get("load"));
		assertEquals(Integer.valueOf(7), analytics.adLTGeneralData.get("banner").get("load"));
		assertEquals(Integer.valueOf(7), analytics.adLTGeneralData.get("banner").get("imp"));
		// Native impressions are set to 0 even with no stored count.
		assertEquals(Integer.valueOf(0), analytics.adLTGeneralData.get("native").get("imp"));
	}

	@Test
	public void deleteDataZeroesTheListedCountersOnly() {
		prefs.edit().putInt("intGamesWon", 6).putInt("intBestTime", 90).putInt("intCurrentWinStreak", 2)
				.putInt("intDailyChallengeGamesWon", 3).putInt("intDailyChallengePlayed", 4).putInt("ViewDidLoadCount", 9).apply();
		// Only wins, best time and the current streak are zeroed; the daily challenge counters and
		// the session count keep their values.
		TOSUniques.getInstance().handleDeleteDataRequest();

		// Default -1 tells a stored zero from a missing key.
		assertEquals(0, prefs.getInt("intGamesWon", -1));
		assertEquals(0, prefs.getInt("intBestTime", -1));
		assertEquals(0, prefs.getInt("intCurrentWinStreak", -1));
		assertEquals(3, prefs.getInt("intDailyChallengeGamesWon", -1));
		assertEquals(4, prefs.getInt("intDailyChallengePlayed", -1));
		assertEquals(9, prefs.getInt("ViewDidLoadCount", -1));
	}

	@Test
	public void doNotSellOptsOutOfEachSdkThenBackIn() {
		// Each assertion below reads the field a stub keeps for that SDK's privacy call.
		TOSUniques.getInstance().enableDoNotSell();
		assertTrue(AppsFlyerLib.getInstance().sharingFilteredForAllPartners);
		assertArrayEquals(new String[]{"LDU"}, FacebookSdk.dataProcessingOptions);
		assertArrayEquals(new String[]{"LDU"}, AdSettings.dataProcessingOptions);
		assertEquals(false, MetaData.committed.get("privacy.consent"));
		assertTrue(AppLovinPrivacySettings.doNotSell);
		assertEquals(Vungle.Consent.OPTED_OUT, Vungle.ccpaStatus);

		// AppsFlyer is not checked here, as its stub can only turn filtering on.
		TOSUniques.getInstance().disableDoNotSell();
		assertEquals(0, FacebookSdk.dataProcessingOptions.length);
		assertEquals(0, AdSettings.dataProcessingOptions.length);
		assertEquals(true, MetaData.committed.get("privacy.consent"));
		assertFalse(AppLovinPrivacySettings.doNotSell);
		assertEquals(Vungle.Consent.OPTED_IN, Vungle.ccpaStatus);
	}

	@Test
	public void tabletNeedsBothTheDiagonalAndTheWidth() {
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp-xhdpi"); // 8 x 5 inches, 800 dp wide
		// Diagonals come to about 9.4, 9.1 and 4.9 inches: the first passes both limits, the
		// second is too narrow at 700 dp, the third too small across though 728 dp wide.
		assertTrue(Common.IS_TABLET());
		RuntimeEnvironment.setQualifiers("w700dp-h1280dp-mdpi"); // 8 x 4.4 inches, 700 dp wide
		assertFalse(Common.IS_TABLET());
		RuntimeEnvironment.setQualifiers("w728dp-h300dp-mdpi"); // 4.6 x 1.9 inches, 728 dp wide
		assertFalse(Common.IS_TABLET());
	}

	@Test
	public void portraitFollowsTheScreen() {
		RuntimeEnvironment.setQualifiers("w400dp-h800dp");
		// Portrait when the screen is taller than it is wide.
		assertTrue(Common.IS_PORTRAIT());
		RuntimeEnvironment.setQualifiers("w800dp-h400dp");
		assertFalse(Common.IS_PORTRAIT());
	}

	@Test
	public void debugLogsFollowTheStoredDeveloperMode() {
		// isDevModeEnabled is read from storedData when called, so the later write takes effect.
		assertFalse(Common.SHOW_DEBUG_LOGS());
		prefs.edit().putBoolean("isDevModeEnabled", true).apply();
		assertTrue(Common.SHOW_DEBUG_LOGS());
	}

	@Test
	public void goToUrlOpensTheUrlFromMainActivity() {
		Common.goToUrl("https://example.org/help");

		// The intent is started from the activity set up above, the one held in
		// MainActivity.activityContext.
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/help", intent.getDataString());
	}
}
