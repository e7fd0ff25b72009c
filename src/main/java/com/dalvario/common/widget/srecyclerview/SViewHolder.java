package com.dalvario.common.widget.srecyclerview;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of the srecyclerview adapters, with its views looked up once per id. The adapters
 * all create SRecyclerViewHolder, which is each of the holder names they hand on.
 */
public class SViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public SViewHolder setText(@IdRes int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public void setVisibility(@IdRes int id, int visibility) {
        getView(id).setVisibility(visibility);
    }
}
