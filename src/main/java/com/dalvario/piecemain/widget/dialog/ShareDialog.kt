/*
 * Shares one bitmap to WeChat, either to a friend or to the circle, through WXShare. It records an
 * analytics event for each share button and for cancel. All three clicks pass through
 * NoDoubleClickListener into onNoDoubleClick, which closes the dialog after every action.
 */
package com.dalvario.piecemain.widget.dialog

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.util.PackageUtils
import com.dalvario.common.util.ToastUtils
import com.dalvario.common.wxapi.WXShare
import com.dalvario.piecemain.R
import com.dalvario.piecemain.base.PieceBaseDialog
import com.dalvario.piecemain.constants.ClickTrackEvents

class ShareDialog : PieceBaseDialog<Any> , NoDoubleClickListener.ClickCallback {

    private var bitmap: Bitmap ?= null

    /**
     * Created once from the constructor's context and reused for both share targets.
     */
    private val wxShare: WXShare

    constructor(context : Context, bitmap: Bitmap):super(context){
        this.bitmap = bitmap
        wxShare = WXShare(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.piece_share_dialog
    }

    override fun initEvent() {
        val nonDoubleClickListener = NoDoubleClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wx_friend).setOnClickListener(nonDoubleClickListener)
        findViewById<LinearLayout>(R.id.ll_wx_circle).setOnClickListener(nonDoubleClickListener)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(nonDoubleClickListener)
    }

    override fun initWidget() {
    }
    override fun onNoDoubleClick(view: View?) {
        when(view?.id){
            R.id.ll_wx_friend->{
                AnalyticsUtils.trackEvent(ClickTrackEvents.shareWxFriendClick())
                // The friend button passes true to shareToWeChat and the circle button passes
                // false, and the flag goes straight to WXShare.shareImage.
                shareToWeChat(true)
                dismiss()
            }
            R.id.ll_wx_circle->{
                AnalyticsUtils.trackEvent(ClickTrackEvents.shareWxCircleClick())
                shareToWeChat(false)
                dismiss()
            }
            R.id.tv_cancel->{
                AnalyticsUtils.trackEvent(ClickTrackEvents.shareCancelClick())
                dismiss()
            }
        }
    }

    /**
     * 分享到微信
     */
    private fun shareToWeChat(isFriend : Boolean){
        // The install check runs first; if the WeChat package is missing, a toast asks the user to
        // install it, and the caller still closes the dialog.
        if (PackageUtils.isInstalled(context, "com.tencent.mm")){
            wxShare.shareImage(isFriend, bitmap,null)
            dismiss()
        } else {
            ToastUtils.showToast("请安装最新版本微信")
        }
    }
}
