package com.dalvario.common.widget.srecyclerview;

import android.view.View;

/** The holder under the name some adapters use; see SViewHolder. */
public class RecyclerViewHolder extends CommonViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
