// Stand-in for the Umeng analytics service: records the session's resume, pause and kill.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
		System.out.println("Umeng: session resumed for " + AnalyticsConfig.appkey);
	}

	public static void onPause(Context context) {
		System.out.println("Umeng: session paused");
	}

	public static void onKillProcess(Context context) {
		System.out.println("Umeng: process killed");
	}
}
