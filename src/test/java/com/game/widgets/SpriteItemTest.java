/*
 * Checks SpriteItem, ItemList and ListScroller with a real sprite, so each test first starts the
 * game and waits for its menu. The first test traces an item's bounds, its hover and release
 * states, scaling, and how a list places, picks, scales and moves its items. The second traces how
 * a scroller holds its items about a focus at y 240, scales them by distance and snaps the nearest
 * one.
 */
package com.game.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.sollarel.monster.truck.lite.Play;
import com.sollarel.monster.truck.lite.SpriteAssets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.GameDriver;

/** The widgets with the game's own sprites, once the game has loaded them. */
@RunWith(RobolectricTestRunner.class)
public class SpriteItemTest {
    /**
     * Play.menu is run first so SpriteAssets holds the loaded sprites.
     */
    private static Sprite box(GameDriver d) {
        Play.menu(d);
        return SpriteAssets.getInstance().box;
    }

    @Test
    public void hitsHoverReleaseAndPicksFollowTheBounds() {
        try (GameDriver d = GameDriver.start(false)) {
            Sprite box = box(d);
            float w = box.getRegionWidth(), h = box.getRegionHeight();
            SpriteItem item = new SpriteItem(box, "slot");
            item.setPosition(100, 200);
            // The bounds are centred on the position: for a box 64 wide, x spans 68 to 132 at x
            // 100.
            assertEquals(new Rectangle(100 - w / 2, 200 - h / 2, w, h), item.getBounds());
            // The far corner counts as inside; half a pixel past the right edge does not.
            assertTrue(item.containsPoint(100 + w / 2, 200 + h / 2));
            assertFalse(item.containsPoint(100 + w / 2 + 0.5f, 200));

            // A release counts only after a hover inside: without one it fails, a release outside
            // fails yet keeps the hover, the next one inside succeeds and clears it.
            assertFalse(item.releaseAt(100, 200));
            assertTrue(item.hoverAt(100, 200));
            assertFalse(item.releaseAt(500, 500));
            assertTrue(item.releaseAt(100, 200));
            assertFalse(item.releaseAt(100, 200));
            // keepHoverAt is true inside, yet it does not start a hover, so the release after it
            // fails.
            assertFalse(item.keepHoverAt(500, 500));
            assertTrue(item.keepHoverAt(100, 200));
            assertFalse(item.releaseAt(100, 200));
            item.hoverAt(100, 200);
            // keepHoverAt outside drops the hover that hoverAt started.
            item.keepHoverAt(500, 500);
            assertFalse(item.releaseAt(100, 200));

            item.setScale(0.5f);
            // setScale sets rather than multiplies: twice 0.5 gives half the width, not a quarter.
            item.setScale(0.5f);
            assertEquals(w / 2, item.getBounds().width, 0f);
            item.setBounds(10, 10, -4, -6);
            // Negative sizes are turned round: width -4 from x 10 gives x 6 and width 4, height -6
            // from y 10 gives y 4 and height 6.
            assertEquals(new Rectangle(6, 4, 4, 6), item.getBounds());

            ItemList list = new ItemList(1000, 0);
            SpriteItem first = new SpriteItem(box, "first");
            first.setAnchor(0, 0);
            list.addItem(first);
            SpriteItem second = new SpriteItem(box, "second");
            second.setAnchor(w / 2, 0);
            list.addItem(second);
            // addItem places an item at the list origin plus its anchor.
            assertEquals(new Vector2(1000 + w / 2, 0), second.getPosition());
            // At 1000 + w/4 both items contain the point, and the first one added is picked.
            assertTrue(list.pickHovered(1000 + w / 4, 0));
            assertEquals(0, list.selected);
            // A miss sets selected to -1.
            assertFalse(list.pickHovered(0, 0));
            assertEquals(-1, list.selected);
            list.pickHovered(1000 + w * 0.9f, 0);
            // At 1000 + 0.9w only the second item contains the point.
            assertTrue(list.pickReleased(1000 + w * 0.9f, 0));
            assertEquals(1, list.selected);

            list.scaleBy(0.5f);
            // scaleBy scales the anchor offset about the list origin as well as the size: w/2
            // becomes w/4.
            assertEquals(1000 + w / 4, second.getX(), 1e-4f);
            assertEquals(w / 2, second.getBounds().width, 1e-4f);
            list.moveAlong(true, 5, 7);
            // moveAlong(true, 5, 7) moves x back by 5 and leaves y unchanged.
            assertEquals(995 + w / 4, second.getX(), 1e-4f);
            assertEquals(0, second.getY(), 0f);
        }
    }

    @Test
    public void aScrollerKeepsTheFocusBetweenItsEndsAndSnapsTheNearestItemToIt() {
        try (GameDriver d = GameDriver.start(false)) {
            Sprite box = box(d);
            ItemList list = new ItemList(0, 0);
            for (int i = 0; i < 3; i++) {
                SpriteItem item = new SpriteItem(box, "" + i);
                item.setPosition(400, -200 * i);
                list.addItem(item);
            }
            ListScroller scroller = new ListScroller(list, 0);
            // The scroller moves the first item to the focus at y 240; the others stay 200 apart
            // below it.
            assertEquals(240, list.getItem(0).getY(), 0f);

            // Scrolls that would take the first item below the focus, or the last above it, are
            // refused whole rather than clamped: the first item stays at 240.
            scroller.scrollBy(0, 10); // the first item may not pass the focus downwards
            assertEquals(240, list.getItem(0).getY(), 0f);
            scroller.scrollBy(0, -450); // nor the last one upwards
            assertEquals(240, list.getItem(0).getY(), 0f);
            scroller.scrollBy(0, -150);
            assertEquals(390, list.getItem(0).getY(), 0f);
            // Item 1 is now at 190, 50 from the focus, so its scale is 1 - 50/800.
            assertEquals(1 - 50 / 800f, list.getItem(1).getScale(), 1e-5f);

            scroller.startSnap();
            for (int i = 0; i < 60; i++) {
                scroller.step();
            }
            // Item 1 was nearest the focus, 50 away against 150 for item 0, so 60 steps snap it to
            // 240 at full scale.
            assertEquals(240, list.getItem(1).getY(), 0f);
            assertEquals(1f, list.getItem(1).getScale(), 0f);
            assertTrue(scroller.selectAt(400, 240));
            assertEquals(1, list.selected);
        }
    }
}
