// Stand-in for vlayout's LayoutHelper: lays out one adapter's range of items. DelegateAdapter sets
// the range (first and last item position in the whole list) before VirtualLayoutManager uses it.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
    private int rangeStart = -1;
    private int rangeEnd = -1;

    public void setRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    /** Whether the item at this position of the whole list is one of this helper's. */
    public boolean isInRange(int position) {
        return position >= rangeStart && position <= rangeEnd;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    /** How many of the layout manager's columns the item at this position of the whole list takes. */
    public abstract int getSpanSize(int position, int totalSpans);

    /** How many columns this helper's rows have. */
    public abstract int getSpanCount();
}
