/*
 * Android entry point that hosts the libGDX game view in a RelativeLayout, with one banner ad at
 * the top, one at the bottom and an interstitial ad. onCreate builds the layout, starts the ad
 * loads and creates a PlatformBridge, which it passes to MainGame. It then asks the bridge to
 * apply ads for "gamestart". showAdForScreen and hideBanners choose which banner shows.
 * showRateDialog and rateAndExit offer a market rating prompt, using bridge.settings to check and
 * record whether the game was rated. The activity is the interstitial's listener, and onReceiveAd
 * shows the first interstitial as soon as it loads.
 */
package com.sollarel.monster.truck.lite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.framework.core.MainGame;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class MonsterTruckStuntActivity extends AndroidApplication implements AdListener{
	
	
		AndroidApplicationConfiguration config;
		PlatformBridge bridge;
		private AdView bottomAd;
		private AdView topAd;
		private RelativeLayout.LayoutParams bottomLayoutParams;
		private RelativeLayout.LayoutParams topLayoutParams;
		
		private InterstitialAd interstitialAd;
		/**
		 * Starts false; the first interstitial to arrive sets it, so later loads are shown only
		 * through showInterstitial.
		 */
		private boolean firstInterstitialShown;
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	            super.onCreate(savedInstanceState);
	           
	           // Window features must be requested before setContentView, which comes later in
	           // this method.
	           requestWindowFeature(Window.FEATURE_NO_TITLE);
               getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
               // Removes the force-not-fullscreen flag so that the fullscreen flag set just above
               // takes effect.
               getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
	                                          
	            RelativeLayout layout = new RelativeLayout(this);
			    // Both banners start loading here and stay visible by default until
			    // showAdForScreen or hideBanners changes them.
			    bottomAd = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		        bottomAd.loadAd(new AdRequest());
	            
		        topAd = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		        topAd.loadAd(new AdRequest());
		        
		        interstitialAd = new InterstitialAd(this, "YOUR_ADMOB_INTERSTITIAL_ID");
		        loadInterstitial();
		        
		        
	            bridge  = new PlatformBridge(this);
	            
	            config = new AndroidApplicationConfiguration();
	            // Keeps the screen awake while the game runs.
	            config.useWakelock = true;
	            // initializeForView returns the game's view instead of making it the content, so
	            // the banners can be layered on it; it is added first, so the banners added later
	            // are drawn above it.
	            layout.addView(initializeForView(new MainGame(bridge), config));
                    
	           	           
	            bottomLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
	            bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	            bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            layout.addView(bottomAd, bottomLayoutParams);
                
	        	topLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
	            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	            topLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            layout.addView(topAd, topLayoutParams);
                
		        setContentView(layout);
                      
                bridge.applyAds(false,true,"gamestart");
                
             
	    }
	    private void loadInterstitial() {
	    	  AdRequest adRequest = new AdRequest();
	          interstitialAd.loadAd(adRequest);
	          interstitialAd.setAdListener(this);
	    }
	    
	    /**
	     * Hides both banners first, so at most one is shown: the top banner for "gamerun" and the
	     * bottom banner for any other name.
	     */
	    public final void showAdForScreen(String screenName){
	    	hideBanners();
	    	// A null name throws a NullPointerException here.
	    	if(screenName.equals("gamerun")){
	    		topAd.setVisibility(View.VISIBLE);
	    	}else{
	    		bottomAd.setVisibility(View.VISIBLE);
	    	}
	    }
	    
	    public final void hideBanners()
	    {
	    	bottomAd.setVisibility(View.GONE);
	    	topAd.setVisibility(View.GONE);
	    }
	    
	    
	    @Override
	    protected void onResume() 
	    {
	    	super.onResume();
	    }
	    
	    @Override
	    protected void onPause() 
	    { 
	    	super.onPause();
	    	
	    }
	    
	    @Override
	    public void onStart() 
	    {
	    	super.onStart();
  
	    	
	    }
	    
	    @Override
	    public void onStop()
	    {
	       super.onStop();
	     
	    }
	    /**
	     * Unlike rateAndExit, this prompt leaves the activity running whichever button is pressed.
	     */
	    public final void showRateDialog() {
	    	
	        AlertDialog.Builder alert = new AlertDialog.Builder(this);
	        alert.setIcon(R.drawable.icon);
	        alert.setTitle("Rate This Game"); 
	        alert.setMessage("If u liked this game please rate it 5 Star in the market")
	        .setCancelable(false)
	        .setNegativeButton("Rate Game", new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int id)
	            {
	            	// Builds a market URI from this app's package name to open its store listing.
	            	Uri marketUri = Uri.parse(String.format("market://details?id=%s",
					MonsterTruckStuntActivity.this.getPackageName()));
			        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
			        startActivity(marketIntent);
			        
		            dialog.cancel();
		            // Marks the game rated through the bridge's settings after the market page is opened.
		            bridge.settings.markRated();
				}
	        })
	    	.setPositiveButton("Later", new DialogInterface.OnClickListener()
	    	{ public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }});
	    	alert.create().show();
	    }
	    /**
	     * The app closes on every path except the Rate Game button inside the dialog; pressing
	     * Later there also shows the interstitial before closing.
	     */
	    public final void rateAndExit() {
		   // The rating dialog appears only when the settings' isRated() returns false; otherwise
		   // the interstitial is shown and the activity finishes at once.
		   if( bridge.settings.isRated() == false)
		   {
		        AlertDialog.Builder alert = new AlertDialog.Builder(this);
		        alert.setIcon(R.drawable.icon);
		        alert.setTitle("Rate This Game"); 
		        alert.setMessage("If u liked this game please rate it 5 Star in the market")
		        .setCancelable(false)
		        .setNegativeButton("Rate Game", new DialogInterface.OnClickListener()
		        {
		            @Override
		            public void onClick(DialogInterface dialog, int id)
		            {
		            	Uri marketUri = Uri.parse(String.format("market://details?id=%s",
						MonsterTruckStuntActivity.this.getPackageName()));
				        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
				        startActivity(marketIntent);
				        
			            dialog.cancel();
			            bridge.settings.markRated();
			            // Finishes after opening the market page, so returning from the store does
			            // not resume the game.
			            finish();
					}
		        })
		    	.setPositiveButton("Later", new DialogInterface.OnClickListener()
		    	{ 
		    		public void onClick(DialogInterface dialog, int id)
		    		{ 
		    			dialog.cancel();
		    			showInterstitial();
		    			finish();
		    		}
		    	});
		    	alert.create().show();
		    	Log.e("not rated","");
		   }else
		   {
			   showInterstitial();
			   Log.e("full scn ad end called finish","");
			   finish();
			   Log.e("after finish","");
		   }
	    }
	    @Override
	    protected void onDestroy() 
	    {
	    	  // The banners are destroyed before the activity is torn down by super.onDestroy.
	    	  bottomAd.destroy();
	    	  topAd.destroy();
	    	  super.onDestroy();
	    }
	    
	    
	    
	    ///admob ad
	    public void onDismissScreen(Ad ad) {
		}

		@Override
		public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		}

		@Override
		public void onLeaveApplication(Ad ad) {
		}

		@Override
		public void onPresentScreen(Ad ad) {
		}

		@Override
		public void onReceiveAd(Ad ad) {
			Log.e("admob","Received admob ad");
			// The same listener serves banners and the interstitial; only the first interstitial is
			// shown as soon as it arrives. Later ones wait for showInterstitial.
			if (ad == interstitialAd && !firstInterstitialShown) {
				firstInterstitialShown = true;
				interstitialAd.show();
			}
		}
		
		
		/**
		 * After showing the ad it starts loading a new one, so that a later call has a fresh ad
		 * requested.
		 */
		public final void showInterstitial() 
		{
				if(interstitialAd != null)
				{
					Log.e("admob int", "not null");
					Log.e("admob int", "ready");
					interstitialAd.show();
					loadInterstitial();
				}
		}
}
