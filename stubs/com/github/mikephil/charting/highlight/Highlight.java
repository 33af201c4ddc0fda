// Stand-in for MPAndroidChart 3.0.x Highlight: the data set index of a selected (tapped) entry.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mDataSetIndex = dataSetIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
