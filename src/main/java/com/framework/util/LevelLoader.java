/*
 * Reads a JSON level file from internal assets into LevelElement records. load opens and reads the
 * file, and parseLevel expects a root object with an elements array and copies each entry's
 * position, size, rotation and type. Elements accumulate in the public list, so loading twice on
 * one instance appends the second level after the first.
 */
package com.framework.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public final class LevelLoader {
    /**
     * Plain data record for one placed object, with values as stored in the file.
     */
    public static final class LevelElement {
        public float x;
        public float y;
        public float width;
        public float height;
        public float rotation;
        public String elementType;
    }
    public ArrayList<LevelElement> elements;


    public LevelLoader() {
        elements = new ArrayList<LevelLoader.LevelElement>();
    }

    public final void load(String levelFile) {
        FileHandle file = Gdx.files.internal(levelFile);
        if (file == null)
            throw new NullPointerException("level file is null");

        parseLevel(file.readString());
    }

    private void parseLevel(String levelFile) {
        JsonReader reader = new JsonReader();
        JsonValue root = reader.parse(levelFile);
        if (root == null)
            throw new NullPointerException("level file is empty");

        JsonValue levelElements = root.get("elements");

        // Entries are added in file order, so index i in elements matches entry i of the array.
        for (int i=0;i<levelElements.size;i++)
        {
            JsonValue levelElement = levelElements.get(i);
            LevelElement elem = new LevelElement();

            // Each field must be present, otherwise the getter throws.
            elem.x = levelElement.getFloat("x");
            elem.y = levelElement.getFloat("y");
            elem.width = levelElement.getFloat("width");
            elem.height = levelElement.getFloat("height");
            elem.rotation = levelElement.getFloat("rotation");
            elem.elementType = levelElement.getString("elementType");

            elements.add(elem);
        }
    }
}
