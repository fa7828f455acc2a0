/*
 * Runs one playable level. The constructor builds a theme-specific parallax background, a Box2D
 * world with a floor edge and the truck, loads and spawns track objects, and parks the camera at
 * the level's end. While the state is idle, the caller calls advance() to scroll the camera back
 * to the start. Once it is running, step() makes the camera follow the truck, drives the scripted
 * run-up, checks for the finish and advances physics by a fixed 1/60 s with 4 velocity and 4
 * position iterations. render() draws everything through the same camera, and reset() restores the
 * idle state for a replay.
 */
package com.sollarel.monster.truck.lite.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.framework.util.LevelLoader;
import com.game.widgets.parallax.ParallaxGroup;
import com.game.widgets.parallax.ParallaxLayer;
import com.game.widgets.parallax.Prop;
import com.sollarel.monster.truck.lite.SpriteAssets;

public final class Level {
    /**
     * Read when the Level is built, so GameSettings.create() must already have run; otherwise this
     * is null and the constructor fails when it asks for the current truck and its tyre.
     */
    GameSettings settings = GameSettings.getInstance(); // joint preference
    /**
     * Width and height are in world units, and 13.333 by 8 is a 5:3 frame. Half of each, about
     * 6.667 and 4, is the lowest camera centre that advance() and step() allow, so the view never
     * shows left of x=0 or below y=0.
     */
    public float  viewWidth = 13.33333333333F;          // game frame width
    public float  viewHeight = 8;                       // game frame height
    final float   startX = 0;                           // start offset
    /**
     * advance() moves the state from idle to start, and step() moves it to win; reset() and the
     * constructor put it back to idle.
     */
    public final int stateIdle  = 0;                    // camera scrolling back to the start
    public final int stateStart = 1;                    // scroll finished, level running
    public final int stateFall  = 2;
    public final int stateWin   = 3;                    // end of the level reached
    public final int stateOver  = 4;
    /**
     * Only a placeholder: the constructor replaces it with the spawner's duration, or with 160 on
     * the highway theme.
     */
    float finishX = 30f;                                // level length for camera

    float maxSpeed = 200f;                              // starting truck speed
    /**
     * World units the camera moves left on each advance() call. accelerate() caps it at 0.5 and
     * reset() puts it back to 0.1.
     */
    private float scrollSpeed = 0.1f;                   // initial camera scroll speed
    private SpriteAssets assets = SpriteAssets.getInstance();// sprites for every level
    private OrthographicCamera camera;                  // panning frame
    private LevelLoader mapLoader;                      // level elements location

    int levelType;                                      // current level theme
    public int state;                                   // current level state
    private World world;                                // World hosting the truck
    public TruckRig truck;                              // the truck model
    private LevelWorld collisions;                      // screen sprites that can hit truck
    ParallaxGroup scenery;                              // screen sprite background
    ParallaxLayer ramp;                                 // ramps
    private ObjectSpawner trackBuilder;                 // generates the level track
    private boolean startCrossed;                       // truck has passed the start edge
    private Body finishBody;                            // edge body placed behind the start

