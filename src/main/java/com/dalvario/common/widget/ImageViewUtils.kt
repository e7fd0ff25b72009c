/*
 * Hands the URL and target view to an ImageLoader request built with the app context, then returns
 * the same view passed in.
 */
package com.dalvario.common.widget

import android.widget.ImageView
import com.dalvario.common.util.ImageLoader

object ImageViewUtils {
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String): ImageView {
        ImageLoader.createWithAppContext()
            .setUrl(url)
            .setTarget(imageView)
            .start()
        return imageView
    }
}
