/*
 * Runs the main menu as two 800x480 panels laid side by side in world pixels, with buttons on x
 * 0..800 and the map list on x -800..0, and tweens the world camera between them. A Box2D world
 * drives a decorative truck that idles on the button panel, drives off to the left when play is
 * released, and respawns on the right. render copies the chassis x into truckX, and the next
 * update reads it to pick the drive value. Input highlights a widget on press and acts on release,
 * and a gesture listener handles panning and tapping the map list. The flags creditsShown,
 * overlay.visible and messageShown decide which widgets receive touches.
 */
package com.sollarel.monster.truck.lite.levelselect;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.framework.core.BaseGame;
import com.framework.core.MainGame;
import com.framework.core.Prefs;
import com.framework.core.Screen;
import com.framework.util.GestureInput;
import com.framework.util.SpriteElement;
import com.game.widgets.ItemList;
import com.game.widgets.ListScroller;
import com.game.widgets.ScrollController;
import com.game.widgets.SpriteItem;
import com.game.widgets.BounceAnimator;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.sollarel.monster.truck.lite.SpriteAssets;
import com.sollarel.monster.truck.lite.level.GameSettings;
import com.sollarel.monster.truck.lite.level.LevelWorld;
import com.sollarel.monster.truck.lite.level.TruckRig;
import shapes.loader.BodyShapeLoader;

public final class MainMenuScreen extends Screen {
    /**
     * Chassis x in physics units. It is written in render and read in update, so the drive logic
     * always works from the previous frame's position.
     */
    float truckX;
    /**
     * Fixed physics step passed to physicsWorld.step on every update, whatever the frame delta is.
     */
    private final float timeStep = 1.0f / 60;
    /**
     * HUD camera size in physics units at 80 pixels per unit: 800/80 = 10 and 480/80 = 6, which
     * matches the 800x480 world camera.
     */
    public static float viewportWidth = 10.0f;
    public static float viewportHeight = 6.0f;
    /**
     * The shine strip sweeps from x 400 to 800 (start plus range) at 330 pixels per second, so a
     * pass takes about 1.2 s. It then pauses for blinkInterval seconds.
     */
    private float scrollStartX = 400;
    private float scrollX = scrollStartX;
    /**
     * Base y of the lowest shine strip. The three strips sit at 134, 222 and 310, 88 apart, which
     * is the same spacing as the buttons.
     */
    private float stripY = 134;
    private float scrollRange = 400;
    private float blinkTime;
    private boolean blinking;
    private float blinkInterval = 1;
    private boolean scrolling;
    private float scrollSpeed = 330;
    /**
     * Output rectangle reused by every ScissorStack.calculateScissors call. leftClip keeps the
     * shine inside the button column, and update moves its x with the sliding panel.
     */
    Rectangle scissorOut = new Rectangle();
    Rectangle leftClip = new Rectangle(0, 0, 140, 480);
    Rectangle mapClip = new Rectangle(-800, 60, 800, 360);
    /**
     * Set by onBackPressed when leaving the map panel. While it is true, update drives the truck
     * hard left until it passes x -11.875, then respawns it.
     */
    private boolean launching;
    /**
     * Pixel centre of the obstacle sprite. It is divided by 80 for the physics body, so 110
     * becomes 1.375 and 50 becomes 0.625.
     */
    private float cartX = 110;
    private float cartY = 50;
    private boolean ignoreTap = true;
    private GameSettings saveData = GameSettings.getInstance();
    /**
     * The last map, index 2, never shows a lock. If it is tapped while still locked, the publisher
     * page opens instead of the star message.
     */
    private final int mapCount = 3;


    public TruckRig truck;
    SpriteElement cart;
    private float cartWidth;
    private float cartHeight;

    private Body groundBody;
    private TweenManager tweenManager = new TweenManager();
    /**
     * True from a spawn until the truck first gets below x 5. While it is true, update skips the
     * idle nudges that hold the truck near x 4.5.
     */
    private boolean dropping = true;
    /**
     * True while the truck is meant to run toward the map panel, either after play is released or
     * when the screen opens in reverse.
     */
    private boolean truckFalling;
    /**
     * Respawn point passed to truck.respawn. In reverse mode the initial spawn x is 400 lower.
     */
    private float spawnX = 550;
    private float spawnY = 170;
    private boolean messageShown;
    private String message;
    private boolean reverse;

