package com.albevia.view.custom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.albevia.R;

import java.text.DecimalFormat;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {

    private TextView markerText;
    private DecimalFormat decimalFormat;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // this markerview only displays a textview
        markerText = findViewById(R.id.tv_marker);
        // Shows at most three decimals with no trailing zeros, e.g. 2.50 becomes "2.5".
        decimalFormat = new DecimalFormat("###.###");
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        markerText.setText("" + decimalFormat.format(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Width 80 and height 40 give (-40, -60): centred over the point, with the bottom edge 20
        // px above it. The half width uses integer division.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 20);
    }
}
