/*
 * Loads banner images: a non-null ImageView gets adjusted bounds, a white background drawable and
 * the path via ImageViewUtils; a non-String path, null included, makes the cast throw.
 */
package com.dalvario.piecemain.util

import android.content.Context
import android.widget.ImageView

import com.dalvario.common.widget.ImageViewUtils
import com.dalvario.piecemain.R
import com.youth.banner.loader.ImageLoader

class BannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        imageView?.adjustViewBounds = true
        imageView?.setBackgroundResource(R.drawable.common_btn_white_background_no_stroke)
        imageView?.let { ImageViewUtils.loadImage(it, path as String) }
    }
}
