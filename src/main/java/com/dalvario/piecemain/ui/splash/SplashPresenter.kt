/*
 * Drives the splash screen: on first launch it shows the permission explanation before any
 * request, it picks a store badge from the install channel, and it reports startup to the server
 * through a callback that ignores the outcome.
 */
package com.dalvario.piecemain.ui.splash

import com.dalvario.common.base.http.OnRequestCallback
import com.dalvario.common.util.SpStore
import com.dalvario.device.info.ChannelHelper
import com.dalvario.piecemain.R
import com.dalvario.piecemain.api.AppApi
import com.dalvario.piecemain.constants.PieceConstants
import com.dalvario.piecemain.base.PieceBasePresenter

class SplashPresenter(view: SplashView) : PieceBasePresenter<SplashView>(view){
    private val channelEnabled = true
    private val useDujiaChannel = true

    /**
     * 检查权限
     */
    fun requestPermission() {
        val sp = SpStore.getInstance()
        // A missing first-run key counts as a first launch. The key is cleared at once, so every
        // later launch goes straight to the permission request.
        if (sp.getBoolean(PieceConstants.PreferenceKeys.instance.firstRunKey, true)) {
            sp.putBoolean(PieceConstants.PreferenceKeys.instance.firstRunKey, false)
            // A first launch marks a new user, for whom the Home and Add guides show once.
            sp.putBoolean("isNewUser", true)
            view.showPermissonDialog()
        } else {
            view.getPermisson()
        }
    }

    fun applyChannelImage() {
        if (channelEnabled) {
            // Any channel other than these three never calls setAppImg, so the badge is left as
            // the layout sets it.
            when (ChannelHelper.getChannel()) {
                "sougou" -> view.setAppImg(R.drawable.channel_sougou_store)
                "360" -> {
                    // With this flag fixed at true, the 360 channel always gets the dujia image.
                    if (useDujiaChannel) {
                        view.setAppImg(R.drawable.dujia_channel_360_store)
                    } else {
                        view.setAppImg(R.drawable.channel_360_store)
                    }
                }
                "ali" -> view.setAppImg(R.drawable.channel_ali_store)
            }
        }
    }

    fun loadData() {
        execute((api as AppApi).reportStartUp(), LoadDataCallback())
    }


    class LoadDataCallback : OnRequestCallback<Any> {
        override fun onSuccess(result: Any?) {

        }

        override fun onFailure(msg: String?, result: Any?) {


        }


    }



}
