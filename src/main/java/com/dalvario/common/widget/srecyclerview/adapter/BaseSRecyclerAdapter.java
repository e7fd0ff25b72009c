package com.dalvario.common.widget.srecyclerview.adapter;

import android.support.annotation.LayoutRes;

import com.dalvario.common.widget.srecyclerview.BaseViewHolder;
import com.dalvario.common.widget.srecyclerview.SRecyclerViewHolder;

import java.util.List;

/**
 * A row layout and a last-row layout chosen by getViewType (0 the row, 1 the last row); rows are
 * bound by convert, last rows by convertLast (nothing by default). Both get the view type.
 */
public abstract class BaseSRecyclerAdapter<T> extends SRecyclerAdapter<T> {

    public BaseSRecyclerAdapter(List<T> list, @LayoutRes int itemLayoutId, @LayoutRes int lastLayoutId) {
        super(list, itemLayoutId, lastLayoutId);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void convert(SRecyclerViewHolder holder, T item, int position, int viewType) {
        if (viewType == 1) {
            convertLast(holder, item, viewType);
        } else {
            convert((BaseViewHolder) holder, item, viewType);
        }
    }

    public abstract void convert(BaseViewHolder holder, T item, int viewType);

    public void convertLast(BaseViewHolder holder, T item, int viewType) {
    }
}
