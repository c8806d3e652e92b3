// Stand-in for the AIR runtime's FREContext: the host hands in the activity and hears status events.
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {

	public static Activity activity;
	public static BiConsumer<String, String> statusListener;

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		new Handler(Looper.getMainLooper()).post(() -> statusListener.accept(code, level));
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
