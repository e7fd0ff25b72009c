/*
 * Plain data class of seven mutable fields; equality, hashing and copy cover all of them.
 */
package com.dalvario.piecemain.bean

data class AdData(
        var actionKey: String,
        var actionValue: String,
        var name: String,
        var picture: String,
        var position: String,
        var statisticalEvent: String,
        var isLogin: Boolean
)
