/*
 * Stores the application context in a static field during onCreate, so getAppContext gives null
 * before the Application has been created.
 */
package com.talsaTia.premiumSudokuCardsGP;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps the application context for the helpers that have none of their own.
 */
public class MainApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
}
