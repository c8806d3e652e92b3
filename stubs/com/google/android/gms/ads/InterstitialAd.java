// Stand-in for the AdMob ad service's interstitial. The viewer closes a shown ad on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		request.answer("interstitial", () -> listener, () -> loaded = true);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Shows even when not loaded; AdMob's show then only logs a warning.
	 */
	public void show() {
		loaded = false;
		System.out.println("AdMob: interstitial shown");
		new Handler(Looper.getMainLooper()).post(() -> {
			System.out.println("AdMob: interstitial closed");
			listener.onAdClosed();
		});
	}
}
