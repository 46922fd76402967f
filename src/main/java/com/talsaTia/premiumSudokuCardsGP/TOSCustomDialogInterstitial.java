/*
 * Shows a server-configured AlertDialog as an ad-network custom interstitial. loadInterstitial
 * reads the dialog text, URL, action and button count from the server extras. loadDialog then
 * builds the dialog and reports the load. showInterstitial must come after a successful load,
 * since it shows the builder that loadDialog stored. Showing bumps a per-action counter in the
 * "storedData" preferences. The button handlers report clicks and dismissal to the listener, and
 * open destURL through redirectToURL for the URL actions.
 */
package com.talsaTia.premiumSudokuCardsGP;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class TOSCustomDialogInterstitial extends CustomEventInterstitial {
	/**
	 * Dialog settings copied from the server extras, where absent keys are null. The action value
	 * picks both the counter that gets bumped and what the buttons do.
	 */
	String dismiss, confirm, message, destURL, title, action;
	/**
	 * Exactly 2 gives a confirm and a dismiss button; any other parsed value gives only the
	 * dismiss button.
	 */
	int buttons;
	Context mContext;
	public static String filename = "storedData";
	/**
	 * Kept in a field because the dialog click handlers run long after loadInterstitial returns
	 * and still report through it.
	 */
	CustomEventInterstitialListener mopubListener;
	/**
	 * Set only by loadDialog, so it stays null when the load fails early.
	 */
	AlertDialog.Builder dialogForAd;

	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> extras) {
        mopubListener = customEventInterstitialListener;
		
		mContext = context;
		// Missing or empty extras fail the load before any dialog is built.
		if (extras == null || extras.isEmpty()) {
			customEventInterstitialListener
					.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		} else {
			dismiss = extras.get("dismiss");
			confirm = extras.get("confirm");
			title = extras.get("title");
			message = extras.get("message");
			destURL = extras.get("url");
			action = extras.get("action");

			// A missing or non-numeric "buttons" extra fails the load as a configuration error.
			try {
				buttons = Integer.parseInt(extras.get("buttons"));
			} catch (NumberFormatException e) {
				customEventInterstitialListener
						.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				return;
			}

			// loadDialog reports the load
			loadDialog();
		}

	}

	@Override
	protected void onInvalidate() {

	}

	@Override
	protected void showInterstitial() {
		// Each show builds a fresh dialog from the stored builder.
		dialogForAd.show();
		
		// Increment dialog rate counter
		SharedPreferences data = mContext.getSharedPreferences(filename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		
		// Only "rate" and "url" write a counter. For example, a stored intDialogRate of 2 becomes
		// 3 on the next "rate" show. Other actions save no change.
		if("rate".equals(action)){
			int intDialogRate = data.getInt("intDialogRate", 0);
			intDialogRate++;
			editor.putInt("intDialogRate", intDialogRate);
		// Increment url dialog counter
		}else if("url".equals(action)){
			int intDialogUrl = data.getInt("intDialogUrl", 0);
			intDialogUrl++;
			editor.putInt("intDialogUrl", intDialogUrl);
		}
		editor.commit();
		editor.apply();
		
		// Dismissed is reported when the user answers the dialog.
		mopubListener.onInterstitialShown();

	}

	private void loadDialog() {
		dialogForAd = new AlertDialog.Builder(mContext);
		dialogForAd.setIcon(R.drawable.ic_launcher);
		if (title != null) {
			dialogForAd.setTitle(title);
		}
		if (message != null) {
			dialogForAd.setMessage(message);
		}
		// Two buttons
		if (buttons == 2) {
			// The click is reported before any action runs. "rate" also writes the marker key and
			// redirects, "url" only redirects, and any other action just reports dismissal.
			dialogForAd.setPositiveButton(confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							mopubListener.onInterstitialClicked();
							if ("rate".equals(action)) {
								// Mark that the user has done rate for the most
								// recent versionCode
								SharedPreferences data = mContext
										.getSharedPreferences(filename,
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = data
										.edit();

								editor.putInt("VersionCodeLastRateWidgetClickedIn",
										7);
								editor.commit();
								editor.apply();
								
								// redirectToURL reports the dismissal itself, so this branch makes
								// no separate dismiss call.
								redirectToURL();
							} else if("url".equals(action)){
								redirectToURL();
							}else{
								mopubListener.onInterstitialDismissed();
							}
						}
					});
			dialogForAd.setNegativeButton(dismiss,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							 mopubListener.onInterstitialDismissed();
						}
					});
		} else { // One button
			// With one button, "force_url" counts as a click and opens the URL. "display_message"
			// and every other action only report dismissal.
			dialogForAd.setNegativeButton(dismiss,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if("force_url".equals(action)){
								mopubListener.onInterstitialClicked();
								redirectToURL();
							}else if("display_message".equals(action)){
								mopubListener.onInterstitialDismissed();
							}else{
								mopubListener.onInterstitialDismissed();
							}
						}
					});
		}
		// The load is reported even when confirm or dismiss is null.
		mopubListener.onInterstitialLoaded();
	}
	/**
	 * Reports dismissal before leaving for the URL. A null destURL still dismisses but starts
	 * nothing; otherwise an ACTION_VIEW intent opens the parsed URI.
	 */
	public void redirectToURL(){
		mopubListener.onInterstitialDismissed();
		if (destURL != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(destURL));
			mContext.startActivity(intent);

		}
	}
}
