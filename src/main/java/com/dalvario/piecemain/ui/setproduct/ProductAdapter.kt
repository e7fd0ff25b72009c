/*
 * Binds the product list in a RecyclerView that has a normal row layout and a no-data row layout,
 * and turns rows into drag handles while sort mode is on. Row content comes from each PieceItem:
 * its name, its price with a unit suffix or a dash when the price is not positive, and either
 * ivTouch or ivRight depending on isCanSort. Handle touches and row moves are both forwarded to
 * the ItemDragListener, which owns list reordering and drag start; no code in this class reorders
 * the list.
 */
package com.dalvario.piecemain.ui.setproduct

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvario.common.widget.srecyclerview.SViewHolder
import com.dalvario.common.widget.srecyclerview.adapter.BaseRecyclerAdapter
import com.dalvario.common.widget.srecyclerview.touch.ItemTouchCallback
import com.dalvario.piecedb.bean.PieceItem
import com.dalvario.piecemain.R

class ProductAdapter(private val list: ArrayList<PieceItem>, private val context: Context, val listener: ItemDragListener?) : BaseRecyclerAdapter<PieceItem>(list, R.layout.piece_product_item, R.layout.piece_product_item_nodata), ItemTouchCallback {

    /**
     * Swiping is a no-op, so a swipe gesture changes no data.
     */
    override fun onItemSwiped(position: Int) {

    }

    /**
     * The listener must move the item in the backing list and notify the adapter; nothing moves
     * here.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        listener?.onItemMove(fromPosition, toPosition)
    }

    override fun convert(holder: SViewHolder?, item: PieceItem?, position: Int) {
        val tvName = holder?.getView(R.id.tv_name) as TextView?
        val tvPrice = holder?.getView(R.id.tv_price) as TextView?
        tvName?.text = item?.pieceName
        // A null item or null price counts as 0.0, so it gets the dash text.
        if (0 < item?.piecePrice ?: 0.0) {
            tvPrice?.text = "${item?.piecePriceStr}元/件"
        } else {
            tvPrice?.text = "——"
        }
        if (item?.isCanSort ?: false) {
            holder?.setVisibility(R.id.ivTouch, View.VISIBLE)
            holder?.setVisibility(R.id.ivRight, View.INVISIBLE)
            val ivTouch = holder?.getView(R.id.ivTouch) as ImageView?
            ivTouch?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    listener?.onDragStarted(holder)
                    return true
                }
            })
        } else {
            // Outside sort mode the handle becomes INVISIBLE and keeps its space. A touch listener
            // set in an earlier bind stays attached, but an invisible view receives no touches.
            holder?.setVisibility(R.id.ivTouch, View.INVISIBLE)
            holder?.setVisibility(R.id.ivRight, View.VISIBLE)
        }
    }

    override fun bindItem(holder: SViewHolder?, item: PieceItem?, position: Int) {
        super.bindItem(holder, item, position)
    }

    /**
     * Items with isShow set report type 0 and the others type 1, which selects between the two
     * layouts passed to BaseRecyclerAdapter.
     */
    override fun getItemType(position: Int): Int {
        return if (mList[position].isShow)
            0
        else
            1
    }

    /**
     * Implemented by the host screen, which reorders its list on a move and starts the drag on its
     * ItemTouchHelper.
     */
    interface ItemDragListener {
        fun onItemMove(fromPosition: Int, toPosition: Int)
        fun onDragStarted(holder: RecyclerView.ViewHolder?)
    }
}
