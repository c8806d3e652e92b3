// Stand-in for the AdMob ad service's request. A load fills unless the system property admob.fill is
// false; its result arrives on the main looper, to the listener set by then.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}

	void answer(String ad, Supplier<AdListener> listener, Runnable loaded) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if ("false".equals(System.getProperty("admob.fill"))) {
				System.out.println("AdMob: " + ad + " not filled");
				listener.get().onAdFailedToLoad(3);
				return;
			}
			loaded.run();
			System.out.println("AdMob: " + ad + " loaded");
			listener.get().onAdLoaded();
		});
	}
}
