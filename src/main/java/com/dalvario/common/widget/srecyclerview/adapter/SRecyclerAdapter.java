package com.dalvario.common.widget.srecyclerview.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalvario.common.widget.srecyclerview.RecyclerViewHolder;
import com.dalvario.common.widget.srecyclerview.SRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list, kept by reference, with one or more row layouts: the view type is the
 * index of the layout in the constructor (0 unless getItemViewType says otherwise). Rows are
 * bound by convert(holder, item, position, viewType), which by default calls
 * convert(holder, item, position). The other srecyclerview adapters build on this one.
 */
public abstract class SRecyclerAdapter<T> extends RecyclerView.Adapter<SRecyclerViewHolder> {

    protected List<T> mList;
    private final int[] layoutIds;

    public SRecyclerAdapter(List<T> list, @LayoutRes int... layoutIds) {
        mList = list != null ? list : new ArrayList<T>();
        this.layoutIds = layoutIds;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public SRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SRecyclerViewHolder holder, int position) {
        convert(holder, mList.get(position), position, getItemViewType(position));
    }

    public void convert(SRecyclerViewHolder holder, T item, int position, int viewType) {
        convert(holder, item, position);
    }

    public void convert(RecyclerViewHolder holder, T item, int position) {
    }
}
