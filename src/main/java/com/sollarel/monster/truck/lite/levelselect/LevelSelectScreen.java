/*
 * Shows the level choice for one world: a two-by-four grid of level slots over a world backdrop
 * and a scrolling parallax scene, plus back and store buttons. The constructor builds two cameras,
 * the slot items with number or lock icons, the star counts and the world-specific parallax
 * layers. Render draws the backdrop in screen pixels, then the parallax in world units, then the
 * UI on top. The touch handlers share touchPoint and pressedSlot: a press shrinks the touched slot
 * icon, dragging off restores it, and a release starts a race for an unlocked slot or opens the
 * menu or store screen.
 */
package com.sollarel.monster.truck.lite.levelselect;

import com.framework.core.BaseGame;
import com.framework.core.Screen;
import com.game.widgets.ItemList;
import com.game.widgets.SpriteItem;
import com.game.widgets.parallax.ParallaxGroup;
import com.game.widgets.parallax.ParallaxLayer;
import com.game.widgets.parallax.Prop;
import com.sollarel.monster.truck.lite.SpriteAssets;
import com.sollarel.monster.truck.lite.level.GameSettings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public final class LevelSelectScreen extends Screen {
	private GameSettings progress = GameSettings.getInstance();
	/**
	 * Indexed by slot number, in the same order the items are added to slots, so render can pair
	 * slots.getItem(i) with slotIcons[i].
	 */
	private Sprite[] slotIcons = new Sprite[8];
	/**
	 * Minus one means no slot is pressed; otherwise it is the index of the icon currently scaled
	 * down to 0.9.
	 */
	private int pressedSlot = -1;
	private SpriteBatch batch;
	private SpriteAssets assets;
	/**
	 * Reused vector holding the latest pointer position after unprojecting it into the 800 by 480
	 * screen camera coordinates.
	 */
	private Vector3 touchPoint;
	private OrthographicCamera worldCamera;
	private OrthographicCamera screenCamera;
	/**
	 * 13.333333 by 8 keeps the 800 by 480 aspect, so one world unit spans 60 screen pixels (800 /
	 * 13.333 = 60).
	 */
	private float viewWidth = 13.333333f;
	private float viewHeight = 8f;
	private int worldIndex;

	private ItemList slots;
	private SpriteItem backButton;
	private SpriteItem storeButton;
	private SpriteItem storeLabel;
	private int[] starCounts;
	private Sprite worldPreview;
	private ParallaxGroup track;
	
	public LevelSelectScreen(BaseGame game, SpriteBatch batch, int world) {
		super(game);

		// Centering at (400, 240) makes the view span 0..800 by 0..480 with the origin
		// bottom-left, the space all UI positions below use.
		screenCamera = new OrthographicCamera(800f, 480f);
		screenCamera.position.set(400f, 240f, 0);
		screenCamera.update();
		// Same centering for the world camera, giving a 0..13.33 by 0..8 view.
		worldCamera = new OrthographicCamera(viewWidth, viewHeight);
		worldCamera.position.set(viewWidth / 2, viewHeight / 2, 0);
		worldCamera.update();

		this.batch = batch;
		assets = SpriteAssets.getInstance();
		touchPoint = new Vector3();
		worldIndex = world;

		slots = new ItemList(0, 0);
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 4; j++) {
				// Slot number is row times four plus column; row 1, column 2 gives slot 6, placed
				// at x = 190 + 2*150 = 490 and y = 340 - 170 = 170.
				int slot = i * 4 + j;
				SpriteItem slotItem = new SpriteItem(assets.box, String.valueOf(slot));
				slotItem.setPosition(190 + j * 150, 340 - i * 170);
				slotItem.createHoverSprite();
				slots.addItem(slotItem);
				// The unlock state is read once here, so icons stay as built for the life of this
				// screen.
				if (progress.isLevelUnlocked(slot, world))
					slotIcons[slot] = new Sprite(assets.levelNumbers[slot]);
				else
					slotIcons[slot] = new Sprite(assets.lock);
				// Subtracting half the icon size centers the icon on the item's x and y.
				slotIcons[slot].setPosition(slotItem.getX()
						- slotIcons[slot].getWidth() / 2f, slotItem.getY()
						- slotIcons[slot].getHeight() / 2f);
			}
		}

		backButton = new SpriteItem(assets.back, "back");
		backButton.setPosition(70, 30);
		backButton.createHoverSprite();

		storeButton = new SpriteItem(assets.button, "StoreBG");
		storeButton.setPosition(715, 30);
		storeButton.createHoverSprite();

		// The label sits at the same spot as storeButton; only the button is hit-tested, and the
		// label's hover state is set, cleared or reset to follow it.
		storeLabel = new SpriteItem(assets.store, "Store");
		storeLabel.setPosition(715, 30);
		storeLabel.createHoverSprite();

		// Read per slot in render as starCounts[i], so it needs an entry for each slot.
		this.starCounts = progress.getStars(world);

		// Backdrop drawn at the top of the screen in render, chosen per world.
		switch (world) {
		case 0:
			worldPreview = assets.sky;
			break;
		case 1:
			worldPreview = assets.worldCloud;
			break;
		case 2:
			worldPreview = assets.worldBackdrop;
			break;
		default:
			break;
		}

		// Each world gets its own set of layers; the layers of world 2 scroll with positive x
		// values, those of worlds 0 and 1 with negative ones.
		switch (world) {
		case 0:
			track = new ParallaxGroup();

			track.addLayer(new ParallaxLayer(assets.backCloud,
					new Vector2(20, 100),
					new Vector2(100, 2000),
					new Vector2(-50, 0),
					60f));

			ParallaxLayer neons = new ParallaxLayer(
					assets.lights,
					new Vector2(60, 320),
					new Vector2(500,
					2000),
					new Vector2(-35, 60),
					60f);

			neons.setProp(new Prop(assets.lightGlow, new Vector2(23, 380),
				(byte) 0), 1, 1);

			neons.scatter(
					new Vector2(22, -8),
					new Vector2(3, 2)
			);

			track.addLayer(neons);

			ParallaxLayer text = new ParallaxLayer(
					assets.sideScreen,
					new Vector2(320, 320),
					new Vector2(446,
					2000),
					new Vector2(-35, 60),
					60f);

			text.setProp(
					new Prop(assets.text, new Vector2(5, 374)), 1, 1);

			track.addLayer(text);

			track.addLayers(
					new ParallaxLayer(
							assets.leftSide,
							new Vector2(0, 138),
							new Vector2(3000,
							2000),
							new Vector2(-35, 60),
							60f),
					new ParallaxLayer(
							assets.middleSide,
							new Vector2(517, 120),
							new Vector2(0,
							2000),
							new Vector2(-35, 60),
							60f),
					new ParallaxLayer(
							assets.leftGround,
							new Vector2(0, 0),
							new Vector2(3000,
							2000),
							new Vector2(-35, 60),
							60f),
					new ParallaxLayer(
							assets.middleGround,
							new Vector2(375, 0),
							new Vector2(0,
							2000),
							new Vector2(-35, 60),
							60f),
					new ParallaxLayer(
							assets.adLogo,
							new Vector2(0, 117),
							new Vector2(619,
							2000),
							new Vector2(-35, 60),
							60f),
					new ParallaxLayer(
							assets.adRed,
							new Vector2(280, 117),
							new Vector2(758,
							2000),
							new Vector2(-35, 60),
							60f),
					new ParallaxLayer(
							assets.adWhite,
							new Vector2(421, 117),
							new Vector2(758,
							2000),
							new Vector2(-35, 60),
							60f),
					new ParallaxLayer(
							assets.adEx,
							new Vector2(562, 117),
							new Vector2(562,
							2000),
							new Vector2(-35, 60),
							60f)
			);
			break;
		case 1:
			track = new ParallaxGroup(
					new ParallaxLayer(
							assets.mountains[0],
							new Vector2(-150, 0),
							new Vector2(2600,
							2000),
							new Vector2(-25, 60),
							60f),
					new ParallaxLayer(
							assets.mountains[1],
							new Vector2(700, 0),
							new Vector2(600,
							2000),
							new Vector2(-25, 60),
							60f),
					new ParallaxLayer(
							assets.ground,
							new Vector2(0, 0),
							new Vector2(0,
							2000),
							new Vector2(-35, 60),
							60f));

			ParallaxLayer boundary = new ParallaxLayer(
					assets.boundary,
					new Vector2(0, 80),
					new Vector2(0,
					2000),
					new Vector2(-35, 60),
					60f);

			boundary.setProp(new Prop(assets.flames,
					new Vector2(40, 133)), 7, 5);

			// The boundary layer is hidden after its flame prop is attached and is still added to
			// the group.
			boundary.hide();
			track.addLayer(boundary);

			track.addLayers(
					new ParallaxLayer(
							assets.pillers[0],
							new Vector2(0, 50),
							new Vector2(1500,
							2000),
							new Vector2(-35, 60),
							60f),
					new ParallaxLayer(
							assets.pillers[1],
							new Vector2(600, 70),
							new Vector2(1700,
							2000),
							new Vector2(-35, 60),
							60f)
			);
			break;
		case 2:
			track = new ParallaxGroup(
					new ParallaxLayer(
							assets.pillarFar,
							new Vector2(0, 80),
							new Vector2(0,
							2000),
							new Vector2(15, 60),
							60f),
					new ParallaxLayer(
							assets.pillarNear,
							new Vector2(0, 80),
							new Vector2(0,
							2000),
							new Vector2(25, 60),
							60f),
					new ParallaxLayer(
							assets.spareSpritesB[0],
							new Vector2(0, 80),
							new Vector2(325,
							2000),
							new Vector2(35, 60),
							60f),
					new ParallaxLayer(
							assets.spareSpritesB[1],
							new Vector2(325, 80),
							new Vector2(328,
							2000),
							new Vector2(35, 60),
							60f),
					new ParallaxLayer(
							assets.spareSpritesA[0],
							new Vector2(0, 0),
							new Vector2(340,
							2000),
							new Vector2(55, 60),
							60f),
					new ParallaxLayer(
							assets.spareSpritesA[1],
							new Vector2(340, 0),
							new Vector2(340,
							2000),
							new Vector2(55, 60),
							60f)
			);
			break;
		}

		// Scrolling starts only once every layer for the world has been added.
		track.startScrolling();

		assets.music.update();
	}

	@Override
	public final void pause() {
		assets.music.pause();
	}

	@Override
	public final void resume() {
		assets.music.resume();
	}

	@Override
	public final void update(float deltaTime) {
		// Only refreshes touchPoint from the current pointer; the touch handlers unproject again
		// themselves.
		screenCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input
				.getY(), 0));
	}

	@Override
	public final void render(float deltaTime) {
		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Drawing color background & worldPreview
		screenCamera.update();
		batch.setProjectionMatrix(screenCamera.combined);
		batch.enableBlending();
		batch.begin();
		// A y of 480 minus the region height puts the backdrop's top edge on the top of the view.
		batch.draw(worldPreview, 0f, 480 - worldPreview.getRegionHeight());
		batch.end();

		// Drawing world scroll
		worldCamera.update();
		// The parallax is drawn between the backdrop and the UI pass, so slots and buttons always
		// cover it.
		batch.setProjectionMatrix(worldCamera.combined);
		batch.enableBlending();
		batch.begin();
		track.draw(worldCamera, batch, deltaTime);
		batch.end();
		
		// Drawing UI
		batch.setProjectionMatrix(screenCamera.combined);
		batch.enableBlending();
		batch.begin();

		batch.draw(assets.levels, 20f, 430f);
		
		slots.draw(batch);
		int items = slots.getCount();
		for (int i = 0; i < items; i++) {
			SpriteItem slot = slots.getItem(i);
			slotIcons[i].draw(batch);
			// Stars show only for unlocked slots, spaced 36 pixels apart from 12 pixels inside the
			// slot's left edge; three stars land at offsets 12, 48 and 84.
			if (progress.isLevelUnlocked(i, this.worldIndex))
				for (int j = 0; j < starCounts[i]; j++) {
					batch.draw(assets.star, slot.getBounds().x + 12 + j * 36,
							slot.getBounds().y - 2);
				}
		}
		
		backButton.draw(batch);
		storeButton.draw(batch);
		storeLabel.draw(batch);
		
		batch.end();
	}

	@Override
	public final void hide() {
	}

	/**
	 * Leaves the SpriteBatch alone: it was passed in through the constructor and is handed on to
	 * the next screens.
	 */
	@Override
	public final void dispose() {
	}

	@Override
	public final void back() {
		// Also reached from touchUp when the back button is released.
		game.setScreenWithTransition(new MainMenuScreen(game, batch, true));
	}

	@Override
	public final boolean touchDown() {
		screenCamera.unproject(touchPoint.set(Gdx.input.getX(),
				Gdx.input.getY(), 0));

		// The slot under the pointer becomes slots.selected; its icon shrinks as press feedback,
		// and a locked slot still gets the click sound.
		if (slots.pickHovered(touchPoint.x, touchPoint.y)) {
			this.pressedSlot = slots.selected;
			if (pressedSlot != -1)
				slotIcons[pressedSlot].setScale(0.9f);
			assets.clickSound.play();
		}

		if (backButton.hoverAt(touchPoint.x,
				touchPoint.y)) {
			assets.clickSound.play();
		}

		if (storeButton.hoverAt(touchPoint.x,
				touchPoint.y)) {
			storeLabel.setHovered();
			assets.clickSound.play();
		}

		// Returns false for every touch.
		return false;
	}

	@Override
	public final boolean touchUp() {
		screenCamera.unproject(touchPoint.set(Gdx.input.getX(),
				Gdx.input.getY(), 0));

		if (slots.pickReleased(touchPoint.x, touchPoint.y)) {
			// Unlock is checked again on release, so a locked slot gives only the click and never
			// starts a race.
			if (progress.isLevelUnlocked(slots.selected, worldIndex))
				game.setScreen(new RaceScreen(game, batch, worldIndex, slots.selected));
		}

		if (backButton.releaseAt(touchPoint.x,
				touchPoint.y)) {
			back();
		}

		if (storeButton.releaseAt(touchPoint.x,
				touchPoint.y)) {
			storeLabel.clearHovered();
			game.setScreen(new GarageScreen(game, batch, worldIndex));
		}

		// Any release restores the pressed icon, even when it lands outside every slot and button.
		if (pressedSlot != -1) {
			slotIcons[pressedSlot].setScale(1f);
			pressedSlot = -1;
		}

		return false;
	}

	@Override
	public final boolean touchDragged() {
		screenCamera.unproject(touchPoint.set(Gdx.input.getX(),
				Gdx.input.getY(), 0));

		// Leaving the pressed slot during a drag restores its icon and clears pressedSlot, so
		// touchUp finds nothing left to reset.
		if (!slots.pickChecked(touchPoint.x, touchPoint.y) && pressedSlot != -1) {
			slotIcons[pressedSlot].setScale(1f);
			pressedSlot = -1;
		}

		backButton
				.keepHoverAt(touchPoint.x, touchPoint.y);

		// Keeps the store label's hover look in step with the button when the drag leaves it.
		if(!storeButton.keepHoverAt(touchPoint.x,
				touchPoint.y)) {
			storeLabel.resetHovered();
		}

		return false;
	}

	@Override
	public final void show() {
		super.show();
	}

	@Override
	public final boolean keepsPrevious() {
		return true;
	}
}
