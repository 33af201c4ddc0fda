/*
 * Spaces grid items so that neighbours end up spacing apart while the grid's outer edges get none:
 * each item takes half the spacing on each side that faces another row or column. getItemOffsets
 * works out the row and column from the adapter position and the GridLayoutManager span count. It
 * then applies a row rule to the top and bottom and a column rule to the left and right, so the
 * two rules combine without overwriting each other.
 */
package com.albevia.view.adapter.helper;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * @param parent 所属的RecyclerView
     * @return 使用GridLayoutManager时返回其SpanCount(列数)，否则返回-1
     */
    private int getSpanCount(RecyclerView parent) {
        // The row and column helpers below divide and take remainders by this count, so they
        // expect it to be at least 1.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private boolean isFirstRow(int spanCount, int pos) {
        // 第一行的位置取值范围是【0, spanCount - 1】
        return pos >= 0 && pos < spanCount;
    }

    /**
     * The adapter positions of the final, possibly partial, row count as the last row. With 6 items
     * and 2 columns, that is positions 4 and 5.
     */
    private boolean isLastRow(int spanCount, int pos, int childCount) {
        // Integer division rounds down to the first position of the final row: 7 items in 3
        // columns give (6 / 3) * 3 = 6, so only position 6 is in the last row.
        int lastRowStart = (childCount - 1) / spanCount * spanCount;
        return pos >= lastRowStart && pos < childCount;
    }

    private boolean isFirstColumn(int spanCount, int pos) {
        return pos % spanCount == 0;
    }

    private boolean isLastColumn(int spanCount, int pos) {
        if ((pos + 1) % spanCount == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a new Rect copied from initRec, replacing each side whose argument is zero or more;
     * an argument of -1 keeps that side.
     */
    private Rect rectWithOverrides(Rect initRec, int left, int top, int right, int bottom) {
        // 先设定默认值
        int _left = initRec.left;
        int _top = initRec.top;
        int _right = initRec.right;
        int _bottom = initRec.bottom;

        // 传入的值不为负数时，就用传入的值
        if (left >= 0)
            _left = left;
        if (top >= 0)
            _top = top;
        if (right >= 0)
            _right = right;
        if (bottom >= 0)
            _bottom = bottom;
        Rect result = new Rect();
        result.set(_left, _top, _right, _bottom);
        return result;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With spacing 24 and 2 columns over 6 items, position 0 ends as (0, 0, 12, 12) and
        // position 3 as (12, 12, 0, 12), so neighbours sit 12 + 12 = 24 apart; an odd spacing of
        // 25 still gives 12 per side.
        int spanCount = getSpanCount(parent);
        int pos = parent.getChildAdapterPosition(view);
        int childCount = parent.getAdapter().getItemCount();

        // 第一行的下间距是spacing的一半
        if (isFirstRow(spanCount, pos)) {
            outRect.set(rectWithOverrides(outRect, -1, -1, -1, spacing / 2));
        }

        // 最后一行的上间距是spacing的一半
        if (isLastRow(spanCount, pos, childCount)) {
            // When all items fit in one row, both row rules apply and the item gets half spacing
            // on top and bottom; likewise a single column gets half on the left and on the right.
            outRect.set(rectWithOverrides(outRect, -1, spacing / 2, -1, -1));
        }

        // 中间行的上下间距都是spacing的一半
        if (!isFirstRow(spanCount, pos) && !isLastRow(spanCount, pos, childCount)) {
            outRect.set(rectWithOverrides(outRect, -1, spacing / 2, -1, spacing / 2));
        }

        // 第一列的右间距是spacing的一半
        if (isFirstColumn(spanCount, pos)) {
            outRect.set(rectWithOverrides(outRect, -1, -1, spacing / 2, -1));
        }
        // 最后一列的左间距是spacing的一半
        if (isLastColumn(spanCount, pos)) {
            outRect.set(rectWithOverrides(outRect, spacing / 2, -1, -1, -1));
        }

        // 中间列的左右间距都是spacing的一半
        if (!isFirstColumn(spanCount, pos) && !isLastColumn(spanCount, pos)) {
            outRect.set(rectWithOverrides(outRect, spacing / 2, -1, spacing / 2, -1));
        }
    }
}
