// Stand-in for MPAndroidChart 3.0.x LineDataProvider: what a fill formatter may ask of a line
// chart (its data and the y range it currently shows).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {

    LineData getLineData();

    float getYChartMin();

    float getYChartMax();
}
