/*
 * Runs the extension outside AIR as a single Robolectric test. run starts an activity, online
 * unless -Doffline=true, then initializes the extension and calls the listed functions with no
 * arguments. It then prints each AdMob banner's placement and disposes the context, then the
 * extension. AndroidExtensionTest shares start and goOffline.
 */
package com.lorbevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The example host does the AIR runtime's part for the functions named in -Dcalls; see the README. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	/**
	 * Must run before any context is used: every FREContext returns the activity set here, and the
	 * status events it posts print once the main looper runs.
	 */
	static Activity start(boolean offline) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		if (offline)
			goOffline(activity);
		FREContext.activity = activity;
		FREContext.statusListener = (code, level) -> System.out.println("status event " + code + ": " + level);
		return activity;
	}

	static void goOffline(Activity activity) {
		// A null active network makes ConnectivityManager report the device as offline.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	@Test
	public void run() {
		Activity activity = start(Boolean.getBoolean("offline"));
		AndroidExtension extension = new AndroidExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		// With no calls property the split gives one empty name, so a single "no function " line
		// is printed.
		for (String name : System.getProperty("calls", "").split(",")) {
			FREFunction function = context.getFunctions().get(name);
			System.out.println(function == null ? "no function " + name : "call " + name);
			if (function != null)
				function.call(context, new FREObject[0]);
			// Unlike idle(), this also runs delayed tasks by advancing the clock, so timed shows
			// fire before the next call.
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		}
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int n = 0; n < content.getChildCount(); n++) {
			View view = content.getChildAt(n);
			if (!(view instanceof AdView))
				continue;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			System.out.println("banner on screen: " + params.width + "x" + params.height + " px, gravity "
					+ params.gravity + ", alpha " + view.getAlpha());
		}
		context.dispose();
		extension.dispose();
	}
}
