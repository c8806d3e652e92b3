// Stand-in for the Chartboost ad service's callbacks; each does nothing unless overridden.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {

	public void didDismissInterstitial(String location) {
	}

	public void didDismissMoreApps(String location) {
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}

	public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
	}
}
