/*
 * A garage screen where the player browses three trucks that drive along a physics ground, picks
 * tyres, and buys trucks or tyres with coins before returning to the screen it came from. The
 * constructor builds three cameras, a Box2D world with one truck rig per truck, a bottom garage
 * panel, a top tyre panel and two pop-up dialogs. update steps the physics and keeps labels and
 * upgrade bars in sync, while render draws in background, world and HUD passes. Input follows a
 * hover-on-down, act-on-release pattern, routed to whichever dialog is visible. truckIndex,
 * tyreIndex, unlocked, popup and pendingSwipe are the state shared between the input handlers and
 * the frame loop.
 */
package com.sollarel.monster.truck.lite.levelselect;

import com.framework.core.BaseGame;
import com.framework.core.Screen;
import com.framework.util.GestureInput;
import com.game.widgets.BounceAnimator;
import com.game.widgets.CaptionLabel;
import com.game.widgets.ItemList;
import com.game.widgets.ScrollController;
import com.game.widgets.SpriteItem;
import com.game.widgets.parallax.ParallaxGroup;
import com.game.widgets.parallax.ParallaxLayer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.sollarel.monster.truck.lite.SpriteAssets;
import com.sollarel.monster.truck.lite.level.GameSettings;
import com.sollarel.monster.truck.lite.level.LevelWorld;
import com.sollarel.monster.truck.lite.level.TruckRig;

import java.util.ArrayList;
import java.util.List;

public final class GarageScreen extends Screen {
	/**
	 * Background camera size in world units; 40/3 by 8 matches the 5:3 aspect of the 800x480 HUD.
	 * switchTruck also uses viewWidth as its distance threshold.
	 */
	public static float	viewWidth	= 40 / 3f, viewHeight = 8f;
	private ParallaxLayer	lightLayer;

	/**
	 * The first truckCount calls create rigs in list order, so the list index equals the truck
	 * type. Later calls only respawn the rig at index type, and wheelType is used only on
	 * creation.
	 */
	private void placeTruck(World world, float offset, int type, int wheelType) {
		if (trucks.size() < truckCount) {
			trucks.add(new TruckRig(world, offset, spawnY, null, type, wheelType));
		} else {
			trucks.get(type).respawn(offset, spawnY);
		}
	}

