package com.dalvario.common.widget

import android.widget.ImageView
import com.dalvario.common.util.ImageLoader2

object ImageViewUtils {
    /**
     * Loads through the application context and returns the view so calls can be chained.
     */
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String): ImageView {
        ImageLoader2.createWithAppContext()
            .setUrl(url)
            .setTarget(imageView)
            .start()
        return imageView
    }
}
