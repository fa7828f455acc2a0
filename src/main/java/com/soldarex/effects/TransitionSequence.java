/*
 * A Screen that plays a list of transitions one after another between two screens and then hands
 * control to the next screen. Each render call advances the current transition by the frame time
 * and draws it with both screens. The index moves on once that transition finishes. When the index
 * is past the end of the list, the game is told to show the next screen. The input hooks ignore
 * key presses while this runs.
 */
package com.soldarex.effects;

import com.framework.core.BaseGame;
import com.framework.core.Screen;

import java.util.ArrayList;

public final class TransitionSequence extends Screen {

	/** The previous screen. */
	Screen previous;
	/** The next screen. */
	Screen next;
	/** The transition sequence. */
	ArrayList<TransitionEffects.Transition> transitions;
	/** The transition index. */
	int index;
	/** The game instance. */
	BaseGame game;

	public TransitionSequence(BaseGame game, Screen previous,
			Screen next, ArrayList<TransitionEffects.Transition> transitions) {
		super(game);
		this.previous = previous;
		this.next = next;
		this.transitions = transitions;
		this.index = 0;
		this.game = game;
	}

	@Override
	public final void onBackPressed() {
		// The back key is left unhandled while a transition runs.
	}

	@Override
	public final boolean onMenuPressed() {
		return false;
	}

	@Override
	public final boolean onSearchPressed() {
		return false;
	}

	@Override
	public final void destroy() {
		super.destroy();
	}
	
	@Override
	public final boolean isOverlay() {
		return false;
	}

	@Override
	public final void update(float deltaTime) {
	}

	@Override
	public final void render(float deltaTime) {
		// An empty list switches to the next screen on the very first render.
		if (this.index >= this.transitions.size()) {
			// This is repeated on every render while the index stays past the end.
			this.game.setScreen(this.next);
		} else {
			this.transitions.get(this.index).update(deltaTime);
			this.transitions.get(this.index).render(previous, next);
			// The index moves on only after the finished transition has drawn at progress 1, so a
			// fade ends with its final frame on screen.
			if (this.transitions.get(this.index).isFinished()) 
				index++;
		}
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void resume() {
	}

	@Override
	public final void show() {
	}

	

}
