/*
 * Checks how the activity starts: a full-screen window whose layout holds the game view under two
 * ad banners pinned to the bottom and top, both hidden, with the splash screen first. The second
 * test clears Tween's accessor registry and keeps the old singletons, then lets the splash load
 * the menu. It checks that loading finished, that new singletons were made and shared with the
 * platform bridge, and that the accessors were registered again.
 */
package com.sollarel.monster.truck.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.framework.core.MainGame;
import com.game.widgets.tween.CameraAccessor;
import com.game.widgets.tween.Vector2Accessor;
import com.google.ads.AdView;
import com.sollarel.monster.truck.lite.level.GameSettings;
import com.sollarel.monster.truck.lite.levelselect.MainMenuScreen;
import com.sollarel.monster.truck.lite.levelselect.SplashScreen;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startGoesFullScreenWithTheGameBetweenTwoHiddenBanners() {
        try (GameDriver d = GameDriver.start(false)) {
            MonsterTruckStuntActivity activity = d.activity();
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            // The layout's three children come in order: the game view, the bottom banner, then
            // the top banner.
            ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(3, layout.getChildCount());
            // It must be the same view instance the graphics backend renders into.
            assertSame(((AndroidGraphics) activity.getGraphics()).getView(), layout.getChildAt(0));
            AdView bottom = (AdView) layout.getChildAt(1);
            AdView top = (AdView) layout.getChildAt(2);
            assertTrue(rule(bottom, RelativeLayout.ALIGN_PARENT_BOTTOM));
            assertTrue(rule(top, RelativeLayout.ALIGN_PARENT_TOP));
            assertFalse(d.bannerVisible(true));
            assertFalse(d.bannerVisible(false));
            assertTrue(d.screen() instanceof SplashScreen);
        }
    }

    @Test
    public void loadingLoadsEveryAssetCreatesTheSettingsAndOpensTheMenu() {
        // The singletons from before this start are kept to show that loading replaces them.
        SpriteAssets oldAssets = SpriteAssets.getInstance();
        GameSettings oldSettings = GameSettings.getInstance();
        Map<?, ?> accessors = ReflectionHelpers.getStaticField(Tween.class, "registeredAccessors");
        // The registry is static and outlives earlier starts, so it is cleared to make the final
        // checks pass only if loading registers the accessors again.
        accessors.clear();
        try (GameDriver d = GameDriver.start(false)) {
            SplashScreen splash = (SplashScreen) d.screen();
            d.runUntil(MainMenuScreen.class, Play.LONG);
            // A progress of exactly 1 means every queued asset finished loading.
            assertEquals(1f, ((AssetManager) Play.field(splash, "assets")).getProgress(), 0f);
            assertNotSame(oldAssets, SpriteAssets.getInstance());
            assertNotNull(SpriteAssets.getInstance().music);
            assertNotSame(oldSettings, GameSettings.getInstance());
            // The platform bridge must hold the same settings object the game uses.
            assertSame(GameSettings.getInstance(), ((PlatformBridge) MainGame.listener).settings);
            assertTrue(Tween.getRegisteredAccessor(OrthographicCamera.class) instanceof CameraAccessor);
            assertTrue(Tween.getRegisteredAccessor(Vector2.class) instanceof Vector2Accessor);
        }
    }

    /**
     * A RelativeLayout rule array holds 0 for an unset verb, so any other value means the banner
     * is pinned that way.
     */
    private static boolean rule(AdView banner, int verb) {
        return ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[verb] != 0;
    }
}
