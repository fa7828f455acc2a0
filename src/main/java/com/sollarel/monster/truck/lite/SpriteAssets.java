/*
 * Loads and holds the game's sprites, fonts and sounds as one shared instance that init creates
 * and getInstance returns. The constructor takes already-loaded assets from the AssetManager,
 * wraps the music and sounds, then calls the loader methods. Each loader cuts named regions from
 * one atlas into public fields or fixed-length arrays. Each array's length decides how many
 * indexed regions are requested. scaleSprite turns the truck, wheel and menu truck sprites from
 * pixel sizes into world units, while the other sprites keep their pixel sizes.
 */
package com.sollarel.monster.truck.lite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;

public final class SpriteAssets {
	/**
	 * Null until init runs, so getInstance returns null before that.
	 */
	private static SpriteAssets instance;
	
	public Sprite obstaclePiller, obstaclePillerBottom, obTower, obTruck, obTruckCont, obTyre, obWood;
	/**
	 * Each array's length sets how many indexed regions its loader asks for, so changing a length
	 * changes which region indices are looked up.
	 */
	public Sprite[] mountains = new Sprite[2];
	public Sprite[] flames = new Sprite[8];
	public Sprite[] pillers = new Sprite[2];	
	public Sprite[] nonObTrucks = new Sprite[2];	
	
	public Sprite[] obCars = new Sprite[8];
	public Sprite[] obCarsFront = new Sprite[8];
	public Sprite[] obCarsBack = new Sprite[8];
	public Sprite[] obDrums = new Sprite[3];
	public Sprite[] obRocks = new Sprite[19];
	public Sprite[] obSideCars = new Sprite[2];
	public Sprite[] obSideCarsFront = new Sprite[2];
	public Sprite[] obSideCarsBack = new Sprite[2];
	public Sprite[] obSlabs = new Sprite[2];
	
	public Sprite[] garages = new Sprite[1];
	public Sprite[] masks = new Sprite[2];
	
	public Sprite[] trucks = new Sprite[3];
	public Sprite[] wheels = new Sprite[4];
	public Sprite[] wheelShadows = new Sprite[4];
	
	public Sprite[] mmButtons = new Sprite[2];
	public Sprite[] snaps = new Sprite[3];
	public Sprite[] levelNumbers = new Sprite[8];
	public Sprite[] smokes = new Sprite[6];
	public Sprite[] spareSpritesA = new Sprite[2];
	public Sprite[] spareSpritesB = new Sprite[2];
	// The third world's sprites, like the spares above, are not loaded: no map unlocks it.
	public Sprite worldBackdrop, pillarFar, pillarNear, trackLeft, trackRight, rampSprite;
	
	public com.game.widgets.sprite.FrameAnimation<Sprite> smokeAnimation;
	
	public Sprite shadowCar3, shadowCar4;
	public Sprite shadowSideCar;
	public Sprite shadowRock4, shadowRock5, shadowRock6;
	
	public Sprite light, windowBack;
	public Sprite arrow, obstacle, button, play, sideBg, setting, store, rateIcon, truck, tyre, loadTyre, tyreShadow, shine, name, barBorder, maps;
	
	
	public Sprite backward, forward, coin, pauseButton, slider, sliderKnob;
	
	public Sprite box, back, blackBar, greenBg, handle, lock, buttonMask, middleOutLine, sideOutLine, no, price, select, specBg, speed, tyres, tyreOutLine, unlockPopup, yellowBar, yes;
	public Sprite levels, star, completed, menu, next, paused, popUp, replay, resume, help, puClose, credit, puOff, puOn, puSetting;
	
	public Sprite worldCloud, boundary, ground;
	public Sprite nonObAdSpace, obAluRod, obBrick;
	public Sprite spareSpriteC, spareSpriteD, spareSpriteE, spareSpriteF;
	
	private AssetManager assets;
	
	public BitmapFont titleFont, smallFont;
	public com.framework.audio.MusicFader music;
	public com.framework.audio.SoundEffect  clickSound, crushSound, victorySound;
	
	public Sprite adRed, adWhite, adLogo, adEx;
	public Sprite backCloud, middleSide, middleGround, leftSide, leftGround, sideScreen, text, upBoard, lights, lightGlow, sky;
	public Sprite rateAd, moreButton;
	
