/*
 * Passes rate-dialog settings from the server extras to MainActivity, which then shows the rate
 * dialog. The load always reports success, because a failed cast or setup call is only printed.
 * Showing reports shown, has MainActivity create its dialog, then reports dismissed right away.
 */
package com.talsaTia.premiumSudokuCardsGP;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class TOSRateWidgetCustomInterstitial extends CustomEventInterstitial {

	private Context mContext;
	CustomEventInterstitialListener mListener;

	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {

		mContext = context;
		mListener = customEventInterstitialListener;
		try{
			// A context that is not a MainActivity, or null serverExtras, throws here and ends in
			// the catch.
			MainActivity mainActivity = (MainActivity)mContext;
			// Give the main activity the rate dialog settings from the server extras
			mainActivity.setUpRateDialogItems(serverExtras.get("rateTitle"), serverExtras.get("strGoodReviewMessage"), 
					serverExtras.get("strGoodReviewDismiss"), serverExtras.get("strGoodReviewConfirm"), 
					serverExtras.get("strBadReviewDismiss"), serverExtras.get("strBadReviewMessage"), 
					serverExtras.get("strRateStyle"),serverExtras.get("destURL"),
					serverExtras.get("redirect5"));
		}catch (Exception ex){
			ex.printStackTrace();
		}
		
		customEventInterstitialListener.onInterstitialLoaded();

	}

	@Override
	protected void showInterstitial() {
		mListener.onInterstitialShown();
		// The main activity shows the rate dialog
		MainActivity mainActivity = (MainActivity)mContext;
		mainActivity.createRateMainDialog();
		
		mListener.onInterstitialDismissed();

	}

	@Override
	protected void onInvalidate() {

	}

}
