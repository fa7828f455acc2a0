package com.sollarel.monster.truck.lite.level;

import com.badlogic.gdx.Gdx;
import com.framework.core.Prefs;

/**
 * Singleton over the "truckStuntPref" preferences; create() must run before getInstance(), which
 * returns null until then. Each setter writes its value to Prefs straight away.
 */
final public class GameSettings {
    private static GameSettings instance;
    public final boolean isSmallScreen = Gdx.graphics.getWidth() < 800;
    private final int mapCount      = 2;         //number of maps
    private final int levelsPerMap  = 8;         //maximum levels per map
    private final int starsPerStep  = 1;         //numbers of stars for each step
    private final int startLevel    = 0;         //start level from 0
    /**
     * Entry i is the stars needed to open map i; starsToUnlock reads it only for indices 0 and 1.
     */
    private final int[] unlockCosts = {0, 18, 0};   //stars required to unlock each map

    private int[][] stars            = new int[mapCount][levelsPerMap]; //stars pref
    private int[] maxLevelUnlocked   = new int[mapCount];               //max unlocked
    private final int truckCount     = 3;        //number of trucks
    private int[] tyres              = new int[truckCount];             //associated tyres
    private boolean[] truckUnlocked  = new boolean[truckCount];         //truck unlocked?
    private final int tyreCount      = 4;        //number of tyres
    private boolean[] tyreUnlocked   = new boolean[tyreCount];          //tyre unlocked?

    private int currentTruck;                    //selected truck id
    private int maxUnlockedMap;                  //max map index unlocked
    private int coins;                           //remaining coins available
    private boolean soundEnabled, musicEnabled;  //sound/music on?
    private float volume;                        //global background sound volume
    private boolean rated;                       //true if user has rated game
    private int playCount;                       //number of times user has played level

    private GameSettings() {
        new Prefs("truckStuntPref");             //preference file backing the static accessors

        for (int map = 0; map < mapCount; map++) {
            // A map with no stored value starts with level 1 unlocked.
            maxLevelUnlocked[map] = Prefs.getInt("MAP_" + map + "_MAX_UN_LEVEL", 1);

            for (int level = 0; level < levelsPerMap; level++)
                stars[map][level] = Prefs.getInt("STAR_M" + map + "_L" + level, 0);
        }

        for (int tyre = 0; tyre < tyreCount; tyre++)    //only first tyre unlocked by default
            tyreUnlocked[tyre] = Prefs.getBoolean("TYRE_UNLOCKED" + tyre, tyre == 0);

        for (int truck = 0; truck < truckCount; truck++) { //only first truck unlocked (0)
            tyres[truck] = Prefs.getInt("TRUCK_TYRE" + truck, 0);
            truckUnlocked[truck] = Prefs.getBoolean("TRUCK_UNLOCKED" + truck, truck == 0);
        }

        currentTruck    = Prefs.getInt("CURRENT_TRUCK", 0);
        maxUnlockedMap  = Prefs.getInt("MAX_UN_MAP", 0);
        coins           = Prefs.getInt("COINS", 0);
        soundEnabled    = Prefs.getBoolean("SOUND_ENABLE", true);
        // The audio values are copied into the audio settings here so that sound state applies from
        // start-up, not only after a setter is called.
        com.framework.core.GameSettings.soundEnabled = soundEnabled;
        musicEnabled    = Prefs.getBoolean("MUSIC_ENABLE", true);
        com.framework.core.GameSettings.musicEnabled = musicEnabled;
        volume          = Prefs.getFloat("VOLUME");
        com.framework.core.GameSettings.volumeScale  = volume;
        rated           = Prefs.getBoolean("RATED", false);
        playCount       = Prefs.getInt("NO_OF_PLAY", 0);
    }

    public static GameSettings getInstance() { return instance; }

    public static void create() { instance = new GameSettings(); }

    public final boolean isRated() { return rated; }

    public final void markRated() {
        rated = true;
        Prefs.putBoolean("RATED", rated);
    }

    public final int getPlayCount() { return playCount; }

    public final void incrementPlayCount() {
        playCount++;
        Prefs.putInt("NO_OF_PLAY", playCount);
    }

    public final int[] getStars(int map) { return stars[map]; }

