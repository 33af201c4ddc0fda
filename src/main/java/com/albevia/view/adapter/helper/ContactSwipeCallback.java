/*
 * Supplies the touch callback for the contact list: its movement flags allow no drag direction,
 * isItemViewSwipeEnabled reports false and onSwiped does nothing, so the visible effect comes from
 * onChildDraw sliding a swipe-capable row's content and its action buttons together.
 */
package com.albevia.view.adapter.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.albevia.view.adapter.ContactListV2Adapter;
import com.albevia.view.adapter.touch.SwipeTouchHelper;

public class ContactSwipeCallback extends SwipeTouchHelper.SwipeCallback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 不支持拖拽，只设置滑动方向
        return makeMovementFlags(0, 4);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Assumes the list's adapter is a ContactListV2Adapter and passes both holders' current
        // adapter positions to its moveItem.
        ContactListV2Adapter adapter = (ContactListV2Adapter) recyclerView.getAdapter();
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Default drawing runs only for purely vertical movement; horizontal offsets are applied
        // below as view translations instead.
        if (dY != 0 && dX == 0) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        ContactListV2Adapter.ViewHolder holder = (ContactListV2Adapter.ViewHolder) viewHolder;
        if (viewHolder instanceof ContactListV2Adapter.SwipeViewHolder) {
            // 滑动距离不超过操作按钮区域的宽度
            if (dX < -holder.mActionContainer.getWidth()) {
                dX = -holder.mActionContainer.getWidth();
            }
            // With a 200px action area, a dX of -350 is clamped to -200, so both views shift by
            // exactly the buttons' width.
            holder.llContactList.setTranslationX(dX);
            holder.mActionContainer.setTranslationX(dX);
        }
    }
}