	private SpriteAssets(AssetManager assets){
		this.assets = assets;
		
		// AssetManager.get throws if the file has not finished loading, so init may run only after
		// the manager has loaded every file named here.
		titleFont = assets.get("data/mts.fnt", BitmapFont.class);
		// The color is set on the font object the manager holds, so it applies wherever that same
		// font is drawn.
		titleFont.setColor(Color.YELLOW);
		smallFont = assets.get("data/mtsS.fnt", BitmapFont.class);
		smallFont.setColor(Color.WHITE);
		
		music = new com.framework.audio.MusicFader(this.assets.get("data/sfx/music.mp3", Music.class));
		clickSound = new com.framework.audio.SoundEffect(this.assets.get("data/sfx/click.ogg", Sound.class));
		crushSound = new com.framework.audio.SoundEffect(this.assets.get("data/sfx/crush.mp3", Sound.class));
		victorySound = new com.framework.audio.SoundEffect(this.assets.get("data/sfx/victory.ogg", Sound.class));
		
		loadMenuSprites();
		loadPowerUpSprites(); 
		loadWorldSprites();
		
		TextureAtlas world = this.assets.get("data/world/world0.pack", TextureAtlas.class);
		adLogo = world.createSprite("adLogo");
		adRed = world.createSprite("adRed");
		adWhite = world.createSprite("adWhite");
		adEx = world.createSprite("adEx");
		
		// world0's cloud region becomes backCloud, kept apart from worldCloud, which comes from
		// world1.
		backCloud = world.createSprite("cloud");
		middleSide = world.createSprite("middleSide");
		middleGround = world.createSprite("middleGround");
		leftSide = world.createSprite("leftSide");
		leftGround = world.createSprite("leftGround");
		sideScreen = world.createSprite("sideScreen");
		text = world.createSprite("text");
		upBoard = world.createSprite("upBoard");
		lights = world.createSprite("lights");
		lightGlow = world.createSprite("lightGlow");
		sky = world.createSprite("sky");
		
		loadObstacleSprites();
		loadTruckSprites(); 
		loadStoreSprites();
		
		TextureAtlas more = this.assets.get("data/more.pack", TextureAtlas.class);
		rateAd = more.createSprite("rate");
		moreButton = more.createSprite("more");
	}

	/**
	 * Returns whatever the most recent init call built.
	 */
	public static SpriteAssets getInstance() {
		return instance;
	}

	/**
	 * Each call builds a fresh instance from the given manager and replaces the previous one.
	 */
	public static void init(AssetManager assets) {
		instance = new SpriteAssets(assets);
	}
	
	private void loadPowerUpSprites(){			 
		
		TextureAtlas pu = this.assets.get("data/ui/pu.pack", TextureAtlas.class);
		
		backward = pu.createSprite("backward");
		forward = pu.createSprite("forward");
		
		coin = pu.createSprite("coin");
		 
		pauseButton = pu.createSprite("pause");
		 
		slider = pu.createSprite("slider");
		sliderKnob = pu.createSprite("sliderKnob");
		
		for(int i = 0; i < levelNumbers.length; i++){
			// The region names are the numbers themselves: index 0 looks up "1" and index 7 looks
			// up "8".
			levelNumbers[i] = pu.createSprite((i+1) + "");
		}	
		
		box = pu.createSprite("box");
		
		levels = pu.createSprite("levels");
		
		star = pu.createSprite("star");
		
		completed = pu.createSprite("completed");
		
		menu = pu.createSprite("menu");
		
		next = pu.createSprite("next");
		
		paused = pu.createSprite("paused");
		
		popUp = pu.createSprite("popUp");
		
		help = pu.createSprite("help");
		
		replay = pu.createSprite("replay");
		
		resume = pu.createSprite("resume");
		
		puClose = pu.createSprite("puClose");
		
		credit = pu.createSprite("credit");
		
		puOff = pu.createSprite("puOff");
		
		puOn = pu.createSprite("puOn");
		
		puSetting = pu.createSprite("puSetting");
		
		// Fills all but the last of the six slots with indexed "smoke" regions 0 to 4.
		for(int i = 0; i < smokes.length - 1; i++){
			smokes[i] = new AtlasSprite(pu.findRegion("smoke", i));
			// Dividing by 1f forces float division, so a 45-pixel-wide region gets an origin x of
			// 22.5 rather than 22.
			smokes[i].setOrigin(smokes[i].getRegionWidth()/1f/2f, smokes[i].getRegionHeight()/1f/2f);
			smokes[i].setSize(smokes[i].getRegionWidth()/1f, smokes[i].getRegionHeight()/1f);
		}
		
		// The last frame is an invisible copy of the first
		smokes[smokes.length - 1] = new AtlasSprite(pu.findRegion("smoke", 0));
		// The zero size is what makes this frame invisible; unlike the others it gets no origin.
		smokes[smokes.length - 1].setSize(0, 0);
		smokeAnimation = new com.game.widgets.sprite.FrameAnimation<Sprite>( 0.08f, smokes );	
		
		
	}
	
