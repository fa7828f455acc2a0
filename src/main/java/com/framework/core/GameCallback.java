package com.framework.core;

import com.sollarel.monster.truck.lite.levelselect.RaceScreen;

/**
 * Bridge from the shared game code to the hosting platform for menus, dialogs, ads and sharing.
 */
public interface GameCallback {
    public void showMenu();
    public void showScreen(RaceScreen screenType);
    public void setMusicAndSound(boolean musicEnabled, boolean soundEnabled);
    public void showDialog(boolean notify, boolean rate, String message);
    public void hideBanner();
    public void showAd();
    public void hideAd();
    public void rateGame();
    public void shareGame();
}
