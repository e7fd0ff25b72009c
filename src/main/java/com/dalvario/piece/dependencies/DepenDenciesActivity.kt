/*
 * Shows a list of third-party libraries, each paired with its project link, in an SRecyclerView.
 * initEvent fills the list field with name and link pairs and then hands it to a
 * DependencyAdapter, which binds each pair to a row. The layout comes from getLayoutId, and
 * useEventBus returns false for this screen.
 */
package com.dalvario.piece.dependencies

import com.dalvario.common.base.BaseActivity
import com.dalvario.common.widget.srecyclerview.SRecyclerView
import com.dalvario.piece.R
import com.dalvario.piece.pair.KeyValuePair

class DepenDenciesActivity : BaseActivity<Any>() {

    override fun useEventBus(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.dependenpies_layout
    }

    /**
     * Filled only by initEvent, which appends without clearing, so a second call would hold each
     * entry twice.
     */
    var list = ArrayList<KeyValuePair>()

    /**
     * Fills the list first and only then attaches the adapter, so the adapter is built with all 15
     * entries.
     */
    override fun initEvent() {

        list.run {
            add(KeyValuePair("badgeview", "https://github.com/qstumn/BadgeView"))
            add(KeyValuePair("wheelview", "https://github.com/Bigkoo/Android-PickerView"))
            add(KeyValuePair("retrofit2", "https://github.com/square/retrofit"))
            add(KeyValuePair("okhttp3", "https://github.com/square/okhttp/tree/master/okhttp/src/main/java/okhttp3"))
            add(KeyValuePair("RxUtil2", "https://github.com/xuexiangjys/RxUtil2"))
            add(KeyValuePair("eventbus", "https://github.com/greenrobot/EventBus"))
            add(KeyValuePair("glide", "https://github.com/bumptech/glide"))
            add(KeyValuePair("arouter","https://github.com/alibaba/ARouter"))
            add(KeyValuePair("AVLoadingIndicatorView","https://github.com/81813780/AVLoadingIndicatorView"))
            add(KeyValuePair("rxpermissions","https://github.com/tbruyelle/RxPermissions"))
            add(KeyValuePair("immersionbar","https://github.com/gyf-dev/ImmersionBar"))
            add(KeyValuePair("GroupedRecyclerViewAdapter","https://github.com/donkingliang/GroupedRecyclerViewAdapter"))
            add(KeyValuePair("wechat","https://open.weixin.qq.com"))
            add(KeyValuePair("stetho","http://facebook.github.io/stetho/"))
            add(KeyValuePair("subsampling-scale-image-view","https://github.com/davemorrissey/subsampling-scale-image-view"))
        }
        findViewById<SRecyclerView>(R.id.denSrc).setAdapter(DependencyAdapter(list))
    }

    override fun initWidget() {
    }
}
