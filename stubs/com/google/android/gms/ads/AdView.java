// Stand-in for the AdMob ad service's banner: a plain grey view.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Ignored here, whereas AdMob's loadAd throws unless the size and unit ID are set.
	 */
	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		request.answer("banner", () -> listener, () -> {});
	}

	public void destroy() {
	}
}
