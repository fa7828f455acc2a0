/*
 * Runs one race level in an 800×480 camera space as a small state machine held in the state field,
 * moving through splash, optional help, waiting, racing, paused, results and restarting. The
 * constructor shows the splash, and buildScreen creates the level, controls and result panels
 * before leaving it. Each frame, update advances the level and reads the touch controls while
 * racing, and render draws the backdrop, then the level, then the overlay for the current state.
 * The touch callbacks press and release buttons that change state, restart, or switch screens, and
 * setState reports each change to the platform listener and updates the shared play count.
 */
package com.sollarel.monster.truck.lite.levelselect;

import com.framework.core.BaseGame;
import com.framework.core.MainGame;
import com.framework.core.Screen;
import com.framework.util.GestureInput;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.game.widgets.CaptionLabel;
import com.game.widgets.ItemList;
import com.game.widgets.RangeSlider;
import com.game.widgets.ScrollController;
import com.game.widgets.SpriteItem;
import com.sollarel.monster.truck.lite.SpriteAssets;
import com.sollarel.monster.truck.lite.level.GameSettings;
import com.sollarel.monster.truck.lite.level.Level;
import com.sollarel.monster.truck.lite.level.StarThresholds;

/**
 * Screen for a single world and level pair; the level index can grow when the next level is opened
 * from a menu.
 */
public final class RaceScreen extends Screen {
    /**
     * Touch positions of pointers 0 and 1 in the 800×480 space, with y counted up from the bottom;
     * recomputed each racing frame and handed to the gas slider.
     */
    float touch0X;
    float touch1X;
    float touch0Y;
    float touch1Y;
    private BaseGame game;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Level race;
    private SpriteAssets assets;
    /**
     * Shared settings singleton; it holds stars, coins, the play count, the rated flag and the
     * small-screen flag that hides the rate and more buttons.
     */
    private GameSettings progress = GameSettings.getInstance();
    /**
     * Coins awarded for the last finished run; reset to 0 by resetLevel.
     */
    private int earnedCoins = 0;
    private SpriteItem playButton;
    private SpriteItem pauseButton;
    private SpriteItem restartButton;
    private SpriteItem menuButton;
    private SpriteItem nextButton;
    private SpriteItem retryButton;
    private SpriteItem forwardButton;
    private SpriteItem backwardButton;
    /**
     * Hit rectangles of the forward and backward buttons, taken once in buildScreen and tested
     * against both pointers every racing frame.
     */
    private Rectangle forwardBounds;
    private Rectangle backwardBounds;
    /**
     * Whether a pointer was inside each drive button on the last racing frame.
     */
    private boolean forwardPressed;
    private boolean backwardPressed;
    private RangeSlider gasBar;
    private GestureInput gestureListener;
    private SpriteItem rateButton;
    private SpriteItem moreButton;
    private SpriteItem closeButton;
    private TextureAtlas atlas;
    private TextureRegion regionSplash;
    /**
     * Current screen state; always change it through setState so the listener and play count stay
     * in step.
     */
    private int state;
    /**
     * Each is final with a constant initializer, so it counts as a compile-time constant and can
     * be used as a case label in the switches below.
     */
    private final int stateWaiting = 0;
    private final int stateRacing = 1;
    private final int statePaused = 2;
    private final int stateResults = 3;
    private final int stateRestarting = 4;
    private final int stateInfo = 5;
    private final int stateSplash = 7;
    private int earnedStars = 0;
    /**
     * Star and coin rules for this world and level, built in buildScreen and read when the race is
     * won.
     */
    private StarThresholds starScoring;
    /**
     * Time limit for the next star after a win; 0 means none is given, and then the hint panel is
     * neither filled nor drawn.
     */
    private float nextStarTime;
    /**
     * Pulse of the splash light: the scale moves by pulseSpeed per second and bounces between
     * pulseMin and pulseMax.
     */
    private int pulseSpeed = 4;
    private float pulseMin = 0.6f;
    private float pulseMax = 1.5f;
    /**
     * Both start at 0, so on the first splash frame the scale stays at 0, is clamped to 0.6 and
     * the direction becomes 1; rising from 0.6 to 1.5 at speed 4 then takes 0.225 seconds.
     */
    private float pulseScale;
    private int pulseDirection;
    private Sprite background;
    private Sprite lighting;
    /**
     * Reused vector holding the last input position, unprojected into camera space.
     */
    private Vector3 touchPoint;
    private CaptionLabel hintLabel;
    private CaptionLabel completionLabel;
    /**
     * Seconds spent racing, summed from frame deltas; used for stars, coins and the completion
     * message.
     */
    private float elapsedTime = 0;
    private Sprite loadingTyre;
    private int world;
    private int level;
    /**
     * Coin total shown in the results box after the award is added.
     */
    private String resultText = "";
    private ScrollController hintPanel;
    private ScrollController timePanel;

