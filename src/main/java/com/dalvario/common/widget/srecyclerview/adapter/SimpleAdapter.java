/*
 * Routes the base adapter's generic row binding into a convert that takes an SViewHolder, so
 * subclasses work with that holder type directly.
 */
package com.dalvario.common.widget.srecyclerview.adapter;

import android.support.annotation.LayoutRes;

import com.dalvario.common.widget.srecyclerview.RecyclerViewHolder;
import com.dalvario.common.widget.srecyclerview.SViewHolder;

import java.util.List;

/** One row layout, rows bound by convert(SViewHolder, item, position). */
public abstract class SimpleAdapter<T> extends SRecyclerAdapter<T> {

    /**
     * A one-element layout array, so the default view type 0 selects it for each row.
     */
    public SimpleAdapter(List<T> list, @LayoutRes int layoutId) {
        super(list, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, T item, int position) {
        // This cast throws ClassCastException unless the holder passed down is an SViewHolder.
        convert((SViewHolder) holder, item, position);
    }

    public abstract void convert(SViewHolder holder, T item, int position);
}
