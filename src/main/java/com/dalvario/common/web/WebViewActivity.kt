/*
 * This activity shows a web page from the intent's "url" extra and shapes its title bar from that
 * URL's query parameters. applyUrlParams reads the menu type, the refresh and back-confirm flags,
 * and whether the title starts transparent. It relies on statusHeight, which initWidget sets. The
 * JsBridge lets the page fade the title bar later, which swaps icons, menu colours and the status
 * bar style through setMenuImg. Back presses and the back button share backOrFinish, so
 * backConfirm and web history apply to both.
 */
package com.dalvario.common.web

import android.content.Intent
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.R
import com.dalvario.common.base.BaseActivity
import com.dalvario.common.base.BasePresenter
import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.callback.TimerCallback
import com.dalvario.common.util.DimenUtils
import com.dalvario.common.util.StatusBarUtil
import com.dalvario.common.util.StringUtils
import com.dalvario.common.util.ToastUtils
import com.dalvario.common.widget.dsbridge.BaseWebView
import com.dalvario.common.widget.dsbridge.CompletionHandler
import com.dalvario.common.widget.dsbridge.WebActivityListenerAdapter
import kotlinx.android.synthetic.main.common_web_layout.*
import org.json.JSONException
import org.json.JSONObject

class WebViewActivity : BaseActivity<BasePresenter<Any, *>?>(), NoDoubleClickListener.ClickCallback {
    /**
     * Set from the needRefresh query flag; onRestart checks it.
     */
    private var needRefresh = false
    /**
     * When true, back shows a confirm dialog instead of walking web history.
     */
    private var backConfirm = false
    /**
     * Status bar height plus 44dp, in pixels; used as the title bar height and the web view's top
     * margin.
     */
    var statusHeight = 0

    private val shareKey = "share"
    private val searchKey = "search"
    private val configKey = "config"
    /**
     * The menu type, compared against the three keys above; menuText is only filled for the config
     * menu.
     */
    private var menu = ""
    private var menuText = ""
    val IS_SCHEME_KEY = "is_scheme"

    override fun useEventBus(): Boolean = false

    override fun initStatusBar() {
        statusBarLight().init()
    }

    override fun getLayoutId(): Int = R.layout.common_web_layout

    override fun initEvent() {
        // With no url, only a toast is shown, but the listeners and the bridge are still attached.
        val url = intent?.getStringExtra("url")
        if (!StringUtils.isEmpty(url)) {
            web.loadUrl(url)
            applyUrlParams(url ?: "")
        } else {
            ToastUtils.showToast("url不能为空")
        }
        bindListeners()
        web.addJavascriptInterface(JsBridge(), null)
    }

    private fun applyUrlParams(url: String) {
        // menu is read before the shareShow check so that check can override it. For example,
        // "?menu=config&value=Save&shareShow=1" leaves menuText as "Save" but shows the share
        // icon.
        menu = getParam(url, "menu")
        needRefresh = hasParam(url, "needRefresh")
        backConfirm = hasParam(url, "backConfirm")
        if (StringUtils.isEqual(configKey, menu)) {
            menuText = getDecodedParam(url, "value")
        }
        // This is a plain substring test, so "shareShow" anywhere in the URL matches, not only as
        // a parameter name.
        if (url.contains("shareShow")) {
            menu = shareKey
        }

        // With titleHide, the bar starts fully transparent over the page and uses white assets.
        // Otherwise the page is pushed below the bar and gray assets are used.
        if (url.contains("titleHide")) {
            viewTitleBg.alpha = 0f
            rlTitle.alpha = 0f
            ivBack.setImageResource(R.drawable.common_white_back)
            setMenuImg(menu, false, menuText)
            statusBarLight().init()

        } else {
            (web?.layoutParams as FrameLayout.LayoutParams).topMargin = statusHeight
            statusBarDark().init()
            setMenuImg(menu, true, menuText)
        }

    }

    private fun bindListeners() {
        // Only the title callback is overridden, so the page's title fills tvTitle.
        val listener = object : WebActivityListenerAdapter(), BaseWebView.WebviewActivityListener {
            override fun onReceivedTitle(title: String?) {
                tvTitle.text = title
            }
        }
        web.setWebviewActivityListener(listener)

        // One listener serves both views and reports back through onNoDoubleClick.
        val clickListener = NoDoubleClickListener(this)
        vBack.setOnClickListener(clickListener)
        vMeun.setOnClickListener(clickListener)
    }