    /**
     * Sets up only what the splash needs; the level and the controls are built later by
     * buildScreen.
     */
    public RaceScreen(BaseGame game, SpriteBatch batch, int world, int level) {
        super(game);
        this.game = game;
        // An 800×480 view centred at (400, 240), so world units match the virtual pixels and (0,
        // 0) is the bottom-left corner.
        camera = new OrthographicCamera(800, 480);
        camera.position.set(400, 240, 0);
        camera.update();
        this.batch = batch;
        assets = SpriteAssets.getInstance();
        this.world = world;
        this.level = level;
        // Atlas for the splash art; dispose releases it.
        atlas = new TextureAtlas("data/gw.pack");
        regionSplash = atlas.findRegion("splashBg");
        lighting = atlas.createSprite("light");
        lighting.setPosition(218, 104);
        touchPoint = new Vector3();
        // A 161×161 tyre with its origin at the centre; 319.5 + 80.5 = 400 and 159.5 + 80.5 = 240,
        // so it sits and spins at the middle of the view.
        loadingTyre = new Sprite(assets.loadTyre);
        loadingTyre.setSize(161, 161);
        loadingTyre.setOrigin(80.5f, 80.5f);
        loadingTyre.setPosition(319.5f, 159.5f);
        // Start on the splash; setState already informs the listener here.
        setState(stateSplash);
        // When a listener exists it is handed the screen; without one, update calls buildScreen on
        // the first splash frame.
        if (MainGame.listener != null) {
            MainGame.listener.prepareScreen(this);
        }
    }

    /**
     * Builds everything the race needs and ends by leaving the splash state, either for the help
     * popup on the first level of the first world or for waiting.
     */
    public void buildScreen() {
        // The world index picks the backdrop sprite; world 0 uses the sky, which render tiles
        // three times.
        switch (world) {
            case 0:
                background = assets.sky;
                break;
            case 1:
                background = assets.worldCloud;
                break;
            case 2:
                background = assets.worldBackdrop;
                break;
        }

        pauseButton = new SpriteItem(assets.pauseButton, "pause");
        pauseButton.setPosition(760, 450);
        pauseButton.createHoverSprite();
        playButton = new SpriteItem(assets.resume, "play");
        playButton.setPosition(400, 250);
        playButton.createHoverSprite();
        restartButton = new SpriteItem(assets.replay, "restart");
        restartButton.setPosition(300, 180);
        restartButton.createHoverSprite();
        retryButton = new SpriteItem(assets.replay, "restart");
        retryButton.setPosition(40, 450);
        // The in-race retry button gets a pulse setup; render switches the pulse on while the
        // truck is upside down.
        retryButton.startPulse(0.7f, 1, 1.5f);
        menuButton = new SpriteItem(assets.menu, "menu");
        menuButton.setPosition(400, 180);
        menuButton.createHoverSprite();
        nextButton = new SpriteItem(assets.next, "next");
        nextButton.setPosition(500, 180);
        nextButton.createHoverSprite();
        // Scoring uses the same world and level indices as the Level created below.
        starScoring = new StarThresholds(world, level);
        forwardButton = new SpriteItem(assets.forward, "forward");
        forwardButton.setPosition(720, 70);
        forwardButton.createHoverSprite();
        // The bounds are read once after positioning, so moving these buttons later would not move
        // their hit areas.
        forwardBounds = forwardButton.getBounds();
        backwardButton = new SpriteItem(assets.backward, "backward");
        backwardButton.setPosition(720, 220);
        backwardButton.createHoverSprite();
        backwardBounds = backwardButton.getBounds();
        // Slider whose ratio is turned into truck propulsion each racing frame; the two calls
        // after it adjust its ratio and touch bounds.
        gasBar = new RangeSlider(assets.slider, "", assets.sliderKnob, "");
        gasBar.narrowRatio();
        gasBar.widenBounds();
        elapsedTime = 0;
        // A fresh Level for this world and level; restarts reuse it through race.reset.
        race = new Level(world, level);
        // Gesture handler; only pan adds behaviour, and the other overrides just defer to the base
        // class.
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
                // A rightward drag while the level is in its start state accelerates the truck by
                // deltaX / 40, so a 80-pixel drag gives accelerate(2); leftward or vertical drags
                // do nothing here.
                if (race.state == race.stateStart) {
                    if (deltaX > 0) {
                        race.accelerate(deltaX / 40f);
                    }
                }
                return super.pan(x, y, deltaX, deltaY);
            }

