package com.dalvario.common.widget.ximageview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.io.InputStream;

/**
 * Image view for a large picture: the image is fitted to the view's width and starts at its top;
 * it pans with a finger, flings, zooms with two fingers and on a double tap (between the fitted
 * size and twice that), through XImageGestureHandler. The view is its own XImageController.
 */
public class XImageView extends View implements IXImageView, XImageController {

    /** offset() result bits: the image stands at that edge of the view. */
    public static final int EDGE_LEFT = 1, EDGE_RIGHT = 2, EDGE_TOP = 4, EDGE_BOTTOM = 8;
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final XImageGestureHandler gestureHandler;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private TapListener tapListener;
    private ValueAnimator animator;
    /** View pixels per image pixel, now and when fitted to the width. */
    private float scale = 1f, fitScale = 1f;
    /** Where the image's top-left corner is drawn, in view pixels. */
    private float left, top;

    public XImageView(Context context) {
        this(context, null);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureHandler = new XImageGestureHandler(this, this);
    }

    public void setImage(Bitmap bitmap) {
        setImage(bitmap, false);
    }

    /**
     * @param keepPosition true keeps the present zoom and position for the new image; false fits it
     */
    @Override
    public void setImage(@NonNull Bitmap bitmap, boolean keepPosition) {
        this.bitmap = bitmap;
        if (keepPosition) {
            clampPosition();
            invalidate();
        } else {
            fit();
        }
    }

    @Override
    public void setImage(@NonNull InputStream imgStream, @NonNull Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        Bitmap decoded = BitmapFactory.decodeStream(imgStream, null, options);
        if (decoded != null) {
            setImage(decoded, false);
        }
    }

    public void setActionListener(TapListener listener) {
        tapListener = listener;
        gestureHandler.setTapListener(listener);
    }

    /** Moves the view's window to (x, y) of the shown image, see moveTo. */
    public void moveWindowTo(int x, int y, boolean animate, int animTime) {
        moveTo(x, y, animate, animTime);
    }

    /** Fits the image to the width at the top; waits for the view's size if it has none yet. */
    private void fit() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        stopAnimation();
        fitScale = scale = getWidth() / (float) bitmap.getWidth();
        left = 0;
        top = 0;
        clampPosition();
        invalidate();
        if (tapListener != null) {
            tapListener.onImageSet(this, true, getImageRect());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Keeps the image over the view (centred on an axis where it is smaller); returns the edges. */
    private int clampPosition() {
        if (bitmap == null) {
            return 0;
        }
        int edges = 0;
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        if (width <= getWidth()) {
            left = (getWidth() - width) / 2;
            edges |= EDGE_LEFT | EDGE_RIGHT;
        } else if (left >= 0) {
            left = 0;
            edges |= EDGE_LEFT;
        } else if (left <= getWidth() - width) {
            left = getWidth() - width;
            edges |= EDGE_RIGHT;
        }
        if (height <= getHeight()) {
            top = (getHeight() - height) / 2;
            edges |= EDGE_TOP | EDGE_BOTTOM;
        } else if (top >= 0) {
            top = 0;
            edges |= EDGE_TOP;
        } else if (top <= getHeight() - height) {
            top = getHeight() - height;
            edges |= EDGE_BOTTOM;
        }
        return edges;
    }

    @Override
    public Rect getImageRect() {
        return bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public Rect getVisibleRect() {
        Rect visible = new Rect((int) (-left / scale), (int) (-top / scale),
                (int) ((getWidth() - left) / scale), (int) ((getHeight() - top) / scale));
        return visible.intersect(getImageRect()) ? visible : new Rect();
    }

    @Override
    public void scale(float x, float y, float scaleFactor) {
        float target = Math.max(fitScale / 2, Math.min(fitScale * MAX_ZOOM, scale * scaleFactor));
        scaleAround(x, y, target);
    }

    private void scaleAround(float x, float y, float target) {
        left = x - (x - left) * target / scale;
        top = y - (y - top) * target / scale;
        scale = target;
        clampPosition();
        invalidate();
    }

    /** Double-tap zoom: a zoomed image goes back to the fitted size, a fitted one to twice that. */
    @Override
    public void scaleTo(final int x, final int y, boolean animate, long animTime) {
        float target = scale > fitScale * 1.01f ? fitScale : fitScale * DOUBLE_TAP_ZOOM;
        animateScale(x, y, target, animate ? animTime : 0);
    }

    private void animateScale(final float x, final float y, float target, long animTime) {
        stopAnimation();
        if (animTime <= 0) {
            scaleAround(x, y, target);
            return;
        }
        animator = ValueAnimator.ofFloat(scale, target);
        animator.addUpdateListener(animation -> scaleAround(x, y, (float) animation.getAnimatedValue()));
        startAnimation(animTime);
    }

    /** Moves the window to (x, y) of the image as shown, i.e. in view pixels from its top-left. */
    @Override
    public void moveTo(int x, int y) {
        left = -x;
        top = -y;
        clampPosition();
        invalidate();
    }

    @Override
    public void moveTo(final int x, final int y, boolean animate, long animTime) {
        stopAnimation();
        if (!animate || animTime <= 0) {
            moveTo(x, y);
            return;
        }
        final float fromX = -left, fromY = -top;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            moveTo((int) (fromX + (x - fromX) * f), (int) (fromY + (y - fromY) * f));
        });
        startAnimation(animTime);
    }

    private void startAnimation(long animTime) {
        animator.setDuration(animTime);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public int offset(int x, int y) {
        left += x;
        top += y;
        int edges = clampPosition();
        invalidate();
        return edges;
    }

    /** A pinch that ends below the fitted size springs back to it. */
    @Override
    public void onScaleEnd() {
        if (scale < fitScale) {
            animateScale(getWidth() / 2f, getHeight() / 2f, fitScale, 200);
        }
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public boolean draw(@NonNull Canvas canvas, int cx, int cy) {
        if (!isLoaded()) {
            return false;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(left + cx, top + cy);
        canvas.drawBitmap(bitmap, matrix, paint);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        draw(canvas, 0, 0);
    }

    /** Whether (x, y) of the view falls beside the image rather than on it. */
    @Override
    public boolean isOnEdge(int x, int y) {
        return bitmap == null || x < left || y < top
                || x > left + bitmap.getWidth() * scale || y > top + bitmap.getHeight() * scale;
    }

    @Override
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        invalidate();
    }

    @Override
    public boolean isLoaded() {
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The image takes the gesture; the handler gives it back to the parent at an edge.
            requestDisallowInterceptTouchEvent(true);
        }
        gestureHandler.handleTouch(event);
        return true;
    }

    @Override
    public XImageView getInstance() {
        return this;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    public interface TapListener {

        /** The image was fitted to the view; imageRect is its size in image pixels. */
        void onImageSet(XImageView view, boolean success, Rect imageRect);

        /** A single tap; onEdge tells whether it fell beside the image. */
        void onTap(XImageView view, MotionEvent event, boolean onEdge);

        /** Return true to keep the default zoom from happening. */
        boolean onDoubleTap(XImageView view, MotionEvent event);

        void onLongPress(XImageView view, MotionEvent event);
    }
}
