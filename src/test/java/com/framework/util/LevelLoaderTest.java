/*
 * Checks how LevelLoader reads level JSON files into its elements list. Before each test Gdx.files
 * is replaced so internal paths resolve inside a temporary folder, and level writes each file
 * there. The tests cover the field values and order, that each load appends, and the exceptions
 * for a missing file, a missing elements key and a missing field.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final LevelLoader loader = new LevelLoader();

    @Before
    public void internalFilesAreTheFolder() {
        // Only internal is overridden; other file types fall back to DefaultAndroidFiles on
        // Robolectric's application.
        Gdx.files = new DefaultAndroidFiles(RuntimeEnvironment.getApplication().getAssets(),
                RuntimeEnvironment.getApplication(), false) {
            @Override
            public FileHandle internal(String path) {
                return new FileHandle(new File(folder.getRoot(), path));
            }
        };
    }

    /**
     * Writes the JSON as UTF-8 and returns the bare name, which internal resolves inside the
     * folder.
     */
    private String level(String name, String json) throws IOException {
        Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes("UTF-8"));
        return name;
    }

    private static String element(String type, float x) {
        // The float is written by string concatenation, so 560 becomes "560.0"; a negative height
        // and a rotation are included so the test shows both are read as written.
        return "{\"x\": " + x + ", \"y\": 72, \"width\": 150, \"height\": -60, \"rotation\": 90, \"elementType\": \"" + type + "\"}";
    }

    @Test
    public void elementsAreReadInOrderAndEachLoadAddsItsOwn() throws IOException {
        loader.load(level("a.json", "{\"elements\": [" + element("obCar0", 560) + ", " + element("end", 1500) + "]}"));
        // The key "elements" is unquoted here, so the loader must accept libGDX's relaxed JSON.
        loader.load(level("b.json", "{elements: [" + element("obRock0", 1000.5f) + "]}"));
        // Two elements from a.json plus one from b.json: a second load appends rather than
        // replacing.
        assertEquals(3, loader.elements.size());
        LevelLoader.LevelElement car = loader.elements.get(0);
        assertEquals("obCar0", car.elementType);
        assertEquals(560f, car.x, 0f);
        assertEquals(72f, car.y, 0f);
        assertEquals(150f, car.width, 0f);
        assertEquals(-60f, car.height, 0f);
        assertEquals(90f, car.rotation, 0f);
        assertEquals("end", loader.elements.get(1).elementType);
        assertEquals(1000.5f, loader.elements.get(2).x, 0f);
    }

    @Test(expected = GdxRuntimeException.class)
    public void aMissingFileFails() {
        // No such file in the folder, so reading it throws GdxRuntimeException.
        loader.load("none.json");
    }

    @Test(expected = NullPointerException.class)
    public void aFileWithoutElementsFails() throws IOException {
        // No "elements" key, so the loader meets a null and throws.
        loader.load(level("c.json", "{\"levels\": []}"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anElementWithoutAFieldFails() throws IOException {
        // Every field but rotation is present, and the missing one must fail.
        loader.load(level("d.json", "{\"elements\": [{\"x\": 1, \"y\": 2, \"width\": 3, \"height\": 4, \"elementType\": \"end\"}]}"));
    }
}
