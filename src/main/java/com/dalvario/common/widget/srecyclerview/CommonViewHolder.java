package com.dalvario.common.widget.srecyclerview;

import android.view.View;

/** The holder under the name some adapters use; see SViewHolder. */
public class CommonViewHolder extends BaseViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