	private void loadMenuSprites(){
			
		TextureAtlas mm = this.assets.get("data/ui/mm.pack", TextureAtlas.class);
		obstacle = mm.createSprite("obstacle");
		// The two main-menu buttons are regions 0 and 1 of "mm".
		mmButtons[0] = mm.createSprite("mm", 0);
		mmButtons[1] = mm.createSprite("mm", 1);
		
		button = mm.createSprite("button");
		play = mm.createSprite("play");		
		sideBg = mm.createSprite("sideBg");		
		rateIcon  = mm.createSprite("rate");  
		
		setting = mm.createSprite("setting");
		store = mm.createSprite("store");
		truck = mm.createSprite("truck");
		// Only truck, tyre and tyreShadow from this atlas are converted to world units; the rest
		// stay in pixels.
		scaleSprite(truck);
		tyre = mm.createSprite("tyre");
		scaleSprite(tyre);
		tyreShadow = mm.createSprite("tyreShadow");
		scaleSprite(tyreShadow);
		shine = mm.createSprite("shine");			
		name = mm.createSprite("name");
		maps = mm.createSprite("maps");
		barBorder = mm.createSprite("barBorder");
		
		for(int i = 0; i < snaps.length; i++){
			snaps[i] = mm.createSprite("snap", i);
		}	 
		
		// Loaded straight from the file rather than through the AssetManager, so the manager
		// neither tracks nor disposes this atlas.
		TextureAtlas gw = new TextureAtlas(Gdx.files.internal("data/gw.pack")); 
		loadTyre = gw.createSprite("loadTyre");
	}
	
	private void loadStoreSprites(){
		// This local atlas named store hides the store sprite field, which loadMenuSprites fills;
		// that field is not touched here.
		TextureAtlas store = this.assets.get("data/ui/store.pack", TextureAtlas.class);
		
		for (int i = 0; i < garages.length; i++) {
			garages[i] = store.createSprite("garage", i);
		}
		
		for (int i = 0; i < masks.length; i++) {
			masks[i] = store.createSprite("mask", i);
		}		
		
		light = store.createSprite("light");
		windowBack = store.createSprite("windowBack");
		arrow = store.createSprite("arrow");
		
		back = store.createSprite("back");
		blackBar = store.createSprite("blackBar");
		buttonMask = store.createSprite("buttonMask");
		greenBg = store.createSprite("greenBg");
		handle = store.createSprite("handle");
		lock = store.createSprite("lock");
		middleOutLine = store.createSprite("middleOutLine");
		no = store.createSprite("no");
		price = store.createSprite("price");
		select = store.createSprite("select");
		sideOutLine = store.createSprite("sideOutLine");
		specBg = store.createSprite("specBg");
		speed = store.createSprite("speed");
		tyres = store.createSprite("tyres");
		tyreOutLine = store.createSprite("tyreOutLine");
		unlockPopup = store.createSprite("unlockPopup");
		yellowBar = store.createSprite("yellowBar");
		yes = store.createSprite("yes");
	}
	
	private void loadWorldSprites(){
		TextureAtlas world = this.assets.get("data/world/world1.pack", TextureAtlas.class);
		boundary = world.createSprite("boundary");
		mountains[0] = world.createSprite("mountain", 0);
		mountains[1] = world.createSprite("mountain", 1);		
		ground = world.createSprite("ground");		
		worldCloud = world.createSprite("cloud");
		for (int i = 0; i < pillers.length; i++) {
			pillers[i] = world.createSprite("piller", i);
		}
		
		TextureAtlas fire = this.assets.get("data/world/flame.pack", TextureAtlas.class);

		// Takes eight flame frames, indices 0 to 7 of the "flame" region.
		for (int i = 0; i < flames.length; i++) { 
			flames[i] = fire.createSprite("flame", i);
		}	
	}
	
