/*
 * Grades a finishing time against one target time T, picked from a fixed table by map and level. A
 * time up to T earns 3 stars, up to 1.2T earns 2, up to 1.5T earns 1, and anything slower earns 0.
 * For map 0, level 0 (T is 20.2), a time of 22 earns 2 stars and a time of 31 earns 0.
 */
package com.sollarel.monster.truck.lite.level;

public final class StarThresholds
{
    private final float selectedThreshold;
    private final float twoStarFactor = 1.2f;
    private final float oneStarFactor = 1.5f;
    private final int defaultStars = 1;
    private final int rowCount;
    private final int columnCount;

    private final float[][] thresholds;


    /**
     * map must be in 0..2 and level in 0..7, or the array index throws.
     */
    public StarThresholds(int map, int level)
    {
        rowCount = 3;
        columnCount = 8;

        thresholds = new float[rowCount][columnCount];

        thresholds[0][0] = 20.2f;
        thresholds[0][1] = 30.5f;
        thresholds[0][2] = 30.3f;
        thresholds[0][3] = 34.7f;
        thresholds[0][4] = 45.6f;
        thresholds[0][5] = 70.3f;
        thresholds[0][6] = 75.9f;
        thresholds[0][7] = 80.1f;

        thresholds[1][0] = 29.9f;
        thresholds[1][1] = 33.3f;
        thresholds[1][2] = 51.8f;
        thresholds[1][3] = 55.1f;
        thresholds[1][4] = 72.8f;
        thresholds[1][5] = 74.2f;
        thresholds[1][6] = 75.9f;
        thresholds[1][7] = 65.6f;

        thresholds[2][0] = 29.9f;
        thresholds[2][1] = 33.3f;
        thresholds[2][2] = 51.8f;
        thresholds[2][3] = 60.1f;
        thresholds[2][4] = 78.8f;
        thresholds[2][5] = 80.2f;
        thresholds[2][6] = 79.9f;
        thresholds[2][7] = 70.6f;

        selectedThreshold = thresholds[map][level];
    }


    public final int getStars(float time)
    {
        return (time <= selectedThreshold ? 3 :
                time <= selectedThreshold * twoStarFactor ? 2 :
                        time <= selectedThreshold * oneStarFactor ? defaultStars : 0);
    }


    /**
     * The score is T squared divided by the time, truncated: finishing in exactly 20.2 against T
     * 20.2 gives 408, and a time of 0 gives Integer.MAX_VALUE because the quotient is infinite.
     */
    public final int getScoreFor(float time)
    {
        return (int)(1.0f * selectedThreshold * (selectedThreshold / time));
    }


    /**
     * Returns the nearest band limit the time has passed, or 0 inside the 3-star band: with T
     * 20.2, a time of 25 returns 24.24.
     */
    public final float getThresholdFloor(float time)
    {
        return (time > selectedThreshold * oneStarFactor ? selectedThreshold * oneStarFactor :
                time > selectedThreshold * twoStarFactor ? selectedThreshold * twoStarFactor :
                        time > selectedThreshold ? selectedThreshold : 0);
    }
}
