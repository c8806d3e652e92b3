/*
 * Exposes ad display to AIR code as native functions. getFunctions maps six names to inner
 * function classes that call into Chartboost interstitial and more-apps ads, AdMob interstitial
 * and banner ads, and Umeng analytics. cb_init has to run first, because it stores the context and
 * starts Chartboost before anything else reads the activity. The static flags isExit and
 * binternormal are shared by all ad callbacks. A back press that shows an ad sets isExit, and
 * whichever callback closes or fails that ad clears it and sends a "GameStatus" "ondestroy" event
 * rather than exiting directly.
 */
package com.adobe.air;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AndroidActivltyWrappor extends FREContext {

	/**
	 * Set when a back press shows an ad instead of exiting. Whichever ad callback ends that ad
	 * clears it and fires OnDestroy.
	 */
	public static boolean isExit = false;
	/**
	 * Cleared when a more-apps ad fails to load and set again when one is dismissed. While it is
	 * cleared, a failed AdMob interstitial skips the Chartboost interstitial fallback.
	 */
	public static boolean binternormal = true;
	/**
	 * Set by cb_init to the FREContext it was called with; ChartboostFun reads its activity.
	 */
	protected AndroidActivltyWrappor context;
	
	
	/**
	 * A dismissal or a more-apps load failure ends a pending back-press exit, and a failed
	 * interstitial load falls back to the more-apps chain.
	 */
	private ChartboostDelegate Delegate = new ChartboostDelegate()
	{
		public void didDismissInterstitial(String location)
		{
			// Only a dismissal that ends an ad shown by a back press sends the exit event.
			if(isExit)
			{
				isExit = false;
				OnDestroy();
			}
		}
		
		public void didDismissMoreApps(String location)
		{
			binternormal = true;
			if(isExit)
			{
				isExit = false;
				OnDestroy();
			}
		}
		
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) 
		{
			// isExit is left set here, so the ad that Ads_ShowMore shows carries the pending exit
			// to its own close callback.
			Ads_ShowMore();
			super.didFailToLoadInterstitial(location, error);
		}
		
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error)
		{
			// Marks more-apps as unavailable, which turns off the Chartboost fallback in
			// ShowFullAds.
			binternormal = false;
			if(isExit)
			{
				isExit = false;
				OnDestroy();
			}
			super.didFailToLoadMoreApps(location, error);
		}
		
	};
	
	/**
	 * Starts Chartboost with the stored context's activity and passes it through onCreate, onStart
	 * and onResume in that order. Both ad kinds are cached only when a network is available.
	 */
	public void ChartboostFun()
	{
		Chartboost.startWithAppId(AndroidActivltyWrappor.this.context.getActivity(), "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkAir);
		Chartboost.setImpressionsUseActivities(true);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(Delegate);
		Chartboost.onCreate(getActivity());
		Chartboost.onStart(getActivity());
		Chartboost.onResume(getActivity());
		if(iNetworkConnect())
		{
			Chartboost.cacheInterstitial("Default");
			Chartboost.cacheMoreApps("Default");
		}
	}
	
	/**
	 * Requests a new interstitial cache when online, but shows one only if Chartboost already
	 * reports one cached.
	 */
	public void Ads_ShowAll()
	{
		if(iNetworkConnect())
		{
			Chartboost.cacheInterstitial("Default");
		}
		
		if(Chartboost.hasInterstitial("Default"))
			Chartboost.showInterstitial("Default");
	}
	
	/**
	 * Tries ads in this order: more-apps if cached, then a cached Chartboost interstitial, then
	 * AdMob, but AdMob only if an interstitial object was created earlier.
	 */
	public void Ads_ShowMore()
	{
		if(iNetworkConnect())
		{
			Chartboost.cacheMoreApps("Default");
		}
		
		if(Chartboost.hasMoreApps("Default"))
		{
			Chartboost.showMoreApps("Default");
		}
		else
		{
			if(Chartboost.hasInterstitial("Default"))
				Chartboost.showInterstitial("Default");
			else if(interstitial!=null)
				ShowFullAds();
		}
	}
	
	/**
	 * Returns true only when Chartboost handles the back press itself. Otherwise it tries AdMob
	 * (if already created), then the Chartboost interstitial, then more-apps, setting isExit so
	 * that ad's close or failure sends the exit event. With no ad available it sends the exit
	 * event at once.
	 */
	public Boolean onBackPressed() 
	{
		Boolean result = false;
		if(!Chartboost.onBackPressed())
		{
			
			if(interstitial!=null)
			{
				isExit = true;
				ShowFullAds();

			}

			else if(Chartboost.hasInterstitial("Default"))
			{
				isExit = true;
				Chartboost.showInterstitial("Default");
			}
			else if(Chartboost.hasMoreApps("Default"))
			{
				isExit = true;
				Chartboost.showMoreApps("Default");
			}
			else
				OnDestroy();
		}
		else
		{
			result = true;
		}
		return result;
	}
	
	/**
	 * A connecting network counts as online, and no active network gives false.
	 */
	public boolean iNetworkConnect()
	{
		ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		 
        NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnectedOrConnecting()) 
		   return false;
		else
		  return true;
	}
	
	/**
	 * Created lazily by ShowFullAds and reused afterwards. A non-null value also makes
	 * onBackPressed and Ads_ShowMore choose AdMob.
	 */
	private InterstitialAd interstitial = null;
	
	/**
	 * Each call starts a fresh load and installs a new listener that shows the ad once it has
	 * loaded, so the ad appears later and not when this method returns.
	 */
	public void ShowFullAds()
	{
		if(interstitial==null)
		{
			interstitial = new InterstitialAd(getActivity());
	       	interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		}
		

	    if(interstitial!=null)
	    {
	    	AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		   
			AdListener admob_Listener=new AdListener(){ 
				   
			       @Override 
			       public void onAdLoaded() {
			               if (interstitial.isLoaded()) { 
			            	   interstitial.show();
			               }
			       }
			       
			       @Override 
			       public void onAdFailedToLoad(int errorCode) 
			       {
			    	   // Read before Ads_ShowAll, so it reflects whether an interstitial was
			    	   // already cached before the new cache request.
			    	   boolean fallback = binternormal && Chartboost.hasInterstitial("Default");
			    	   if(binternormal)
			    	   {
			    		   Ads_ShowAll();
			    	   }
			    	   // Exits on failure unless online with a Chartboost interstitial shown; its dismiss exits.
			    	   if((!iNetworkConnect() || !fallback)&isExit)
			    	   {
			    		   isExit = false;
			    		   OnDestroy();
			    		   
			    	   }
			       }
			       
			       @Override 
			       public void onAdClosed() {
			    	   if(isExit)
			    	   {
			    		    isExit = false;
				    		OnDestroy();
			    	   }
			       }
			       
			     }; 
			     interstitial.setAdListener(admob_Listener);
	    }
	}
	

	
	@Override
	public void dispose() {
		// Ends Chartboost's lifecycle in pause, stop, destroy order, then closes the Umeng session
		// and removes the banner.
		Chartboost.onPause(getActivity());
		Chartboost.onStop(getActivity());
		Chartboost.onDestroy(getActivity());
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onKillProcess(getActivity());
		RemoveAdsView();
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// The keys are the names AIR code calls, and a new map is built on every call.
		Map<String, FREFunction> m_map = new HashMap<String, FREFunction>();
		
		m_map.put("cb_init", new ChartbostInit());
		m_map.put("cb_exit", new CBExitApp());
		m_map.put("cb_setp", new CBSetPosition());
		m_map.put("cb_readyinter", new CBReadyInter());
		m_map.put("cb_showm", new CBShowMore());
		m_map.put("cb_cacheads", new CBCacheinter());
		return m_map;
		
		
	}
	  
	public class CBShowMore implements FREFunction
	{
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			
			Ads_ShowMore();
			return null;
		}
	}
	
	 public class CBCacheinter implements FREFunction
	 {

		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			
			Random r  = new Random();
			// nextInt(4) returns 0 to 3, so about one call in four goes to AdMob and the rest go
			// to Chartboost.
			int ir = r.nextInt(4);
			if(ir == 0)
			{
				ShowFullAds();
			}
			else
			{
				Ads_ShowAll();
			}
				
			return null;
		}
		
	 }
	  public class CBReadyInter implements FREFunction
	  {

		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			
			ShowFullAds();
			return null;
		}
		  
	  }
	 public class ChartbostInit implements FREFunction
	 {
		

		public FREObject call(FREContext arg0, FREObject[] arg1) {
		  
			// Other calls rely on context, so it must be stored before ChartboostFun runs.
			AndroidActivltyWrappor.this.context = (AndroidActivltyWrappor) arg0;    
			AnalyticsConfig.setAppkey("YOUR_UMENG_APP_KEY");

			ChartboostFun();
			MobclickAgent.onResume(AndroidActivltyWrappor.this.getActivity());
			
			// The Handler uses the calling thread's looper and loads an AdMob interstitial 4000 ms
			// after init.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					ShowFullAds();
				}
			}, 4000);
			
			return null;
			
		}
		
	}
	 
	 public class CBExitApp implements FREFunction
	 {

		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			// The result is dropped, so AIR code learns of an exit only through the status event.
			onBackPressed();
			return null;
		}
		 
	 }
	 
	 /**
	  * The current banner, replaced on each Ad_Banner call.
	  */
	 private AdView adView = null;
	 public class CBSetPosition implements FREFunction
	 {

		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			Ad_Banner();
			return null;
		}
		 
	 }
	 
	 /**
	  * Holds the banner once it is attached to the layout and stays null until its first
	  * successful load, so a banner is added at most once.
	  */
	 private View gView = null;
	 public void Ad_Banner()
	 {
		// Any previous banner is removed first, so only one is ever attached.
		RemoveAdsView();
	
		adView = new AdView(getActivity());
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
	    
	    
	    adView.loadAd(new AdRequest.Builder().build());

	    
	    
	    AdListener admob_listener=new AdListener(){ 
			   
		       @Override 
		       public void onAdLoaded() {
		    	   
			       	if(gView == null)
			       	{
						// The size is 320x50 dp scaled by screen density. For example, a density
						// of 2.0 gives 640x100 pixels.
						int width = 320;
						int height = 50;
						float density = getActivity().getResources().getDisplayMetrics().density;  
						FrameLayout.LayoutParams imLayoutParams = new FrameLayout.LayoutParams((int) (width * density),(int) (height * density));
						imLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
						// setAlpha needs API 11, so on older devices the banner is fully opaque.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							adView.setAlpha(0.8f);
						}
						getActivity().addContentView(adView, imLayoutParams);
						adView.setVisibility(View.VISIBLE);
						gView = adView;
			       	}
			    	   
					
		       }
		       
		       @Override 
		       public void onAdFailedToLoad(int errorCode) {
		    	   
		       }
		    	   
		     }; 
		     adView.setAdListener(admob_listener);
	 }
	 
	
	 public void RemoveAdsView()
	 {
		// Checks adView rather than gView, so a banner that never loaded is still destroyed and
		// cleared.
		if(adView!=null)
		{
			((ViewGroup) getActivity().findViewById(android.R.id.content)).removeView(gView);
			adView.destroy();
			adView = null;
			gView = null;
		}
	 }

	

     public void  OnDestroy()
     {
    	 // The activity is not finished here. The status event is sent, and AIR code decides what
    	 // to do with it.
    	 dispatchStatusEventAsync("GameStatus", "ondestroy");
     }
	 
	 
}