    private OrthographicCamera worldCamera;
    private OrthographicCamera hudCamera;
    private SpriteBatch batch;
    private SpriteAssets assets;
    private ScrollController buttonPanel;
    private SpriteItem playButton;
    private SpriteItem playBgButton;
    private SpriteItem settingsButton;
    private SpriteItem settingsBgButton;
    private SpriteItem storeButton;
    private SpriteItem storeBgButton;
    private SpriteItem rateButton;
    private SpriteItem backButton;
    private Vector3 touchPoint;
    private World physicsWorld;
    Vector2 gravity;
    private ItemList mapMenu;
    private ItemList messageBox;
    private SpriteItem lockButton;
    private ListScroller mapScroller;
    private GestureInput gestureListener;
    private Vector2 mapScrollPos;
    private SpriteItem moreButton;
    private SpriteItem musicButton;
    private SpriteItem sfxButton;
    private Sprite onSprite;
    private Sprite offSprite;
    private SpriteItem closeButton;

    private BounceAnimator overlay;

    private SpriteItem creditButton;

    private SpriteItem creditsCloseButton;

    private boolean creditsShown;

    /**
     * Five volume bars, each worth 0.2 of volume. The sprite array mirrors which bars are lit.
     */
    private SpriteItem[] volumeBars = new SpriteItem[5];
    private Sprite[] volumeSprites = new Sprite[5];

