/*
 * Shows a splash screen while an AssetManager loads fonts, texture atlases, music and sounds in
 * the background, then hands those assets over and switches to the main menu. The constructor
 * queues the assets and loads a separate atlas right away for the splash graphics. Each update
 * call advances the loading and pulses the light sprite. Render draws the splash and a progress
 * bar, fed by the manager, through a fixed 800x480 camera.
 */
package com.sollarel.monster.truck.lite.levelselect;

import aurelienribon.tweenengine.Tween;

import com.framework.core.BaseGame;
import com.framework.core.MainGame;
import com.framework.core.Screen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.game.widgets.tween.CameraAccessor;
import com.game.widgets.tween.Vector2Accessor;
import com.game.widgets.sprite.ProgressSprite;
import com.sollarel.monster.truck.lite.SpriteAssets;
import com.sollarel.monster.truck.lite.level.GameSettings;

public final class SplashScreen extends Screen {
	
	private SpriteBatch batch;
	private OrthographicCamera camera;
	
	private TextureAtlas atlas;
	/**
	 * Loading is finished and the manager is passed to SpriteAssets.init, so dispose releases only
	 * the splash atlas.
	 */
	private AssetManager assets = new AssetManager();
	
	private TextureRegion background;
	private Sprite loadingText;
	private Sprite light, logo;
	private ProgressSprite progressBar;

	private float scale;
	
	/**
	 * Starts at 0 with scale 0, so the first update clamps scale to minScale and sets direction to
	 * 1. From then on scale sweeps between 0.6 and 1.5 at 4 units per second, taking 0.225 seconds
	 * each way.
	 */
	private int direction;
	private int pulseSpeed = 4;
	
	private float minScale = 0.6f;
	private float maxScale = 1.5f;
	
	
	public SplashScreen (BaseGame game, SpriteBatch batch) {
		super(game);
		
		// load only queues the asset; files are read as update repeatedly calls assets.update().
		assets.load("data/mts.fnt", BitmapFont.class);
		assets.load("data/mtsS.fnt", BitmapFont.class);
		
		assets.load("data/ui/mm.pack", TextureAtlas.class);
		assets.load("data/more.pack", TextureAtlas.class);
		assets.load("data/ui/store.pack", TextureAtlas.class);
		assets.load("data/ui/pu.pack", TextureAtlas.class);
		assets.load("data/world/flame.pack", TextureAtlas.class);
		assets.load("data/world/obstacle.pack", TextureAtlas.class);
		assets.load("data/world/truck.pack", TextureAtlas.class);
		assets.load("data/world/world0.pack", TextureAtlas.class);
		assets.load("data/world/world1.pack", TextureAtlas.class);
		
		assets.load("data/sfx/music.mp3", Music.class);
		assets.load("data/sfx/click.ogg", Sound.class);
		assets.load("data/sfx/crush.mp3", Sound.class);
		assets.load("data/sfx/victory.ogg", Sound.class);
		
		// Loaded immediately, not through the manager, so the splash graphics are ready for the
		// first render before any queued asset finishes.
		atlas = new TextureAtlas(Gdx.files.internal("data/gw.pack"));
		
		background = atlas.findRegion("splashBg");
		
		loadingText = atlas.createSprite("loadingText");
		
		light = atlas.createSprite("light");
		
		light.setPosition(218, 104);
		
		logo = atlas.createSprite("gw");
		
		progressBar = new ProgressSprite(atlas.findRegion("loadingBase"), atlas.findRegion("loadingFill"));
		progressBar.reset();

		// The viewport is centred on its own middle, so draw coordinates are in an 800x480 space
		// with the origin at the bottom-left.
		camera = new OrthographicCamera(800, 480);
		camera.position.set(400, 240, 0);
		
		this.batch = batch;
	}
	

	@Override
	public void update(float delta) {
		
		// once everything is loaded, set up the tween accessors and move on to the main menu
		if (assets.update()) {
			// Registered before the main menu is created, so later screens can tween cameras and
			// Vector2 values.
			Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
			Tween.registerAccessor(Vector2.class, new Vector2Accessor());
			
			GameSettings.create();
			
			if (MainGame.listener != null) {
				MainGame.listener.onLoadingComplete();
			}
			
			SpriteAssets.init(assets);
			// The pulse code below still runs once more in this frame after the screen switch.
			game.setScreen(new MainMenuScreen(game, batch, false));
		}
		// pulse the light between minScale and maxScale
		scale += direction * delta * pulseSpeed;
		
		if (scale < minScale) {
			scale = minScale;
			direction = 1;
		}
		else if (scale > maxScale) {
			scale = maxScale;
			direction = -1;
		}
		
		light.setScale(scale);
	}

	@Override
	public void render(float delta) {
		GL20 gl = Gdx.gl;
		
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		
		batch.enableBlending();
		batch.begin();
		batch.draw(background, 0, 0);
		light.draw(batch);
		batch.draw(logo, 105, 167);
		
		// getProgress gives the loaded fraction of the queued assets, from 0 to 1.
		progressBar.draw(batch, assets.getProgress());
		
		batch.draw(loadingText, 375, 107);
		batch.end();
	}

	@Override
	public void pause() {
	}

	@Override
	public void dispose() {
		atlas.dispose();
	}

	@Override
	public void quit() {
		Gdx.app.exit();
	}

	@Override
	public boolean isBlocking() {
		return false;
	}

	@Override
	public boolean isTransparent() {
		return false;
	}

	@Override
	public boolean isLoadingScreen() {
		return true;
	}
	
	@Override
	public boolean isClosable() {
		return false;
	}
	
	@Override
	public void show() {
		super.show();
	}
}
