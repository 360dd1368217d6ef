package com.github.mikephil.charting.data;

/**
 * STAND-IN for MPAndroidChart 2.x (a chart renderer, not served by any registry the build uses):
 * one bar's value at an x position. Only the members the app calls.
 */
public class BarEntry {
    private final float value;
    private final int xIndex;

    public BarEntry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }
}