    /**
     * With reverse set, the screen opens already on the map panel: the camera starts 800 pixels
     * left, the truck spawns 400 further left, and slideToMaps runs at the end.
     */
    public MainMenuScreen(final BaseGame game, final SpriteBatch batch, boolean reverse) {
        super(game);
        this.reverse = reverse;
        worldCamera = new OrthographicCamera(800, 480);
        // x 400 centres the camera on the button panel, and 400 - 800 = -400 centres it on the map
        // panel.
        worldCamera.position.set(400 + (this.reverse ? -800 : 0), 240, 0);
        worldCamera.update();
        hudCamera = new OrthographicCamera(viewportWidth, viewportHeight);
        hudCamera.position.set(viewportWidth / 2, viewportHeight / 2, 0);
        hudCamera.update();
        this.batch = batch;
        assets = SpriteAssets.getInstance();
        assets.music.update();
        touchPoint = new Vector3();


        moreButton = new SpriteItem(assets.moreButton, "more");
        moreButton.setPosition(75, 30);
        moreButton.createHoverSprite();
        // The list starts at x 890, off the right edge, and buttonPanel later slides it across the
        // 710..890 range. Each icon shares its position with a background "button" sprite: touches
        // are tested against the background, and the icon only shows the hover state.
        ItemList buttonMenu = new ItemList(890, 240);
        playBgButton = new SpriteItem(assets.button, "playBG");
        playBgButton.setPosition(0, 88);
        buttonMenu.addItem(playBgButton);
        playButton = new SpriteItem(assets.play, "play");
        playButton.setPosition(0, 88);
        playButton.createHoverSprite();
        buttonMenu.addItem(playButton);
        settingsBgButton = new SpriteItem(assets.button, "StoreBg");
        settingsBgButton.setPosition(0, 0);
        buttonMenu.addItem(settingsBgButton);
        settingsButton = new SpriteItem(assets.setting, "Store");
        settingsButton.setPosition(0, 0);
        settingsButton.createHoverSprite();
        buttonMenu.addItem(settingsButton);
        storeBgButton = new SpriteItem(assets.button, "StoreBG");
        storeBgButton.setPosition(0, -88);
        buttonMenu.addItem(storeBgButton);
        storeButton = new SpriteItem(assets.store, "Store");
        storeButton.setPosition(0, -88);
        storeButton.createHoverSprite();
        buttonMenu.addItem(storeButton);
        // The rate button exists only on screens that are not small. Every later use sits behind
        // the same isSmallScreen check.
        if (!saveData.isSmallScreen) {
            rateButton = new SpriteItem(assets.rateIcon, "rate");
            rateButton.setPosition(-70, 150);
            rateButton.startPulse(0.6f, 1.2f, 1);
            rateButton.createHoverSprite();
            buttonMenu.addItem(rateButton);
        }

        ItemList sideMenu = new ItemList(890, 240);
        SpriteItem sidePanel = new SpriteItem(assets.sideBg, "sbg");
        sidePanel.setPosition(0, 0);
        sidePanel.flipX();
        sideMenu.addItem(sidePanel);
        buttonPanel = new ScrollController(buttonMenu, sideMenu, true);
        buttonPanel.setRange(710, 890);
        buttonPanel.restart();

        gravity = new Vector2(0, -9.8f);
        physicsWorld = new World(gravity, true);

        // The ground handed to the truck is a static edge from x -20 to 20 at y 0.7. It spans both
        // panels, which reach only from -10 to 10 units (-800/80 to 800/80).
        truck = new TruckRig(physicsWorld, spawnX + (this.reverse ? -400 : 0), LevelWorld.createEdgeBody(physicsWorld, BodyDef.BodyType.StaticBody, -20, 0.7f, 20, 0.7f));
        truck.setFrameSprite(assets.truck);
        truck.setWheelSprites(assets.tyre);
        truck.setWheelAltSprites(assets.tyreShadow);
        // A normal start drives the truck in at -9. Reverse mode sets truckFalling and clears
        // dropping, so the left-panel branch in update controls the truck at once.
        if (!this.reverse) {
            truck.drive(-9);
        } else {
            truck.drive(-2);
            truckFalling = true;
            dropping = false;
        }

        cartWidth = assets.obstacle.getRegionWidth();
        cartHeight = assets.obstacle.getRegionHeight();
        leftClip.x = playBgButton.getBounds().x;
        // Position and size are converted from pixels to physics units by dividing by 80.
        cart = new SpriteElement(1, assets.obstacle, cartX / 80, cartY / 80, cartWidth / 80, cartHeight / 80, 0);
        BodyDef.BodyType bodyType = BodyDef.BodyType.StaticBody;
        float width = cart.width;
        float height = cart.height;
        FileHandle handle = Gdx.files.internal("data/pbe/ts.pbe");
        BodyShapeLoader loader = new BodyShapeLoader(handle);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = bodyType;
        Body body = physicsWorld.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();
        // The box is set only so the fixture definition has a shape. The real outline is attached
        // from the "obMM" entry of the loaded file, scaled by width, and the shape is disposed
        // once attachFixture has used it.
        shape.setAsBox(width / 2, height / 2);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1;
        fixtureDef.shape = shape;
        fixtureDef.restitution = 0;
        loader.attachFixture(body, "obMM", fixtureDef, width);
        shape.dispose();
        groundBody = body;
        // The body origin goes to the cart's lower-left corner, its centre minus half its size.
        // The rotation is turned from degrees to radians, so 0 stays 0.
        groundBody.setTransform(cart.x - cart.width / 2, cart.y - cart.height / 2, cart.rotation * 3.14f / 180);
        groundBody.setUserData(0);

        lockButton = new SpriteItem(assets.lock, "lock");
        mapMenu = new ItemList(-320, 300);
        // Each map adds two items: the snapshot and its border. Code that maps between maps and
        // items relies on this two-item stride (index * 2 and selected / 2). The last map also
        // inserts an extra mask item before its pair.
        for (int index = 0; index < mapCount; index++) {
            if (index == mapCount - 1) {
                SpriteItem pusher = new SpriteItem(assets.buttonMask, "2");
                pusher.setPosition(150, -160);
                pusher.useWideLayout();
                pusher.useTallLayout();
                mapMenu.addItem(pusher);
            }
            SpriteItem snapMain = new SpriteItem(assets.snaps[index], "" + index);
            // Maps are stacked 200 pixels apart, starting at y 240.
            snapMain.setPosition(150, 240 - index * 200);
            mapMenu.addItem(snapMain);

            SpriteItem snap = new SpriteItem(assets.barBorder, "" + index);
            snap.setPosition(150, 240 - index * 200);
            mapMenu.addItem(snap);
        }
        messageBox = new ItemList(0, 0);
        SpriteItem arrow = new SpriteItem(assets.resume, "ok");
        arrow.setPosition(-400, 170);
        arrow.createHoverSprite();
        messageBox.addItem(arrow);
        backButton = new SpriteItem(assets.back, "back");
        backButton.setPosition(-730, 30);
        backButton.createHoverSprite();
        // The saved map index is doubled to get the item index, following the two-items-per-map
        // layout. If nothing is saved, the default is map 0.
        int mapInc = Prefs.getInt("MAP", 0) * 2;
        mapScroller = new ListScroller(mapMenu, mapInc);
        // Example: saved map 1 gives mapInc 2 and a starting y of -50 - 2*200 = -450.
        mapScrollPos = new Vector2(-400, -50 - mapInc * 200);
        mapScroller.focusOn(mapScrollPos);
        mapScroller.accelerate();
        if (reverse) {
            slideToMaps();
        }

        // Pan scrolls the map list at twice the finger movement, with x negated, and is ignored
        // while the locked-map message is up.
        gestureListener = new GestureInput() {
            @Override
            public boolean touchDown(int x, int y, int pointer) {
                return super.touchDown(x, y, pointer);
            }

            @Override
            public boolean fling(float velocityX, float velocityY) {
                return super.fling(velocityX, velocityY);
            }

            @Override
            public boolean pan(int x, int y, int deltaX, int deltaY) {
                if (!messageShown) {
                    mapScroller.scrollBy(-deltaX * 2, deltaY * 2);
                }
                return super.pan(x, y, deltaX, deltaY);
            }

            @Override
            public boolean tap(int x, int y, int count) {
                // ignoreTap starts true and is only cleared by this screen's own touchDown. This
                // keeps a tap that began on the previous screen from selecting a map.
                if (!messageShown && !ignoreTap) {
                    mapScroller.startSnap();
                    // The hit test uses touchPoint, which update and touchDown unproject from the
                    // current pointer, not the tap's own screen x and y.
                    if (mapScroller.selectAt(touchPoint.x, touchPoint.y)) {

                        // Converts the selected item index back to a map using the
                        // two-items-per-map stride.
                        int map = mapMenu.selected / 2;
                        if (saveData.isMapUnlocked(map)) {
                            Prefs.putInt("MAP", map);
                            game.setScreenWithTransition(new LevelSelectScreen(game, batch, map));
                            return true;
                        } else if (map < mapCount - 1) {
                            // The message shows the stars this map needs against the total stars
                            // counted for the highest unlocked map.
                            message = "Min Star required is " + saveData.starsToUnlock(map) + " \n       current is " + saveData.totalStars(saveData
                                    .getMaxUnlockedMap());
                            messageShown = true;
                            // Tapping stays blocked while the message is shown. The popup's ok
                            // button clears it in touchUp.
                            ignoreTap = !messageShown;
                        } else {
                            if (MainGame.listener != null) {
                                MainGame.listener.openPublisherPage();
                            }
                        }
                    }
                }
                return super.tap(x, y, count);
            }

        };

        assets.music.update();

        // The settings overlay is centred at 400,240, the middle of the button panel, and is
        // opened and closed through BounceAnimator.
        ItemList overlayMenu = new ItemList(400, 240);
        SpriteItem overlayBg = new SpriteItem(assets.puSetting, "pu");
        overlayBg.setAnchor(0, 0);
        overlayBg.createHoverSprite();
        overlayMenu.addItem(overlayBg);

        onSprite = assets.puOn;
        offSprite = assets.puOff;
        for (int idx = 0; idx < volumeSprites.length; idx++) {
            // A bar is lit when its index is at most volumeScale*5 - 1. For example, a volume of
            // 0.6 gives 2, so bars 0..2 are yellow and bars 3 and 4 are black.
            if (idx > com.framework.core.GameSettings.volumeScale * 5 - 1) {
                volumeSprites[idx] = assets.blackBar;
            } else {
                volumeSprites[idx] = assets.yellowBar;
            }
        }
        for (int idx = 0; idx < volumeBars.length; idx++) {
            volumeBars[idx] = new SpriteItem(volumeSprites[idx], "volume");
            volumeBars[idx].setAnchor(60 + idx * 20, 35);
            overlayMenu.addItem(volumeBars[idx]);
        }
        // Both toggles start with the sprite that matches the current framework audio flag.
        Sprite music = com.framework.core.GameSettings.musicEnabled ? onSprite : offSprite;
        musicButton = new SpriteItem(music, "music");
        musicButton.setAnchor(100, -20);
        musicButton.createHoverSprite();
        overlayMenu.addItem(musicButton);

        Sprite sfx = com.framework.core.GameSettings.soundEnabled ? onSprite : offSprite;
        sfxButton = new SpriteItem(sfx, "sfx");
        sfxButton.setAnchor(100, -75);
        sfxButton.createHoverSprite();
        overlayMenu.addItem(sfxButton);

        closeButton = new SpriteItem(assets.puClose, "close");
        closeButton.setAnchor(225, 131);
        closeButton.createHoverSprite();
        overlayMenu.addItem(closeButton);

        creditButton = new SpriteItem(assets.credit, "credit");
        creditButton.setAnchor(-180, 95);
        creditButton.createHoverSprite();
        overlayMenu.addItem(creditButton);

        overlay = new BounceAnimator(overlayMenu);

        // This button is not part of the overlay menu. It is drawn and hit-tested only while
        // creditsShown is true.
        creditsCloseButton = new SpriteItem(assets.puClose, "cr close");
        creditsCloseButton.setAnchor(605, 315);
        creditsCloseButton.createHoverSprite();
    }

