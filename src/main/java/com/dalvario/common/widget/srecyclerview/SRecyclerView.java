/*
 * Puts the caller's adapter inside a WrapAdapter whose positions run through the headers, then the
 * caller's rows, then the footers. An observer re-announces the caller's change notices on the
 * wrapper, shifted by the header count. Header and footer view types are two reserved negative
 * bases plus the view's index, so onCreateViewHolder maps a type straight back to its view and
 * passes every other type to the caller's adapter. Clicks are attached at bind time and turn the
 * holder's current position back into a caller row.
 */
package com.dalvario.common.widget.srecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views, item clicks and a vertical LinearLayoutManager
 * unless another is set. The adapter given to setAdapter is shown inside a wrapper that puts the
 * headers before and the footers after its rows; item clicks and the given adapter keep their
 * own positions (0 = its first row). Setting another adapter drops the headers and footers added
 * for the previous one.
 */
public class SRecyclerView extends RecyclerView {

    /**
     * Header k has type Integer.MIN_VALUE + k and footer k has FOOTER_TYPE + k; caller view types
     * must stay out of these ranges, since onCreateViewHolder checks them first.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * The caller's adapter, which the WrapAdapter reads directly.
     */
    private Adapter inner;
    private OnItemClickListener itemClickListener;

    /** Hands the given adapter's changes on to the wrapper, shifted past the headers. */
    private final AdapterDataObserver forward = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A whole-set change also rebinds the headers and footers.
            getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            // With one header, a change to caller row 2 becomes wrapper position 3.
            getAdapter().notifyItemRangeChanged(start + headers.size(), count, payload);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            getAdapter().notifyItemRangeInserted(start + headers.size(), count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            getAdapter().notifyItemRangeRemoved(start + headers.size(), count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            // With two headers, a move from row 0 to row 4 becomes 2 to 6.
            getAdapter().notifyItemMoved(from + headers.size(), to + headers.size());
        }
    };

    public SRecyclerView(Context context) {
        this(context, null);
    }

    public SRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A layout manager named in the XML attributes is created by the super constructor; only
        // without one is a vertical LinearLayoutManager set.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) {
            // Unregistering stops the old adapter's notices from reaching the new wrapper.
            inner.unregisterAdapterDataObserver(forward);
            headers.clear();
            footers.clear();
        }
        inner = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(forward);
        }
        // A new wrapper is made for each adapter, and null detaches everything.
        super.setAdapter(adapter == null ? null : new WrapAdapter());
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (getAdapter() != null) {
            // The new header is the last of the header block: with two headers now, it goes in at
            // position 1.
            getAdapter().notifyItemInserted(headers.size() - 1);
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (getAdapter() != null) {
            // The count already includes the new footer: 1 header, 5 rows and 1 footer give 7, so
            // it goes in at 6.
            getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // inner is non-null whenever a wrapper is attached, since setAdapter only makes one
            // for a non-null adapter.
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE + position;
            }
            int row = position - headers.size();
            if (row >= inner.getItemCount()) {
                // With 1 header and 5 rows, position 6 is row 5, which is footer 0.
                return FOOTER_TYPE + row - inner.getItemCount();
            }
            return inner.getItemViewType(row);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View fixed = null;
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                fixed = headers.get(viewType - HEADER_TYPE);
            } else if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
                fixed = footers.get(viewType - FOOTER_TYPE);
            }
            if (fixed == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // ViewHolder is abstract, so an empty anonymous subclass holds the fixed view.
            ViewHolder holder = new ViewHolder(fixed) {
            };
            // A header keeps its one view, so its holder is never handed to another position.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // An empty payload list asks the caller's adapter for a full bind.
            onBindViewHolder(holder, position, new ArrayList<>());
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position, @NonNull List<Object> payloads) {
            int row = position - headers.size();
            // Header and footer views are fixed and need no binding.
            if (row < 0 || row >= inner.getItemCount()) {
                return;
            }
            inner.onBindViewHolder(holder, row, payloads);
            // The listener is read at bind time, so rows bound before setItemClickListener get
            // none until they are rebound.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    // A holder no longer in the adapter reports -1, which turns negative here and
                    // is dropped.
                    int clicked = holder.getAdapterPosition() - headers.size();
                    if (itemClickListener != null && clicked >= 0 && clicked < inner.getItemCount()) {
                        itemClickListener.onItemClick(v, clicked);
                    }
                });
            }
        }
    }
}
