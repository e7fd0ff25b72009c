// Stand-in for GroupedRecyclerViewAdapter's view holder (BaseViewHolder, scrambled a.a_2): a(id) finds a view
// of the item by id, remembering it for the next call.
package com.donkingliang.groupedadapter.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class a_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public a_2(View itemView) {
        super(itemView);
    }

    /** get(id) */
    public View a(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
