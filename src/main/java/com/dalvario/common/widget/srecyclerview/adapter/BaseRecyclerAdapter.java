package com.dalvario.common.widget.srecyclerview.adapter;

import android.support.annotation.LayoutRes;

import com.dalvario.common.widget.srecyclerview.SRecyclerViewHolder;
import com.dalvario.common.widget.srecyclerview.SViewHolder;

import java.util.List;

/**
 * Two row layouts chosen by getItemType (0 the first, 1 the second). Every row goes through
 * bindItem, which binds first-layout rows with convert; second-layout rows are left as inflated.
 */
public abstract class BaseRecyclerAdapter<T> extends SRecyclerAdapter<T> {

    public BaseRecyclerAdapter(List<T> list, @LayoutRes int layoutId, @LayoutRes int secondLayoutId) {
        super(list, layoutId, secondLayoutId);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void convert(SRecyclerViewHolder holder, T item, int position, int viewType) {
        bindItem(holder, item, position);
    }

    public void bindItem(SViewHolder holder, T item, int position) {
        if (getItemType(position) == 0) {
            convert(holder, item, position);
        }
    }

    public abstract void convert(SViewHolder holder, T item, int position);
}
