package com.github.mikephil.charting.data;

import java.util.List;

/**
 * STAND-IN for MPAndroidChart 2.x (a chart renderer, not served by any registry the build uses):
 * the x labels and the bar sets of one chart. Only the members the app calls.
 */
public class BarData {
    private final List<String> xValues;
    private final List<BarDataSet> dataSets;

    public BarData(List<String> xValues, List<BarDataSet> dataSets) {
        this.xValues = xValues;
        this.dataSets = dataSets;
    }
}