    /**
     * levelType picks the theme and is also passed to the spawner; levelType and levelIndex
     * together name the layout file.
     */
    public Level(int levelType, int levelIndex) {
        camera = new OrthographicCamera(viewWidth, viewHeight);
        camera.position.set(
                viewWidth / 2,
                viewHeight / 2,
                0f);
        // This centred position is where the idle scroll will end. The camera is moved to the
        // finish further down.
        camera.update();            //set scene camera

        mapLoader = new LevelLoader();
        // levelType picks the theme: 0 day, 1 jungle, 2 highway. Any other value leaves scenery
        // null, and render would then fail.
        switch (levelType) {
            //day level
            case 0:
                scenery = new ParallaxGroup();

                ParallaxLayer cloud = new ParallaxLayer(
                        assets.backCloud,
                    new Vector2(20, 100),
                    new Vector2(100, 2000),
                    new Vector2(-50, 60),
                    60);
                cloud.startScrolling(); //scroll by force

                scenery.addLayer(cloud);

                ParallaxLayer lights = new ParallaxLayer(
                        assets.lights,
                    new Vector2(60, 320),
                    new Vector2(500, 2000),
                    new Vector2(0, 60),
                    60
                );

                lights.setProp(
                    new Prop(assets.lightGlow, new Vector2(23, 380), (byte) 0),
                    1, 1
                );            //animate
                lights.scatter(
                    new Vector2(22, -8),
                    new Vector2(3,2)
                );            //when to start adding

                scenery.addLayer(lights);

                ParallaxLayer sideName = new ParallaxLayer(
                        assets.sideScreen,
                    new Vector2(320, 320),
                    new Vector2(446, 2000),
                    new Vector2(0, 60),
                    60
                );
                sideName.setProp(
                    new Prop(assets.text, new Vector2(5,374)),
                    1, 1
                );            //animate
                scenery.addLayer(sideName);

                ParallaxLayer leftSide = new ParallaxLayer(
                        assets.leftSide,
                    new Vector2(0, 138),
                    new Vector2(3000, 2000),
                    60f
                );
                ParallaxLayer middleSide = new ParallaxLayer(
                        assets.middleSide,
                    new Vector2(517, 120),
                    new Vector2(0, 2000),
                    60f
                );
                ParallaxLayer leftGround = new ParallaxLayer(
                        assets.leftGround,
                    new Vector2(0 ,0),
                    new Vector2(3000, 2000),
                    60f
                );
                ParallaxLayer middleGround = new ParallaxLayer(
                        assets.middleGround,
                    new Vector2(375, 0),
                    new Vector2(0,2000),
                    60f
                );
                ParallaxLayer adLogo = new ParallaxLayer(
                        assets.adLogo,
                    new Vector2(0, 117),
                    new Vector2(619, 2000),
                    60f
                );
                ParallaxLayer adRed = new ParallaxLayer(
                        assets.adRed,
                    new Vector2(280, 117),
                    new Vector2(758, 2000),
                    60f
                );
                ParallaxLayer adWhite = new ParallaxLayer(
                        assets.adWhite,
                    new Vector2(421, 117),
                    new Vector2(758, 2000),
                    60f
                );
                ParallaxLayer adEx = new ParallaxLayer(
                        assets.adEx,
                    new Vector2(562, 117),
                    new Vector2(562, 2000),
                    60f
                );

                scenery.addLayers(
                        leftSide,
                        middleSide,
                        leftGround,
                        middleGround,
                        adLogo,
                        adRed,
                        adWhite,
                        adEx
                );
                break;
            //jungle level
            case 1:
                ParallaxLayer parallaxLayer1 = new ParallaxLayer(
                        assets.mountains[0],
                    new Vector2(-150, 0),
                    new Vector2(2600, 2000),
                    new Vector2(35, 60),
                    60
                );
                ParallaxLayer parallaxLayer2 = new ParallaxLayer(
                        assets.mountains[1],
                    new Vector2(700, 0),
                    new Vector2(600, 2000),
                    new Vector2(35, 60),
                    60
                );
                ParallaxLayer parallaxLayer3 = new ParallaxLayer(
                        assets.ground,
                    new Vector2(0, 0),
                    new Vector2(0, 2000),
                    60
                );
                scenery = new ParallaxGroup(
                        parallaxLayer1, parallaxLayer2, parallaxLayer3
                );

                ParallaxLayer boundary = new ParallaxLayer(
                        assets.boundary,
                    new Vector2(0, 80),
                    new Vector2(0, 2000),
                    new Vector2(0, 60),
                    60
                );
                boundary.setProp(
                    new Prop( assets.flames, new Vector2(40, 133) ),
                    7,5
                );
                boundary.hide();
                scenery.addLayer(boundary);

                ParallaxLayer pillers1 = new ParallaxLayer(
                        assets.pillers[0],
                    new Vector2(0, 50),
                    new Vector2(1500, 2000),
                    60
                );
                ParallaxLayer pillers2 = new ParallaxLayer(
                        assets.pillers[1],
                    new Vector2(600, 70),
                    new Vector2(1700, 2000),
                    60
                );
                scenery.addLayers(pillers1, pillers2);
                break;
            //highway level
            case 2:
                ParallaxLayer rampLeft = new ParallaxLayer(
                        assets.trackLeft,
                    new Vector2(0 ,80),
                    new Vector2(0, 2000),
                    new Vector2(40, 60),//edges
                    60f
                );
                ParallaxLayer rampRight = new ParallaxLayer(
                        assets.trackRight,
                    new Vector2(0 ,80),
                    new Vector2(0, 2000),
                    new Vector2(35, 60),//edges
                        60f
                );
                ParallaxLayer bldngOne = new ParallaxLayer(
                        assets.spareSpritesB[0],
                    new Vector2(0 ,80),      //location
                    new Vector2(325, 2000),  //transition
                    new Vector2(25, 60),//edges
                    60f
                );
                ParallaxLayer bldngTwo = new ParallaxLayer(
                        assets.spareSpritesB[1],
                    new Vector2(325 ,80),
                    new Vector2(328, 2000),//transition
                    new Vector2(25, 60),//edges
                        60f
                );
                ParallaxLayer bldngThree = new ParallaxLayer(
                        assets.spareSpritesA[0],
                    new Vector2(0 ,0),
                    new Vector2(340, 2000),
                        60f
                );
                ParallaxLayer bldngFour = new ParallaxLayer(
                        assets.spareSpritesA[1],
                    new Vector2(340 ,0),
                    new Vector2(340, 2000),
                        60f
                );
                // The ramp is kept in its own field rather than in the scenery group, so that
                // render() can draw it after the truck, in front of it.
                ramp = new ParallaxLayer(
                        assets.rampSprite,
                    new Vector2(0 ,0),
                    new Vector2(325, 2000),
                    new Vector2(-35, 60),//edges
                        60f
                );
                ramp.scatter(
                    new Vector2(100,0),
                    new Vector2(2,0)
                );             //when to start adding
                ramp.startScrolling();           //start now

                scenery = new ParallaxGroup(
                        rampLeft, rampRight,
                        bldngOne, bldngTwo, bldngThree, bldngFour
                );
                break;
        }

        // Stored for render(), which needs to know whether a ramp layer exists.
        this.levelType = levelType;
        state = stateIdle;       //still

        //////////////////////// create rig dynamic & return truck object ///////////////
        world = new World(new Vector2(0.0f, -9.8f), true);  //put truck in this world

        // A horizontal static edge at y=0.7 running from x=-100 to x=1000 acts as the ground the
        // truck drives on.
        Body floor = LevelWorld.createEdgeBody(
                world,
                BodyDef.BodyType.StaticBody,
                -100,
                0.7f,
                1000,
                0.7f
        );        //static floor edge

        // The truck spawns at x=-100, well left of the visible start, so it has a run-up before
        // reaching x=0.
        truck = new TruckRig(
                world,
                -100,
                maxSpeed,     //coordinates
                floor,                      //floor edge
                settings.getCurrentTruck(),
                settings.getTyre(settings.getCurrentTruck())//appropriate tyre attached
        );

        //edge ground to laid over track
        collisions = new LevelWorld(world);
        ///////////////// finished init code for level rig & ground ////////////////

        mapLoader.elements.clear();
        // The file name is the two numbers written side by side. For example, levelType 1 with
        // levelIndex 3 gives data/levels/mts13.json. If no file exists, elements stays empty after
        // the clear above, and the spawner works from that.
        if (Gdx.files.internal("data/levels/mts" + levelType + levelIndex + ".json").exists())
            mapLoader.load("data/levels/mts" + levelType + levelIndex + ".json");

        // The spawner places objects into collisions, using the loaded elements, so it must run
        // after both are ready.
        trackBuilder = new ObjectSpawner(collisions, mapLoader);
        trackBuilder.spawnLevel(this.levelType);

        truck.setCrushHandler(collisions);       //track objects effected by truck body

        // For example, a spawner duration of 45 gives a finish at x=45, unless the theme is 2,
        // where 160 is always used.
        finishX = trackBuilder.getDuration();               //end of the level
        if (levelType == 2)
            finishX = 160f;
        // The camera starts at the finish so that the idle phase can show the whole track while
        // advance() scrolls back to the start.
        camera.position.set(finishX, viewHeight/2, 0f);
        camera.update();
    }

