// Stand-in for the Chartboost ad service. A cache fills unless the system property chartboost.fill is
// false; its result arrives on the main looper. A shown ad stays until the back key closes it.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

	public enum CBFramework { CBFrameworkAir }

	private static final Set<String> ready = new HashSet<String>();
	private static ChartboostDelegate delegate;
	private static String shownKind;
	private static String shownLocation;

	/**
	 * appId and appSignature are ignored here; the real Chartboost sends them to its service to
	 * identify the app.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		ready.clear();
		shownKind = null;
		log("started for " + activity);
	}

	public static void setFramework(CBFramework framework) {
	}

	public static void setImpressionsUseActivities(boolean useActivities) {
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
		log("paused");
	}

	public static void onStop(Activity activity) {
		log("stopped");
	}

	public static void onDestroy(Activity activity) {
		log("destroyed");
	}

	public static void cacheInterstitial(String location) {
		cache("interstitial", location);
	}

	public static void cacheMoreApps(String location) {
		cache("more-apps", location);
	}

	public static boolean hasInterstitial(String location) {
		return ready.contains("interstitial " + location);
	}

	public static boolean hasMoreApps(String location) {
		return ready.contains("more-apps " + location);
	}

	public static void showInterstitial(String location) {
		show("interstitial", location);
	}

	public static void showMoreApps(String location) {
		show("more-apps", location);
	}

	public static boolean onBackPressed() {
		if (shownKind == null)
			return false;
		String kind = shownKind;
		shownKind = null;
		log(kind + " closed");
		if (kind.equals("interstitial"))
			delegate.didDismissInterstitial(shownLocation);
		else
			delegate.didDismissMoreApps(shownLocation);
		return true;
	}

	private static void cache(String kind, String location) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!"false".equals(System.getProperty("chartboost.fill"))) {
				ready.add(kind + " " + location);
				return;
			}
			log(kind + " not filled");
			if (kind.equals("interstitial"))
				delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			else
				delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
		});
	}

	private static void show(String kind, String location) {
		if (ready.remove(kind + " " + location)) {
			shownKind = kind;
			shownLocation = location;
			log(kind + " shown");
		}
	}

	private static void log(String line) {
		System.out.println("Chartboost: " + line);
	}
}