            @Override
            public boolean tap(int x, int y, int count) {
                return super.tap(x, y, count);
            }
        };

        // Shows the screen through the base class, then registers the gesture handler with the
        // game.
        super.show();
        gestureListener.attach(game);

        // Hint bar made of a band, two mirrored side pieces and a middle panel, all anchored at y
        // = -40 inside the list; hintLabel is drawn over it each results frame.
        ItemList mainItems = new ItemList(0, 560);
        SpriteItem bandSprite = new SpriteItem(assets.buttonMask, "sol");
        bandSprite.setAnchor(403, -40);
        bandSprite.setSize(635, 75);
        mainItems.addItem(bandSprite);
        SpriteItem wingLeft = new SpriteItem(assets.sideOutLine, "sol");
        wingLeft.setAnchor(165, -40);

        mainItems.addItem(wingLeft);
        SpriteItem wingRight = new SpriteItem(assets.sideOutLine, "sol");
        wingRight.setAnchor(640, -40);
        wingRight.flipX();

        mainItems.addItem(wingRight);
        SpriteItem panelSprite = new SpriteItem(assets.middleOutLine, "sol");
        panelSprite.setAnchor(400, -40);
        panelSprite.setSize(320, 75);
        mainItems.addItem(panelSprite);

        // The label's y is set again every results frame in render, following the panel.
        hintLabel = new CaptionLabel(assets.titleFont, "");
        hintLabel.moveTo(400, -40);

        // The hint panel slides between y = 560 and y = 410 to show the next-star hint. The time
        // panel slides between 480 and 400 to show the completion time.
        hintPanel = new ScrollController(null, mainItems, false);
        hintPanel.setRange(410, 560);
        hintPanel.speed = 5;

        ItemList bottomItems = new ItemList(-84, 480);
        SpriteItem bandPanel = new SpriteItem(assets.buttonMask, "sol");
        bandPanel.setAnchor(384, -40);
        bandPanel.setSize(600, 75);
        bottomItems.addItem(bandPanel);
        SpriteItem glowLeft = new SpriteItem(assets.sideOutLine, "sol");
        glowLeft.setAnchor(165, -40);

        bottomItems.addItem(glowLeft);
        SpriteItem glowRight = new SpriteItem(assets.sideOutLine, "sol");
        glowRight.setAnchor(600, -40);
        glowRight.flipX();

        bottomItems.addItem(glowRight);
        SpriteItem pulseSprite = new SpriteItem(assets.middleOutLine, "sol");
        pulseSprite.setAnchor(400, -40);
        pulseSprite.setSize(320, 75);
        bottomItems.addItem(pulseSprite);
        completionLabel = new CaptionLabel(assets.titleFont, "");
        completionLabel.moveTo(275, -40);

        timePanel = new ScrollController(null, bottomItems, false);
        timePanel.setRange(400, 480);

        // The rate and more buttons exist only on larger screens; every later use checks the same
        // flag, since they stay null otherwise.
        if (progress.isSmallScreen == false) {
            rateButton = new SpriteItem(assets.rateAd, "rate");
            rateButton.setPosition(120, 240);
            rateButton.createHoverSprite();
            moreButton = new SpriteItem(assets.moreButton, "more");
            moreButton.setPosition(680, 240);
            moreButton.createHoverSprite();
        }

        // The first level of the first world opens with the help popup and its close button; other
        // levels go straight to waiting.
        if (world == 0 && level == 0) {
            setState(stateInfo);
            closeButton = new SpriteItem(assets.puClose, "close");
            closeButton.setAnchor(620, 385);
            closeButton.createHoverSprite();
        } else {
            setState(stateWaiting);
        }
    }

    /**
     * Puts the level back to its start for another run: clears time, coins, stars and the hint,
     * then resets the level. Entering waiting through setState also adds one to the play count.
     */
    private void resetLevel() {
        if (world == 0 && level == 0) {
            setState(stateInfo);
        } else {
            setState(stateWaiting);
        }
        // nextStarTime is cleared so a later results screen shows no stale hint unless the new run
        // sets one.
        elapsedTime = 0;
        earnedCoins = 0;
        earnedStars = 0;
        nextStarTime = 0;
        hintLabel.setText("");
        race.reset();
    }

    /**
     * Per-frame logic; input is unprojected first so the results state can pass the current
     * position to the hint panel.
     */
    @Override
    public void update(float delta) {
        camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        switch (state) {
            case stateSplash:
                // Splash animation: grow or shrink the light, clamp at either limit and reverse
                // direction there.
                pulseScale += pulseDirection * delta * pulseSpeed;
                if (pulseScale < pulseMin) {
                    pulseScale = pulseMin;
                    pulseDirection = 1;
                } else if (pulseScale > pulseMax) {
                    pulseScale = pulseMax;
                    pulseDirection = -1;
                }
                lighting.setScale(pulseScale);
                // With no listener, building happens right away, which also moves the state off
                // the splash.
                if (MainGame.listener == null) {
                    buildScreen();
                }
                break;
            // Racing order per frame: feed the slider, step the level, check for a win or loss,
            // add time, then read the drive buttons and propulsion.
            case stateRacing:
                // Uses the pointer positions from the previous frame, since they are recomputed
                // further down; the resulting ratio r gives propulsion 0.75 - 1.5r, so r = 0, 0.5
                // and 1 give 0.75, 0 and -0.75.
                gasBar.updateTouches(touch1X, touch1Y, touch0X, touch0Y);
                race.step();

                // On a win, stars and coins come from the time before this frame's delta is added.
                if (race.state == race.stateWin) {
                    setState(stateResults);
                    // Stars are saved through the shared settings, then the coin award is added to
                    // the total.
                    earnedStars = starScoring.getStars(elapsedTime);
                    progress.recordStars(world, level, earnedStars);
                    earnedCoins = starScoring.getScoreFor(elapsedTime);
                    progress.addCoins(earnedCoins);
                    // Shows the whole coin balance after the award, not just the coins from this
                    // run.
                    resultText = "" + progress.getCoins();
                    // A non-zero value is the time limit for the next star, and only then is the
                    // hint filled and its panel restarted.
                    nextStarTime = starScoring.getThresholdFloor(elapsedTime);
                    if (nextStarTime != 0) {
                        String hint = "Min Time For " + (earnedStars + 1) + " Stars is " + String.format("%.1f",
                                nextStarTime);
                        // With no stars earned the hint reads "Min Time For 1 Star"; with one star
                        // it reads "Min Time For 2 Stars".
                        if (earnedStars <= 0) {
                            hint = "Min Time For " + (earnedStars + 1) + " Star is " + String.format("%.1f", nextStarTime);
                        }
                        hintLabel.setText(hint);
                        hintPanel.restart();
                    }
                    // Time is formatted to one decimal, so 12.46 seconds shows as 12.5.
                    String message = "Completion Time is "
                            + String.format("%.1f", elapsedTime);
                    completionLabel.setText(message);
                }
                // A lost level moves to restarting, and the next update calls resetLevel.
                if (race.state == race.stateOver) {
                    setState(stateRestarting);
                }

                // Still runs on the frame the state changes, but no later racing frame adds to it.
                elapsedTime += delta;
                // Maps raw screen pixels to the 800×480 space and flips y; with a 1600×960
                // display, a touch at (800, 240) becomes (400, 360).
                int w = Gdx.graphics.getWidth();
                int h = 480;
                touch0X = (float) Gdx.input.getX(0) / w * 800;
                touch1X = (float) Gdx.input.getX(1) / w * 800;
                touch0Y = h - (float) Gdx.input.getY(0) / (float) Gdx.graphics.getHeight() * h;
                touch1Y = h - (float) Gdx.input.getY(1) / (float) Gdx.graphics.getHeight() * h;

                // Forward is held when either of the first two pointers is down strictly inside
                // its bounds; each held frame calls drive(1).
                forwardPressed = (Gdx.input.isTouched(0) && (touch0X < forwardBounds.x + forwardBounds.width &&
                        touch0X > forwardBounds.x &&
                        touch0Y < forwardBounds.y + forwardBounds.height &&
                        touch0Y > forwardBounds.y))
                        || (Gdx.input.isTouched(1) && (touch1X < forwardBounds.x + forwardBounds.width &&
                        touch1X > forwardBounds.x &&
                        touch1Y < forwardBounds.y + forwardBounds.height &&
                        touch1Y > forwardBounds.y));
                if (forwardPressed)
                    race.truck.drive(1);

                // The same test for the backward button, which calls drive(-1); if both are held,
                // backward is applied last in the frame.
                backwardPressed = (Gdx.input.isTouched(0) && (touch0X < backwardBounds.x + backwardBounds.width &&
                        touch0X > backwardBounds.x &&
                        touch0Y < backwardBounds.y + backwardBounds.height &&
                        touch0Y > backwardBounds.y))
                        || (Gdx.input.isTouched(1) && (touch1X < backwardBounds.x + backwardBounds.width &&
                        touch1X > backwardBounds.x &&
                        touch1Y < backwardBounds.y + backwardBounds.height &&
                        touch1Y > backwardBounds.y));
                if (backwardPressed)
                    race.truck.drive(-1);
                // maps the slider ratio onto a lean between 0.75 and -0.75
                race.truck.applyPropulsion(0.75f - gasBar.getRatio() * 0.75f * 2);
                break;
            // Waits until the level's advance call reports true, then starts racing, which also
            // tells the listener the game is running.
            case stateWaiting:
                if (race.advance()) {
                    setState(stateRacing);
                }
                break;
            // Only the hint panel reacts to input here; the buttons are handled by the touch
            // callbacks.
            case stateResults:
                hintPanel.handleTouch(touchPoint);
                break;
            // A one-frame pass-through state set after a loss.
            case stateRestarting:
                resetLevel();
                break;
        }
    }

    /**
     * Draws in two batch passes with the level drawn between them: backdrop first, then the level,
     * then the overlay for the state.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(camera.combined);
        batch.enableBlending();
        batch.begin();
        // The splash draws its own background, the pulsing light and the tyre, which turns 1
        // degree per frame clockwise.
        if (state == stateSplash) {
            batch.draw(regionSplash, 0, 0);
            lighting.draw(batch);
            loadingTyre.setRotation(loadingTyre.getRotation() - 1);
            loadingTyre.draw(batch);
        } else {
            // The backdrop is aligned to the top edge; for world 0 two more copies go below it, so
            // a 160-pixel-tall region sits at y = 320, 160 and 0.
            batch.draw(background, 0, 480 - background.getRegionHeight());
            if (world == 0) {
                batch.draw(background, 0, 480 - background.getRegionHeight() * 2);
                batch.draw(background, 0, 480 - background.getRegionHeight() * 3);
            }
            // The batch is ended before the level renders, because race.render receives the batch
            // and runs its own drawing.
            batch.end();

            race.render(batch, delta);

            // Projection and blending are set again so the overlay draws in the 800×480 camera
            // space whatever the level left on the batch.
            batch.setProjectionMatrix(camera.combined);
            batch.enableBlending();
            batch.begin();

            switch (state) {
                case stateRacing:
                    forwardButton.draw(batch);
                    backwardButton.draw(batch);
                    gasBar.draw(batch);
                    retryButton.draw(batch);
                    // The retry pulse is toggled while drawing, following the truck's upside-down
                    // check.
                    if (race.truck.isUpsideDown()) {
                        retryButton.setPulsing(true);
                    } else {
                        retryButton.setPulsing(false);
                    }
                    pauseButton.draw(batch);
                    break;
                case statePaused:
                    batch.draw(assets.popUp, 230, 140);
                    batch.draw(assets.paused, 310, 290);
                    if (progress.isSmallScreen == false) {
                        rateButton.draw(batch);
                        moreButton.draw(batch);
                    }
                    playButton.draw(batch);
                    restartButton.draw(batch);
                    menuButton.draw(batch);
                    nextButton.draw(batch);
                    break;
                // Results popup: buttons, one star per earned star, the hint bar if present, the
                // time bar and the coin box.
                case stateResults:
                    batch.draw(assets.popUp, 230, 130);
                    batch.draw(assets.completed, 300, 280);
                    if (progress.isSmallScreen == false) {
                        rateButton.draw(batch);
                        moreButton.draw(batch);
                    }
                    restartButton.draw(batch);
                    menuButton.draw(batch);
                    nextButton.draw(batch);
                    // Stars are spaced 60 apart from x = 320, so three stars sit at 320, 380 and
                    // 440.
                    for (int i = 0; i < earnedStars; i++) {
                        batch.draw(assets.star, 320 + (i * 60), 230);
                    }
                    if (nextStarTime != 0) {
                        hintPanel.draw(batch);
                        // The labels follow their sliding panels, 35 units below each list's y, so
                        // the text moves with the bars.
                        hintLabel.moveTo(400, hintPanel.mainList.getPosition().y - 35);
                        hintLabel.draw(batch);
                    }
                    timePanel.draw(batch);
                    completionLabel.moveTo(275, timePanel.mainList.getPosition().y - 35);
                    completionLabel.draw(batch);

                    // Coin box in the top-right; the second side piece has a width of -160 drawn
                    // from x = 798, which mirrors it.
                    batch.draw(assets.buttonMask, 598, 403, 230, 75);
                    batch.draw(assets.sideOutLine, 598, 403, 160, 75);
                    batch.draw(assets.sideOutLine, 798, 403, -160, 75);
                    assets.titleFont.draw(batch, resultText, 630, 455);
                    batch.draw(assets.coin, 730, 415);

                    break;
                // Help popup drawn with the drive controls visible; closing it moves to waiting.
                case stateInfo:
                    batch.draw(assets.popUp, 175, 90, 450, 300);
                    batch.draw(assets.help, 225, 135);
                    closeButton.draw(batch);
                    forwardButton.draw(batch);
                    backwardButton.draw(batch);
                    gasBar.draw(batch);
                    break;
            }
        }
        batch.end();
    }

    /**
     * Leaving the screen mid-race pauses it; no other state is changed.
     */
    @Override
    public void hide() {
        if (state == stateRacing) {
            setState(statePaused);
        }
    }

    /**
     * Frees the atlas loaded in the constructor; other sprites come from the shared assets.
     */
    @Override
    public void dispose() {
        atlas.dispose();
    }

    /**
     * Back key: on the splash it returns to level select; otherwise it toggles between racing and
     * paused and does nothing in any other state.
     */
    @Override
    public void back() {
        if (state != stateSplash) {
            if (state == stateRacing) {
                setState(statePaused);
            } else if (state == statePaused) {
                setState(stateRacing);
            }
        } else {
            game.setScreen(new LevelSelectScreen(game, batch, world));
        }
    }

  @Override
    public boolean touchDown() {
        // touchDown unprojects the position itself; touchUp and touchDragged do not and use
        // touchPoint as last set here or in update.
        camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        switch (state) {
            case stateRacing:
                pauseButton.hoverAt(touchPoint.x, touchPoint.y);
                forwardButton.hoverAt(touchPoint.x, touchPoint.y);
                backwardButton.hoverAt(touchPoint.x, touchPoint.y);
                // Retry acts on press, not release, and restarts the run at once.
                if (retryButton.hoverAt(touchPoint.x, touchPoint.y)) {
                    // A full-screen ad is requested when the play count leaves 3 after dividing by
                    // 4, that is at counts 3, 7, 11 and so on.
                    if (progress.getPlayCount() % 4 == 3) {
                        showInterstitial();
                    }
                    resetLevel();
                }
                break;
            case statePaused:
                if (progress.isSmallScreen == false) {
                    rateButton.hoverAt(touchPoint.x, touchPoint.y);
                    moreButton.hoverAt(touchPoint.x, touchPoint.y);
                }
                playButton.hoverAt(touchPoint.x, touchPoint.y);
                restartButton.hoverAt(touchPoint.x, touchPoint.y);
                menuButton.hoverAt(touchPoint.x, touchPoint.y);
                nextButton.hoverAt(touchPoint.x, touchPoint.y);
                break;
            case stateInfo:
                closeButton.hoverAt(touchPoint.x, touchPoint.y);
                break;
            case stateResults:
                if (progress.isSmallScreen == false) {
                    rateButton.hoverAt(touchPoint.x, touchPoint.y);
                    moreButton.hoverAt(touchPoint.x, touchPoint.y);
                }
                restartButton.hoverAt(touchPoint.x, touchPoint.y);
                menuButton.hoverAt(touchPoint.x, touchPoint.y);
                nextButton.hoverAt(touchPoint.x, touchPoint.y);
                break;
        }
        return false;
    }

    /**
     * Button actions fire on release; each releaseAt call reports whether the button was let go
     * over its area.
     */
    @Override
    public boolean touchUp() {
        switch (state) {
            case stateRacing:
                if (pauseButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    setState(statePaused);
                }
                // Any lift while racing clears both drive buttons and stops the truck with
                // drive(0) and stopMotors, even if the other finger still holds a drive button;
                // update drives again on the next frame while it is held.
                forwardButton.resetHovered();
                backwardButton.resetHovered();
                forwardButton.releaseAt(touchPoint.x, touchPoint.y);
                backwardButton.releaseAt(touchPoint.x, touchPoint.y);
                race.truck.drive(0);
                race.truck.stopMotors();
                break;
            case statePaused:
                if (progress.isSmallScreen == false) {
                    // In the pause menu the rate button calls promptRate, while in the results
                    // menu it calls rateApp.
                    if (rateButton.releaseAt(touchPoint.x, touchPoint.y)) {
                        if (MainGame.listener != null) {
                            MainGame.listener.promptRate();
                        }
                    }
                    if (moreButton.releaseAt(touchPoint.x, touchPoint.y)) {
                        if (MainGame.listener != null) {
                            MainGame.listener.showMoreGames();
                        }
                    }
                }
                if (playButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    setState(stateRacing);
                }
                // Restart applies the same every-fourth-count ad rule as retry, then resets the
                // level.
                if (restartButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    if (progress.getPlayCount() % 4 == 3) {
                        showInterstitial();
                    }
                    resetLevel();
                }
                if (menuButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    game.setScreen(new LevelSelectScreen(game, batch, world));
                }
                // From the pause menu the ad check for next uses counts 4, 9, 14 (remainder 4
                // after dividing by 5), unlike the results menu.
                if (nextButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    if (progress.getPlayCount() % 5 == 4) {
                        showInterstitial();
                    }
                    // The next level opens in a new RaceScreen with the same batch only if it is
                    // unlocked; otherwise the player goes back to level select for this world.
                    if (progress.isLevelUnlocked(level + 1, world)) {
                        level++;
                        game.setScreen(new RaceScreen(game, batch, world, level));
                    } else {
                        game.setScreen(new LevelSelectScreen(game, batch, world));
                    }
                }
                break;
            case stateInfo:
                if (closeButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    setState(stateWaiting);
                }
                break;
            case stateResults:
                if (progress.isSmallScreen == false) {
                    if (rateButton.releaseAt(touchPoint.x, touchPoint.y)) {
                        if (MainGame.listener != null) {
                            MainGame.listener.rateApp();
                        }
                    }
                    if (moreButton.releaseAt(touchPoint.x, touchPoint.y)) {
                        if (MainGame.listener != null) {
                            MainGame.listener.showMoreGames();
                        }
                    }
                }
                if (restartButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    if (progress.getPlayCount() % 4 == 3) {
                        showInterstitial();
                    }
                    // If a hint was shown, its panel is reset and its direction set to -1 before
                    // the level restarts.
                    if (nextStarTime != 0) {
                        hintPanel.reset();
                        hintPanel.direction = -1;
                    }
                    resetLevel();
                }
                if (menuButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    game.setScreen(new LevelSelectScreen(game, batch, world));
                }
                // Next from results uses the every-fourth-count ad rule, then opens the next level
                // or level select as in the pause menu.
                if (nextButton.releaseAt(touchPoint.x, touchPoint.y)) {
                    if (progress.getPlayCount() % 4 == 3) {
                        showInterstitial();
                    }
                    if (progress.isLevelUnlocked(level + 1, world)) {
                        level++;
                        game.setScreen(new RaceScreen(game, batch, world, level));
                    } else {
                        game.setScreen(new LevelSelectScreen(game, batch, world));
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Dragging only keeps the hover state of the buttons for the current state up to date; the
     * drive buttons are not tracked here.
     */
    @Override
    public boolean touchDragged() {
        switch (state) {
            case stateRacing:
                pauseButton.keepHoverAt(touchPoint.x, touchPoint.y);
                break;
            case statePaused:
                if (progress.isSmallScreen == false) {
                    rateButton.keepHoverAt(touchPoint.x, touchPoint.y);
                    moreButton.keepHoverAt(touchPoint.x, touchPoint.y);
                }
                playButton.keepHoverAt(touchPoint.x, touchPoint.y);
                restartButton.keepHoverAt(touchPoint.x, touchPoint.y);
                menuButton.keepHoverAt(touchPoint.x, touchPoint.y);
                nextButton.keepHoverAt(touchPoint.x, touchPoint.y);
                break;
            case stateInfo:
                closeButton.keepHoverAt(touchPoint.x, touchPoint.y);
                break;
            case stateResults:
                if (progress.isSmallScreen == false) {
                    rateButton.keepHoverAt(touchPoint.x, touchPoint.y);
                    moreButton.keepHoverAt(touchPoint.x, touchPoint.y);
                }
                restartButton.keepHoverAt(touchPoint.x, touchPoint.y);
                menuButton.keepHoverAt(touchPoint.x, touchPoint.y);
                nextButton.keepHoverAt(touchPoint.x, touchPoint.y);
                break;
        }
        return false;
    }

    /**
     * Single place to change state; the field is assigned first because keepsPrevious reads it
     * when the listener is told.
     */
    private void setState(int state) {
        // The listener gets keepsPrevious() plus a tag: "gamerun" for racing and "gamepause" for
        // every other state.
        this.state = state;
        if (MainGame.listener != null)
            MainGame.listener.showAd(keepsPrevious(), false, state == stateRacing ? "gamerun" : "gamepause");
        // Each entry into waiting counts as one play, so builds and restarts both add to it.
        if (state == stateWaiting)
            progress.incrementPlayCount();
        // On results on larger screens, not yet rated, a rate prompt appears at play counts 4, 9,
        // 14 and so on.
        if (state == stateResults && !progress.isSmallScreen) {
            if (progress.isRated() != true) {
                if (progress.getPlayCount() % 5 == 4) {
                    if (MainGame.listener != null) {
                        MainGame.listener.promptRate();
                    }
                }
            }
        }
    }

    /**
     * Requests a full-screen ad from the listener; with no listener it does nothing.
     */
    private static void showInterstitial() {
        if (MainGame.listener != null)
            MainGame.listener.showAd(false, true);
    }

    /**
     * True for splash, paused, results and racing, and false for waiting, help and restarting;
     * setState passes it to the listener.
     */
    @Override
    public boolean keepsPrevious() {
        return state == stateSplash || state == statePaused || state == stateResults ||
                state == stateRacing;
    }
}
