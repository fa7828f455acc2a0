/*
 * Turns the element list of a loaded level layout into scenery, obstacles and crushable cars
 * inside a LevelWorld. spawnLevel walks the elements in order, maps each type string through
 * ObjectType.valueOf, and routes it one of three ways. Scenery is only drawn, through a
 * SpriteElement added to the world's objects list. Solid obstacles are drawn and also get a static
 * body shaped from the shared shape file. Cars are handed to LevelWorld as crushable bodies, which
 * the world draws itself. The end marker sets the level duration that getDuration reports, which
 * stays 0 until a spawn sees that marker.
 */
package com.sollarel.monster.truck.lite.level;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.sollarel.monster.truck.lite.SpriteAssets;
import com.framework.util.LevelLoader;
import com.framework.util.SpriteElement;

public final class ObjectSpawner
{
    /**
     * World that receives every sprite and body; its objects list is appended to directly.
     */
    private LevelWorld level;
    /**
     * Source of the elements; only its elements list is read.
     */
    private LevelLoader layout;
    private SpriteAssets assets;

    /**
     * Set from the x position of an end element; stays 0 until one is seen.
     */
    private float duration;


    public ObjectSpawner(LevelWorld levelWorld, LevelLoader levelLoader)
    {
        this.level = levelWorld;
        this.layout = levelLoader;
        assets = SpriteAssets.getInstance();
    }


