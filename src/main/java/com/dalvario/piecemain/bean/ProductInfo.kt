/*
 * Mutable product record whose name, price and sort default to empty or zero.
 */
package com.dalvario.piecemain.bean

class ProductInfo {
    /**
     * 商品名称
     */
    var name: String = ""

    /**
     * 商品价格
     */
    var price: Float = 0f

    /**
     * 商品sort
     */
    var sort: Int = 0
}
