/*
 * Runs the launcher screen and connects it to ad adapters through the private "storedData"
 * preferences. onCreate publishes the activity in a static field and starts listening to those
 * preferences; when an adapter sets its loadNative flag, the listener requests a MoPub native ad
 * for the stored placement and answers by writing a loaded or failed flag back into the same file.
 * The rate dialogs read the fields that setUpRateDialogItems fills, so it has to run before
 * createRateMainDialog. onStop hands the session to TOSUniques to be saved.
 */
package com.talsaTia.premiumSudokuCardsGP;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mopub.nativeads.MoPubNative;
import com.talsaTia.helpers.Common;

/**
 * The launcher activity. It shows the rate dialog that TOSRateWidgetCustomInterstitial sets up,
 * loads the native ad that TOSCustomEventNativeFromBanner asks for through "storedData", and saves
 * the session when it stops.
 */
public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Points at the newest created activity; helpers such as Common.goToUrl start their intents
	 * from it.
	 */
	public static Context activityContext;

	private String rateTitle, strGoodReviewMessage, strGoodReviewDismiss, strGoodReviewConfirm;
	private String strBadReviewDismiss, strBadReviewMessage, destURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		// Paired with the unregister in onDestroy, so native requests are answered only while an
		// activity is alive.
		getSharedPreferences("storedData", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves TOSUniques into storedData each time the screen stops, not only when the app ends.
		TOSUniques.getInstance().handleEndOfSession();
	}

	@Override
	protected void onDestroy() {
		getSharedPreferences("storedData", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences prefs, String key) {
		// Acts only when the loadNative key was written as true; writing it false, any other key,
		// or a null key returns here without a request.
		if (!(TOSCustomEventNativeFromBanner.ADAPTER_NAME + "_loadNative").equals(key) || !prefs.getBoolean(key, false)) {
			return;
		}
		// With no stored placement the request goes out with an empty id.
		String placementId = prefs.getString(TOSCustomEventNativeFromBanner.ADAPTER_NAME + "_nativePlacementId", "");
		new MoPubNative(this, placementId, new MoPubNative.MoPubNativeNetworkListener() {
			@Override
			public void onNativeLoad(MoPubNative nativeAd) {
				prefs.edit().putBoolean(TOSCustomEventNativeFromBanner.ADAPTER_NAME + "_nativeAdLoaded", true).apply();
			}

			@Override
			public void onNativeFail(String errorMessage) {
				prefs.edit().putBoolean(TOSCustomEventNativeFromBanner.ADAPTER_NAME + "_nativeAdFailedToLoad", true).apply();
			}
		}).makeRequest();
	}

	/**
	 * Keeps the rate dialog settings from the ad server. The style and the 5-star redirect are not
	 * used by these dialogs.
	 */
	public void setUpRateDialogItems(String rateTitle, String strGoodReviewMessage, String strGoodReviewDismiss,
			String strGoodReviewConfirm, String strBadReviewDismiss, String strBadReviewMessage,
			String strRateStyle, String destURL, String redirect5) {
		this.rateTitle = rateTitle;
		this.strGoodReviewMessage = strGoodReviewMessage;
		this.strGoodReviewDismiss = strGoodReviewDismiss;
		this.strGoodReviewConfirm = strGoodReviewConfirm;
		this.strBadReviewDismiss = strBadReviewDismiss;
		this.strBadReviewMessage = strBadReviewMessage;
		this.destURL = destURL;
	}

	private AlertDialog.Builder rateDialog() {
		return new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher);
	}

	/**
	 * Yes opens a second dialog whose confirm button goes to destURL; No opens a one-button
	 * dialog; buttons given a null listener only close their dialog.
	 */
	public void createRateMainDialog() {
		rateDialog()
				.setTitle(rateTitle)
				.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						rateDialog()
								.setMessage(strGoodReviewMessage)
								.setPositiveButton(strGoodReviewConfirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Common.goToUrl(destURL);
									}
								})
								.setNegativeButton(strGoodReviewDismiss, null)
								.show();
					}
				})
				.setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						rateDialog()
								.setMessage(strBadReviewMessage)
								.setNegativeButton(strBadReviewDismiss, null)
								.show();
					}
				})
				.show();
	}
}
