/*
 * Builds a shareable image of one month's piece data. The position from the intent picks the
 * month, and a HomeFragment for it is embedded in flContent behind a non-cancelable loading
 * dialog. When the RxTimer run ends, the fragment screenshot and the share bar are each
 * JPEG-compressed, merged and shown in an XImageView. That merged bitmap is kept in resultBitmap,
 * the state shared with the download and share clicks, which do nothing until it is set. Download
 * asks for WRITE_EXTERNAL_STORAGE first and shows a settings dialog on denial. The timer is
 * disposed in onDestroy.
 */
package com.dalvario.piecemain.ui.output

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import app.common.BitmapUtils
import com.dalvario.common.NoDoubleClickListener
import com.dalvario.common.analytics.AnalyticsUtils
import com.dalvario.common.rxutil2.permission.PermissionHelper
import com.dalvario.common.rxutil2.permission.PermissionResultCallback
import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.timer.callback.TimerCallback
import com.dalvario.common.util.ScreenshotUtils
import com.dalvario.common.widget.BaseToolBar
import com.dalvario.common.widget.LoadingDialog
import com.dalvario.common.widget.ximageview.XImageView
import com.dalvario.piecemain.R
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.constants.TrackEvents
import com.dalvario.piecemain.base.PieceBaseActivity
import com.dalvario.piecemain.ui.home.HomeFragment
import com.dalvario.piecemain.widget.dialog.ShareDialog
import com.dalvario.piecemain.widget.dialog.TipDialog
import io.reactivex.disposables.Disposable

/**
 * 上月
 * 本月数据展示界面
 */
class OutputImgActivity : PieceBaseActivity<Any>(),NoDoubleClickListener.ClickCallback {
    override fun useEventBus() = false
    var pos = 0
    var timerDisposable: Disposable? = null
    /**
     * Set only when every capture step succeeds; until then, download and share clicks are
     * ignored.
     */
    var resultBitmap: Bitmap? = null
    /**
     * Makes onResume log the page event only once per activity instance, not on every return to
     * the page.
     */
    var canEvent = true

    override fun onNoDoubleClick(v: View?) {
        when (v?.id) {
            R.id.llDownload->{
                AnalyticsUtils.trackEvent(if (pos == 0) TrackEvents.downloadThisMonthClick() else TrackEvents.downloadLastMonthClick())
                resultBitmap?.let {
                    // Denied and denied-forever both lead to the same settings dialog.
                    PermissionHelper.getInstance().with(this).request(object : PermissionResultCallback {
                        override fun onDeniedForever() {
                            showPermissionDialog()
                        }

                        override fun onGranted() {
                            // The file is named after the current time in milliseconds.
                            ScreenshotUtils.saveBitmap(context, resultBitmap, System.currentTimeMillis().toString())
                        }

                        override fun onDenied() {
                            showPermissionDialog()
                        }

                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            R.id.llShare->{
                AnalyticsUtils.trackEvent(if (pos == 0) TrackEvents.shareThisMonthClick() else TrackEvents.shareLastMonthClick())
                resultBitmap?.let {
                    ShareDialog(this,it)
                            .setBottomStyle()
                            .show()
                }
            }
        }

    }

    private fun showPermissionDialog() {
        TipDialog(context, "安心计件缺少必要权限！")
                .setConfirmText("前去开启")
                .setListener(object : TipDialog.TipDialogListener {
                    override fun onConfirm() {
                        // Confirm sends the user to app settings to grant the permission by hand;
                        // cancel only closes the dialog.
                        PermissionHelper.openAppSettings(this@OutputImgActivity)

                    }

                    override fun onCancel() {

                    }
                }).show()
    }

    override fun initWidget() {
        findViewById<BaseToolBar>(R.id.outputImgToolBar)
                .setTitleText("导出数据")
    }

    override fun getLayoutId() = R.layout.piece_output_img_layout

    override fun initEvent() {
        intent?.let {
            pos = it.getIntExtra(PieceConstants.PreferenceKeys.instance.positionKey, 0)
        }
        findViewById<BaseToolBar>(R.id.outputImgToolBar)
                .setTrackEvent(if (pos == 0) TrackEvents.outputImgThisMonthToolbar() else TrackEvents.outputImgLastMonthToolbar())

        // The position is negated before it goes to HomeFragment: 0 stays 0 and 1 becomes -1.
        // Because 0 is unchanged, the pos == 0 tests in onNoDoubleClick and onResume still tell
        // this month from last month.
        pos = 0 - pos
        val homeFragment = HomeFragment.newInstance(pos)
        val loadingDialog = LoadingDialog(context)
        loadingDialog.setLoadingCancelable(false)
        // Not cancelable, so the dialog stays until complete dismisses it.
        loadingDialog.show()

        // commit only schedules the fragment to be added, so the capture waits for the timer
        // instead of running right away.
        supportFragmentManager.beginTransaction()?.add(R.id.flContent, homeFragment)?.commit()

        timerDisposable = RxTimer.execute(2, object : TimerCallback() {
            override fun complete() {
                val origin = homeFragment.captureScreenshot()
                // A null at any step (screenshot, compression, bottom capture, merge) skips the
                // rest and leaves resultBitmap null.
                val bgBitmap = if (origin != null) BitmapUtils.compressJpeg(origin) else null
                bgBitmap?.let {
                    var bottom = ScreenshotUtils.captureView(findViewById<LinearLayout>(R.id.llShareBottom))
                    bottom?.let { bmp ->
                        val compressBmp = BitmapUtils.compressJpeg(bmp)
                        compressBmp?.let { bmp2 ->
                            val shareBitmap = ScreenshotUtils.mergeBitmaps(it, bmp2, false)
                            shareBitmap?.let { bmpX ->
                                resultBitmap = bmpX
                                findViewById<XImageView>(R.id.ivScreen).setImage(bmpX)
                                findViewById<XImageView>(R.id.ivScreen).setActionListener(object : XImageView.TapListener {
                                    override fun onImageSet(view: XImageView?, tap: Boolean, rect: Rect?) {
                                        findViewById<XImageView>(R.id.ivScreen).moveWindowTo(0, 0, false, 0)
                                    }

                                    override fun onTap(view: XImageView?, event: MotionEvent?, inside: Boolean) {
                                    }

                                    override fun onDoubleTap(view: XImageView?, event: MotionEvent?): Boolean {
                                        return false
                                    }

                                    override fun onLongPress(view: XImageView?, event: MotionEvent?) {
                                    }

                                })
                            }
                        }


                    }

                }
                // Dismissed whether or not the capture succeeded, so a failed capture leaves the
                // page usable but with nothing to download or share.
                loadingDialog.dismissLoading()
            }

            override fun next(number: Long?) {
                // Runs initStatusBar again on each timer tick while the fragment loads.
                initStatusBar()
            }

        })

        // One NoDoubleClickListener serves both buttons and routes their clicks by view id to
        // onNoDoubleClick.
        val clickListener = NoDoubleClickListener(this)
        findViewById<LinearLayout>(R.id.llDownload).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.llShare).setOnClickListener(clickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the page cancels the timer; a pause lets the capture finish.
        timerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        if (canEvent) {
            canEvent = false
            if (pos == 0) {
                AnalyticsUtils.trackEventSimple(TrackEvents.PageTrackEvents.outputImgThisMonthPage())
            } else {
                AnalyticsUtils.trackEventSimple(TrackEvents.PageTrackEvents.outputImgLastMonthPage())
            }
        }
    }
}
