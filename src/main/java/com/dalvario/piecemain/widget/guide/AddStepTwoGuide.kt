/*
 * Shows the second guide step as a popup whose guide image forwards taps to an optional
 * GuideClickListener. Unlike the other steps, a tap does not dismiss the popup, so the caller
 * decides when to close it. Clipping is turned off so the popup may extend beyond the screen
 * bounds.
 */
package com.dalvario.piecemain.widget.guide

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.base.popup.BasePopup
import com.dalvario.piecemain.R

class AddStepTwoGuide(context: Context) :
    BasePopup(context, R.layout.piece_add_guide_two, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
    NoDoubleClickListener.ClickCallback {

    private var guideImage: ImageView? = null

    override fun initView() {
        guideImage = contentView.findViewById(R.id.ivGuide)
    }

    override fun initListener() {
        popupWindow.isClippingEnabled = false
        val listener = NoDoubleClickListener(this)
        guideImage?.setOnClickListener(listener)
    }

    override fun onNoDoubleClick(v: View?) {
        when (v?.id) {
            R.id.ivGuide -> {
                // With no listener set, the tap does nothing and the popup stays open.
                clickListener?.onGuideClick()
            }
        }

    }

    interface GuideClickListener {
        fun onGuideClick()
    }


    private var clickListener: GuideClickListener? = null

    /**
     * Returns the popup so the setter can be chained after construction.
     */
    fun setClickListener(click: GuideClickListener): AddStepTwoGuide {
        clickListener=click
        return this
    }
}
