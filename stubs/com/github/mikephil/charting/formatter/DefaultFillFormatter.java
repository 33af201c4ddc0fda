// Stand-in for MPAndroidChart 3.0.x DefaultFillFormatter: fills to 0 when the data set crosses
// zero, otherwise to the chart's y bound on the side of zero (the library's rule).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class DefaultFillFormatter implements IFillFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0) {
            return 0f;
        }
        LineData data = dataProvider.getLineData();
        float max = data.getYMax() > 0 ? 0f : dataProvider.getYChartMax();
        float min = data.getYMin() < 0 ? 0f : dataProvider.getYChartMin();
        return dataSet.getYMin() >= 0 ? min : max;
    }
}
