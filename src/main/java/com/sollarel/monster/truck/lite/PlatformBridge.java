/*
 * Bridges the game's callbacks onto the Android activity. Ad, rate-dialog and exit requests are
 * posted to the UI thread with runOnUiThread, and store links open as market intents. A race
 * screen handed to prepareScreen is built on a background AsyncTask. The connectivity flag
 * hasNetwork is read once in the constructor and gates all three store links, and settings stays
 * null until onLoadingComplete has been called.
 */
package com.sollarel.monster.truck.lite;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.sollarel.monster.truck.lite.level.GameSettings;
import com.sollarel.monster.truck.lite.levelselect.RaceScreen;

/**
 * Maps the game's callbacks to Android actions: ads, store pages, dialogs, and building a race off
 * the UI thread.
 */
public final class PlatformBridge implements com.framework.core.GameCallback {

	public RaceScreen race;
	public MonsterTruckStuntActivity activity;
	public GameSettings settings;
	/**
	 * Set only in the constructor, so it reflects connectivity at the moment the bridge was
	 * created.
	 */
	public boolean hasNetwork;	
	/**
	 * Created without a looper argument, so it posts to the looper of the thread that constructs
	 * the bridge.
	 */
	private Handler handler = new Handler();
	
	public PlatformBridge(MonsterTruckStuntActivity activity){
		this.activity = activity;		 
		ConnectivityManager connectMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	  	// getActiveNetworkInfo returns null when there is no active network, which counts as
	  	// offline; otherwise the network must be both available and connected.
	  	hasNetwork = connectMgr.getActiveNetworkInfo() != null ? (connectMgr.getActiveNetworkInfo().isAvailable()&&connectMgr.getActiveNetworkInfo().isConnected()) :false;
	}
	
	@Override
	public void onLoadingComplete() {
		settings = GameSettings.getInstance(); 
	}
	
	/**
	 * Posts the toast only when offline; callers still check hasNetwork themselves before starting
	 * an intent.
	 */
	private void showNoInternetToast(){
		if(!hasNetwork){
			handler.post(new Runnable() {				
				@Override
				public void run() {
					Toast.makeText(activity, "No Internet Access", Toast.LENGTH_SHORT).show();		
				}
			});
		}	
	}
	
	/**
	 * When banner is true the screen's banner is shown; otherwise banners are hidden. When
	 * interstitial is true an interstitial is shown as well. This expects to run on the UI thread.
	 */
	public void applyAds(boolean banner, boolean interstitial, String screen){
		if(banner){
			activity.showAdForScreen(screen);
		}else{
			activity.hideBanners();
		}
		
		if(interstitial){ 
			activity.showInterstitial();
		} 
	}
	
	@Override
	public void showAd(boolean banner, boolean interstitial) {
		// The two-argument form uses "gamepause" as the banner's screen.
		showAd(banner, interstitial, "gamepause");		
	}

	@Override
	public void showAd(boolean banner, boolean interstitial, String screen) {
		// applyAds expects the UI thread, so the request is posted there whichever thread calls
		// this.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				applyAds(banner, interstitial, screen);
			}});	
	}
	
	@Override
	public void promptRate() {			 
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				activity.showRateDialog();
			}
		});
	}
	
	@Override
	public void rateApp() {
		showNoInternetToast();			
		if(hasNetwork){
			Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());			  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The same two flags are set on all three store intents.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}				 
	} 
	
	@Override
	public void openPublisherPage(){
		showNoInternetToast(); 
	if(hasNetwork){
		// openPublisherPage and showMoreGames open the same publisher search.
		Uri uri = Uri.parse("market://search?q=pub:Sample+Studio");		 
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri );
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	} 
	
	@Override
	public void showMoreGames() {
		showNoInternetToast();			
		if(hasNetwork){
		Uri uri = Uri.parse("market://search?q=pub:Sample+Studio");				 
		Intent intent = new Intent(Intent.ACTION_VIEW, uri );
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		}		
	}

	@Override
	public void prepareScreen(RaceScreen screen) {
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){		
				// race is assigned on the UI thread before the task starts, so InitTask builds the
				// screen passed in here.
				race = screen;	  
				new InitTask().execute();
			}	
		});
	}
	
	@Override
	public void rateAndExit(){
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run(){		
				activity.rateAndExit();					 
			}	
		});
	}
	
	/**
	 * Builds the race screen off the UI thread; onPostExecute adds nothing beyond the default.
	 */
	private final class InitTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) { 	
			// Raised priority for building the screen
			android.os.Process.setThreadPriority(-12);
			race.buildScreen();
			
			return null;
		} 
		
		@Override
		protected void onPostExecute(Void dummy) {					 
			super.onPostExecute(dummy);			 
		}
	}
}
