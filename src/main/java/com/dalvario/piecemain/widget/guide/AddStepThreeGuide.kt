/*
 * Shows the third guide step as a popup placed centred above an anchor, and a tap on its content
 * frame closes it. initListener attaches the double-click guard to the frame that initView looked
 * up, so it depends on initView running first.
 */
package com.dalvario.piecemain.widget.guide

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.base.popup.BasePopup
import com.dalvario.piecemain.R

class AddStepThreeGuide(context: Context) :
    BasePopup(context, R.layout.piece_add_guide_three, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
    NoDoubleClickListener.ClickCallback {

    private var contentFrame: FrameLayout? = null

    override fun initView() {
        contentFrame = contentView.findViewById(R.id.flContent)
    }

    override fun initListener() {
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
        // Measuring with unspecified specs gives the content its natural size before it is shown,
        // which the offsets below need.
        contentView.measure(0,0)
        val xoff = anchor.width / 2 - contentView.measuredWidth / 2 + xOffset
        // Example: anchor 80 high, content 150, yOffset 10 gives -240, lifting the popup from
        // below the anchor to above it.
        val yoff = -(anchor.height + contentView.measuredHeight + yOffset)
        showAsDropDown(anchor, xoff, yoff)
    }

}
