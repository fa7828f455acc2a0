package com.sollarel.monster.truck.lite;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.sollarel.monster.truck.lite.levelselect.LevelSelectScreen;
import com.sollarel.monster.truck.lite.levelselect.MainMenuScreen;
import com.sollarel.monster.truck.lite.levelselect.RaceScreen;

import org.robolectric.util.ReflectionHelpers;

import start.GameDriver;

/** Ways through the game for the tests; touches are on the 800x480 view, origin top-left. */
public final class Play {
    public static final long LONG = 20000;
    public static final int RACING = 1, PAUSED = 2, RESULTS = 3, HELP = 5, LOADING = 7;

    public static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    public static MainMenuScreen menu(GameDriver d) {
        MainMenuScreen menu = d.runUntil(MainMenuScreen.class, LONG);
        d.run(700); // the buttons slide in
        return menu;
    }

    /** Play on the menu, until the camera has slid onto the map panel. */
    public static MainMenuScreen maps(GameDriver d) {
        MainMenuScreen menu = menu(d);
        d.tap(710, 152);
        d.runUntil("the map panel", () -> cameraX(menu) == -400 && !(Boolean) field(menu, "scrolling"), LONG);
        return menu;
    }

    public static LevelSelectScreen levelSelect(GameDriver d) {
        maps(d);
        d.tap(630, 240);
        LevelSelectScreen levels = d.runUntil(LevelSelectScreen.class, LONG);
        d.run(200);
        return levels;
    }

    /** A race of the first map from its level select: level 0 is the slot at (190, 140). */
    public static RaceScreen race(GameDriver d, float slotX, float slotY) {
        levelSelect(d);
        d.tap(slotX, slotY);
        RaceScreen race = d.runUntil(RaceScreen.class, LONG);
        d.runUntil("the race built", () -> state(race) != LOADING, LONG);
        return race;
    }

    /** The first level, past its help panel, until it runs. */
    public static RaceScreen racing(GameDriver d) {
        RaceScreen race = race(d, 190, 140);
        d.tap(620, 95);
        d.runUntil("the race running", () -> state(race) == RACING, LONG);
        return race;
    }

    public static int state(RaceScreen race) {
        return field(race, "state");
    }

    public static float cameraX(Object screen) {
        return ((OrthographicCamera) field(screen, "worldCamera")).position.x;
    }

    public static boolean sameRegion(Sprite a, Sprite b) {
        return a.getTexture() == b.getTexture() && a.getU() == b.getU() && a.getV() == b.getV();
    }

    private Play() {
    }
}