	@Override
	public void update(float delta) {
		// Converts the pointer from screen pixels to 800x480 HUD coordinates, with y flipped to
		// point up, for the panel touch handling below.
		hudCamera.unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		// Keeps the selected truck driving slowly every frame.
		trucks.get(truckIndex).drive(0.1f);

		for (TruckRig truck : trucks) {
			truck.updateSprites();
		}
		{
			// A switch that was refused because the trucks were too close is retried each frame
			// until switchTruck accepts it and resets pendingSwipe to 0.
			if (pendingSwipe != 0) {
				switchTruck(pendingSwipe);
			}
		}
		// elapsed is only increased at the end of update, so the panels slide in once, on the
		// first frame after 0.3 seconds have passed.
		if (!introShown && elapsed > introDelay) {
			introShown = true;
			tyrePanel.restart();
			garagePanel.restart();
		}

		// The panels move before the labels are repositioned, so the labels follow the panel
		// movement within the same frame.
		garagePanel.handleTouch(touch);
		tyrePanel.handleTouch(touch);
		// Label i belongs to tyre button i + 1 because tyre 0 has no price. The (20, -10) offset
		// replaces the (100, 50) used in the constructor from the first frame on.
		for (int i = 0; i < priceLabels.length; i++) {
			priceLabels[i].setTextPosition(tyreButtons[i + 1].getPosition().cpy().add(20, -10));
		}
		costLabel.moveTo(570, slotButtons[0][0].getY() + 5);
		coinsLabel.moveTo(50, tyreButtons[0].getY() - 70);
		// While the garage panel scrolls, the bars are repainted for the current truck: the first
		// upgradeCounts entries turn yellow and the rest up to 5 turn black. For example, truck 1
		// with {2, 3} gets 2 yellow and 3 black bars in row 0, and 3 yellow and 2 black in row 1.
		if (garagePanel.scrolling && garagePanel.pressed[0]) {
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < upgradeCounts[truckIndex][i]; j++) {
					slotButtons[i][j].setSprite(assets.yellowBar);
				}
				for (int j = upgradeCounts[truckIndex][i]; j < 5; j++) {
					slotButtons[i][j].setSprite(assets.blackBar);
				}
			}
			// Truck 0 is the only one with price 0, so it shows "Free" and is the only truck with
			// the coin icon hidden.
			costLabel.setText(truckPrices[truckIndex] == 0 ? "Free" : "" + truckPrices[truckIndex]);
			costLabel.setIconVisible(truckIndex != 0);
		}
		confirmDialog.advance(delta);
		// A fixed 1/60 second step with 4 velocity and 4 position iterations, whatever the frame
		// delta.
		world.step(1 / 60f, 4, 4);
		elapsed += delta;
	}

	private float	elapsed;
	/**
	 * The scissor area is the HUD region from x 160 to 800. scissorOut is recalculated from it on
	 * every render.
	 */
	Rectangle		scissorOut	= new Rectangle(),
			scissorArea = new Rectangle(160, 0, 640, 480);

	@Override
	public void render(float delta) {
		// Each pass uses its own begin and end because the projection matrix changes between the
		// background, world and HUD cameras.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		beginBatch(batch, bgCamera);
		backdrop.draw(bgCamera, batch, delta);// draw bg

		batch.end();
		if (trucks.size() > 0) {
			// The world camera follows only the x of the selected truck; its y stays at the value
			// set in the constructor.
			worldCamera.position.x = trucks.get(truckIndex).getX();
		}
		worldCamera.update();
		beginBatch(batch, worldCamera);
		for (TruckRig truck : trucks) {
			truck.render(batch);
		}
		batch.end();
		beginBatch(batch, hudCamera);
		lightLayer.draw(hudCamera, batch, delta);
		nextButton.draw(batch);
		prevButton.draw(batch);

		// The masks are drawn in the HUD pass, so they cover the trucks drawn in the world pass.
		batch.draw(assets.masks[0], 0, 480 / 2);
		batch.draw(assets.masks[1], 480, 0);
		garagePanel.draw(batch);
		tyrePanel.mainList.draw(batch);
		// Ending and restarting the batch flushes everything drawn so far before the scissor is
		// pushed, so only the tyre highlight, tyres, locks and prices are clipped. The restarted
		// batch keeps the HUD projection.
		batch.end();
		batch.begin();
		ScissorStack.calculateScissors(hudCamera, batch.getTransformMatrix(), scissorArea, scissorOut);
		ScissorStack.pushScissors(scissorOut);
		// The green highlight is centered on the selected tyre button.
		batch.draw(assets.greenBg, tyreButtons[tyreIndex].getX() - assets.greenBg.getRegionWidth() / 2f,
				tyreButtons[tyreIndex].getY() - assets.greenBg.getRegionHeight() / 2);
		tyrePanel.secondaryList.draw(batch);
		for (int i = 0; i < tyreButtons.length; i++) {
			// Each tyre still locked in the save gets a 0.9-alpha cover, sized and placed like the
			// green highlight.
			if (!save.isTyreUnlocked(i)) {
				lockIcon.setPosition(tyreButtons[i].getX() - assets.greenBg.getRegionWidth() / 2f,
						tyreButtons[i].getY() - assets.greenBg.getRegionHeight() / 2);
				lockIcon.draw(batch, 0.9f);
			}
		}
		for (int i = 0; i < priceLabels.length; i++) {
			priceLabels[i].draw(batch);
		}
		// The flush must come before popScissors so the clipped sprites are drawn while the
		// scissor is still active.
		batch.flush();
		ScissorStack.popScissors();
		batch.end();
		batch.begin();
		costLabel.draw(batch);
		coinsLabel.draw(batch);
		// The lock button is shown only while the selected truck counts as locked.
		if (!unlocked) {
			lockButton.draw(batch);
		}
		confirmDialog.draw(batch);
		// The message dialog and its label are drawn last, so they sit above the confirm dialog
		// and the labels.
		if (messageDialog.visible) {
			messageDialog.draw(batch);
			messageLabel.draw(batch);
		}
		batch.end();
	}

	/**
	 * Every pass uses the same setup: the camera's combined matrix, blending on, then begin.
	 */
	private static void beginBatch(SpriteBatch batch, OrthographicCamera camera) {
		batch.setProjectionMatrix(camera.combined);
		batch.enableBlending();
		batch.begin();
	}

	private final float		introDelay	= 0.3f;
	private final List<TruckRig>	trucks		= new ArrayList<TruckRig>();
	/**
	 * Must match the rows in upgradeCounts and truckPrices, because both are indexed by
	 * truckIndex.
	 */
	private final int		truckCount	= 3;
	private final float		spawnY		= 300f;
	private SpriteItem		nextButton;
	private SpriteItem[]	tyreButtons;
	private SpriteItem		prevButton;
	private SpriteItem		backButton;
	private ParallaxGroup	backdrop;
	/**
	 * Per truck, the number of lit bars out of 5 in each of the two upgrade rows.
	 */
	private int[][]			upgradeCounts	= new int[][] { { 2, 2 }, { 2, 3 }, { 3, 3 } };
	/**
	 * tyrePrices[k] is the price of tyre k + 1; tyre 0 has no entry.
	 */
	private int[]			tyrePrices		= new int[] { 300, 700, 1000 };
	/**
	 * Indexed by truck; switching trucks wraps modulo truckCount, so indexes stay within 0..2.
	 */
	private int[]			truckPrices		= new int[] { 0, 2000, 4000 };
	private OrthographicCamera	bgCamera;
	private SpriteBatch		batch;
	private OrthographicCamera	worldCamera;
	private Vector3			touch;
	OrthographicCamera		hudCamera;
	private SpriteAssets	assets;
	private SpriteItem		selectButton;
	private CaptionLabel[]	priceLabels	= new CaptionLabel[3];
	/**
	 * Two upgrade rows of five bars, indexed [row][bar].
	 */
	private SpriteItem[][]	slotButtons	= new SpriteItem[2][5];

	private boolean			introShown;

	GameSettings				save;
	private ScrollController	garagePanel, tyrePanel;
	private SpriteItem		lockButton, yesButton, noButton, okButton;

	private int				tyreIndex;
	/**
	 * -1 means return to the main menu; any other value is passed to the level select screen.
	 */
	private int				returnTo;
	private CaptionLabel		coinsLabel, messageLabel, costLabel;
	private Sprite lockIcon;
	private World				world;
	private GestureInput		gestureListener;
	private int				coins;
	/**
	 * Tells the yes and no handlers whether the confirm dialog was opened for a tyre or a truck
	 * purchase.
	 */
	private PopupType			popup;
	private BounceAnimator		messageDialog, confirmDialog;
	Vector2					gravity;

	enum PopupType {
		TYRE_POPUP, TRUCK_POPUP;
	}

	public GarageScreen (BaseGame game, SpriteBatch batch, int from) {
		super(game);
		this.game = game;
		returnTo = from;
		// An 800x480 camera centered at (400, 240) puts the HUD origin at the bottom-left corner.
		hudCamera = new OrthographicCamera(800, 480);
		hudCamera.position.set(400, 240, 0);
		hudCamera.update();
		this.batch = batch;
		touch = new Vector3();

		// The world camera sees 9.41 by 5.64 world units, centered so x and y start at 0.
		worldCamera = new OrthographicCamera(9.41f, 5.64f);
		worldCamera.position.set(4.705f, 2.82f, 0);
		worldCamera.update();
		bgCamera = new OrthographicCamera(viewWidth, viewHeight);
		bgCamera.position.set(viewWidth / 2f, viewHeight / 2f, 0);
		bgCamera.update();
		assets = SpriteAssets.getInstance();
		tyreButtons = new SpriteItem[4];
		backdrop = new ParallaxGroup(
				new ParallaxLayer(assets.windowBack, new Vector2(-400, 300), new Vector2(0, 2000), new Vector2(-40, 60), 60),
				new ParallaxLayer(assets.garages[0], new Vector2(-400, 0), new Vector2(0, 2000), new Vector2(-70, 60), 60));
		backdrop.startScrolling();
		lightLayer = new ParallaxLayer(assets.light, new Vector2(500, -200), new Vector2(150, 480), new Vector2(-170, 0), 1);
		lightLayer.startScrolling();

		gravity = new Vector2(0, -14.80f);
		world = new World(gravity, true);
		save = GameSettings.getInstance();
		coins = save.getCoins();
		truckIndex = save.getCurrentTruck();
		tyreIndex = save.getTyre(truckIndex);
		unlocked = save.isTruckUnlocked(truckIndex);
		// A static edge body that the trucks drive on, built at height 1.1.
		LevelWorld.createEdgeBody(world, BodyDef.BodyType.StaticBody, -100, 1.1f, 10000, 1.1f);
		// The list is empty here, so every call creates a rig: the saved truck at offset 400 and
		// the others at 0.
		for (int i = 0; i < truckCount; i++) {
			placeTruck(world, i == truckIndex ? 400 : 0, i, save.getTyre(i));
		}
		for (TruckRig truck : trucks) {
			truck.drive(1);
		}

		nextButton = new SpriteItem(assets.arrow, "NEXT");
		nextButton.setPosition(750, 240);
		nextButton.flipX();
		nextButton.createHoverSprite();
		prevButton = new SpriteItem(assets.arrow, "PREV");
		prevButton.setPosition(50, 240);
		prevButton.createHoverSprite();
		ItemList navList = new ItemList(0, -80);
		backButton = new SpriteItem(assets.back, "BACK");
		backButton.setPosition(75, 40);
		backButton.createHoverSprite();
		navList.addItem(backButton);
		selectButton = new SpriteItem(assets.select, "SELECT");

		selectButton.setPosition(795 - 72, 40);
		selectButton.createHoverSprite();
		navList.addItem(selectButton);
		ItemList panelList = new ItemList(0, -80);
		SpriteItem spec = new SpriteItem(assets.buttonMask, "sol");
		spec.setPosition(800 / 2f, 40);
		spec.setSize(800, 75);
		panelList.addItem(spec);
		SpriteItem line = new SpriteItem(assets.sideOutLine, "sol");
		line.setPosition(80, 40);
		panelList.addItem(line);
		line = new SpriteItem(assets.sideOutLine, "sol");
		line.setPosition(720, 40);
		line.flipX();
		panelList.addItem(line);
		line = new SpriteItem(assets.middleOutLine, "sol");
		line.setPosition(400, 40);
		line.setSize(484, 75);
		panelList.addItem(line);
		// Spec columns are 172 apart, starting at x 226. Bars are 20 apart, starting 41 left of
		// the column center and 13 below it. For example, row 1, bar 4 sits at x 1*172 + 226 - 41
		// + 4*20 = 437.
		int dx = 172, dy = 35, startX = 226, sy = 13;
		int xspace = 20;
		for (int j = 0; j < 3; j++) {
			spec = new SpriteItem(assets.specBg, "sol");
			spec.setPosition(j * dx + startX, 40);
			panelList.addItem(spec);
			// Columns 0 and 1 get upgrade bars, while column 2 holds the truck price label
			// instead.
			if (j < 2) {

				for (int i = 0; i < 5; i++) {
					slotButtons[j][i] = new SpriteItem(assets.blackBar, i + "");
					slotButtons[j][i].setPosition(j * dx + startX - 41 + i * xspace, 40 - sy);
					panelList.addItem(slotButtons[j][i]);
				}

				for (int i = 0; i < upgradeCounts[truckIndex][j]; i++) {
					slotButtons[j][i].setSprite(assets.yellowBar);
				}
			} else {
				costLabel = new CaptionLabel(assets.titleFont, truckPrices[truckIndex] == 0 ? "Free" : truckPrices[truckIndex] + "");
				Sprite spr = new Sprite(assets.coin);
				spr.setScale(0.5f);
				costLabel.setIcon(spr);
				costLabel.moveTo(j * dx + startX, -10);
				costLabel.setIconOffsetY(7);
				costLabel.setIconVisible(truckIndex != 0);
			}
		}
		spec = new SpriteItem(assets.speed, "sol");
		spec.setPosition(226, 40 + 15);
		panelList.addItem(spec);
		spec = new SpriteItem(assets.handle, "sol");
		spec.setPosition(800 / 2f - 2, 40 + 15);
		panelList.addItem(spec);
		spec = new SpriteItem(assets.price, "sol");
		spec.setPosition(800 / 2f + 170, 40 + 15);
		panelList.addItem(spec);
		// The garage panel scrolls its lists between offsets -80 and -5.
		garagePanel = new ScrollController(navList, panelList, false);
		garagePanel.setRange(-80, -5);
		coinsLabel = new CaptionLabel(assets.titleFont, coins + "");
		Sprite spr = new Sprite(assets.coin);
		spr.setScale(0.6f);
		coinsLabel.setIcon(spr);
		coinsLabel.setIconOffsetY(0);
		coinsLabel.moveTo(50, 450);
		// The top-bar lists start at offset 480, at the top edge of the HUD.
		ItemList barMirror = new ItemList(0, 480);

		SpriteItem back = new SpriteItem(assets.tyres, "BACK");
		back.setPosition(75, 40);
		back.createHoverSprite();
		barMirror.addItem(back);
		spec = new SpriteItem(assets.buttonMask, "sol");
		spec.setPosition(60, -40);
		spec.setSize(155, 70);
		barMirror.addItem(spec);
		line = new SpriteItem(assets.sideOutLine, "sol");
		line.setPosition(60, -40);
		line.flipX();
		barMirror.addItem(line);
		spec = new SpriteItem(assets.buttonMask, "sol");
		spec.setPosition(800 / 2f, 40);
		spec.setSize(800, 75);
		barMirror.addItem(spec);
		line = new SpriteItem(assets.sideOutLine, "sol");
		line.setPosition(80, 40);
		barMirror.addItem(line);
		line = new SpriteItem(assets.sideOutLine, "sol");
		line.setPosition(80, 40);
		line.flipX();
		barMirror.addItem(line);
		line = new SpriteItem(assets.middleOutLine, "sol");
		line.setPosition(400 + 80, 40);
		line.setSize(640, 75);
		barMirror.addItem(line);
		ItemList tyreList = new ItemList(0, 480);
		dx = 150;
		dy = 40;
		startX = 226;
		for (int i = 0; i < tyreButtons.length; i++) {
			line = new SpriteItem(assets.tyreOutLine, "sol");
			line.setAnchor(startX + i * dx, dy);
			tyreList.addItem(line);
			// Clamps the wheel sprite index, so if there are fewer wheel sprites than the four
			// buttons, the extra buttons reuse the last wheel.
			int index = i > assets.wheels.length - 1 ? assets.wheels.length - 1 : i;
			tyreButtons[i] = new SpriteItem(assets.wheels[index], "" + index);
			tyreButtons[i].setAnchor(startX + i * dx, dy);
			tyreButtons[i].resetSize();
			tyreButtons[i].startSpin();
			tyreButtons[i].createHoverSprite();
			tyreList.addItem(tyreButtons[i]);
			if (i > 0) {
				// Only tyres 1 to 3 get a price label, stored at index i - 1.
				priceLabels[i - 1] = new CaptionLabel(assets.titleFont, tyrePrices[i - 1] + "");
				priceLabels[i - 1].setTextPosition(tyreButtons[i].getPosition().cpy().add(100, 50));
			}
		}
		lockIcon = new Sprite(assets.buttonMask);
		lockIcon.setSize(assets.greenBg.getRegionWidth(), assets.greenBg.getRegionHeight());
		// The tyre panel scrolls between offsets 405 and 480.
		tyrePanel = new ScrollController(tyreList, barMirror, false);
		tyrePanel.setRange(405, 480);
		lockButton = new SpriteItem(assets.lock, "LOCK");
		lockButton.setPosition(400, 200);
		lockButton.createHoverSprite();
		// Both dialogs are laid out around the lock button's position at (400, 200).
		ItemList confirmList = new ItemList(lockButton.getPosition());
		spec = new SpriteItem(assets.unlockPopup, "upp");
		spec.setAnchor(0, 0);
		confirmList.addItem(spec);
		noButton = new SpriteItem(assets.no, "NO");
		noButton.setAnchor(-100, -30);
		noButton.createHoverSprite();
		confirmList.addItem(noButton);
		yesButton = new SpriteItem(assets.yes, "YES");
		yesButton.setAnchor(100, -30);
		yesButton.createHoverSprite();
		confirmList.addItem(yesButton);
		confirmDialog = new BounceAnimator(confirmList);
		ItemList messageList = new ItemList(lockButton.getPosition());
		spec = new SpriteItem(assets.popUp, "npp");
		spec.setAnchor(0, 0);
		messageList.addItem(spec);
		okButton = new SpriteItem(assets.resume, "OK");
		okButton.setAnchor(0, -60);
		okButton.createHoverSprite();
		messageList.addItem(okButton);
		messageLabel = new CaptionLabel(assets.titleFont, "Insufficient Coins");
		messageLabel.setTextPosition(okButton.getPosition().cpy().add(0, 100));
		messageDialog = new BounceAnimator(messageList);
		// The message dialog is shown and hidden through its visible flag instead of its
		// animation.
		messageDialog.enabled = false;
		// Each override only calls the superclass. The listener is attached in show.
		gestureListener = new GestureInput() {
			@Override
			public boolean pan (int x, int y, int deltaX, int deltaY) {
				return super.pan(x, y, deltaX, deltaY);
			}

			@Override
			public boolean touchDown (int x, int y, int pointer) {
				return super.touchDown(x, y, pointer);
			}

			@Override
			public boolean tap (int x, int y, int count) {
				return super.tap(x, y, count);
			}
			@Override
			public boolean fling (float velocityX, float velocityY) {
				return super.fling(velocityX, velocityY);
			}
			
		};
	}

	@Override
	public void hide () {}

	@Override
	public void dispose () {}

	@Override
	public void back () {
		// -1 opens the main menu; any other value reopens level select with that value.
		if (returnTo == -1) {
			game.setScreenWithTransition(new MainMenuScreen(game, batch, false));
		} else {
			game.setScreenWithTransition(new LevelSelectScreen(game, batch, returnTo));
		}
	}

	/**
	 * Touch down only plays the click sound on a hit, and actions wait for touchUp. The confirm
	 * buttons respond only after the dialog animation has stopped.
	 */
	@Override
	public boolean touchDown () {
		hudCamera.unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (!messageDialog.visible) {
			if (!confirmDialog.visible) {
				if (nextButton.hoverAt(touch.x, touch.y)) {
					assets.clickSound.play();
				}
				if (prevButton.hoverAt(touch.x, touch.y)) {
					assets.clickSound.play();
				}
				if (backButton.hoverAt(touch.x, touch.y)) {
					assets.clickSound.play();
				}
				if (selectButton.hoverAt(touch.x, touch.y)) {
					assets.clickSound.play();
				}
				if (!unlocked) {
					if (lockButton.hoverAt(touch.x, touch.y)) {
						assets.clickSound.play();
					}
				}
				for (int i = 0; i < tyreButtons.length; i++) {
					if (tyreButtons[i].hoverAt(touch.x, touch.y)) {
						assets.clickSound.play();
					}
				}
			} else {
				if (!confirmDialog.isRunning()) {
					if (yesButton.hoverAt(touch.x, touch.y)) {
						assets.clickSound.play();
					}
					if (noButton.hoverAt(touch.x, touch.y)) {
						assets.clickSound.play();
					}
				}
			}
		} else {
			if (okButton.hoverAt(touch.x, touch.y)) {
				assets.clickSound.play();
			}
		}
		return false;
	}

	private int		truckIndex;
	private boolean	unlocked;

	@Override
	public boolean touchUp () {
		hudCamera.unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (!messageDialog.visible) {
			if (!confirmDialog.visible) {
				if (nextButton.releaseAt(touch.x, touch.y)) {
					switchTruck(1);
				}
				if (prevButton.releaseAt(touch.x, touch.y)) {
					switchTruck(-1);
				}
				if (backButton.releaseAt(touch.x, touch.y)) {
					back();
				}
				// Select checks the saved unlock state, not the local unlocked flag, and stores
				// the truck only when it is owned.
				if (selectButton.releaseAt(touch.x, touch.y)) {
					if (save.isTruckUnlocked(truckIndex)) {
						save.setCurrentTruck(truckIndex);
						back();
					}
				}
				// unlocked is set true as soon as the confirm dialog opens. This hides the lock
				// button and keeps the tyre buttons usable. It goes back to false if the player
				// answers no or the purchase fails.
				if (!unlocked) {
					if (lockButton.releaseAt(touch.x, touch.y)) {
						confirmDialog.start();
						popup = PopupType.TRUCK_POPUP;
						unlocked = true;
					}
				}
				for (int i = 0; i < tyreButtons.length; i++) {
					if (tyreButtons[i].releaseAt(touch.x, touch.y)) {
						// The chosen tyre is previewed on the truck at once. A locked tyre opens
						// the confirm dialog, while an owned tyre is saved straight away.
						if (unlocked) {
							tyreIndex = i;
							trucks.get(truckIndex).setWheelSprites(new Sprite(assets.wheels[tyreIndex]));
							trucks.get(truckIndex).setWheelAltSprites(new Sprite(assets.wheelShadows[tyreIndex]));
							if (!save.isTyreUnlocked(tyreIndex)) {
								popup = PopupType.TYRE_POPUP;
								confirmDialog.start();
							} else {
								// set tyre
								save.setTyre(truckIndex, tyreIndex);
							}
						} else {
							messageLabel.setText(" Truck Is Locked");
							messageDialog.visible = true;
						}
					}
				}
			} else {
				if (!confirmDialog.isRunning()) {
					if (yesButton.releaseAt(touch.x, touch.y)) {
						confirmDialog.start();
						switch (popup) {
							case TYRE_POPUP:
								// Tyre prices are offset by one, so tyre 2 costs tyrePrices[1] =
								// 700 coins.
								if (purchase(tyrePrices[tyreIndex - 1])) {// first tyre free
									save.unlockTyre(tyreIndex);
									save.setTyre(truckIndex, tyreIndex);
								} else {
									// After a failed purchase, the saved tyre and its sprites are
									// restored to the truck.
									tyreIndex = save.getTyre(truckIndex);
									trucks.get(truckIndex).setWheelSprites(new Sprite(assets.wheels[tyreIndex]));
									trucks.get(truckIndex).setWheelAltSprites(new Sprite(assets.wheelShadows[tyreIndex]));
								}
								break;
							case TRUCK_POPUP:
								// Truck prices are indexed directly, so truck 2 costs 4000 coins.
								if (purchase(truckPrices[truckIndex])) {
									save.unlockTruck(truckIndex);
								} else {
									unlocked = false;
								}
								break;
						}
					}
					if (noButton.releaseAt(touch.x, touch.y)) {
						confirmDialog.start();
						switch (popup) {
							case TYRE_POPUP:
								// Answering no reverts the tyre preview to the tyre stored for
								// this truck.
								tyreIndex = save.getTyre(truckIndex);
								trucks.get(truckIndex).setWheelSprites(new Sprite(assets.wheels[tyreIndex]));
								trucks.get(truckIndex).setWheelAltSprites(new Sprite(assets.wheelShadows[tyreIndex]));
								break;
							case TRUCK_POPUP:
								unlocked = false;
								break;
						}
					}
				}
			}
		} else {
			if (okButton.releaseAt(touch.x, touch.y)) {
				messageDialog.visible = false;
			}
		}
		return false;
	}

	/**
	 * The purchase compares the cached coin count with the cost, spends through the save, then
	 * reads the balance back for the label. With 500 coins and a cost of 700, 500 - 700 = -200, so
	 * the purchase fails and the message dialog opens.
	 */
	private boolean purchase (int cost) {
		boolean success = false;
		if ((coins - cost) >= 0) {
			save.spendCoins(cost);
			coins = save.getCoins();
			coinsLabel.setText(coins + "");
			success = true;
		} else {
			messageLabel.setText("Insufficient Coins");
			messageDialog.visible = true;
			confirmDialog.start();
		}
		return success;
	}

	private int						pendingSwipe;
	/**
	 * The index wraps in both directions: from truck 0 with dir -1, (0 - 1 + 3) % 3 = 2. A single
	 * truck never switches.
	 */
	private void switchTruck (int dir) {
		if(trucks.size()>1){
		float truckX = trucks.get(truckIndex).getX();
		float nextX = trucks.get((truckIndex+dir+truckCount)%truckCount).getX();
		// switch only once the trucks are far enough apart, otherwise retry on the next update
		if(Math.abs(Math.abs(truckX)-Math.abs(nextX))>viewWidth/2f+2){
			garagePanel.startScroll();
			// The x is taken before truckIndex changes, so the new truck respawns relative to the
			// old one. For example, x 5 gives an offset of 200.
			float offset = trucks.get(truckIndex).getX();
			// The old truck is sent away at drive 3, faster than the 0.1 used for the selected
			// truck.
			trucks.get(truckIndex).drive(3);
			truckIndex = (truckIndex + dir + truckCount) % truckCount;
			unlocked = save.isTruckUnlocked(truckIndex);
			tyreIndex = save.getTyre(truckIndex);
			// The rig at truckIndex is respawned rather than created, because all three rigs
			// already exist.
			placeTruck(world, offset*40, truckIndex, tyreIndex);
			pendingSwipe=0;
		}else{
			pendingSwipe = dir;
		}
		}
	}

	@Override
	public boolean touchDragged () {
		hudCamera.unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (!messageDialog.visible) {
			if (!confirmDialog.visible) {
				nextButton.keepHoverAt(touch.x, touch.y);
				prevButton.keepHoverAt(touch.x, touch.y);
				backButton.keepHoverAt(touch.x, touch.y);
				selectButton.keepHoverAt(touch.x, touch.y);
				if (!unlocked) {
					lockButton.keepHoverAt(touch.x, touch.y);
				}
				for (int i = 0; i < tyreButtons.length; i++) {
					tyreButtons[i].keepHoverAt(touch.x, touch.y);
				}
			} else {
				if (!confirmDialog.isRunning()) {
					yesButton.keepHoverAt(touch.x, touch.y);
					if (noButton.keepHoverAt(touch.x, touch.y)) {}
				}
			}
		} else {
			okButton.keepHoverAt(touch.x, touch.y);
		}
		return false;
	}

	@Override
	public boolean keepsPrevious () {
		return false;
	}

	@Override
	public void show () {
		// The gesture listener is attached only when the screen is shown.
		super.show();
		gestureListener.attach(game);
	}

}
