// Stand-in for the physics-body shape loader (not served): reads a shape file of bodies by name,
// each with an origin and convex polygons in units of the body's width, and attaches them to
// Box2D bodies. The file is JSON:
// {"bodies": [{"name": "...", "origin": {"x": 0, "y": 0}, "polygons": [[{"x": 0, "y": 0}, ...]]}]}
package shapes.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BodyShapeLoader {
    public static class Model {
        public final Map<String, BodyModel> bodies = new HashMap<String, BodyModel>();
    }

    public static class BodyModel {
        public final Vector2 origin = new Vector2();
        public final List<PolygonModel> polygons = new ArrayList<PolygonModel>();
    }

    public static class PolygonModel {
        public final List<Vector2> vertices = new ArrayList<Vector2>();
    }

    private final Model model = new Model();

    public BodyShapeLoader(FileHandle file) {
        for (JsonValue body : new JsonReader().parse(file).get("bodies")) {
            BodyModel bodyModel = new BodyModel();
            JsonValue origin = body.get("origin");
            bodyModel.origin.set(origin.getFloat("x"), origin.getFloat("y"));
            for (JsonValue polygon : body.get("polygons")) {
                PolygonModel polygonModel = new PolygonModel();
                for (JsonValue vertex : polygon) {
                    polygonModel.vertices.add(new Vector2(vertex.getFloat("x"), vertex.getFloat("y")));
                }
                bodyModel.polygons.add(polygonModel);
            }
            model.bodies.put(body.getString("name"), bodyModel);
        }
    }

    public Model getModel() {
        return model;
    }

    /**
     * Adds one fixture per polygon of the named body, scaled by scale and placed so that the
     * body's origin is at the body's position.
     */
    public void attachFixture(Body body, String name, FixtureDef fixtureDef, float scale) {
        BodyModel bodyModel = model.bodies.get(name);
        if (bodyModel == null) {
            throw new IllegalArgumentException("No body named " + name);
        }
        PolygonShape shape = new PolygonShape();
        fixtureDef.shape = shape;
        for (PolygonModel polygon : bodyModel.polygons) {
            Vector2[] vertices = new Vector2[polygon.vertices.size()];
            for (int i = 0; i < vertices.length; i++) {
                vertices[i] = polygon.vertices.get(i).cpy().sub(bodyModel.origin).scl(scale);
            }
            shape.set(vertices);
            body.createFixture(fixtureDef);
        }
        shape.dispose();
    }
}
