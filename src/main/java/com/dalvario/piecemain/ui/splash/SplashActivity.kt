/*
 * Splash screen that, once started, has its presenter check permissions, set a store badge and
 * report startup, then requests storage and phone-state permissions. A grant starts a countdown of
 * 3 whose completion opens the main screen and closes this one. A denial records status 1 or 2 and
 * shows an explanation dialog. Its Next button either asks again or, after a permanent denial,
 * opens the app settings and exits. Key presses are swallowed while this screen is up.
 */
package com.dalvario.piecemain.ui.splash

import android.Manifest
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.dalvario.common.rxutil2.permission.PermissionHelper
import com.dalvario.common.rxutil2.permission.PermissionResultCallback
import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.timer.callback.PermissionCallback
import com.dalvario.common.util.Logger
import com.dalvario.piecemain.R
import com.dalvario.piecemain.base.PieceBaseActivity
import com.dalvario.piecemain.ui.main.MainActivity
import com.dalvario.piecemain.widget.dialog.permission.PermissionNextDialog
import com.dalvario.piecemain.widget.dialog.permission.NextClickListener
import kotlinx.android.synthetic.main.piece_splash_layout.*

class SplashActivity : PieceBaseActivity<SplashPresenter>(), SplashView, NextClickListener, PermissionCallback {

    /**
     *
     * 权限申请结果
     * 1：被拒绝
     * 2：被拒绝，需到应用设置中开启
     */
    var status = 0

    override fun setAppImg(img: Int) {
        ivChannel.visibility = View.VISIBLE
        ivChannel.setImageResource(img)
    }

    /**
     * 点击下一步
     */
    override fun clickNext() {
        // Status 2 means the system prompt will not appear again, so only the settings screen can
        // grant it. Any other value, including 0 before any answer, simply asks again.
        if (status == 2) {
            //已经被拒绝，跳转到应用设置中心
            PermissionHelper.openAppSettings(this)
            finish()
        } else {
            getPermisson()
        }
    }

    override fun getPermisson() {
        PermissionHelper.getInstance()
                .with(this).request(object : PermissionResultCallback {
                    override fun onDenied() {
                        status = 1
                        showPermissonDialog()
                    }

                    override fun onGranted() {
                        RxTimer.countDown(3, this@SplashActivity)
                    }

                    override fun onDeniedForever() {
                        // 用户选择拒绝
                        status = 2
                        showPermissonDialog()
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * 显示权限说明窗口
     */
    override fun showPermissonDialog() {
        PermissionNextDialog(context, this).show()
    }


    override fun next(tick: Long?) {
        Logger.d("倒数计时--$tick")
    }

    override fun complete() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun getLayoutId() = R.layout.piece_splash_layout

    override fun initWidget() {

    }

    override fun initEvent() {
        presenter.requestPermission()
        presenter.applyChannelImage()
        presenter.loadData()
    }

    override fun createBiz() = SplashPresenter(this)

    override fun useEventBus() = false

    override fun initStatusBar() {
        statusBarDark().init()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes every key, so back cannot leave the splash before the countdown
        // completes.
        return true
    }
}
