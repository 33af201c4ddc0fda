/*
 * Fill formatter that puts the fill boundary of every line data set at the fixed y value -50,
 * ignoring the data set and provider passed in.
 */
package com.albevia.base;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class ChartAxisMinimum implements IFillFormatter {
    public ChartAxisMinimum(){
    }
    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return -50f;
    }
}