    override fun initWidget() {
        // For example, a 72px status bar plus 44dp at density 3 (132px) gives 204px.
        statusHeight = StatusBarUtil.getStatusBarHeight(this).plus(DimenUtils.dpToPx(44f))
        vBack.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            // The half-status-bar top margin moves the buttons and title down, away from the
            // status bar area.
            setMargins(0, StatusBarUtil.getStatusBarHeight(context) / 2, 0, 0)
        }
        vMeun.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            setMargins(0, StatusBarUtil.getStatusBarHeight(context) / 2, 0, 0)
        }
        tvTitle.layoutParams = FrameLayout.LayoutParams(DimenUtils.dpToPx(200f), ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
            setMargins(0, StatusBarUtil.getStatusBarHeight(context) / 2, 0, 0)
        }
        // Both title layers span statusHeight, so they also cover the status bar area.
        rlTitle.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight)
        viewTitleBg.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onNoDoubleClick(view: View?) {
        when (view?.id) {
            R.id.vBack -> backOrFinish()
            // Share and search menus take no action on click here.
            R.id.vMeun -> if (menu == configKey) {
                onConfigMenuClick()
            }
        }
    }

    fun backOrFinish() {
        // backConfirm wins over web history: confirming finishes the activity and never goes back
        // a page.
        if (backConfirm) {
            onBackConfirm()
            return
        }
        if (web.canGoBack()) {
            web.goBack()
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed here; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backOrFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * titleShown picks gray assets for an opaque bar and white ones for a transparent bar. Any
     * other menu value hides the menu view.
     */
    fun setMenuImg(menu: String, titleShown: Boolean, value: String) {
        if (menu == shareKey) {
            vMeun.visibility = View.VISIBLE
            tv_text.visibility = View.GONE
            setMenuImgColor(titleShown, ivMeun, R.drawable.white_share, R.drawable.ic_share_gary)
        } else if (menu == searchKey) {
            vMeun.visibility = View.VISIBLE
            tv_text.visibility = View.GONE
            setMenuImgColor(titleShown, ivMeun, R.drawable.ic_search_white, R.drawable.ic_search_gary)
        } else if (menu == configKey) {
            vMeun.visibility = View.VISIBLE
            ivMeun.visibility = View.GONE
            tv_text.visibility = View.VISIBLE
            // An empty value makes the text INVISIBLE rather than GONE, so its space is kept.
            if (!StringUtils.isEmpty(value)) {
                tv_text.visibility = View.VISIBLE
                tv_text.text = value
            } else {
                tv_text.visibility = View.INVISIBLE
            }
            setMenuTextColor(titleShown, tv_text)
        } else {
            vMeun.visibility = View.GONE
        }
    }

    fun setMenuImgColor(titleShown: Boolean, img: ImageView, whiteRes: Int, grayRes: Int) {
        img.setImageResource(if (titleShown) grayRes else whiteRes)
    }

    fun setMenuTextColor(titleShown: Boolean, tvView: TextView) {
        // Dark text on an opaque bar, white on a transparent one.
        tvView.setTextColor(Color.parseColor(
                if (titleShown) "#191919"
                else "#FFFFFF"))
    }

    /**
     * 刷新
     */
    override fun onRestart() {
        super.onRestart()
        // Runs when the user comes back to this activity, and refreshes only if the URL asked for
        // it.
        if (needRefresh) onRefresh()
    }

    private fun onBackConfirm() {
        AlertDialog.Builder(this).setMessage("确定离开此页面吗？").setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> finish() }.show()
    }

    private fun onRefresh() {

    }

    private fun onConfigMenuClick() {

    }

    inner class JsBridge {
        @JavascriptInterface
        fun setTitleStyle(data: Any, handler: CompletionHandler<String>) {
            RxTimer.execute(object : TimerCallback<Any>(data) {
                override fun onTimer(data: Any?) {
                    if (data != null) {
                        try {
                            val jsonObject = JSONObject(data.toString())
                            // org.json's getString also turns a numeric alpha such as 0.8 into
                            // "0.8". A missing key throws JSONException, which is caught below.
                            val scale = jsonObject.getString("alpha").toFloat()
                            viewTitleBg.alpha = scale
                            rlTitle.alpha = scale
                            if (scale > 0.5) {
                                ivBack.setImageResource(R.drawable.common_back_icon)
                                setMenuImg(menu, true, menuText)
                                statusBarDark().init()
                            } else {
                                ivBack.setImageResource(R.drawable.common_back_black_icon)
                                setMenuImg(menu, false, menuText)
                                statusBarLight().init()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                    // This always runs, even with null or bad data, so the page is told the alpha
                    // actually in effect.
                    handler.complete(rlTitle.alpha.toString())
                }

            })

        }
    }
}
