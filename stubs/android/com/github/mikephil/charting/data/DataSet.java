package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

/**
 * STAND-IN for MPAndroidChart 2.x (a chart renderer, not served by any registry the build uses):
 * a labelled list of entries with the looks it is drawn with. Only the members the app calls.
 */
public abstract class DataSet<T> {
    protected final List<T> entries;
    protected final String label;
    private int color;
    private float valueTextSize;
    private Typeface valueTypeface;
    private int valueTextColor;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueTypeface = typeface;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }
}
