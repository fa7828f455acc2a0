package com.framework.core;

import com.sollarel.monster.truck.lite.levelselect.RaceScreen;

/**
 * Bridge from the shared game code to the hosting platform for store pages, dialogs and ads.
 */
public interface GameCallback {
    public void rateApp();
    public void prepareScreen(RaceScreen screen);
    public void showAd(boolean banner, boolean interstitial);
    public void showAd(boolean banner, boolean interstitial, String screen);
    public void openPublisherPage();
    public void showMoreGames();
    public void promptRate();
    public void rateAndExit();
    public void onLoadingComplete();
}
