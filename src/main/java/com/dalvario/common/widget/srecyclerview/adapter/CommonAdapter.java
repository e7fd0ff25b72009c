/*
 * Routes the base adapter's generic row binding into a convert that takes a CommonViewHolder, so
 * subclasses bind rows without casting.
 */
package com.dalvario.common.widget.srecyclerview.adapter;

import android.support.annotation.LayoutRes;

import com.dalvario.common.widget.srecyclerview.CommonViewHolder;
import com.dalvario.common.widget.srecyclerview.RecyclerViewHolder;

import java.util.List;

/** One row layout, rows bound by convert(CommonViewHolder, item, position). */
public abstract class CommonAdapter<T> extends SRecyclerAdapter<T> {

    /**
     * The single layout becomes a one-element array, so the default view type 0 picks it for every
     * row.
     */
    public CommonAdapter(List<T> list, @LayoutRes int layoutId) {
        super(list, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, T item, int position) {
        // This cast throws ClassCastException unless the holder passed down is a CommonViewHolder.
        convert((CommonViewHolder) holder, item, position);
    }

    public abstract void convert(CommonViewHolder holder, T item, int position);
}
