// Stand-in for vlayout's RangeGridLayoutHelper: a grid of spanCount columns, one cell an item,
// with gaps between cells (pixels); addRangeStyle gives a sub-range of the items (start..end,
// positions within this helper's items) its own gaps. VirtualLayoutManager places the cells.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class RangeGridLayoutHelper extends LayoutHelper {
    private final int spanCount;
    private int vGap;
    private int hGap;
    private final List<int[]> rangeBounds = new ArrayList<>();
    private final List<GridRangeStyle> rangeStyles = new ArrayList<>();

    /** Gap settings for a sub-range of the grid's items. */
    public static class GridRangeStyle {
        private int vGap;
        private int hGap;

        public GridRangeStyle() {
        }

        public void setVGap(int vGap) {
            this.vGap = vGap;
        }

        public void setHGap(int hGap) {
            this.hGap = hGap;
        }
    }

    public RangeGridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    public void addRangeStyle(int start, int end, GridRangeStyle rangeStyle) {
        rangeBounds.add(new int[]{start, end});
        rangeStyles.add(rangeStyle);
    }

    /** Horizontal gap (pixels) after the item at this position of the whole list. */
    public int getHGap(int position) {
        GridRangeStyle style = styleAt(position - getRangeStart());
        return style == null ? hGap : style.hGap;
    }

    /** Vertical gap (pixels) below the item at this position of the whole list. */
    public int getVGap(int position) {
        GridRangeStyle style = styleAt(position - getRangeStart());
        return style == null ? vGap : style.vGap;
    }

    private GridRangeStyle styleAt(int offset) {
        for (int i = 0; i < rangeBounds.size(); i++) {
            if (offset >= rangeBounds.get(i)[0] && offset <= rangeBounds.get(i)[1]) {
                return rangeStyles.get(i);
            }
        }
        return null;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public int getSpanSize(int position, int totalSpans) {
        return totalSpans / spanCount;
    }
}
