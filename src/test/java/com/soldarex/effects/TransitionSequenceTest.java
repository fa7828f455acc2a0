/*
 * Checks Timer on its own and the order in which TransitionSequence plays its transitions and
 * hands over to the next screen. The test installs the sequence as the game's current screen by
 * reflection, renders it with chosen frame times, and reads each transition's finished state and
 * the game's screen.
 */
package com.soldarex.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.framework.core.BaseGame;
import com.framework.core.Screen;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class TransitionSequenceTest {
    /**
     * show is overridden without calling super, so Screen.show's call on Gdx.input is not made and
     * the test only records that the screen was shown.
     */
    private static final class Shown extends Screen {
        boolean shown;

        Shown(BaseGame game) {
            super(game);
        }

        @Override
        public void update(float deltaTime) {
        }

        @Override
        public void render(float deltaTime) {
        }

        @Override
        public void show() {
            shown = true;
        }
    }

    /**
     * No initial screen is needed, since the test sets the current screen itself.
     */
    private static final class Game extends BaseGame {
        @Override
        public Screen createInitialScreen() {
            return null;
        }
    }

    @Test
    public void aTimerRunsHalfASecondFromItsReset() {
        Timer timer = new Timer();
        // A new timer counts as finished until reset.
        assertTrue(timer.isFinished());
        timer.reset();
        assertFalse(timer.isFinished());
        timer.update(0.2f);
        // 0.2 s gives progress 0.4, so the timer lasts 0.5 s; after 0.6 s in all it is finished
        // and progress stops at 1.
        assertEquals(0.4f, timer.getProgress(), 1e-6f);
        timer.update(0.4f);
        assertTrue(timer.isFinished());
        assertEquals(1f, timer.getProgress(), 0f);
    }

    @Test
    public void eachTransitionPlaysToItsEndInTurnThenTheNextScreenIsShown() {
        Game game = new Game();
        Shown previous = new Shown(game), next = new Shown(game);
        TransitionEffects.Transition first = new TransitionEffects.Transition();
        TransitionEffects.Transition second = new TransitionEffects.Transition();
        TransitionSequence sequence = new TransitionSequence(game, previous, next,
                new ArrayList<TransitionEffects.Transition>(Arrays.asList(first, second)));
        // The private field screen is set by reflection so the sequence is the game's current
        // screen.
        org.robolectric.util.ReflectionHelpers.setField(game, "screen", sequence);

        sequence.render(0.3f);
        assertFalse(first.isFinished());
        // The first transition ends after 0.6 s in total; the second has not started before then.
        sequence.render(0.3f);
        assertTrue(first.isFinished());
        assertFalse(second.isFinished());
        sequence.render(0.6f);
        assertTrue(second.isFinished());
        // With both transitions finished the sequence is still the current screen.
        assertSame(sequence, game.getScreen());
        sequence.render(0.1f);
        // Only the next render replaces it with the next screen, and that screen's show has run.
        assertSame(next, game.getScreen());
        assertTrue(next.shown);
    }
}