    public final void recordStars(int map, int level, int starCount) {
        // Only a better score is saved; a replay with fewer stars leaves the best result.
        if (starCount > stars[map][level]) {//update stars if this run better than before
            stars[map][level] = starCount;
            Prefs.putInt("STAR_M" + map + "_L" + level, stars[map][level]);
        }

        // Stars are counted on the current map and compared with the cost of the next one. With
        // costs {0, 18}, 18 stars on map 0 open map 1.
        if (totalStars(map) >= starsToUnlock(map+1)) {//check if next map be unlocked
            if (maxUnlockedMap < map+1) {
                maxUnlockedMap = map+1;

                // The unlocked map is capped at index 1, the last of mapCount maps.
                if (maxUnlockedMap > 1)
                    maxUnlockedMap = 1;

                Prefs.putInt("MAX_UN_MAP", maxUnlockedMap);
            }
        }

        // Finishing the highest unlocked level, or any level beyond it, opens one more level,
        // capped at levelsPerMap-1 (7).
        if (level+1 >= maxLevelUnlocked[map]) {//unlock next level if any
            maxLevelUnlocked[map]++;

            if (maxLevelUnlocked[map] > levelsPerMap-1)
                maxLevelUnlocked[map] = levelsPerMap-1;

            Prefs.putInt("MAP_" + map + "_MAX_UN_LEVEL", maxLevelUnlocked[map]);
        }
    }

    public final int getCurrentTruck() { return currentTruck; }

    public final void setCurrentTruck(int currentTruck) {
        this.currentTruck = currentTruck;
        Prefs.putInt("CURRENT_TRUCK", this.currentTruck);
    }

    public final int totalStars(int map) {//return total stars gathered on this map
        int total = 0;

        for (int level = 0; level < stars[map].length; level++)
            total += stars[map][level];

        return total;
    }

    public final int starsToUnlock(int map) {//return stars required to unlock map
        // Any map past index 1 returns 1000, a cost no map can reach with 8 levels of one star
        // each.
        if (map > 1)
            return 1000; //should not be more than 1 map
        else
            return unlockCosts[map];
    }

    public final int getMaxUnlockedMap() { return maxUnlockedMap; }

    public final boolean isLevelUnlocked(int level, int map) {
        if (level > levelsPerMap-1) return false;    //cannot be more than maximum levels
        // Levels 0 and 1 are open whatever the stored progress is.
        if (level <= 1) return true;              //first 2 level are always unlocked
        if (maxLevelUnlocked[map] >= level) return true;

        return false;
    }

    public final boolean isMapUnlocked(int map) {
        if (map > mapCount-1) return false;  //cannot be more than maximum maps
        if (maxUnlockedMap >= map) return true;
        return false;
    }

    public final void setVolume(float volume) {
        this.volume = volume;
        com.framework.core.GameSettings.volumeScale = this.volume;
        Prefs.putFloat("VOLUME", this.volume);
    }

    public final void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
        com.framework.core.GameSettings.musicEnabled = this.musicEnabled;
        Prefs.putBoolean("MUSIC_ENABLE", this.musicEnabled);
    }

    public final void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        com.framework.core.GameSettings.soundEnabled = soundEnabled;
        Prefs.putBoolean("SOUND_ENABLE", soundEnabled);
    }

    public final int getTyre(int truck) {
        return tyres[truck];
    }

    public final void setTyre(int truck, int tyre) {
        tyres[truck] = tyre;
        Prefs.putInt("TRUCK_TYRE" + truck, tyres[truck]);
    }

    public final boolean isTruckUnlocked(int truck) {
        return truckUnlocked[truck];
    }

    public final void unlockTruck(int truck) {
        truckUnlocked[truck] = true;
        Prefs.putBoolean("TRUCK_UNLOCKED" + truck, truckUnlocked[truck]);
    }

    public final boolean isTyreUnlocked(int tyre) {
        return tyreUnlocked[tyre];
    }

    public final void unlockTyre(int tyre) {
        tyreUnlocked[tyre] = true;
        Prefs.putBoolean("TYRE_UNLOCKED" + tyre, tyreUnlocked[tyre]);
    }

    /**
     * No balance check is made here, so callers must confirm the player has enough coins before
     * calling.
     */
    public final void spendCoins(int cost) {
        coins -= cost;
        Prefs.putInt("COINS", coins);
    }

    public final void addCoins(int reward) {
        coins += reward;
        Prefs.putInt("COINS", coins);
    }

    public final int getCoins() { return coins; }
}