	private void loadObstacleSprites(){
		TextureAtlas obs = assets.get("data/world/obstacle.pack", TextureAtlas.class);
		nonObAdSpace = obs.createSprite("nonObAdSpace");
		for (int i = 0; i < nonObTrucks.length; i++) {
			nonObTrucks[i] = obs.createSprite("nonObTruck", i);
		}
		
		obAluRod = obs.createSprite("obAluRod");
		obBrick = obs.createSprite("obBrick");
		
		// createSprite returns null when no region matches the name and index, so an array longer
		// than the atlas provides ends in null entries rather than failing here.
		for (int i = 0; i < obCars.length; i++) {
			obCars[i] = obs.createSprite("obCar", i);
		}
		for (int i = 0; i < obCarsFront.length; i++) {
			// Front and back halves use a per-car region name with index 0 or 1: car 3's front is
			// "obCar3" index 0 and its back is "obCar3" index 1.
			obCarsFront[i] = obs.createSprite("obCar" + i, 0);
		}
		for (int i = 0; i < obCarsBack.length; i++) {
			obCarsBack[i] = obs.createSprite("obCar" + i, 1);
		}
		
		for (int i = 0; i < obDrums.length; i++) {
			obDrums[i] = obs.createSprite("obDrum", i);
		}
		
		obstaclePiller = obs.createSprite("obPiller");
		obstaclePillerBottom = obs.createSprite("obPillerBottom");
		
		for (int i = 0; i < obRocks.length; i++) {
			obRocks[i] = obs.createSprite("obRock", i);
		}
		
		for (int i = 0; i < obSideCars.length; i++) {
			obSideCars[i] = obs.createSprite("obSideCar", i);
		}
		for (int i = 0; i < obSideCarsFront.length; i++) {
			// Same naming scheme as the car halves above, for the two side cars.
			obSideCarsFront[i] = obs.createSprite("obSideCar" + i, 0);
		}
		for (int i = 0; i < obSideCarsBack.length; i++) {
			obSideCarsBack[i] = obs.createSprite("obSideCar" + i, 1);
		}
	 
		for (int i = 0; i < obSlabs.length; i++) {
			obSlabs[i] = obs.createSprite("obSlab", i);
		}
		
		obTower = obs.createSprite("obTower");
		obTruck = obs.createSprite("obTruck");
		obTruckCont = obs.createSprite("obTruckCont");
		obTyre = obs.createSprite("obTyre"); 
		obWood = obs.createSprite("obWood");
		
		// Only shadows for cars 3 and 4 and rocks 4 to 6 are cut; the other indices get no shadow
		// sprite here.
		shadowCar3 = obs.createSprite("shadowCar", 3);
		shadowCar4 = obs.createSprite("shadowCar", 4);
		shadowSideCar = obs.createSprite("shadowSideCar"); 
		shadowRock4 =  obs.createSprite("shadowRock", 4);
		shadowRock5 =  obs.createSprite("shadowRock", 5);
		shadowRock6 =  obs.createSprite("shadowRock", 6);	
	}
	
	private void loadTruckSprites(){
		TextureAtlas ts = assets.get("data/world/truck.pack", TextureAtlas.class);
		for (int i = 0; i < trucks.length; i++) {
			// Trucks and wheels are converted to world units as they are created, so the race
			// draws them in the same units as the menu truck.
			trucks[i] = ts.createSprite("truck", i);
			scaleSprite(trucks[i]);
		}
		
		for (int i = 0; i < wheels.length; i++) {
			wheels[i] = ts.createSprite("wheel", i);	
			scaleSprite(wheels[i]);
		}
		
		for (int i = 0; i < wheelShadows.length; i++) {	 
			// Slots 2 and 3 share shadow region 2, and slots 0 and 1 share region 0. Each slot
			// still gets its own Sprite, so each is scaled exactly once.
			if(i == 2 || i == 3){
				wheelShadows[i] = ts.createSprite("wheelShadow", 2);
				scaleSprite(wheelShadows[i]);
			}else{
				wheelShadows[i] = ts.createSprite("wheelShadow", 0);	
				scaleSprite(wheelShadows[i]);
			}
		}
	}
	
	// Converts pixel size to world units (40 pixels per unit) and centres the origin
	private static void scaleSprite(Sprite sprite){
		// A 120 by 80 pixel sprite becomes 3 by 2 units with its origin at (1.5, 1). Calling this
		// again on the same sprite would divide its size by 40 once more.
		sprite.setSize(sprite.getWidth()/40f, sprite.getHeight()/40f);
		sprite.setOrigin(sprite.getWidth()/2f, sprite.getHeight()/2f);
	}	
}
