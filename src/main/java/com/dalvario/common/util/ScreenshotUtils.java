/*
 * Renders views into ARGB_8888 bitmaps on a white background, joins two bitmaps side by side or
 * top to bottom, and saves a bitmap as a JPEG in the public Pictures directory. shotRecyclerView
 * builds on captureView and mergeBitmaps: it renders every adapter row off-screen and stacks the
 * rows into one tall image. All of this happens in memory, so a long list yields one bitmap as
 * tall as all its rows together.
 */
package com.dalvario.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图：View、整个列表，拼接与保存
 */
public class ScreenshotUtils {

    /**
     * 把已布局的 View 画成图，没有大小时为 null
     */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes first so transparent parts of the view come out white, since JPEG
        // cannot store transparency.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 整个列表（包括不在屏幕上的行），逐行绑定、布局后上下拼接
     */
    public static Bitmap shotRecyclerView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int width = recyclerView.getWidth();
        Bitmap result = null;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is made for each row, outside the RecyclerView's own recycling, so
            // rows off the screen are bound too. For example, rows of 100, 150 and 80 px give a
            // 330 px tall bitmap.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View item = holder.itemView;
            // Width is fixed to the list's width and height is unbounded, so each row takes its
            // full content height. If the list has no width yet, captureView skips every row and
            // the method returns null, as it also does with no adapter or no items.
            item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
            Bitmap row = captureView(item);
            // Each merge copies everything so far into a new, larger bitmap.
            if (row != null) result = result == null ? row : mergeBitmaps(result, row, false);
        }
        return result;
    }

    /**
     * 拼接两张图：horizontal 为 true 时左右排，否则上下排
     */
    public static Bitmap mergeBitmaps(Bitmap first, Bitmap second, boolean horizontal) {
        // For example, vertical 100x50 plus 80x30 gives 100x80 with the second image at y 50,
        // while horizontal gives 180x50 with the second at x 100. Any uncovered area stays white.
        int width = horizontal ? first.getWidth() + second.getWidth() : Math.max(first.getWidth(), second.getWidth());
        int height = horizontal ? Math.max(first.getHeight(), second.getHeight()) : first.getHeight() + second.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, horizontal ? first.getWidth() : 0, horizontal ? 0 : first.getHeight(), null);
        return bitmap;
    }

    /**
     * 以 JPEG 存入相册目录（Pictures），并通知媒体库
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        // A failed write is logged and skips the media-scanner broadcast. The JPEG is written at
        // quality 100, and an existing file with the same name is overwritten.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName + ".jpg");
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {
            Logger.error("ScreenshotUtils", String.valueOf(e));
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
