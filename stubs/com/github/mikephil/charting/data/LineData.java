// Stand-in for MPAndroidChart 3.0.x LineData: the line data sets of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    public LineData() {
        super();
    }

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}
