/*
 * Turns ItemTouchHelper's drag and swipe events into calls on an ItemTouchCallback, passing
 * adapter positions. The long-press and swipe switches are fixed at construction. The drag
 * directions are worked out again on every query. onMove reports each step of a drag as it passes
 * another row, and onSwiped reports a row once its swipe has finished.
 */
package com.dalvario.common.widget.srecyclerview.touch;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback that hands drags and swipes to an ItemTouchCallback. Rows drag up and
 * down (and sideways in a grid); with longPressDrag false a drag starts only from
 * ItemTouchHelper.startDrag, with swipe false rows cannot be swiped.
 */
public class SimpleItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchCallback callback;
    private final boolean longPressDrag;
    private final boolean swipe;

    public SimpleItemTouchCallback(ItemTouchCallback callback, boolean longPressDrag, boolean swipe) {
        this.callback = callback;
        this.longPressDrag = longPressDrag;
        this.swipe = swipe;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // The layout manager is checked on each call, so a list switched to a GridLayoutManager
        // also drags sideways.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // START and END follow the layout direction, so swipes also work in right-to-left layouts;
        // 0 turns swiping off for every row.
        return makeMovementFlags(dragFlags, swipe ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        callback.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true makes ItemTouchHelper treat the dragged holder as now being at the
        // target's position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the data changed before
        // the next layout; it is passed on unchanged.
        callback.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipe;
    }
}