    /**
     * Restores the level to the same idle state the constructor leaves, without rebuilding the
     * world or the scenery.
     */
    public final void reset() {
        // The run-up edge exists only after the truck has crossed x=2. It must be destroyed here,
        // because the respawned truck at x=-100 would otherwise be stopped by it at x=0.
        if (finishBody != null && world != null) {
            world.destroyBody(finishBody);
            finishBody = null;
        }

        state = stateIdle;
        scrollSpeed = 0.1f;
        startCrossed = false;

        // This has to follow the edge removal and the startCrossed reset, so that step() replays
        // the run-up and builds a fresh edge.
        truck.respawn(-100, maxSpeed);     //truck back to start
        collisions.update();                       //reset level elements

        // As in the constructor, the camera goes back to the finish, ready for another idle
        // scroll.
        camera.position.set(finishX, viewHeight/2, 0f);
        camera.update();                           //camera starts at the end of the level
    }

    /**
     * Adds boost only while the result stays under 0.5; otherwise it jumps straight to the cap.
     * For example, 0.45 + 0.1 = 0.55 is not under 0.5, so the speed becomes 0.5, and 0.2 + 0.1 =
     * 0.3 is kept.
     */
    public final void accelerate(float boost) {         // player controls
        if (scrollSpeed + boost < 0.5) scrollSpeed += boost;
        else scrollSpeed = 0.5f;                        // new camera speed within cap
    }

