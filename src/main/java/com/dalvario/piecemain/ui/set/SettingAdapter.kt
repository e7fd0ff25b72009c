/*
 * Binds the settings list for a RecyclerView as three row kinds: an auto-playing ad banner, an
 * icon row with name, tips and a red-dot badge, and a divider that is not bound. getItemViewType
 * maps each SetData.type to the view type that convert() switches on. The adapter holds the ad
 * list by reference. When the fragment refills that list and notifies, the banner row is rebuilt
 * from the new contents. A banner tap reads the same list by position, logs a tracking event and
 * opens the ad link in WebViewActivity.
 */
package com.dalvario.piecemain.ui.set

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvario.common.arouter.sensor.SensorServiceHelper
import com.dalvario.common.util.StringUtils
import com.dalvario.common.web.WebViewActivity
import com.dalvario.common.widget.srecyclerview.SRecyclerViewHolder
import com.dalvario.common.widget.srecyclerview.adapter.SRecyclerAdapter
import com.dalvario.piecemain.R
import com.dalvario.piecemain.constants.SensorEventKeys
import com.dalvario.piecemain.bean.AdData
import com.dalvario.piecemain.bean.SetData
import com.dalvario.piecemain.util.BannerImageLoader
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import org.json.JSONObject

class SettingAdapter(private val context: Context,
                     list: List<SetData>,
                     private val adList: List<AdData>) : SRecyclerAdapter<SetData>(list, R.layout.piece_setting_item_banner, R.layout.piece_setting_item_data, R.layout.piece_setting_item_fenge), OnBannerListener {

    override fun convert(holder: SRecyclerViewHolder?, data: SetData?, position: Int, viewType: Int) {
        when (viewType) {
            0 -> {
                val banner = holder?.getView<Banner>(R.id.adBanner)
                val urlList = arrayListOf<String>()
                // urlList is built in adList order, so a banner position doubles as an adList
                // index in OnBannerClick().
                adList.forEach {
                    urlList.add(it.picture)
                }
                // With no ads the whole banner is hidden rather than left empty. This row is
                // rebuilt on every bind, so a later non-empty list makes it visible again.
                if (urlList.isEmpty()) {
                    banner?.visibility = View.GONE
                } else {
                    banner?.visibility = View.VISIBLE
                    banner?.setBannerStyle(0)
                    banner?.setImages(urlList)
                    banner?.setImageLoader(BannerImageLoader())
                    // Slides advance every 3000 ms while auto-play is on.
                    banner?.setDelayTime(3000)
                    banner?.isAutoPlay(true)
                    banner?.setOnBannerListener(this@SettingAdapter)
                    banner?.start()
                }
            }
            1 -> {
                holder?.getView<ImageView>(R.id.ivIcon)?.setImageResource(data?.icon
                        ?: 0)
                holder?.getView<TextView>(R.id.tvName)?.text = data?.name ?: ""
                val tvTips = holder?.getView<TextView>(R.id.tvTips)
                if (!StringUtils.isEmpty(data?.tips)) {
                    tvTips?.text = data?.tips ?: ""
                } else {
                    tvTips?.text = ""
                }

                // The badge is hidden explicitly for rows without isNew, since holders are reused
                // and may still carry a dot from another row.
                val badgeView = holder?.getBadgeView(context)
                if (data?.isNew == true) {
                    // 显示红点
                    badgeView?.bindTarget(holder?.getView<View>(R.id.rLItem))
                } else {
                    // 不显示
                    badgeView?.hide(false)
                }
            }
        }
    }


    fun getItem(position : Int) : SetData = mList[position]

    /**
     * Type 2 rows become view type 1 (icon rows) and type 3 becomes 0 (banner). Any other value,
     * such as the type 1 dividers, becomes 2, which convert() leaves unbound.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position).type){
            2 -> 1
            3 -> 0
            else -> 2
        }
    }

    override fun OnBannerClick(position: Int) {
        // position comes from the banner and indexes adList directly. The ad name goes into the
        // tracking properties before the page opens.
        val url = adList[position].actionValue

        val eventKeys = SensorEventKeys.settingAdClick()
        val properties = JSONObject()
        properties.put("jijian_my_ad_name", adList[position].name)
        SensorServiceHelper.trackEvent(eventKeys, properties)

        context.startActivity(
                Intent().apply {
                    putExtra("url", url)
                    setClass(context, WebViewActivity::class.java)
                }
        )
    }
}
