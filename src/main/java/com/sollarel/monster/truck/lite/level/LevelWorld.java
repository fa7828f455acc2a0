/*
 * Holds a level's drawable scenery and builds its Box2D bodies. Plain scenery is drawn from the
 * public objects list that callers fill. Crushable obstacles are wrapped in StuntRider instances,
 * which own their body and are drawn after the scenery. Body outlines come from a shape file read
 * by BodyShapeLoader, and are mirrored when an element's width ends up negative. Bodies queued
 * through scheduleRemoval are matched to their rider during the next draw call, which then calls
 * that rider's tryJump with the crush sound.
 */
package com.sollarel.monster.truck.lite.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.sollarel.monster.truck.lite.SpriteAssets;
import com.framework.util.SpriteElement;
import shapes.loader.BodyShapeLoader;

import java.util.ArrayList;
import java.util.Collections;

public final class LevelWorld
{
    /**
     * Physics world that every body built here is added to; it is set once in the constructor and
     * never replaced.
     */
    private World world;

    /**
     * Public so callers can append scenery; draw paints entries in insertion order, so later
     * entries cover earlier ones.
     */
    public ArrayList<SpriteElement> objects;
    /**
     * Riders built by createCrushableBody; update resets each of them, draw paints them after the
     * scenery, and queued bodies are matched against their body fields.
     */
    private ArrayList<StuntRider> crushables;
    /**
     * Bodies queued by scheduleRemoval, drained front first at the end of draw.
     */
    private ArrayList<Body> pendingRemoval;

    private SpriteAssets assets;
    /**
     * Last body built by createBody or createCrushableBody; each call overwrites it.
     */
    private Body body;


    public LevelWorld(World world)
    {
        this.world = world;
        assets = SpriteAssets.getInstance();

        objects = new ArrayList<SpriteElement>();
        crushables = new ArrayList<StuntRider>();
        pendingRemoval = new ArrayList<Body>();
    }


    /**
     * Only queues the body; nothing happens to it until the next draw consumes the queue, and a
     * body queued twice triggers its rider twice.
     */
    public final void scheduleRemoval(Body b)
    {
        pendingRemoval.add(b);
    }


    /**
     * Calls reset on every rider once, in list order; neither the scenery list nor the removal
     * queue is touched.
     */
    public final void update()
    {
        int i = 0;

        for(int count = crushables.size(); i < count; i++)
        {
            crushables.get(i).reset();
        }
    }


    public final void draw(SpriteBatch batch)
    {
        int i = 0;
        for(int count = objects.size(); i < count; i++)
        {
            objects.get(i).draw(batch);
        }

        // Riders come second so they are painted over the scenery.
        for(int j = 0, count = crushables.size(); j < count; j++)
        {
            crushables.get(j).draw(batch);
        }

        // Handles bodies in queue order; only the first rider holding that exact reference (==
        // rather than equals) is triggered, and a body that matches no rider is simply discarded.
        while(pendingRemoval.size() > 0)
        {
            Body body = pendingRemoval.remove(0);
            for(StuntRider crush : crushables)
            {
                if(crush.body == body)
                {
                    crush.tryJump(assets.crushSound);
                    break;
                }
            }
        }
    }


    public final void createBody(SpriteElement element, BodyDef.BodyType bodyType,
                        String renderPath, String elementType)
    {
        float width = element.width;
        float height = element.height;
        float rotation = element.rotation;
        float x = element.x;
        float y = element.y;

        // A negative height is handled as a half turn of the mirrored shape
        if(height < 0)
        {
            // Width 5, height -3, rotation 10 become width -5, height 3, rotation 190; the
            // negative width makes loadBody mirror the outline, and a mirror plus a half turn is a
            // vertical flip, while both sizes negative cancel into a plain half turn with no
            // mirror.
            width = -width;
            height = -height;
            rotation += 180;
        }
        else if(width < 0)
        {
            // With only the width negative, x moves right by its size (x 10, width -4 gives 14),
            // and the negative width still reaches loadBody so the outline is mirrored.
            x -= width;
        }
        body = loadBody(renderPath, elementType, world, bodyType, width, height);
        // Degrees are turned into radians using 3.14f as pi.
        body.setTransform(x, y, (rotation * 3.14f) / 180);
    }