    @Override
    public void update(float delta) {
        // The pointer is unprojected every frame, so touchPoint stays in world pixels for hover
        // tests and for the gesture tap.
        worldCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        mapScroller.step();
        // While a tween is moving mapScrollPos, the scroller follows it. onFinished clears
        // scrolling when the timeline ends.
        if (scrolling) {
            mapScroller.focusOn(mapScrollPos);
        }

        leftClip.x = playBgButton.getBounds().x + 8;
        // the shine strip sweeps across the buttons, then pauses before the next pass
        if (!blinking) {
            if (scrollX < scrollStartX + scrollRange) {
                scrollX += scrollSpeed * delta;
            } else {
                scrollX = scrollStartX;
                blinking = true;
            }
        } else {
            blinkTime += delta;
            if (blinkTime > blinkInterval) {
                blinkTime = 0;
                blinking = false;
            }
        }

        // Once settled, the truck gets small drives of opposite sign on each side of x 4.5, which
        // keeps it idling near that point.
        if (!dropping) {
            if (truckX > 4.5f) {
                truck.drive(-0.1f);
            } else {
                truck.drive(0.1f);
            }
        } else if (truckX < 5) {
            dropping = false;
        }
        // On the way to the left panel: right of -2.5 it drives at -2, between -7.25 and -2.5 at
        // -0.1, and past -7.25 at +0.1. For example, truckX 0 gives drive(-2).
        if (truckFalling) {
            if (!launching) {
                if (truckX > -7.25f) {
                    if (truckX < -2.5f) {
                        truck.drive(-0.1f);
                    } else {
                        truck.drive(-2f);
                    }
                } else {
                    truck.drive(0.1f);
                }
            } else {
                // -11.875 lies beyond the visible left edge at -10. There the truck is respawned
                // and the flags are reset, so it re-enters as on a fresh start.
                truck.drive(-7);
                if (truckX < -11.875f) {
                    truck.respawn(spawnX, spawnY);
                    launching = false;
                    truckFalling = false;
                    dropping = true;
                    truck.drive(-0.4f);
                }
            }
        }
        truck.updateSprites();
        overlay.advance(delta);
        buttonPanel.handleTouch(touchPoint);
        // Box2D step with 4 velocity and 4 position iterations, using the fixed 1/60 step.
        physicsWorld.step(timeStep, 4, 4);
        assets.music.update();
    }

