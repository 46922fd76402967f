/*
 * Static helpers for screen size, a tablet test, a microsecond timestamp, debug-log switching and
 * opening links, all reached through the application context held by MainApplication. The tablet
 * test combines the physical diagonal, computed from pixel counts and dpi, with the current width
 * in density-independent pixels. Debug logging is on when the static flag or the
 * "isDevModeEnabled" preference is set.
 */
package com.talsaTia.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talsaTia.premiumSudokuCardsGP.MainActivity;
import com.talsaTia.premiumSudokuCardsGP.MainApplication;

public class Common {

	public static int SCREEN_WIDTH(){
		return MainApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int SCREEN_HEIGHT(){
		return MainApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Example: 1200x1920 px at 240 dpi and density 2 gives 5 by 8 inches, a diagonal of about
	 * 9.43, so it first counts as a tablet; but 1200/2 = 600 dp is under 728, so the result is
	 * false. The same device in landscape (1920/2 = 960 dp) returns true, because the width is
	 * taken in the current orientation.
	 */
	public static boolean IS_TABLET(){

		TelephonyManager manager = (TelephonyManager) MainApplication.getAppContext().getSystemService( Context.TELEPHONY_SERVICE );

		// aspectRatio and the telephony manager feed only the debug log below.
		double aspectRatio = (double) Common.SCREEN_WIDTH() / Common.SCREEN_HEIGHT();

		DisplayMetrics dm = MainApplication.getAppContext().getResources().getDisplayMetrics();
		float xInches = 0, yInches = 0;


		double density = dm.density;


		// xdpi and ydpi are floats, so this is a fractional division giving inches.
		xInches = dm.widthPixels / dm.xdpi;
		yInches = dm.heightPixels / dm.ydpi;

		double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);

		boolean isTablet = false;

		if(  diagonalInches >= 6.5 ){


			isTablet = 	true;
		}


		// Screens narrower than 728dp are never treated as tablets
		if( Common.SCREEN_WIDTH()/density < 728){
			isTablet = false;
		}

		if( Common.SHOW_DEBUG_LOGS()) {
			Log.d("DeviceSize", "===");
			Log.d("DeviceSize", "aspectRatio = " + aspectRatio);
			Log.d("DeviceSize", "SCREEN_WIDTH = " + Common.SCREEN_WIDTH());
			Log.d("DeviceSize", "SCREEN_HEIGHT = " + Common.SCREEN_HEIGHT());
			Log.d("DeviceSize", "SCREEN_WIDTH/density = " + Common.SCREEN_WIDTH()/density);
			Log.d("DeviceSize", "xInches = " + xInches);
			Log.d("DeviceSize", "yInches = " + yInches);
			Log.d("DeviceSize", "diagonalInches = " + diagonalInches);
			Log.d("DeviceSize", "isTablet = " + isTablet);
			Log.d("DeviceSize", "manager.getPhoneType() = " + manager.getPhoneType());
			Log.d("DeviceSize", "density = " + density);
			Log.d("DeviceSize", "===");
		}

		return isTablet;
	}

	public static boolean IS_PORTRAIT(){
		return  (Common.SCREEN_HEIGHT() > Common.SCREEN_WIDTH());
	}

	/**
	 * Millisecond resolution scaled by 1000, so the last three digits are always zero; for example
	 * 5 ms becomes 5000.
	 */
	public static Long NOW_MICROS(){
		return System.currentTimeMillis()*1000;
	}

	public static boolean IS_DEVELOPER = false;
	public static boolean SHOW_ADS = true;
	/**
	 * Copied from IS_DEVELOPER once at class initialization. Changing IS_DEVELOPER later does not
	 * affect this flag.
	 */
	private static boolean SHOW_DEBUG_LOGS = IS_DEVELOPER;

	/**
	 * The preference is read on every call, so turning on developer mode takes effect without a
	 * restart.
	 */
	public static boolean SHOW_DEBUG_LOGS(){

		SharedPreferences prefs = MainApplication.getAppContext().getSharedPreferences("storedData", Context.MODE_PRIVATE);
		boolean developer_mode = prefs.getBoolean("isDevModeEnabled", false);

		return SHOW_DEBUG_LOGS || developer_mode;
	}

	/**
	 * Launches through MainActivity.activityContext, so that static field must hold a live
	 * activity. If no app handles the URI, startActivity throws ActivityNotFoundException, which
	 * is not caught here.
	 */
	public static void goToUrl(String url) {
		Uri uriUrl = Uri.parse(url);
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
		MainActivity.activityContext.startActivity(viewIntent);
	}
}
