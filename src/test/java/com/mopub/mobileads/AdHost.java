/*
 * Drives one adapter by hand under Robolectric and prints each step. Callbacks go through proxy
 * listeners from recorder into a list that echoes every entry, so the output shows them in the
 * order they happen. BaseAd adapters and the older CustomEventInterstitial kind take different
 * branches, each showing only after its loaded callback. After loading and after each click the
 * main looper is run with idle, so posted work such as dialogs has happened before anything is
 * printed.
 */
package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.talsaTia.premiumSudokuCardsGP.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start example: plays the ad SDK's part. It starts the app, creates the adapter named by
 * -Dadapter, loads it with the extras of -Dextras (k=v;k=v), shows it when it is an interstitial,
 * clicks the dialog buttons named by -Dclick (positive or negative, one a dialog, comma-separated)
 * and prints what the app did.
 * It asserts nothing and is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHost {

	/** A listener of the given type that writes each callback, with its argument, into calls. */
	public static <T> T recorder(Class<T> type, List<String> calls) {
		// Every method of the interface is answered alike: its name plus only the first argument
		// is recorded, e.g. onAdLoadFailed(ADAPTER_CONFIGURATION_ERROR), and null is returned,
		// which suits void callbacks.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			calls.add(method.getName() + (args == null ? "" : "(" + args[0] + ")"));
			return null;
		}));
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// setup() runs create, start and resume, so MainActivity has registered its preferences
		// listener before any adapter loads.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		System.out.println("app started: " + activity.getApplication().getClass().getSimpleName()
				+ ", activityContext " + MainActivity.activityContext.getClass().getSimpleName());
		String adapter = System.getProperty("adapter", "");
		List<String> calls = new ArrayList<String>() {
			@Override
			public boolean add(String call) {
				System.out.println("callback: " + call);
				return super.add(call);
			}
		};
		if (!adapter.isEmpty()) {
			Map<String, String> extras = new HashMap<>();
			// Splits at the first '=': "a=1;b=x=y" gives a to 1 and b to "x=y"; pieces without
			// '=', including the single empty piece an unset property gives, add nothing.
			for (String pair : System.getProperty("extras", "").split(";")) {
				if (pair.contains("=")) {
					extras.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				}
			}
			// Needs a no-argument constructor; a missing class or constructor throws and ends the
			// run.
			Object ad = Class.forName(adapter).getDeclaredConstructor().newInstance();
			if (ad instanceof BaseAd) {
				BaseAd baseAd = (BaseAd) ad;
				baseAd.mLoadListener = recorder(BaseAd.LoadListener.class, calls);
				baseAd.mInteractionListener = recorder(BaseAd.InteractionListener.class, calls);
				baseAd.load(activity, new AdData(extras));
				idle();
				// an adapter that shows itself is an interstitial
				if (calls.contains("onAdLoaded") && isDeclared(ad.getClass(), "show")) {
					baseAd.show();
				}
			} else {
				// Any class that is not a BaseAd is cast here, so it must be a
				// CustomEventInterstitial or a ClassCastException ends the run.
				CustomEventInterstitial interstitial = (CustomEventInterstitial) ad;
				interstitial.loadInterstitial(activity,
						recorder(CustomEventInterstitial.CustomEventInterstitialListener.class, calls), new HashMap<>(), extras);
				// No idle precedes this check, so only a load that reports synchronously gets
				// shown.
				if (calls.contains("onInterstitialLoaded")) {
					interstitial.showInterstitial();
				}
			}
			idle();
			printDialog();
			// -Dclick=positive,negative clicks a button of each dialog in turn
			for (String click : System.getProperty("click", "").split(",")) {
				// Takes the newest dialog each turn, because a click can open a new one, as the
				// rate flow does.
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				if (click.isEmpty() || dialog == null || !dialog.isShowing()) {
					break;
				}
				System.out.println("click: " + click);
				// Any word other than positive clicks the negative button.
				dialog.getButton(click.equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
				idle();
				printDialog();
			}
		}
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("activity started: " + intent.getAction() + " " + intent.getData());
		}
		// Stopping runs MainActivity.onStop, so the printed preferences include the saved session;
		// the TreeMap sorts them by key.
		controller.pause().stop();
		System.out.println("activity stopped; storedData:");
		new TreeMap<>(activity.getSharedPreferences("storedData", 0).getAll())
				.forEach((key, value) -> System.out.println("  " + key + "=" + value));
	}

	/**
	 * getDeclaredMethod ignores inherited methods, so an adapter that only inherits show from
	 * BaseAd counts as not an interstitial.
	 */
	private static boolean isDeclared(Class<?> type, String method) {
		try {
			type.getDeclaredMethod(method);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	/** Runs the main looper through a second of posted work, as the app's own time would. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void printDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null) {
			return;
		}
		if (!dialog.isShowing()) {
			System.out.println("dialog: none showing");
			return;
		}
		System.out.println("dialog: title=" + shadowOf(dialog).getTitle() + " message=" + shadowOf(dialog).getMessage()
				+ " positive=" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
				+ " negative=" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}
}
