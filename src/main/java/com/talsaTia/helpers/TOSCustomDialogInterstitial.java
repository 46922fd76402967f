/*
 * MoPub interstitial adapter that shows a native alert dialog built from the ad's extras instead
 * of an ad creative. load copies the title, message, button labels, url, action and button count
 * into fields, then loadDialog builds the dialog and reports success. show displays it and counts
 * "rate" and "url" showings in "storedData". The action extra decides what a button press does:
 * "rate" starts the in-app review flow, "url" and "force_url" open the destination URL, and
 * anything else only dismisses. Clicks, impressions and dismissals are reported to the MoPub
 * listeners by hand.
 */
package com.talsaTia.helpers;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_FAILED;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.talsaTia.premiumSudokuCardsGP.MainActivity;
import com.talsaTia.premiumSudokuCardsGP.R;

import java.util.Map;

public class TOSCustomDialogInterstitial extends BaseAd {

	/**
	 * Tag passed to every MoPubLog call in this adapter.
	 */
	private static final String ADAPTER_NAME = TOSCustomDialogInterstitial.class.getSimpleName();
	private Context mContext;
	/**
	 * The same preferences file name used elsewhere for remote settings and flags.
	 */
	public static String filename = "storedData";
	private AlertDialog.Builder dialogForAd;
	private String dismiss;
	private String confirm;

	private String destURL;

	private String title;
	private String message;
	private String action;
	/**
	 * Parsed from the "buttons" extra; it selects the two-button or one-button layout in
	 * loadDialog.
	 */
	private int buttons;

