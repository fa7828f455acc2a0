package com.game.widgets.parallax;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ParallaxGroup
{

    public List<ParallaxLayer> layers;

    public ParallaxGroup(ParallaxLayer... aparallaxlayer)
    {
        // The list is copied so the group can add layers later; a fixed-size asList view would
        // reject add.
        layers = new ArrayList<>(Arrays.asList(aparallaxlayer));
    }

    public final void addLayer(ParallaxLayer parallaxlayer)
    {
        layers.add(parallaxlayer);
    }

    public final void addLayers(ParallaxLayer... aparallaxlayer)
    {
        layers.addAll(Arrays.asList(aparallaxlayer));
    }

    /**
     * Layers are drawn in list order, so earlier layers end up behind later ones.
     */
    public final void draw(OrthographicCamera orthographiccamera, SpriteBatch spritebatch, float f)
    {
        for (ParallaxLayer parallaxlayer : layers)
        {
            parallaxlayer.draw(orthographiccamera, spritebatch, f);
        }

    }

    public final void startScrolling()
    {
        for (ParallaxLayer parallaxlayer : layers)
        {
            parallaxlayer.startScrolling();
        }

    }
}
