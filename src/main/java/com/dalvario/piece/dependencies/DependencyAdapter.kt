/*
 * Binds each KeyValuePair row of the dependency list: the key goes to tvName and the value to
 * tvUrl.
 */
package com.dalvario.piece.dependencies

import android.widget.TextView
import com.dalvario.common.widget.srecyclerview.SViewHolder
import com.dalvario.common.widget.srecyclerview.adapter.SimpleAdapter
import com.dalvario.piece.R
import com.dalvario.piece.pair.KeyValuePair

class DependencyAdapter(data: List<KeyValuePair>) : SimpleAdapter<KeyValuePair>(data, R.layout.dependencied_item_layout) {

    /**
     * A null holder skips binding, and a null item sets both texts to null, which leaves them
     * empty.
     */
    override fun convert(holder: SViewHolder?, item: KeyValuePair?, position: Int) {
        holder?.getView<TextView>(R.id.tvName)?.text = item?.key
        holder?.getView<TextView>(R.id.tvUrl)?.text = item?.value
    }
}
