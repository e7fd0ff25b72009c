// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter): a RecyclerView adapter showing
// groups one after another, each as an optional header, its children and an optional footer, each kind
// inflated from the layout the subclass gives and bound by the subclass's callbacks.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER = 1, CHILD = 2, FOOTER = 3;

    private final Context context;

    public GroupedRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
        }
        return count;
    }

    /** {group, child}: child -1 for a header, children count for a footer. */
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            int index = position;
            if (hasHeader(group)) {
                if (index == 0) return new int[]{group, -1};
                index--;
            }
            int children = getChildrenCount(group);
            if (index < children || index == children && hasFooter(group)) return new int[]{group, index};
            position = index - children - (hasFooter(group) ? 1 : 0);
        }
        throw new IndexOutOfBoundsException("no item at " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        // Each kind of item gets one fixed view type in this stub, so the layout getters always
        // receive 1, 2 or 3; the library instead asks overridable getHeaderViewType,
        // getChildViewType and getFooterViewType methods, which let one kind of item use several
        // layouts.
        return at[1] < 0 ? HEADER : at[1] < getChildrenCount(at[0]) ? CHILD : FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? getHeaderLayout(viewType) : viewType == CHILD ? getChildLayout(viewType) : getFooterLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder(holder, at[0]);
        } else if (at[1] < getChildrenCount(at[0])) {
            onBindChildViewHolder(holder, at[0], at[1]);
        } else {
            onBindFooterViewHolder(holder, at[0]);
        }
    }
}
