/*
 * Chart label formatter that rounds a value to the nearest integer and appends a degree sign; the
 * entry, data-set index and viewport arguments are ignored.
 */
package com.albevia.conf;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Labels a temperature point in whole degrees, e.g. 23.6 becomes "24°".
 */
public class ChartValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Math.round on a float returns an int and rounds halves up, so -2.5 gives -2 and the
        // label "-2°".
        return Math.round(value) + "°";
    }
}
