/*
 * Shows the product list with drag-to-reorder, opens the edit and add screens, and sends analytics
 * events for each interaction. On every onResume the list is reloaded through SetProductPresenter
 * and copied into mList; ProductAdapter binds mList and the drag callbacks reorder it in place.
 * The toolbar's right button toggles isSort. Entering sort mode flags every item so the adapter
 * shows drag handles, and leaving it clears the flags and passes the reordered mList to
 * saveProducts. ItemTouchHelper is built in initEvent and attached to rvList, and a drag starts
 * when the adapter reports a touch on a handle.
 */
package com.dalvario.piecemain.ui.setproduct

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.KeyEvent
import android.view.View
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.widget.BaseToolBar
import com.dalvario.common.widget.srecyclerview.touch.SimpleItemTouchCallback
import com.dalvario.piecedb.bean.PieceItem
import com.dalvario.piecemain.R
import com.dalvario.piecemain.base.PieceBaseActivity
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.constants.ButtonEventIds
import com.dalvario.piecemain.constants.ClickTrackEvents
import kotlinx.android.synthetic.main.piece_product_set.*

/**
 * des:产品设置
 */
class ProductSetActivity : PieceBaseActivity<SetProductPresenter>(), NoDoubleClickListener.ClickCallback, ProductListView, ProductAdapter.ItemDragListener {

    // Keeps mList in step with the drag, so later clicks and the sort save use the new order. For
    // example, moving from 0 to 2 in [A, B, C] gives [B, C, A].
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        mList.add(toPosition, mList.removeAt(fromPosition))
        adapter?.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onDragStarted(holder: RecyclerView.ViewHolder?) {
        // Before initEvent creates the helper, this call does nothing.
        mItemTouchHelper?.startDrag(holder)
    }

    //产品列表数据
    var mList = ArrayList<PieceItem>()
    // Created in initEvent and null until then, hence the safe calls.
    var adapter: ProductAdapter? = null

    var mItemTouchHelper: ItemTouchHelper? = null

    override fun setProductList(list: List<PieceItem>) {
        // An empty result only swaps in the empty layout; mList and the adapter keep their
        // previous contents.
        if (list.isNotEmpty()) {
            layoutEmpty.visibility = View.GONE
            rvList.visibility = View.VISIBLE
            //设置产品数量监听
            val map: HashMap<String, String> = HashMap()
            map.put("nums", list.size.toString())
            AnalyticsUtils.trackEventWithParams(ButtonEventIds.PageTrackEvents.productCount(), map)
            // The list is refilled rather than replaced because the adapter was built around this
            // same ArrayList instance.
            mList.clear()
            mList.addAll(list)
            adapter?.notifyDataSetChanged()
        } else {
            layoutEmpty.visibility = View.VISIBLE
            rvList.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.piece_product_set
    }

    override fun createBiz(): SetProductPresenter {
        return SetProductPresenter(this)
    }

    override fun initWidget() {
        attendanceToolbar.setTitleText("产品设置")
        attendanceToolbar.setRightText("排序")
        attendanceToolbar.setTrackEvent(ClickTrackEvents.productSetToolbar())
        attendanceToolbar.setRightClickListener(object : BaseToolBar.OnRightClickListener {
            override fun onRightClick() {
                // Leaving sort mode clears every flag and then saves mList in its dragged order.
                if (isSort) {
                    for (item in mList) {
                        item.isCanSort = false
                    }
                    attendanceToolbar.setRightText("排序")
                    mvpBiz.saveProducts(mList)
                    AnalyticsUtils.trackEvent(ClickTrackEvents.productSortDone())
                    AnalyticsUtils.trackEventSimple(ButtonEventIds.PageTrackEvents.productSortSaved())
                } else {
                    AnalyticsUtils.trackEvent(ClickTrackEvents.productSortStart())
                    for (item in mList) {
                        item.isCanSort = true
                    }
                    attendanceToolbar.setRightText("完成")
                }
                // The flag is flipped after the branch, so the branch tests the mode being left.
                // The full rebind then shows or hides the handles on all rows.
                isSort = !isSort
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on each resume so that changes made in the screens started from
        // here appear on return.
        mvpBiz.loadProductList()
    }


    // True while the list is in sort mode; only the toolbar's right button toggles it.
    var isSort = false

    override fun initEvent() {
        AnalyticsUtils.trackEventSimple(ButtonEventIds.PageTrackEvents.productSetEnter())
        // The adapter receives mList itself and this activity as its drag listener.
        adapter = ProductAdapter(mList, this, this)
        val callback = SimpleItemTouchCallback(adapter, false, false)
        mItemTouchHelper = ItemTouchHelper(callback)
        rvList.adapter = adapter
        mItemTouchHelper?.attachToRecyclerView(rvList)
        rvList.setItemClickListener {
            view, position ->
            AnalyticsUtils.trackEvent(ClickTrackEvents.productItemClick())
            val intent = Intent(this@ProductSetActivity, ProductEditActivity::class.java)
            // Sends the tapped PieceItem from mList under the item table key; the position already
            // reflects any reordering.
            intent.putExtra(PieceConstants.PreferenceKeys.instance.pieceItemTableKey, mList[position])
            startActivity(intent)
        }
        val listener = NoDoubleClickListener(this)
        ll_add.setOnClickListener(listener)
    }

    // NoDoubleClickListener filters the clicks and calls back here; only ll_add is handled.
    override fun onNoDoubleClick(view: View?) {
        if (view != null && view.id == R.id.ll_add) {
            AnalyticsUtils.trackEvent(ClickTrackEvents.productAddClick())
            val intent = Intent(this, ProductAddActivity::class.java)
            intent.putExtra(PieceConstants.PreferenceKeys.instance.entranceKey, "set")
            // On return, onResume reloads the list, which picks up the new product.
            startActivityForResult(intent, 9)
        }
    }

    override fun useEventBus(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Home key presses are tracked, and the event then goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            AnalyticsUtils.trackEventSimple(ButtonEventIds.PageTrackEvents.productSetHome())
        }
        return super.onKeyDown(keyCode, event)
    }
}
