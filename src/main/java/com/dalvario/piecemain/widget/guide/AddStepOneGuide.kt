/*
 * Shows a guide popup centred above an anchor view that closes when its content frame is tapped.
 * The frame is found in initView and read in initListener. If initView has not run first, no tap
 * handler is set.
 */
package com.dalvario.piecemain.widget.guide

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.base.popup.BasePopup
import com.dalvario.piecemain.R

class AddStepOneGuide(context: Context) :
    BasePopup(context, R.layout.piece_add_guide, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
    NoDoubleClickListener.ClickCallback {
    private var contentFrame: FrameLayout? = null

    override fun initView() {
        contentFrame = contentView.findViewById(R.id.flContent)
    }

    override fun initListener() {
        // Lets the popup window extend past the screen edges.
        popupWindow.isClippingEnabled = false
        val listener = NoDoubleClickListener(this)
        contentFrame?.setOnClickListener(listener)
    }

    override fun onNoDoubleClick(v: View?) {
        when (v?.id) {
            R.id.flContent -> {
                popupWindow.dismiss()
            }
        }

    }
    /**
     * 在控件上方显示
     */
    fun showAboveAnchor(anchor: View, xOffset: Int, yOffset: Int) {
        contentView.measure(0,0)
        // Example: anchor 200 wide, content 120, xOffset 0 gives 100 - 60 = 40, so the popup is
        // centred over the anchor.
        val xoff = anchor.width / 2 - contentView.measuredWidth / 2 + xOffset
        val yoff = -(anchor.height + contentView.measuredHeight + yOffset)
        showAsDropDown(anchor, xoff, yoff)
    }
}
