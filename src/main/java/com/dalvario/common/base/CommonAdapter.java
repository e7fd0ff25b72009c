/*
 * ListView adapter that inflates layoutId per row and keeps a ViewHolder in the row view's tag for
 * reuse. Each non-null item is handed to convert() to bind.
 */
package com.dalvario.common.base;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:公用的BaseAdapter
 */

public abstract class CommonAdapter<T> extends BaseAdapter {

    private int index = 0;
    public boolean flag = false;
    private Boolean selected = false;
    /**
     * 接受的数据集合
     */
    protected List<T> dataList;
    private int layoutId;

    /**
     *
     * @param mData   数据集合
     * @param layoutId   布局文件
     */
    public CommonAdapter(List<T> mData, @LayoutRes int layoutId) {
        if (mData != null) {
            // The given list is kept by reference, so changes to it show after
            // notifyDataSetChanged(). A null list becomes an empty list, giving a count of 0.
            this.dataList = mData;
        } else {
            this.dataList = new ArrayList<>();
        }
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null item skips convert(), so a recycled view still shows the row it last bound.
        if (dataList.get(position) != null) {
            convert(holder, dataList.get(position), position, view);
        }
        return view;
    }

    public abstract void convert(ViewHolder holder, T t, int position, View view);
}
