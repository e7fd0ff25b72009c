/*
 * Loads images with Glide, configured through a chained Builder whose settings the private
 * ImageLoader reads. The Builder is created from a caller's Context or from the application
 * Context, then given a URL and a target view. Either start() or loadBitmap() wraps the Builder in
 * a new ImageLoader for one request. start() goes through load(), which checks the inputs, applies
 * the placeholder, disk-cache and shape settings, and reports to the optional listener;
 * loadBitmap() uses only the context and URL.
 */
package com.dalvario.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dalvario.common.R;
import com.dalvario.common.base.app.AppInitializer;
import com.dalvario.common.widget.glide.GlideCircleTransform;
import com.dalvario.common.widget.glide.GlideRoundTransform;

/**
 * 图片加载器（基于 Glide），支持圆角、圆形裁剪、加载回调、仅获取 Bitmap。
 */
public class ImageLoader {

    /** 建造者：指定 Context，后续通过链式调用配置参数 */
    public static Builder create(Context context) {
        return new Builder(context);
    }

    /** 使用应用 Context 创建建造者 */
    public static Builder createWithAppContext() {
        // The application Context ties Glide requests to the app's lifetime rather than to any
        // Activity.
        return create(AppInitializer.getInstance().getApplication());
    }

    private Builder builder;

    private ImageLoader(Builder builder) {
        this.builder = builder;
    }

    /** 获取 Bitmap 回调 */
    public interface BitmapCallback {
        void onResult(Bitmap bitmap);
    }

    /**
     * Holds every setting for one request. The defaults are disk caching on, the same drawable for
     * both placeholder and error, no shape transform, and a radius of 4.
     */
    public static class Builder {
        Context context;
        ImageView imageView;
        String url;
        boolean cacheOnDisk = true;
        int placeholderRes = R.drawable.common_post_photogra;
        int errorRes = R.drawable.common_post_photogra;
        boolean circleCrop = false;
        boolean roundCorners = false;
        int cornerRadius = 4;
        LoadListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTarget(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * Each call builds a fresh ImageLoader, so one Builder can start several loads with the
         * same settings.
         */
        public void start() {
            new ImageLoader(this).load();
        }

        public void loadBitmap(BitmapCallback callback) {
            new ImageLoader(this).loadBitmap(callback);
        }

        interface LoadListener {
            void onError();

            void onLoaded(Drawable drawable);
        }
    }

    /** 仅获取 Bitmap，不加载到 ImageView */
    public void loadBitmap(final BitmapCallback callback) {
        // The placeholder, error drawable, cache flag and transforms from the Builder are not
        // applied here. Only onResourceReady is overridden, so the callback runs only when a
        // bitmap arrives and is not called on failure.
        Glide.with(builder.context)
                .load(builder.url)
                .asBitmap()
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        callback.onResult(resource);
                    }
                });
    }

    /** 加载图片到 ImageView */
    private void load() {
        // A missing target, context or URL ends the call before Glide is touched. The text "null"
        // still passes this check, because TextUtils.isEmpty only tests for null and zero length.
        if (builder.imageView == null || builder.context == null || TextUtils.isEmpty(builder.url)) {
            if (builder.listener != null) {
                builder.listener.onError();
            }
            return;
        }

        DrawableTypeRequest<String> request = Glide.with(builder.context).load(builder.url);
        request.placeholder(builder.placeholderRes).error(builder.errorRes);

        // When false, the request skips the disk cache.
        request.diskCacheStrategy(builder.cacheOnDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);

        // Circle crop takes precedence, so when both flags are set the rounded-corner setting is
        // ignored. Rounded corners apply CenterCrop first so the image fills the bounds before its
        // corners are rounded with cornerRadius.
        if (builder.circleCrop) {
            request.transform(new BitmapTransformation[]{new GlideCircleTransform(builder.context)});
        } else if (builder.roundCorners) {
            request.transform(new BitmapTransformation[]{
                    new CenterCrop(builder.context),
                    new GlideRoundTransform(builder.context, builder.cornerRadius)
            });
        }

        request.into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(builder.imageView) {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                          com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                // The super call puts the drawable into the ImageView first, so by the time
                // onLoaded runs the view already shows the image.
                super.onResourceReady(resource, transition);
                if (builder.listener != null) {
                    builder.listener.onLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // The super call shows the error drawable before onError is reported.
                super.onLoadFailed(e, errorDrawable);
                if (builder.listener != null) {
                    builder.listener.onError();
                }
            }
        });
    }
}
