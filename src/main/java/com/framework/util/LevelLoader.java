package com.framework.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.ArrayList;

public final class LevelLoader {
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
        // Rejects a null handle before reading. A missing file instead fails inside readString.
        if (file == null)
            throw new NullPointerException("level file is null");

        parseLevel(file.readString());
    }

    private void parseLevel(String levelFile) {
        JsonReader reader = new JsonReader();
        // Assumes the root of the JSON is an object.
        OrderedMap<String, Object> root = (OrderedMap<String, Object>)reader.parse(levelFile);
        if (root == null)
            throw new NullPointerException("level file is empty");

        // An absent elements key leaves this null, which fails at the loop.
        Array<OrderedMap<String, Object>> levelElements = (Array<OrderedMap<String, Object>>)root.get("elements");

        for (int i=0;i<levelElements.size;i++)
        {
            OrderedMap<String, Object> levelElement = levelElements.get(i);
            LevelElement elem = new LevelElement();

            // Each field must be present and parsed as a Float, otherwise unboxing or the cast
            // throws.
            elem.x = (Float)levelElement.get("x");
            elem.y = (Float)levelElement.get("y");
            elem.width = (Float)levelElement.get("width");
            elem.height = (Float)levelElement.get("height");
            elem.rotation = (Float)levelElement.get("rotation");
            elem.elementType = (String)levelElement.get("elementType");

            // Elements are appended, so calling load repeatedly accumulates elements from every
            // file.
            elements.add(elem);
        }
    }
}