    /**
     * The projection has to be set from the updated camera before begin(), and every draw call
     * must sit between begin() and end().
     */
    public final void render(SpriteBatch batch, float delta) {
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.enableBlending();

        batch.begin();

        // Draw order sets depth: first the scenery, then the track objects, then the truck, and on
        // the highway the ramp last, on top.
        scenery.draw(camera, batch, delta);             // draw scenery layers

        // draw level elements
        collisions.draw(batch);

        // draw the truck
        truck.render(batch);

        // ramp is only built for theme 2 and stays null otherwise, so this check guards the draw
        // call.
        if (levelType == 2)
            ramp.draw(camera, batch, delta);

        batch.end();
    }

    // slide level to next frame
    public final boolean advance() {
        // Returns true once the camera has reached its resting centre. The caller uses this to
        // leave the idle phase and start calling step().
        boolean stop = false;
        // Example: with finishX=30 and speed 0.1, it takes about (30 - 6.667) / 0.1 ≈ 234 calls to
        // reach the start. At the 0.5 cap it takes about 47.
        camera.position.x -= scrollSpeed;
        truck.updateSprites();

        // This check is inclusive, so landing exactly on 6.667 also stops the scroll. The camera
        // may overshoot slightly below 6.667, but nothing moves it back.
        if (camera.position.x <= viewWidth/2) {
            stop = true;
            state = stateStart;
        }
        return stop;
    }

    ///////////////////// after camera scrolled back to the start ///////////////////////////////////
    public final void step() {
        // The camera is only moved while a chassis exists. Each axis follows the truck but is
        // clamped to half the view, so at the start (x=-100) the camera stays at x=6.667 until the
        // truck passes that point.
        if (truck.chassis != null) {                    //truck active
            float x = truck.chassis.getPosition().x;
            float y = truck.chassis.getPosition().y;

            // set camera anywhere up/down hill
            if (y > viewHeight/2)
                camera.position.y = y;
            else
                camera.position.y = viewHeight / 2;

            // move scene as truck moves right
            if (x > viewWidth/2)
                camera.position.x = x;
            else
                camera.position.x = viewWidth / 2;

            // move to where the truck is
            camera.update();
        }

        // The scripted run-up has three phases. Below x=-2 the truck gets full power; from -2 to 2
        // it coasts with no power; above 2 the run-up ends and the blocking edge is built.
        if (!startCrossed) {
            // getX() is read again in the branches below, so the result depends on the truck's
            // position from the previous world step.
            if (truck.getX() < -2) {
                truck.drive(1);     //1 power
            } else {
                truck.drive(0);     //no power
                if (truck.getX() > 2) {
                    startCrossed = true;
                    // A vertical edge at x=0, from y=-1.5 to 10, goes up behind the truck so it
                    // cannot roll back into the run-up. It is built once, because startCrossed is
                    // then true.
                    finishBody = LevelWorld.createEdgeBody(
                            world,
                            BodyDef.BodyType.StaticBody,
                            0,
                            -1.5f,
                            0,
                            10f
                    );
                }//edge behind the start
            }
        }
        // rig objects step
        truck.updateSprites();

        //level finished
        if (truck.getX() >= finishX) {
            // The finish check comes before world.step(), so it uses the position produced by the
            // previous call's physics step.
            state = stateWin;
            assets.victorySound.play();
        }

        // advance physics
        world.step(1/60f, 4, 4);
    }
}
