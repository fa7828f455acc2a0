/*
 * Draws a solid rectangle from the origin to (width, height) in screen pixel coordinates, through
 * one shared immediate-mode renderer and one lazily built orthographic projection.
 * getProjectionMatrix creates the matrix on its first call, sized to the screen at that moment,
 * and hands out that same instance to every caller, so a caller can resize it in place. drawRect
 * then draws two colored triangles with that projection.
 */
package com.soldarex.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public final class RectFiller {
	/**
	 * Built with per-vertex colors and no normals or texture coordinates, so every vertex must be
	 * given a color before it is added.
	 */
	private static final ImmediateModeRenderer renderer = new ImmediateModeRenderer20(false, true, 0);
	private static final Vector2 origin = new Vector2();
	private static final Vector2 unitX = new Vector2(1, 0);
	private static Matrix4 projection = null;

	public static Matrix4 getProjectionMatrix()
	{
		if (projection == null)
		{
			projection = new Matrix4();
			projection.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
		
		return projection;
	}
	
	public static void drawRect(float width, float height, Color color)
	{		
		// In triangle mode each three vertices make one triangle: (0,0),(0,h),(w,h) and then
		// (w,h),(w,0),(0,0) together cover the rectangle.
		renderer.begin(getProjectionMatrix(), GL20.GL_TRIANGLES);
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(0,0,0);
		
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(0,height,0);
		
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(width,height,0);
		
		
		
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(width,height,0);
		

		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(width,0,0);
		
		
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(0,0,0);
		
		
		// Draws the six vertices; any alpha in the color only blends if the caller has enabled
		// GL_BLEND.
		renderer.end();
	}
}
