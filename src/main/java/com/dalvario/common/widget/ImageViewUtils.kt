@file:JvmName("ImageViewUtils")

package com.dalvario.common.widget

import android.widget.ImageView
import com.dalvario.common.util.ImageLoader2

/**
 * Loads through the application context and returns the view so calls can be chained.
 */
fun ImageView.loadImage(url: String): ImageView {
    ImageLoader2.createWithAppContext()
        .setUrl(url)
        .setTarget(this)
        .start()
    return this
}
