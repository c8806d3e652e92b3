/*
 * Drives the extension's functions under Robolectric through a context made by AndroidExtension.
 * It checks their effects by counting the lines that the stubbed Chartboost, AdMob and Umeng
 * services print to System.out. setUp captures that output, resets the static flags on
 * AndroidActivltyWrappor, starts an online activity through ExampleHost and makes a fresh context.
 * tearDown restores the console and clears the fill properties, so one test's no-fill setting
 * never reaches the next. Ad results, closes and status events are posted to the main looper, so
 * every call is followed by an idle before the next one.
 */
package com.lorbevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.aquariumdeathstickman.GetVersionCode;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.air.AndroidActivltyWrappor;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.Chartboost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AndroidExtensionTest {

	/**
	 * Kept so tearDown can put the real console back.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() {
		// From here every println, the stubs' included, lands in printed until tearDown.
		System.setOut(new PrintStream(printed, true));
		// Static fields keep their values between tests, and some tests change binternormal, so
		// both flags are reset here.
		AndroidActivltyWrappor.isExit = false;
		AndroidActivltyWrappor.binternormal = true;
		// Online start; this also sets the activity that every FREContext hands out.
		activity = ExampleHost.start(false);
		context = new AndroidExtension().createContext("");
	}

	@After
	public void tearDown() {
		System.setOut(console);
		System.clearProperty("chartboost.fill");
		System.clearProperty("admob.fill");
	}

	/**
	 * Calls the named functions in order with no arguments. idle() runs only tasks already due, so
	 * delayed work such as the AdMob show four seconds after cb_init needs idleFor instead.
	 */
	private void call(String... names) {
		for (String name : names) {
			// A name missing from the map gives null here, and the call throws
			// NullPointerException, failing the test.
			context.getFunctions().get(name).call(context, new FREObject[0]);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private int count(String line) {
		// Counts literal occurrences: quote stops characters like '.' acting as regex, and limit
		// -1 keeps a trailing empty piece, so "x a x" split on "x" gives ["", " a ", ""] and a
		// count of 2 rather than 1.
		return printed.toString().split(Pattern.quote(line), -1).length - 1;
	}

	@Test
	public void getVersionCodePrintsTheVersion() {
		GetVersionCode.main(new String[0]);
		// trim drops the line separator that println adds.
		assertEquals("1.0.0", printed.toString().trim());
	}

	@Test
	public void everyContextTypeGetsANewContextWithTheSixFunctions() {
		AndroidExtension extension = new AndroidExtension();
		assertNotSame(extension.createContext("a"), extension.createContext("a"));
		assertEquals(Set.of("cb_init", "cb_setp", "cb_readyinter", "cb_showm", "cb_cacheads", "cb_exit"),
				extension.createContext("").getFunctions().keySet());
	}

	@Test
	public void initStartsTheServicesCachesOnlineAndShowsAdMobAfterFourSeconds() {
		call("cb_init");
		assertEquals(1, count("Umeng: session resumed for YOUR_UMENG_APP_KEY"));
		assertEquals(1, count("Chartboost: started for " + activity));
		assertTrue(Chartboost.hasInterstitial("Default") && Chartboost.hasMoreApps("Default"));
		// The AdMob interstitial is due exactly 4000 ms after cb_init: nothing at 3999, one show
		// after the last millisecond.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
		assertEquals(0, count("AdMob: interstitial shown"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, count("AdMob: interstitial shown"));
		// startWithAppId empties the Chartboost caches, and the stub fills any cache it is asked
		// for, so both staying empty after this second cb_init shows that cb_init requests no
		// caches while offline.
		ExampleHost.goOffline(activity);
		call("cb_init");
		assertFalse(Chartboost.hasInterstitial("Default") || Chartboost.hasMoreApps("Default"));
	}

	/**
	 * The expected pixel size 640x100 holds for the xhdpi density set here; another density
	 * changes it.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void setpLeavesOneBannerAtTheTop() {
		// Two cb_setp calls still leave one child, so a repeated call does not stack banners.
		call("cb_setp", "cb_setp");
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
		assertEquals("640x100 49 0.8", params.width + "x" + params.height + " " + params.gravity + " "
				+ content.getChildAt(0).getAlpha());
	}

	@Test
	public void readyinterShowsAdMobElseChartboostWhileMoreAppsLoads() {
		call("cb_init", "cb_readyinter");
		assertEquals(1, count("AdMob: interstitial shown"));
		// With AdMob no longer filling, Chartboost's interstitial is shown only while binternormal
		// is true.
		System.setProperty("admob.fill", "false");
		AndroidActivltyWrappor.binternormal = false;
		call("cb_readyinter");
		assertEquals(0, count("Chartboost: interstitial shown"));
		AndroidActivltyWrappor.binternormal = true;
		call("cb_readyinter");
		assertEquals(1, count("Chartboost: interstitial shown"));
	}

	@Test
	public void showmFallsFromMoreAppsToInterstitialToACreatedAdMob() {
		call("cb_init");
		// Offline from here, so nothing new is cached: the three cb_showm calls use up the
		// more-apps ad, then the Chartboost interstitial, and the third finds nothing to show.
		ExampleHost.goOffline(activity);
		call("cb_showm", "cb_showm", "cb_showm");
		assertEquals("1 1 0", count("more-apps shown") + " " + count("Chartboost: interstitial shown") + " "
				+ count("AdMob: interstitial shown"));
		// Between them cb_readyinter and cb_showm bring two AdMob shows, where the three earlier
		// cb_showm calls brought none.
		call("cb_readyinter", "cb_showm");
		assertEquals(2, count("AdMob: interstitial shown"));
	}

	@Test
	public void cacheadsShowsAnAd() {
		call("cb_init", "cb_cacheads");
		// Either service may serve the ad; the sum checks that exactly one was shown.
		assertEquals(1, count("AdMob: interstitial shown") + count("Chartboost: interstitial shown"));
	}

	@Test
	public void exitClosesAShownAdAndDoesNothingElse() {
		// The more-apps ad from cb_showm is still up, so cb_exit only closes it through
		// Chartboost.onBackPressed, the one place the stub prints a close, and the game keeps
		// running.
		call("cb_init", "cb_showm", "cb_exit");
		assertEquals(1, count("more-apps closed"));
		assertEquals(0, count("GameStatus"));
	}

	@Test
	public void exitWithNoAdReadyEndsTheGameAtOnce() {
		// Offline before cb_init, so nothing is cached and cb_exit has no ad to wait for.
		ExampleHost.goOffline(activity);
		call("cb_init", "cb_exit");
		assertEquals(1, count("GameStatus: ondestroy"));
	}

	@Test
	public void exitEndsTheGameWhenItsAdCloses() {
		// The first cb_exit ends nothing. The GameStatus line comes only with the following
		// cb_exit, and each later pair of calls adds just one more.
		call("cb_init", "cb_exit");
		assertEquals(0, count("GameStatus"));
		call("cb_exit");
		assertEquals(1, count("GameStatus"));
		call("cb_exit", "cb_exit");
		assertEquals(2, count("GameStatus"));
		call("cb_readyinter", "cb_exit");
		assertEquals(3, count("GameStatus"));
	}

	@Test
	public void failedMoreAppsEndsTheExit() {
		call("cb_init", "cb_exit");
		// With fill off, the more-apps cache that cb_showm requests fails on the next idle, and
		// that failure callback is what ends the pending exit.
		System.setProperty("chartboost.fill", "false");
		call("cb_showm");
		assertEquals(1, count("GameStatus: ondestroy"));
	}

	@Test
	public void failedAdMobEndsTheExitUnlessOnlineChartboostShowsAnInterstitial() {
		call("cb_init", "cb_readyinter");
		System.setProperty("admob.fill", "false");
		// AdMob fails to fill, so this cb_exit shows Chartboost's interstitial instead and waits
		// rather than ending the game.
		call("cb_exit");
		assertEquals("1 0", count("Chartboost: interstitial shown") + " " + count("GameStatus"));
		call("cb_exit");
		// binternormal false rules out the Chartboost fallback, and by the next check ondestroy
		// has been printed twice.
		AndroidActivltyWrappor.binternormal = false;
		call("cb_exit");
		assertEquals(2, count("GameStatus: ondestroy"));
		// Offline, cb_exit brings no Chartboost interstitial even with binternormal true, so the
		// game ends and GameStatus reaches its third line.
		ExampleHost.goOffline(activity);
		AndroidActivltyWrappor.binternormal = true;
		call("cb_exit");
		assertEquals("2 3", count("Chartboost: interstitial shown") + " " + count("GameStatus"));
	}

	@Test
	public void disposeEndsTheServices() {
		context.dispose();
		// The shutdown order is checked exactly: Chartboost pause, stop and destroy, then the
		// Umeng session. Lines are joined with commas so the check holds for any line separator.
		assertEquals("Chartboost: paused,Chartboost: stopped,Chartboost: destroyed,Umeng: session paused,"
				+ "Umeng: process killed", printed.toString().trim().replace(System.lineSeparator(), ","));
	}
}
