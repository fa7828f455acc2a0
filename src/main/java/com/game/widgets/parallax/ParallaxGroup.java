/*
 * Holds an ordered list of parallax layers and forwards each draw and startScrolling call to every
 * layer in list order, so with a SpriteBatch earlier layers end up beneath later ones.
 */
package com.game.widgets.parallax;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ParallaxGroup
{

    public List<ParallaxLayer> layers;

    public ParallaxGroup(ParallaxLayer... layers)
    {
        // Arrays.asList is fixed-size, so it is copied into an ArrayList to let addLayer and
        // addLayers grow the list.
        this.layers = new ArrayList<>(Arrays.asList(layers));
    }

    public final void addLayer(ParallaxLayer layer)
    {
        layers.add(layer);
    }

    public final void addLayers(ParallaxLayer... layers)
    {
        this.layers.addAll(Arrays.asList(layers));
    }

    public final void draw(OrthographicCamera camera, SpriteBatch batch, float delta)
    {
        for (ParallaxLayer layer : layers)
        {
            layer.draw(camera, batch, delta);
        }

    }

    public final void startScrolling()
    {
        for (ParallaxLayer layer : layers)
        {
            layer.startScrolling();
        }

    }
}
