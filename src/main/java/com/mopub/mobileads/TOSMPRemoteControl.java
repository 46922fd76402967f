/*
 * Acts as a MoPub ad adapter that shows nothing and instead treats the ad response's extras as
 * remote settings. load copies each of twelve known extras that is present into the "storedData"
 * preferences, under the same name prefixed with "rc_", and then reports a successful load. Keys
 * missing from the extras leave any earlier stored value untouched, so settings persist across
 * loads until replaced. Other code, such as the billing SKU list, reads these "rc_" values from
 * the same preferences file.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;

import java.util.Map;

public class TOSMPRemoteControl extends BaseAd {

	@Override
	protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
		Preconditions.checkNotNull(context);
		Preconditions.checkNotNull(adData);

		// Absent keys come back as null from get and are skipped below, so a response carrying
		// only some settings updates only those.
		Map<String, String> extras = adData.getExtras();

		SharedPreferences.Editor editor = context.getSharedPreferences("storedData", Context.MODE_PRIVATE).edit();

		if (extras.get("show_promo_splash_on_launch_n_times") != null) {
			editor.putString("rc_show_promo_splash_on_launch_n_times", extras.get("show_promo_splash_on_launch_n_times"));
		}

		if (extras.get("show_promo_splash_close_dialog") != null) {
			editor.putString("rc_show_promo_splash_close_dialog", extras.get("show_promo_splash_close_dialog"));
		}

		if (extras.get("promo_splash_config") != null) {
			editor.putString("rc_promo_splash_config", extras.get("promo_splash_config"));
		}

		if (extras.get("promo_splash_product_1") != null) {
			editor.putString("rc_promo_splash_product_1", extras.get("promo_splash_product_1"));
		}

		if (extras.get("promo_splash_product_2") != null) {
			editor.putString("rc_promo_splash_product_2", extras.get("promo_splash_product_2"));
		}

		if (extras.get("promo_splash_product_3") != null) {
			editor.putString("rc_promo_splash_product_3", extras.get("promo_splash_product_3"));
		}

		if (extras.get("promo_splash_def_selected") != null) {
			editor.putString("rc_promo_splash_def_selected", extras.get("promo_splash_def_selected"));
		}

		if (extras.get("promo_splash_display_term") != null) {
			editor.putString("rc_promo_splash_display_term", extras.get("promo_splash_display_term"));
		}

		if (extras.get("free_daily_cards") != null) {
			editor.putString("rc_free_daily_cards", extras.get("free_daily_cards"));
		}

		if (extras.get("promo_splash_iteration") != null) {
			editor.putString("rc_promo_splash_iteration", extras.get("promo_splash_iteration"));
		}

		if (extras.get("promo_splash_full_terms") != null) {
			editor.putString("rc_promo_splash_full_terms", extras.get("promo_splash_full_terms"));
		}

		if (extras.get("promo_splash_buy_text") != null) {
			editor.putString("rc_promo_splash_buy_text", extras.get("promo_splash_buy_text"));
		}

		// All puts are written as one batch. apply updates the in-memory preferences at once and
		// writes to disk in the background, so readers in the same process see the new values
		// right away.
		editor.apply();

		// Success is reported even when none of the keys were present.
		if (mLoadListener != null) {
			mLoadListener.onAdLoaded();
		}
	}

	@Override
	protected void onInvalidate() {

	}

	@Nullable
	@Override
	protected LifecycleListener getLifecycleListener() {
		return null;
	}

	@NonNull
	@Override
	protected String getAdNetworkId() {
		return "";
	}

	@Override
	protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
		return false;
	}
}