	@Override
	protected void load(final Context context, @NonNull final AdData adData) {
		Preconditions.checkNotNull(context);
		Preconditions.checkNotNull(adData);
		// Automatic tracking is off, so impressions are reported in show and clicks in the button
		// handlers.
		setAutomaticImpressionAndClickTracking(false);
		mContext = context;

		Map<String, String> extras = adData.getExtras();
		if (extrasAreValid(extras)) {
			// Missing extras become null fields; a null title or message is simply not set on the
			// dialog.
			dismiss = extras.get("dismiss");
			confirm = extras.get("confirm");
			title = extras.get("title");
			message = extras.get("message");
			destURL = extras.get("url");
			action = extras.get("action");
			// "buttons" must parse as an integer, or the load fails as a configuration error. A
			// value of 2 gives confirm and dismiss buttons; any other value gives only the dismiss
			// button.
			try {
				buttons = Integer.parseInt(extras.get("buttons"));
			} catch (NumberFormatException e) {
				if (mLoadListener != null) {
					mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				}
				return;
			}
			loadDialog();
			MoPubLog.log(title, LOAD_ATTEMPTED, ADAPTER_NAME);
		} else {
			MoPubLog.log(title, LOAD_FAILED, ADAPTER_NAME, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR.getIntCode(), MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			if (mLoadListener != null) {
				mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}
		}
	}

	@Override
	protected void show() {
		MoPubLog.log(title, SHOW_ATTEMPTED, ADAPTER_NAME);

		// show() depends on a prior load. dialogForAd, action and mContext are set only there; a
		// missing action counts nothing.
		dialogForAd.show();

		// Counters live in the same file as the other stored data and survive restarts.
		SharedPreferences preferences = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		if("rate".equals(action)){

			// An absent counter reads as 0, so the first "rate" showing stores 1 and the next
			// stores 2.
			editor.putInt("intDialogRate", preferences.getInt("intDialogRate",0)+1);

			// Fixed version markers are stored as strings on every rate showing.
			editor.putString("VersionCodeLastReviewControllerShownIn", String.valueOf(19));
			editor.putString("VersionLastReviewControllerShownIn", "1.6");

			Analytics.getInstance().sendEvent("cRateDialogShouldShow");
		}else if("url".equals(action)){
			editor.putInt("intDialogUrl", preferences.getInt("intDialogUrl",0)+1);
		}



		editor.apply();



		// Shown and impression are reported only after the dialog is on screen and the counters
		// are queued.
		if (mInteractionListener != null) {
			mInteractionListener.onAdShown();
			mInteractionListener.onAdImpression();
		}
	}

	private boolean extrasAreValid(Map<String, String> extras) {

		return true;
	}

	private void loadDialog() {

		// A new builder is created on each load, so reloading the same instance replaces the
		// previous dialog setup.
		dialogForAd = new AlertDialog.Builder(mContext);

		dialogForAd

				.setIcon(mContext.getResources().getDrawable(R.mipmap.ic_launcher));

		if (title != null) {
			dialogForAd.setTitle(title);
		}


		if (message != null) {
			dialogForAd.setMessage(message);
		}

		// With two buttons, the positive button carries the action and the negative button only
		// dismisses; "rate" also logs which answer was tapped.
		if(buttons == 2){
			dialogForAd.setPositiveButton(confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MoPubLog.log(title, CLICKED, ADAPTER_NAME);

							if (mInteractionListener != null) {
								mInteractionListener.onAdClicked();
							}

							// The "rate" path stores the click markers before starting review, and
							// takeToStoreToRate reports the dismissal itself.
							if("rate".equals(action)){
								SharedPreferences preferences = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();

								editor.putString("VersionCodeLastRateWidgetClickedIn", String.valueOf(19));
								editor.putString("VersionLastRateControllerClickedIn", "1.6");

								editor.apply();

								Analytics.getInstance().sendEvent("cRateDoYouLikeYesTapped");
								takeToStoreToRate();
							}else if("url".equals(action)){
								redirectToURL();
							}else {

								if (mInteractionListener != null) {
									mInteractionListener.onAdDismissed();
								}
							}
						}
					});

			dialogForAd
					.setNegativeButton(dismiss,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if("rate".equals(action)){
										Analytics.getInstance().sendEvent("cRateDoYouLikeNoTapped");
									}

									if (mInteractionListener != null) {
										mInteractionListener.onAdDismissed();
									}
								}
							});
		}else{

			// With one button, the negative button is the only control. For "force_url" it counts
			// as a click and opens the URL; "display_message" and all other actions only dismiss.
			dialogForAd
					.setNegativeButton(dismiss,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if("force_url".equals(action)){

										MoPubLog.log(title, CLICKED, ADAPTER_NAME);

										if (mInteractionListener != null) {
											mInteractionListener.onAdClicked();
										}
										redirectToURL();
									}else{
										if("display_message".equals(action)){

											if (mInteractionListener != null) {
												mInteractionListener.onAdDismissed();
											}
										}else {

											if (mInteractionListener != null) {
												mInteractionListener.onAdDismissed();
											}
										}
									}
								}
							});
		}

		// Success is reported synchronously from inside load, before show can be called.
		if (mLoadListener != null) {
			mLoadListener.onAdLoaded();
		}

		MoPubLog.log(title, LOAD_SUCCESS, ADAPTER_NAME);
	}

	@Override
	public void onInvalidate() {

	}

	/**
	 * Dismissal is reported before the URL is opened. With no url extra, a failure is reported
	 * after that dismissal and nothing is opened.
	 */
	public void redirectToURL() {

		if (mInteractionListener != null) {
			mInteractionListener.onAdDismissed();
		}

		if (destURL != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(destURL));
			mContext.startActivity(intent);
		} else {
			MoPubLog.log(title, SHOW_FAILED, ADAPTER_NAME, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR.getIntCode(), MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			if (mInteractionListener != null) {
				mInteractionListener.onAdFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}
		}
	}

	/**
	 * Only exceptions thrown while creating the manager or requesting the flow reach the catch. An
	 * unsuccessful request task ends quietly, with no store fallback.
	 */
	public void takeToStoreToRate() {

		if (mInteractionListener != null) {
			mInteractionListener.onAdDismissed();
		}

		try{

			final ReviewManager manager = ReviewManagerFactory.create(MainActivity.activityContext);

			Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(task -> {
				if (task.isSuccessful()) {
					// We got the ReviewInfo object
					ReviewInfo reviewInfo = task.getResult();

					// The cast requires MainActivity.activityContext to be a MainActivity
					// instance.
					Task<Void> flow = manager.launchReviewFlow(((MainActivity) MainActivity.activityContext), reviewInfo);
					flow.addOnCompleteListener(task2 -> {
						// Nothing to do once the review flow has finished
					});
				}
			});
		}catch (Exception e){
			String storePage = "http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
			// Without a url extra the store web page for this package is opened.
			Uri uri = Uri.parse(destURL != null ? destURL : storePage);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// The target opens as a separate document and task and is kept out of the back-stack
			// history.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				mContext.startActivity(goToMarket);
			} catch (ActivityNotFoundException ex) {
				// If nothing handles the first URI, the store web page is opened as a last resort;
				// a failure here is not caught.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)));
			}
		}
	}

	@NonNull
	@Override
	public String getAdNetworkId() {
		return "";
	}

	@Override
	protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) {
		return false;
	}

	@Nullable
	@Override
	protected LifecycleListener getLifecycleListener() {
		return null;
	}
}
