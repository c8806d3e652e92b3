// Stand-in for the Umeng analytics service's settings: keeps the app key.
package com.umeng.analytics;

public class AnalyticsConfig {

	static String appkey;

	public static void setAppkey(String key) {
		appkey = key;
	}
}