    @Override
    public void pause() {
        assets.music.pause();
    }

    @Override
    public void resume() {
        assets.music.resume();
    }

    @Override
    public void render(float delta) {
        // Tweens advance here in render, so the camera and mapScrollPos move once per drawn frame.
        tweenManager.update(delta);

        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        truckX = truck.chassis.getPosition().x;

        // The HUD camera follows the world camera at 80 pixels per unit, so a world x of -400
        // becomes -5 units and the physics truck stays lined up with the pixel scene.
        hudCamera.position.x = worldCamera.position.x / 80;
        hudCamera.update();
        worldCamera.update();
        beginCamera(batch, worldCamera);
        batch.draw(assets.mmButtons[0], 0, 0);
        batch.draw(assets.mmButtons[1], -800, 0);
        buttonPanel.draw(batch);

        batch.draw(assets.name, 10, 380);
        batch.draw(assets.obstacle, cartX - cartWidth / 2, cartY - cartHeight / 2);
        // The batch is ended and restarted so that everything drawn so far is flushed before the
        // scissor changes. The flush before each pop does the same for the clipped draws.
        batch.end();
        batch.begin();
        ScissorStack.calculateScissors(worldCamera, batch.getTransformMatrix(), leftClip, scissorOut);
        ScissorStack.pushScissors(scissorOut);
        for (int index = 0; index < 3; index++) {
            batch.draw(assets.shine, scrollX, stripY + 88 * index);
        }
        batch.flush();
        ScissorStack.popScissors();

        batch.end();
        batch.begin();
        // The map clip covers the map panel (x -800..0, y 60..420), so the scrolled maps do not
        // draw over the header or the footer.
        ScissorStack.calculateScissors(worldCamera, batch.getTransformMatrix(), mapClip, scissorOut);
        ScissorStack.pushScissors(scissorOut);
        mapMenu.draw(batch);
        for (int index = 0; index < mapCount; index++) {
            // This takes each map's snapshot item via the two-item stride. The last map never
            // shows a lock.
            SpriteItem snap = mapMenu.getItem(index * 2);
            lockButton.setPosition(snap.getPosition());
            if (!saveData.isMapUnlocked(index) && index != mapCount - 1) {
                lockButton.setScale(snap.getScale());
                lockButton.draw(batch);
            }
        }

        batch.flush();
        ScissorStack.popScissors();

        // Drawn after the map clip is popped, so the header stays outside the clipped area.
        batch.draw(assets.maps, -230, 440);
        backButton.draw(batch);
        moreButton.draw(batch);

        batch.end();

        // The truck is drawn in physics units under the HUD camera, between the two world-camera
        // passes.
        beginCamera(batch, hudCamera);
        truck.renderRider(batch);
        truck.renderShifted(batch);
        batch.end();

        // The overlay, credits and message are drawn in a last world-camera pass, so they appear
        // above the truck.
        beginCamera(batch, worldCamera);
        overlay.draw(batch);

        if (creditsShown) {
            batch.draw(assets.popUp, 190, 160, 420, 160);
            assets.titleFont.draw(batch, "Soundtrack", 340, 300);
            assets.smallFont.draw(batch, "Gearhead - Kevin MacLeod (incompetech.com)", 205, 220);
            creditsCloseButton.draw(batch);
        }

        if (messageShown) {
            batch.draw(assets.popUp, -570, 139);
            messageBox.draw(batch);
            // The message is centred on x -280 (-400 + 120) by subtracting half its measured
            // width.
            assets.titleFont.draw(batch, message, -400 - new GlyphLayout(assets.titleFont, message).width / 2 + 120, 320);
        }
        batch.end();
    }