    /**
     * Same sizing and placement as createBody, then the body is tagged with bodyName as user data;
     * only the name "Crushable" also wraps the body, element and crushed sprites in a StuntRider
     * added to crushables.
     */
    public final void createCrushableBody(SpriteElement element, BodyDef.BodyType bodyType,
                                 String renderPath, String elementType,
                                 String bodyName, Sprite[] crushed)
    {
        float width = element.width;
        float height = element.height;
        float rotation = element.rotation;
        float x = element.x;
        float y = element.y;

        if(height < 0)
        {
            width = -width;
            height = -height;
            rotation += 180;
        }
        else if(width < 0)
        {
            x -= width;
        }
        body = loadBody(renderPath, elementType, world, bodyType, width, height);
        body.setTransform(x, y, (rotation * 3.14f) / 180);
        body.setUserData(bodyName);

        if(bodyName.equals("Crushable"))
        {
            StuntRider crushable = new StuntRider(crushed, element, body);
            crushables.add(crushable);
        }
    }


    /**
     * Builds one body from the model named elementType in the file at renderPath, with density 1
     * and restitution 0; a new loader is created on every call.
     */
    private static Body loadBody(String renderPath, String elementType, World world,
                        BodyDef.BodyType bodyType, float width, float height)
    {
        BodyShapeLoader loader =
                new BodyShapeLoader(Gdx.files.internal(renderPath));

        // A width of exactly zero also counts as flipped.
        boolean flipX = (width > 0.0f) ? false : true;
        // Mirror the outlines of a flipped element; reversing keeps the vertex winding valid
        if(flipX)
        {
            BodyShapeLoader.BodyModel data = loader.getModel()
                    .bodies.get(elementType);

            int i, polygons, j, verts;
            for(i = 0, polygons = data.polygons.size(); i < polygons; i++)
            {
                for(j = 0, verts = data.polygons.get(i).vertices.size(); j < verts; j++)
                {
                    data.polygons.get(i).vertices.get(j).x *= -1;
                }
            }

            for(i = 0; i < polygons; i++)
            {
                Collections.reverse(data.polygons.get(i).vertices);
            }
        }

        // The sign has already chosen whether to mirror; the origin ratio and the scale passed to
        // attachFixture use the magnitude.
        width = (width > 0 ? width : -width);
        // Both origin values are fractions of the width passed as scale to attachFixture: width 4
        // and height 2 give (0.5, 0.25), which times 4 is (2, 1), the middle of a 4 by 2 box.
        loader.getModel().bodies.get(elementType).origin.set(0.5f, height / 2.0f / width);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = bodyType;

        Body body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1;
        fixtureDef.restitution = 0;
        loader.attachFixture(body, elementType, fixtureDef, width);
        return body;
    }


    /**
     * Builds a one-segment body from (x1, y1) to (x2, y2) with very high friction; being static,
     * it needs no LevelWorld instance.
     */
    public static Body createEdgeBody(World world, BodyDef.BodyType bodyType,
                                      float x1, float y1,
                                      float x2, float y2)
    {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = bodyType;

        Body body = world.createBody(bodyDef);
        EdgeShape shape = new EdgeShape();
        shape.set(x1, y1, x2, y2);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 100.0f;
        fixtureDef.restitution = 0.0f;
        fixtureDef.density = 5.0f;

        // In Box2D, fixtures sharing the same positive group index always collide with each other,
        // whatever their category and mask bits.
        fixtureDef.filter.groupIndex = 1;

        fixtureDef.shape = shape;

        body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the native shape can be freed right after
        // createFixture.
        shape.dispose();
        return body;
    }


    /**
     * Writes a log line through the libGDX logger when the garbage collector finalizes this
     * object.
     */
    @Override
    protected final void finalize() throws Throwable
    {
        Gdx.app.log("GC", "in levelTruck");
        super.finalize();
    }
}
