/*
 * Shows a full-screen guide popup with an add image and an ok image. Each tap passes through a
 * NoDoubleClickListener to onNoDoubleClick, which calls the matching HomeGuideListener method and
 * then dismisses. The listener is optional and is set afterwards through the chained setListener.
 */
package com.dalvario.piecemain.widget.guide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.base.popup.BasePopup
import com.dalvario.piecemain.R

class HomeGuide(context: Context) : BasePopup(context,R.layout.piece_home_guide,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT),NoDoubleClickListener.ClickCallback{
    private var addButton: ImageView?=null
    private var okButton: ImageView?=null
    private var background: RelativeLayout?=null
    override fun initView() {
        addButton= contentView.findViewById(R.id.ivAdd)
        background=contentView.findViewById(R.id.rlBg)
        okButton= contentView.findViewById(R.id.ivOk)
    }

    override fun initListener() {
        val listener=NoDoubleClickListener(this)
        addButton?.setOnClickListener(listener)
        okButton?.setOnClickListener(listener)
    }
    override fun onNoDoubleClick(v: View?) {
        when(v?.id){
            R.id.ivAdd->{
                // The callback runs before the popup is dismissed; without a listener the tap only
                // closes the guide.
                listener?.onAddClick()
                popupWindow.dismiss()

            }
            R.id.ivOk->{
                listener?.onOkClick()
                popupWindow.dismiss()
            }

        }
    }
    interface HomeGuideListener{
        fun onAddClick()
        fun onOkClick()
    }
    private var listener:HomeGuideListener?=null
    /**
     * Returns this guide so that setting the listener can be chained after construction.
     */
    fun setListener(onClickListener: HomeGuideListener): HomeGuide {
        listener=onClickListener
        return this
    }
}
