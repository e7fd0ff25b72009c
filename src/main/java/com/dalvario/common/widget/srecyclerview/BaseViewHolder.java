package com.dalvario.common.widget.srecyclerview;

import android.view.View;

/** The holder under the name some adapters use; see SViewHolder. */
public class BaseViewHolder extends SViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