    /**
     * When levelType is 0 the non-obstacle trucks get no physics body; on any other level type
     * they become static bodies.
     */
    public final void spawnLevel(int levelType)
    {
        // An empty layout returns at once and leaves duration unchanged.
        int elementCount = layout.elements.size();
        if(elementCount == 0)
        {
            return;
        }
        // Elements are handled in layout order, so scenery earlier in the list is painted under
        // later scenery.
        for(int i = 0; i < elementCount; i++)
        {
            LevelLoader.LevelElement element =
                    layout.elements.get(i);
            // valueOf needs the exact, case-sensitive constant name; any other string throws
            // IllegalArgumentException and stops the spawn partway, with the elements before it
            // already built.
            switch(ObjectType.valueOf(element.elementType))
            {
                // Coins produce neither a sprite nor a body here.
                case coin:
                    break;

                case end:
                    // x is divided by 60, so an end marker at x 1800 gives 30; if there are
                    // several end markers, the last one wins.
                    duration = element.x / 60.0f;
                    break;

                case nonObAdSpace:
                    // Ad space is scenery only: it is drawn and never collides.
                    registerBodyData(assets.nonObAdSpace, element);
                    break;

                case nonObTruck0:
                    // Both branches add the sprite to objects; they differ only in whether a
                    // collidable body is also built.
                    if(levelType == 0)
                    {
                        registerBodyData(assets.nonObTrucks[0], element);
                    }
                    else
                    {
                        addStaticBody(assets.nonObTrucks[0], element);
                    }
                    break;

                case nonObTruck1:
                    if(levelType == 0)
                    {
                        registerBodyData(assets.nonObTrucks[1], element);
                    }
                    else
                    {
                        addStaticBody(assets.nonObTrucks[1], element);
                    }
                    break;

                // Apart from the cars, the cases from here up to the shadow entries are solid
                // obstacles: each is drawn and given a static body.
                case obAluRod:
                    addStaticBody(assets.obAluRod, element);
                    break;

                case obBrick:
                    addStaticBody(assets.obBrick, element);
                    break;

                case obCar0:
                    // Each car passes its sprite twice, once as the whole sprite and again as the
                    // first of three crushed-state sprites, followed by the front and back sprites
                    // at the same index.
                    addCrushableBody(assets.obCars[0], element, assets.obCars[0],
                            assets.obCarsFront[0], assets.obCarsBack[0]);
                    break;

                case obCar1:
                    addCrushableBody(assets.obCars[1], element, assets.obCars[1],
                            assets.obCarsFront[1], assets.obCarsBack[1]);
                    break;

                case obCar2:
                    addCrushableBody(assets.obCars[2], element, assets.obCars[2],
                            assets.obCarsFront[2], assets.obCarsBack[2]);
                    break;

                case obCar3:
                    addCrushableBody(assets.obCars[3], element, assets.obCars[3],
                            assets.obCarsFront[3], assets.obCarsBack[3]);
                    break;

                case obCar4:
                    addCrushableBody(assets.obCars[4], element, assets.obCars[4],
                            assets.obCarsFront[4], assets.obCarsBack[4]);
                    break;

                case obCar5:
                    addCrushableBody(assets.obCars[5], element, assets.obCars[5],
                            assets.obCarsFront[5], assets.obCarsBack[5]);
                    break;

                case obCar6:
                    addCrushableBody(assets.obCars[6], element, assets.obCars[6],
                            assets.obCarsFront[6], assets.obCarsBack[6]);
                    break;

                case obCar7:
                    addCrushableBody(assets.obCars[7], element, assets.obCars[7],
                            assets.obCarsFront[7], assets.obCarsBack[7]);
                    break;

                case obDrum0:
                    addStaticBody(assets.obDrums[0], element);
                    break;

                case obDrum1:
                    addStaticBody(assets.obDrums[1], element);
                    break;

                case obDrum2:
                    addStaticBody(assets.obDrums[2], element);
                    break;

                case obPiller:
                    addStaticBody(assets.obstaclePiller, element);
                    break;

                case obPillerBottom:
                    addStaticBody(assets.obstaclePillerBottom, element);
                    break;

                case obRock0:
                    addStaticBody(assets.obRocks[0], element);
                    break;

                case obRock1:
                    addStaticBody(assets.obRocks[1], element);
                    break;

                case obRock2:
                    addStaticBody(assets.obRocks[2], element);
                    break;

                case obRock3:
                    addStaticBody(assets.obRocks[3], element);
                    break;

                case obRock4:
                    addStaticBody(assets.obRocks[4], element);
                    break;

                case obRock5:
                    addStaticBody(assets.obRocks[5], element);
                    break;

                case obRock6:
                    addStaticBody(assets.obRocks[6], element);
                    break;

                case obRock7:
                    addStaticBody(assets.obRocks[7], element);
                    break;

                case obRock8:
                    addStaticBody(assets.obRocks[8], element);
                    break;

                case obRock9:
                    addStaticBody(assets.obRocks[9], element);
                    break;

                case obRock10:
                    addStaticBody(assets.obRocks[10], element);
                    break;

                case obRock11:
                    addStaticBody(assets.obRocks[11], element);
                    break;

                case obRock12:
                    addStaticBody(assets.obRocks[12], element);
                    break;

                case obRock13:
                    addStaticBody(assets.obRocks[13], element);
                    break;

                case obRock14:
                    addStaticBody(assets.obRocks[14], element);
                    break;

                case obRock15:
                    addStaticBody(assets.obRocks[15], element);
                    break;

                case obRock16:
                    addStaticBody(assets.obRocks[16], element);
                    break;

                case obRock17:
                    addStaticBody(assets.obRocks[17], element);
                    break;

                case obRock18:
                    addStaticBody(assets.obRocks[18], element);
                    break;

                case obSideCar0:
                    // Side cars follow the same crushable pattern as the cars, using their own
                    // sprite arrays.
                    addCrushableBody(assets.obSideCars[0], element, assets.obSideCars[0],
                            assets.obSideCarsFront[0], assets.obSideCarsBack[0]);
                    break;

                case obSideCar1:
                    addCrushableBody(assets.obSideCars[1], element, assets.obSideCars[1],
                            assets.obSideCarsFront[1], assets.obSideCarsBack[1]);
                    break;

                case obSlab0:
                    addStaticBody(assets.obSlabs[0], element);
                    break;

                case obSlab1:
                    addStaticBody(assets.obSlabs[1], element);
                    break;

                case obTower:
                    addStaticBody(assets.obTower, element);
                    break;

                case obTruck:
                    addStaticBody(assets.obTruck, element);
                    break;

                case obTruckCont:
                    addStaticBody(assets.obTruckCont, element);
                    break;

                case obTyre:
                    addStaticBody(assets.obTyre, element);
                    break;

                case obWood:
                    addStaticBody(assets.obWood, element);
                    break;

                case shadowCar3:
                    // Shadow entries are drawn only and never collide.
                    registerBodyData(assets.shadowCar3, element);
                    break;

                case shadowCar4:
                    registerBodyData(assets.shadowCar4, element);
                    break;

                case shadowRock4:
                    registerBodyData(assets.shadowRock4, element);
                    break;

                case shadowRock5:
                    registerBodyData(assets.shadowRock5, element);
                    break;

                case shadowRock6:
                    registerBodyData(assets.shadowRock6, element);
                    break;

                case shadowSideCar:
                    registerBodyData(assets.shadowSideCar, element);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Registers the sprite for drawing first, then builds a static body with the same size and
     * placement from the model named by the element type in the shared shape file, so every such
     * type name must exist as a body in that file.
     */
    private void addStaticBody(Sprite sprite, LevelLoader.LevelElement element)
    {
        SpriteElement bodyData = registerBodyData(sprite, element);
        level.createBody(bodyData, BodyDef.BodyType.StaticBody,
                "data/pbe/ts.pbe", element.elementType);
    }


    /**
     * Unlike addStaticBody, this does not add the SpriteElement to objects: the StuntRider that
     * LevelWorld builds from it does the drawing, so adding it here as well would paint the car
     * twice. The name "Crushable" is what makes LevelWorld build that rider, and the varargs
     * become its crushed-sprite array.
     */
    private void addCrushableBody(Sprite sprite, LevelLoader.LevelElement element,
                           Sprite... crushReleasedSprite)
    {
        SpriteElement bodyData = createBodyData(sprite, element);
        level.createCrushableBody(bodyData, BodyDef.BodyType.StaticBody,
                "data/pbe/ts.pbe", element.elementType, "Crushable", crushReleasedSprite);
    }


    /**
     * Passes position, size and rotation from the layout element unchanged, so a negative width or
     * height still reaches LevelWorld's mirroring logic.
     */
    private static SpriteElement createBodyData(Sprite sprite, LevelLoader.LevelElement element)
    {
        SpriteElement bodyData = new SpriteElement(60.0f, sprite,
                element.x, element.y,
                element.width,
                element.height,
                element.rotation);
        return bodyData;
    }


    /**
     * Returns the element it added so that addStaticBody can build the body from the same size and
     * placement.
     */
    private SpriteElement registerBodyData(Sprite sprite, LevelLoader.LevelElement element)
    {
        SpriteElement bodyData = createBodyData(sprite, element);
        level.objects.add(bodyData);
        return bodyData;
    }


    /**
     * Reflects the last spawnLevel that saw an end marker, and is 0 before any.
     */
    public final float getDuration()
    {
        return duration;
    }


    /**
     * Each constant name must equal a type string used in the layout; for types that get a body,
     * that same string must also name a body in the shape file.
     */
    enum ObjectType
    {
        coin,
        end,
        nonObAdSpace,
        nonObTruck0,
        nonObTruck1,
        obAluRod,
        obBrick,
        obCar0,
        obCar1,
        obCar2,
        obCar3,
        obCar4,
        obCar5,
        obCar6,
        obCar7,
        obDrum0,
        obDrum1,
        obDrum2,
        obPiller,
        obPillerBottom,
        obRock0,
        obRock1,
        obRock2,
        obRock3,
        obRock4,
        obRock5,
        obRock6,
        obRock7,
        obRock8,
        obRock9,
        obRock10,
        obRock11,
        obRock12,
        obRock13,
        obRock14,
        obRock15,
        obRock16,
        obRock17,
        obRock18,
        obSideCar0,
        obSideCar1,
        obSlab0,
        obSlab1,
        obTower,
        obTruck,
        obTruckCont,
        obTyre,
        obWood,
        shadowCar3,
        shadowCar4,
        shadowRock4,
        shadowRock5,
        shadowRock6,
        shadowSideCar,
    }
}
