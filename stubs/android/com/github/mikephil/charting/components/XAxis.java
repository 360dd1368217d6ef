package com.github.mikephil.charting.components;

/**
 * STAND-IN for MPAndroidChart 2.x (a chart renderer, not served by any registry the build uses):
 * the x axis settings of a chart. Only the members the app calls.
 */
public class XAxis {
    private int textColor;

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