    /**
     * Sets the camera's projection and begins the batch. Every caller must end the batch itself.
     */
    private static void beginCamera(SpriteBatch batch, OrthographicCamera camera) {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }

    /**
     * Also called by the back button and the overlay close button. Camera x above 0 means the
     * button panel is showing, so back leaves the game. Otherwise the camera tweens back to 400,
     * mapScrollPos returns to the saved map's target, and launching sends the truck off and
     * respawns it.
     */
    @Override
    public void onBackPressed() {
        if (!overlay.visible) {
            if (worldCamera.position.x > 0) {
                if (!saveData.isSmallScreen) {
                    if (MainGame.listener != null) {
                        MainGame.listener.rateAndExit();
                    }
                } else {
                    if (MainGame.listener != null) {
                        MainGame.listener.showAd(false, true, "gameexit");
                    }
                    Gdx.app.exit();
                }

            } else {
                // Rebuilds the map scroll target from the saved map, as the constructor does, so
                // returning lands on the same map.
                int mapInc = Prefs.getInt("MAP", 0) * 2;
                scrolling = true;
                Timeline
                        .createSequence()
                        .beginParallel()
                        .push(Tween.to(worldCamera, 1, 2.0f).target(400f, 240f))
                        .push(Tween.to(mapScrollPos, 1, 1.0f).target(-400f, -50 - mapInc * 200))
                        .setCallback(onFinished)
                        .end()
                        .start(tweenManager);
                launching = true;
            }
        } else {
            // While the overlay is visible, the same overlay.start() call used to open it runs
            // again, but only when it is not mid-animation. If credits are open, back only closes
            // them.
            if (!creditsShown) {
                if (!overlay.isRunning()) {
                    buttonPanel.restart();
                    overlay.start();
                }
            } else {
                creditsShown = false;
            }

        }

    }

