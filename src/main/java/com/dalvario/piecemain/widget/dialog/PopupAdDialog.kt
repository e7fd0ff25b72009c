/*
 * Shows a full-width popup around a preloaded bitmap, fading and scaling it in on show. Tapping
 * the image records a click event with the popup name, opens WebViewActivity on actionValue when
 * actionKey is BROWSER, and then closes. The close icon only closes, and a background tap does
 * nothing. Closing has two steps: dismiss starts a 400 ms fade, and superDismiss runs the base
 * dismiss when that fade ends.
 */
package com.dalvario.piecemain.widget.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout

import app.common.AnimationCallbacks
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.arouter.sensor.SensorServiceHelper
import com.dalvario.common.base.BaseDialog
import com.dalvario.common.util.StringUtils
import com.dalvario.common.web.WebViewActivity
import com.dalvario.piecemain.R
import com.dalvario.piecemain.bean.PopupCommon
import com.dalvario.piecemain.constants.SensorEventKeys

import org.json.JSONObject

class PopupAdDialog : BaseDialog<Any>, View.OnClickListener {

    private var bgLayout: LinearLayout? = null
    private var adImage: ImageView? = null
    private var closeImage: ImageView? = null

    /**
     * Set by the first dismiss call and never cleared here, so any later call returns at once
     * instead of starting a second fade.
     */
    private var dismissing: Boolean = false

    private var actionValue: String? = ""
    private var popupCommon: PopupCommon? = null
    private val bitmap: Bitmap

    /**
     * With a null popupCommon, actionValue stays an empty string, and the image tap opens no page.
     */
    constructor(context: Context, popupCommon: PopupCommon?, bitmap: Bitmap) : super(context, R.style.cdp_dialog) {
        this.bitmap = bitmap
        if (popupCommon != null) {
            this.popupCommon = popupCommon
            this.actionValue = popupCommon.actionValue
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.piece_ad_dialog
    }

    override fun initWidget() {
        bgLayout = findViewById<LinearLayout>(R.id.llBg)
        adImage = findViewById<ImageView>(R.id.ivAdImg)
        closeImage = findViewById<ImageView>(R.id.ivClose)
    }

    override fun initEvent() {
        val window = window
        // The translucent status flag lets the popup lay out under the status bar.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        val lp = window?.attributes
        val dm = context.resources.displayMetrics// 获取屏幕分辨率
        if (lp != null) {
            // Width is the screen's pixel width and height fills the parent; reassigning
            // attributes applies both values to the window.
            lp.width = dm.widthPixels
        }// 设置宽度
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.attributes = lp

        bgLayout?.setOnClickListener(this)
        closeImage?.setOnClickListener(this)

        adImage?.setImageBitmap(bitmap)
        // Taps that follow the first one within the guard's interval are dropped.
        adImage?.setOnClickListener(NoDoubleClickListener(NoDoubleClickListener.ClickCallback { onClick(it) }))
    }

    override fun show() {
        super.show()
        //缩放动画 0,1,0,1分别代表开始x坐标，y坐标的比例，pivotX、pivotY指定了动画中心 的相对位置，这里设置(0.5,0.5)即动画中点为视图中心达到缩放效果
        val scaleAnimation = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        //透明度动画从0到1，dialog实现从透明到不透明
        val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
        // Over 300 ms the background fades in while the image scales up from its centre.
        scaleAnimation.duration = 300 //动画相对时间,动画实际时间还得看你动画设置的重复次数，速度因素
        alphaAnimation.duration = 300
        bgLayout?.startAnimation(alphaAnimation)
        adImage?.startAnimation(scaleAnimation)
    }

    override fun dismiss() {
        if (!dismissing) {
            dismissing = true
            val alphaAnimation: Animation = AlphaAnimation(1.0f, 0.0f)
            alphaAnimation.duration = 400
            // fillAfter holds the background at zero alpha after the fade, until the base dismiss
            // removes the window.
            alphaAnimation.fillAfter = true
            bgLayout?.startAnimation(alphaAnimation)
            val callbacks = AnimationCallbacks()
            callbacks.setEndListener { superDismiss() }
            alphaAnimation.setAnimationListener(callbacks)
        }
    }

    private fun superDismiss() {
        // Calls the base dismiss directly, because the override would return early now that
        // dismissing is true.
        super.dismiss()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llBg -> {
            }
        // 点击关闭退出
            R.id.ivClose -> dismiss()
            R.id.ivAdImg -> {
                // The click is recorded with the popup name before a BROWSER popup opens its
                // page, and the dialog then fades out.
                SensorServiceHelper.trackEvent(SensorEventKeys.commonDialogClick(),JSONObject().put("jijian_common_dialog_name",popupCommon?.name))
                // A null popupCommon or any other actionKey skips the web page and only closes.
                if (StringUtils.isEqual("BROWSER", popupCommon?.actionKey)) {
                    val intent = Intent(getContext(), WebViewActivity::class.java)
                    intent.putExtra("url", actionValue)
                    getContext().startActivity(intent)
                }
                dismiss()
            }
        }
    }
}
