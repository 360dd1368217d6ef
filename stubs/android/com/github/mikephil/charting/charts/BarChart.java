package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;

/**
 * STAND-IN for MPAndroidChart 2.x's bar chart (a chart renderer, not served by any registry the
 * build uses; not rebuilt): a plain view that holds the data and settings it is given and draws
 * nothing. Only the members the app calls.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private BarData data;
    private boolean drawBarShadow;
    private String description;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** No animation: the held data is shown as it is. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }
}