    /**
     * Moves the camera to x -400 over 2 s and sets mapScrollPos moving to (-400, 240). scrolling
     * stays true until onFinished runs.
     */
    private void slideToMaps() {
        scrolling = true;
        Timeline.createSequence()
                .push(Tween.to(worldCamera, 1, 2.0f).target(-400f, 240f))
                .beginSequence()
                .push(Tween.to(mapScrollPos, 1, 1.0f).target(-400f, 240f))
                .setCallback(onFinished).start(tweenManager);
    }

    /**
     * Instance field initialisers run before the constructor body, so this callback already exists
     * when the constructor calls slideToMaps.
     */
    private final TweenCallback onFinished = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            scrolling = false;
        }
    };


    /**
     * Press phase: items are highlighted, click sounds play and the state is noted. Most actions
     * wait for touchUp. Pressing play already starts the camera slide, and releasing it sends the
     * truck.
     */
    @Override
    public boolean touchDown() {
        worldCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        if (!creditsShown) {
            if (!overlay.visible) {
                moreButton.hoverAt(touchPoint.x, touchPoint.y);
                if (playBgButton.hoverAt(touchPoint.x, touchPoint.y)) {
                    playButton.setHovered();
                    slideToMaps();
                    assets.clickSound.play();
                }
                if (storeBgButton.hoverAt(touchPoint.x, touchPoint.y)) {
                    storeButton.setHovered();
                    assets.clickSound.play();
                }
                if (settingsBgButton.hoverAt(touchPoint.x, touchPoint.y)) {
                    settingsButton.setHovered();
                    assets.clickSound.play();
                }
                if (!saveData.isSmallScreen) {
                    if (rateButton.hoverAt(touchPoint.x, touchPoint.y)) {
                        assets.clickSound.play();
                    }
                }
                // Any press on this screen re-enables taps, unless a message stays up and disables
                // them again in tap.
                ignoreTap = false;
                if (!messageShown) {
                    if (mapScroller.hoverAt(touchPoint.x, touchPoint.y)) {
                        assets.clickSound.play();
                    }
                    if (backButton.hoverAt(touchPoint.x, touchPoint.y)) {
                        assets.clickSound.play();
                    }
                } else {
                    if (messageBox.pickHovered(touchPoint.x, touchPoint.y)) {
                        assets.clickSound.play();
                    }
                }
            } else {
                if (!overlay.isRunning()) {
                    // Pressing bar i lights bars 0..i and sets volume to (i+1)*0.2. For example,
                    // bar 2 gives 0.6.
                    for (int index = 0; index < volumeBars.length; index++) {
                        if (volumeBars[index].hoverAt(touchPoint.x, touchPoint.y)) {
                            assets.clickSound.play();
                            for (int idx = 0; idx <= index; idx++) {
                                volumeSprites[idx] = assets.yellowBar;
                            }
                            for (int idx = index + 1; idx < volumeBars.length; idx++) {
                                volumeSprites[idx] = assets.blackBar;
                            }
                            for (int idx = 0; idx < volumeBars.length; idx++) {
                                volumeBars[idx].setSprite(volumeSprites[idx]);
                            }
                            saveData.setVolume((index + 1) * 0.2f);
                        }
                    }
                    for (int index = 0; index < volumeBars.length; index++) {
                        if (volumeBars[index].releaseAt(touchPoint.x, touchPoint.y)) {
                            saveData.setVolume((index + 1) * 0.2f);
                        }
                    }
                    if (musicButton.hoverAt(touchPoint.x, touchPoint.y)) {
                        assets.clickSound.play();
                    }
                    if (sfxButton.hoverAt(touchPoint.x, touchPoint.y)) {
                        assets.clickSound.play();
                    }
                    if (creditButton.hoverAt(touchPoint.x, touchPoint.y)) {
                        assets.clickSound.play();
                    }
                    if (closeButton.hoverAt(touchPoint.x, touchPoint.y)) {
                        assets.clickSound.play();
                    }
                }
            }
        } else {
            if (creditsCloseButton.hoverAt(touchPoint.x, touchPoint.y)) {
                assets.clickSound.play();
            }
        }
        return false;
    }

    @Override
    public boolean touchUp() {
        worldCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        if (!creditsShown) {
            if (!overlay.visible) {
                if (moreButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    if (MainGame.listener != null) {
                        MainGame.listener.showMoreGames();
                    }
                }
                if (playBgButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    truckFalling = true;
                    playButton.clearHovered();
                    truck.drive(-1.5f);
                }
                if (storeBgButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    storeButton.clearHovered();
                    // Opens the garage with -1, the value this screen passes in place of a level.
                    game.setScreenWithTransition(new GarageScreen(game, batch, -1));
                }
                if (settingsBgButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    buttonPanel.restart();
                    settingsButton.clearHovered();
                    overlay.start();
                }
                if (!saveData.isSmallScreen) {
                    if (rateButton.releaseAt(touchPoint.x, touchPoint.y)) {
                        if (MainGame.listener != null) {
                            MainGame.listener.rateApp();
                        }
                    }
                }
                if (!messageShown) {
                    // A release snaps the map list to rest after any drag.
                    mapScroller.startSnap();
                    if (backButton.releaseAt(touchPoint.x, touchPoint.y)) {
                        System.out.println("back pressed");
                        onBackPressed();
                    }
                } else {
                    if (messageBox.pickReleased(touchPoint.x, touchPoint.y)) {
                        messageShown = false;
                        ignoreTap = !messageShown;
                    }
                }
            } else {
                if (!overlay.isRunning()) {
                    if (musicButton.releaseAt(touchPoint.x, touchPoint.y)) {
                        // The toggle reads the current audio setting, so the sprite is chosen
                        // after the setter runs in order to show the new state.
                        saveData.setMusicEnabled(!com.framework.core.GameSettings.musicEnabled);
                        musicButton.setSprite(com.framework.core.GameSettings.musicEnabled ? onSprite : offSprite);
                        musicButton.createHoverSprite();
                    }
                    if (sfxButton.releaseAt(touchPoint.x, touchPoint.y)) {
                        saveData.setSoundEnabled(!com.framework.core.GameSettings.soundEnabled);
                        sfxButton.setSprite(com.framework.core.GameSettings.soundEnabled ? onSprite : offSprite);
                        sfxButton.createHoverSprite();
                    }
                    if (creditButton.releaseAt(touchPoint.x, touchPoint.y)) {
                        creditsShown = true;
                    }
                    if (closeButton.releaseAt(touchPoint.x, touchPoint.y)) {
                        onBackPressed();
                    }
                }
            }
        } else {
            if (creditsCloseButton.releaseAt(touchPoint.x, touchPoint.y)) {
                creditsShown = false;
            }
        }
        return false;
    }

    @Override
    public boolean handlesBackKey() {
        return true;
    }

    /**
     * Keeps the highlight while the finger stays on a background item. Sliding off clears the
     * matching icon's hover, so the later release does nothing.
     */
    @Override
    public boolean touchDragged() {
        worldCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        if (!creditsShown) {
            if (!overlay.visible) {
                moreButton.keepHoverAt(touchPoint.x, touchPoint.y);
                if (!playBgButton.keepHoverAt(touchPoint.x, touchPoint.y)) {
                    playButton.resetHovered();
                }
                if (!storeBgButton.keepHoverAt(touchPoint.x, touchPoint.y)) {
                    storeButton.resetHovered();
                }
                if (!settingsBgButton.keepHoverAt(touchPoint.x, touchPoint.y)) {
                    settingsButton.resetHovered();
                }
                if (!saveData.isSmallScreen) {
                    rateButton.keepHoverAt(touchPoint.x, touchPoint.y);
                }
                if (!messageShown) {
                    backButton.keepHoverAt(touchPoint.x, touchPoint.y);
                } else {
                    messageBox.pickChecked(touchPoint.x, touchPoint.y);
                }
            } else {
                if (!overlay.isRunning()) {
                    musicButton.keepHoverAt(touchPoint.x, touchPoint.y);
                    sfxButton.keepHoverAt(touchPoint.x, touchPoint.y);
                    creditButton.keepHoverAt(touchPoint.x, touchPoint.y);
                    if (closeButton.keepHoverAt(touchPoint.x, touchPoint.y)) {
                    }
                }
            }
        } else {
            creditsCloseButton.keepHoverAt(touchPoint.x, touchPoint.y);
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
        // The gesture listener is attached each time the screen is shown, which is what delivers
        // pans and taps to the map list.
        gestureListener.attach(game);
    }


}
