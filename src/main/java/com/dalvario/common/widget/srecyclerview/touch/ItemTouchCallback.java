package com.dalvario.common.widget.srecyclerview.touch;

/** Told by SimpleItemTouchCallback when a row is dragged onto another or swiped away. */
public interface ItemTouchCallback {

    void onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
