package com.dalvario.common.widget.srecyclerview;

import android.content.Context;
import android.view.View;

import q.rorbin.badgeview.QBadgeView;

/** The holder every srecyclerview adapter creates; it also keeps one badge for its row. */
public class SRecyclerViewHolder extends RecyclerViewHolder {

    private QBadgeView badgeView;

    public SRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's badge, made on first use; bind it to show it, hide it to take it away. */
    public QBadgeView getBadgeView(Context context) {
        if (badgeView == null) {
            badgeView = new QBadgeView(context);
        }
        return badgeView;
    }
}
