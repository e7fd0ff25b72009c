// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter): a RecyclerView adapter showing
// groups one after another, each as an optional header, its children and an optional footer, each kind
// inflated from the layout the subclass gives and bound by the subclass's scrambled callbacks.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.a.a_2;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<a_2> {

    private static final int HEADER = 1, CHILD = 2, FOOTER = 3;

    private final Context context;

    public GroupedRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /** getGroupCount */
    public abstract int b();

    /** getChildrenCount */
    public abstract int g(int groupPosition);

    /** hasHeader */
    public abstract boolean h(int groupPosition);

    /** hasFooter */
    public abstract boolean i(int groupPosition);

    /** getHeaderLayout */
    public abstract int j(int viewType);

    /** getFooterLayout */
    public abstract int k(int viewType);

    /** getChildLayout */
    public abstract int l(int viewType);

    /** onBindHeaderViewHolder */
    public abstract void a(a_2 holder, int groupPosition);

    /** onBindFooterViewHolder */
    public abstract void b(a_2 holder, int groupPosition);

    /** onBindChildViewHolder */
    public abstract void a(a_2 holder, int groupPosition, int childPosition);

    /** notifyDataChanged */
    public void a() {
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < b(); group++) {
            count += (h(group) ? 1 : 0) + g(group) + (i(group) ? 1 : 0);
        }
        return count;
    }

    /** {group, child}: child -1 for a header, children count for a footer. */
    private int[] locate(int position) {
        for (int group = 0; group < b(); group++) {
            int index = position;
            if (h(group)) {
                if (index == 0) return new int[]{group, -1};
                index--;
            }
            int children = g(group);
            if (index < children || index == children && i(group)) return new int[]{group, index};
            position = index - children - (i(group) ? 1 : 0);
        }
        throw new IndexOutOfBoundsException("no item at " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? HEADER : at[1] < g(at[0]) ? CHILD : FOOTER;
    }

    @Override
    public a_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? j(viewType) : viewType == CHILD ? l(viewType) : k(viewType);
        return new a_2(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(a_2 holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            a(holder, at[0]);
        } else if (at[1] < g(at[0])) {
            a(holder, at[0], at[1]);
        } else {
            b(holder, at[0]);
        }
    }
}
