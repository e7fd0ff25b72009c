/*
 * Loads the data the settings screen shows and opens the QQ group page. Each load reports back
 * through SettingView: the basic salary via showBasicSalary and the ads via setAdList.
 */
package com.dalvario.piecemain.ui.set

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalvario.common.base.http.OnRequestCallback
import com.dalvario.common.base.http.Result
import com.dalvario.common.util.JsonUtils
import com.dalvario.common.util.ToastUtils
import com.dalvario.common.rxutil2.task.RxTimer
import com.dalvario.common.rxutil2.task.base.RxTask
import com.dalvario.piecedb.data.PieceDataManager
import com.dalvario.piecemain.base.PieceBasePresenter
import com.dalvario.piecemain.bean.AdData

class SettingPresenter(view : SettingView) : PieceBasePresenter<SettingView>(view) {

    /**
     * 读取最新的底薪
     */
    fun loadBasicSalary() {
        RxTimer.execute(object : RxTask<Any?, String>(null) {
            override fun doInUIThread(result: String?) {
                view.showBasicSalary(result)
            }

            // This runs off the main thread. The value is turned into text with a string template,
            // and doInUIThread then hands it to the view on the UI thread.
            override fun doInIOThread(param: Any?): String {
                val basicSalary = PieceDataManager.getInstance().latestBasicSalary
                return "${basicSalary.basicSalary}"
            }
        })
    }


    /**
     * 打开QQ加群页面，未安装QQ时提示
     */
    fun openQqContact(context: Context): Boolean {
        val intent = Intent()
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY")
        // startActivity throws when no installed app handles this URI, so the catch turns a
        // missing QQ into a toast and a false result.
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            ToastUtils.showToast("请安装最新版本QQ")
            false
        }

    }

    /**
     * 获取广告数据
     */
    fun loadAdList() {
        executeWithKey(api.fetchAdSetting(), object : OnRequestCallback<List<AdData>> {
            override fun onSuccess(data: List<AdData>?, result: Result<List<AdData>>?) {
                view.setAdList(data)
            }

            // A cached response is parsed and passed on too, so the view can show ads before the
            // request returns. On success, setAdList then replaces them with the fresh list.
            override fun onCache(cacheString: String?) {
                super.onCache(cacheString)

                val result = JsonUtils.parseResultList(cacheString, AdData::class.java)
                view.setAdList(result)
            }

            override fun onFailure(code: Int, msg: String?) {

            }

        }, "/app/other/ad/setting")
    }
}
