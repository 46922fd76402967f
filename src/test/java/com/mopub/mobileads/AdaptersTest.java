/*
 * Checks each ad adapter end to end against a freshly set-up MainActivity. Callbacks from every
 * load are recorded into one list through AdHost.recorder, and the tests compare that list, the
 * "storedData" preferences, the latest shadow dialog and the intents the activity started. Two
 * adapters share the simple name TOSCustomDialogInterstitial, so they are written with full
 * package names: the helpers one is a BaseAd, the premiumSudokuCardsGP one a
 * CustomEventInterstitial. The native banner adapter reaches MainActivity only through flags in
 * the preferences, which the last three tests set and read.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.almenix.billing.BillingConstants;
import com.talsaTia.premiumSudokuCardsGP.MainActivity;
import com.talsaTia.premiumSudokuCardsGP.TOSCustomEventNativeFromBanner;
import com.talsaTia.premiumSudokuCardsGP.TOSRateWidgetCustomInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The adapters, run as the ad SDK runs them: load, then show for an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	/**
	 * The key prefix MainActivity builds from TOSCustomEventNativeFromBanner.ADAPTER_NAME; these
	 * tests assume the two agree.
	 */
	private static final String NATIVE = "TOSCustomEventNativeFromBanner_";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private SharedPreferences prefs;
	/**
	 * JUnit makes a new instance per test, so the list starts empty each time; tests clear it only
	 * between two loads.
	 */
	private final List<String> calls = new ArrayList<>();

	@Before
	public void startApp() {
		// setup() runs onCreate, so the native-ad listener is registered before each test's loads.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		prefs = activity.getSharedPreferences("storedData", 0);
	}

	private static Map<String, String> extras(String... keysAndValues) {
		Map<String, String> extras = new HashMap<>();
		// Reads the arguments as key, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			extras.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return extras;
	}

	/**
	 * No idle here: callbacks the adapter posts arrive only after a later AdHost.idle, such as the
	 * one in click.
	 */
	private BaseAd load(BaseAd ad, Map<String, String> extras) throws Exception {
		ad.mLoadListener = AdHost.recorder(BaseAd.LoadListener.class, calls);
		ad.mInteractionListener = AdHost.recorder(BaseAd.InteractionListener.class, calls);
		ad.load(activity, new AdData(extras));
		return ad;
	}

	private void loadAndShow(CustomEventInterstitial ad, Map<String, String> extras) {
		ad.loadInterstitial(activity, AdHost.recorder(CustomEventInterstitial.CustomEventInterstitialListener.class, calls),
				new HashMap<>(), extras);
		// Looks at the whole list, so a load recorded earlier in the same test also lets this
		// show.
		if (calls.contains("onInterstitialLoaded")) {
			ad.showInterstitial();
		}
	}

	/**
	 * Returns the dialog that was clicked, not any dialog the click opened; with no dialog shown
	 * yet, getLatestAlertDialog gives null and this throws.
	 */
	private static AlertDialog click(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		AdHost.idle();
		return dialog;
	}

	private Intent nextStarted() {
		// Each call takes the next started intent off the queue; null once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void remoteControlStoresKnownKeysAndKeepsAbsentOnes() throws Exception {
		load(new TOSMPRemoteControl(), extras("promo_splash_product_1", "sku.one", "free_daily_cards", "3", "other", "x"));
		// The second load carries only product_2, so the first load's product_1 and
		// free_daily_cards must survive it.
		load(new TOSMPRemoteControl(), extras("promo_splash_product_2", "sku.two"));

		assertEquals("sku.one", prefs.getString("rc_promo_splash_product_1", null));
		assertEquals("sku.two", prefs.getString("rc_promo_splash_product_2", null));
		assertEquals("3", prefs.getString("rc_free_daily_cards", null));
		// Keys outside the known set are not stored.
		assertFalse(prefs.contains("rc_other"));
		assertEquals(Arrays.asList("onAdLoaded", "onAdLoaded"), calls);
	}

	@Test
	public void billingListsThePlatinumSubAndEachStoredPromoOnce() throws Exception {
		// Both promo slots hold sku.one, which the subs list must hold once, after the platinum
		// subscription.
		load(new TOSMPRemoteControl(), extras("promo_splash_product_1", "sku.one", "promo_splash_product_2", "sku.one"));

		assertEquals(Arrays.asList(BillingConstants.SKU_PLATINUM_MONTHLY, "sku.one"),
				BillingConstants.getSkuList(activity, "subs"));
		assertTrue(BillingConstants.getSkuList(activity, "inapp").isEmpty());
	}

	@Test
	public void urlDialogShowsCountsAndOpensTheUrl() throws Exception {
		BaseAd ad = load(new com.talsaTia.helpers.TOSCustomDialogInterstitial(), extras("title", "News", "message", "Read it",
				"confirm", "Open", "dismiss", "Close", "action", "url", "buttons", "2", "url", "https://example.org/news"));
		ad.show();
		AlertDialog dialog = click(DialogInterface.BUTTON_POSITIVE);

		assertEquals("News", shadowOf(dialog).getTitle().toString());
		assertEquals("Read it", shadowOf(dialog).getMessage().toString());
		assertEquals(1, prefs.getInt("intDialogUrl", 0));
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/news", intent.getDataString());
		// The BaseAd path reports an impression after showing and the dismissal after the click.
		assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdClicked", "onAdDismissed"), calls);
	}

	@Test
	public void rateDialogCountsThenGoesToTheReviewFlow() throws Exception {
		BaseAd ad = load(new com.talsaTia.helpers.TOSCustomDialogInterstitial(), extras("title", "Like it?",
				"confirm", "Rate", "dismiss", "Later", "action", "rate", "buttons", "2", "url", "market://details?id=x"));
		ad.show();

		// Showing alone counts the rate dialog and records the version it was shown in; the click
		// then records the clicked-in version.
		assertEquals(1, prefs.getInt("intDialogRate", 0));
		assertEquals("19", prefs.getString("VersionCodeLastReviewControllerShownIn", null));
		assertEquals("1.6", prefs.getString("VersionLastReviewControllerShownIn", null));

		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("19", prefs.getString("VersionCodeLastRateWidgetClickedIn", null));
		assertEquals("1.6", prefs.getString("VersionLastRateControllerClickedIn", null));
		assertEquals(1, ShadowLog.getLogsForTag("ReviewManager").size());
		// The rate action goes to the review flow, which logs once, and starts no activity even
		// though a url extra is given.
		assertNull(nextStarted());
	}

	@Test
	public void oneButtonDialogOpensAForcedUrlAndFailsWithoutOne() throws Exception {
		load(new com.talsaTia.helpers.TOSCustomDialogInterstitial(), extras("dismiss", "Update",
				"action", "force_url", "buttons", "1", "url", "https://example.org/update")).show();
		// The single button is the negative one, and with the url set it opens that url.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("https://example.org/update", nextStarted().getDataString());

		// Cleared so the check below sees only the second ad's callbacks.
		calls.clear();
		load(new com.talsaTia.helpers.TOSCustomDialogInterstitial(), extras("dismiss", "Update",
				"action", "force_url", "buttons", "1")).show();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertNull(nextStarted());
		// The missing url is reported through onAdFailed, not a load failure, by the time the
		// button is clicked.
		assertTrue(calls.contains("onAdFailed(ADAPTER_CONFIGURATION_ERROR)"));
	}

	@Test
	public void olderDialogFailsWithoutExtrasElseLoadsOnceShowsAndOpensTheUrl() {
		loadAndShow(new com.talsaTia.premiumSudokuCardsGP.TOSCustomDialogInterstitial(), new HashMap<>());
		// With empty extras only the failure is recorded, so loadAndShow never calls
		// showInterstitial.
		assertEquals(Arrays.asList("onInterstitialFailed(ADAPTER_CONFIGURATION_ERROR)"), calls);

		calls.clear();
		loadAndShow(new com.talsaTia.premiumSudokuCardsGP.TOSCustomDialogInterstitial(), extras("title", "News",
				"confirm", "Open", "dismiss", "Close", "action", "url", "buttons", "2", "url", "https://example.org/news"));
		AlertDialog dialog = click(DialogInterface.BUTTON_POSITIVE);

		assertEquals("News", shadowOf(dialog).getTitle().toString());
		assertEquals(1, prefs.getInt("intDialogUrl", 0));
		assertEquals("https://example.org/news", nextStarted().getDataString());
		// The older interface has no impression callback, so its list is one shorter than the
		// BaseAd one.
		assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialShown", "onInterstitialClicked",
				"onInterstitialDismissed"), calls);
	}

	@Test
	public void dialogsFailWithoutANumberOfButtonsAndOnlyDismissWithoutAnAction() throws Exception {
		loadAndShow(new com.talsaTia.premiumSudokuCardsGP.TOSCustomDialogInterstitial(), extras("dismiss", "Close"));
		load(new com.talsaTia.helpers.TOSCustomDialogInterstitial(), extras("dismiss", "Close", "buttons", "two"));
		// The older adapter fails without a buttons count, the newer one when the count is not a
		// number; neither was shown.
		assertEquals(Arrays.asList("onInterstitialFailed(ADAPTER_CONFIGURATION_ERROR)",
				"onAdLoadFailed(ADAPTER_CONFIGURATION_ERROR)"), calls);

		calls.clear();
		loadAndShow(new com.talsaTia.premiumSudokuCardsGP.TOSCustomDialogInterstitial(), extras("dismiss", "Close", "buttons", "1"));
		click(DialogInterface.BUTTON_NEGATIVE);
		load(new com.talsaTia.helpers.TOSCustomDialogInterstitial(), extras("dismiss", "Close", "buttons", "1")).show();
		click(DialogInterface.BUTTON_NEGATIVE);
		// With one button and no action, dismissing gives no clicked callback from either adapter.
		assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialShown", "onInterstitialDismissed",
				"onAdLoaded", "onAdShown", "onAdImpression", "onAdDismissed"), calls);
	}

	@Test
	public void rateWidgetShowsTheMainActivityRateDialogs() {
		Map<String, String> extras = extras("rateTitle", "Do you like it?", "strGoodReviewMessage", "Rate us?",
				"strGoodReviewDismiss", "Not now", "strGoodReviewConfirm", "Rate", "strBadReviewDismiss", "OK",
				"strBadReviewMessage", "Tell us why", "destURL", "market://details?id=x");
		loadAndShow(new TOSRateWidgetCustomInterstitial(), extras);
		AlertDialog rate = click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Do you like it?", shadowOf(rate).getTitle().toString());
		// The main dialog's positive label comes from R.string.rate_yes, not from the extras.
		assertEquals("Yes", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Clicking Yes opened the good-review dialog; its confirm button goes to destURL through
		// Common.goToUrl.
		assertEquals("Rate us?", shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getMessage().toString());
		assertEquals("market://details?id=x", nextStarted().getDataString());

		// calls still holds the first onInterstitialLoaded, so this second ad is shown regardless
		// of its own load.
		loadAndShow(new TOSRateWidgetCustomInterstitial(), extras);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Tell us why", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void nativeBannerLoadsThroughMainActivity() throws Exception {
		load(new TOSCustomEventNativeFromBanner(), extras(TOSCustomEventNativeFromBanner.PLACEMENT_ID_KEY, "unit-1"));
		// Lets MainActivity's listener and the native request answer through the preferences.
		AdHost.idle();

		assertEquals(Arrays.asList("onAdLoaded"), calls);
		// Default true makes this fail if the flag was never written, so it must be stored as
		// false.
		assertFalse(prefs.getBoolean(NATIVE + "loadNative", true));
	}

	@Test
	public void nativeBannerFailsOnAFailedNativeAdAndStopsWhenInvalidated() throws Exception {
		controller.pause().stop().destroy(); // no native side answers
		load(new TOSCustomEventNativeFromBanner(), extras(TOSCustomEventNativeFromBanner.PLACEMENT_ID_KEY, "unit-1"));
		// With the listener gone the test writes the failure flag itself, playing MainActivity's
		// part.
		prefs.edit().putBoolean(NATIVE + "nativeAdFailedToLoad", true).apply();
		AdHost.idle();
		assertEquals(Arrays.asList("onAdLoadFailed(UNSPECIFIED)"), calls);

		calls.clear();
		// onInvalidate right after load must make the adapter ignore the loaded flag written next.
		load(new TOSCustomEventNativeFromBanner(), extras(TOSCustomEventNativeFromBanner.PLACEMENT_ID_KEY, "unit-1"))
				.onInvalidate();
		prefs.edit().putBoolean(NATIVE + "nativeAdLoaded", true).apply();
		AdHost.idle();
		assertTrue(calls.isEmpty());
		assertFalse(prefs.getBoolean(NATIVE + "loadNative", true));
	}

	@Test
	public void nativeBannerWithoutAnIdIsAConfigurationError() throws Exception {
		load(new TOSCustomEventNativeFromBanner(), extras());
		load(new TOSCustomEventNativeFromBanner(), extras(TOSCustomEventNativeFromBanner.PLACEMENT_ID_KEY, ""));

		assertEquals(Arrays.asList("onAdLoadFailed(ADAPTER_CONFIGURATION_ERROR)", "onAdLoadFailed(ADAPTER_CONFIGURATION_ERROR)"), calls);
		// A rejected id stops the load before any flag is written, so MainActivity is never asked
		// for a native ad.
		assertFalse(prefs.contains(NATIVE + "loadNative"));
	}
}
