/*
 * Row view holder that memoises findViewById results per id on the row's root and offers a
 * chained, null-tolerant text setter.
 */
package com.dalvario.common.base;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.dalvario.common.util.StringUtils;

public class ViewHolder {

    public ViewHolder(View rootView) {
        this.root = rootView;
    }

    private View root;

    SparseArray<View> views = new SparseArray<>();

    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ViewHolder setText(@IdRes int id, CharSequence text) {

        TextView view = getView(id);
        // Null and empty text both clear the TextView, so setText(id, null) sets an empty string;
        // any other text is set as given.
        if (text == null) {
            view.setText("");
        } else if (!StringUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setText("");
        }
        return this;
    }
}
