/*
 * Full-screen fades that darken with a black overlay drawn over a screen. FadeIn draws the
 * previous screen under an overlay whose alpha rises from 0 to 1. FadeOut draws the next screen
 * under an overlay whose alpha falls from 1 to 0. Each Transition owns a Timer that is armed in
 * its constructor, so each instance runs once for half a second. The caller must call update
 * before render on each frame so the progress advances.
 */
package com.soldarex.effects;

import com.framework.core.Screen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Disposable;

public final class TransitionEffects {
	
			public static //fadein
			final class FadeIn extends Transition  {
				Color tint = new Color();
				
				
				@Override
				public final void render(Screen previous, Screen next)
				{
					previous.render(Gdx.graphics.getDeltaTime());
					
					// At progress 0.25 the overlay alpha is 0.25, so a quarter of the way through
					// the screen is a quarter dark.
					tint.set(0,0,0,this.getProgress());
					// Without blending the black rectangle would cover the screen at full opacity
					// whatever its alpha.
					Gdx.gl.glEnable(GL20.GL_BLEND);
					// RectFiller sizes its shared projection only on its first use, so it is reset
					// here to the current screen size before each draw.
					RectFiller.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					RectFiller.drawRect( Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), tint);
					Gdx.gl.glDisable(GL20.GL_BLEND);
					previous.leave();
				}
				
			}
			
			public static //fadeout
			final class FadeOut extends Transition {
				Color tint = new Color();

				@Override
				public final void render(Screen previous, Screen next)
				{
					next.render(Gdx.graphics.getDeltaTime());
					
					// The alpha is reversed: at progress 0 the next screen is fully black, and at
					// progress 1 it is fully visible.
					tint.set(0,0,0, 1- this.getProgress());
					Gdx.gl.glEnable(GL20.GL_BLEND);
					RectFiller.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					RectFiller.drawRect( Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), tint);
					Gdx.gl.glDisable(GL20.GL_BLEND);
					previous.hide();
				
				}
			}

		

			public static class Transition implements Disposable
			{
				
				private Timer timer;
				
				protected final float getProgress()
				{
					return this.timer.getProgress();
				}
				
				
				
				public Transition()
				{
					this.timer = new Timer();
					// Arms the timer at once, so isFinished stays false until update calls add up
					// to half a second.
					this.timer.reset();
				}
				
				public final void  update(float delta)
				{
					this.timer.update(delta);
				}
				
				/**
				 * The base transition draws nothing and only lets its timer run.
				 */
				public void render (Screen previous, Screen next)
				{
					
				}
				
				public final boolean isFinished()
				{
					return this.timer.isFinished();
				}

				@Override
				public void dispose() {
				}
			}
		

	
}
