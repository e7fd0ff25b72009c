package com.dalvario.piecemain.bean

/**
 *  设置页，数据列表的数据结构
 */
data class SetData(
        var type: Int? = 0,// 区分不同类型
        var icon: Int? = 0, //设置图标
        var name: String? = null, //名字
        var tips: String? = null, //文字tips
        var isNew: Boolean? = null,
        var action: Int? = null
)
