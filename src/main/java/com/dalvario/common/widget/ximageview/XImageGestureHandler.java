/*
 * Turns raw touch events into image-view actions. handleTouch feeds each MotionEvent to an inner
 * GestureDetector subclass, which also drives a ScaleGestureDetector, and both report back to this
 * listener. Taps, double taps and long presses go to the optional TapListener, and a double tap
 * the listener does not consume falls back to an animated scaleTo. Drags and pinches become offset
 * and scale calls on the XImageController. Flings run as a ValueAnimator whose per-frame offsets
 * come from a spline deceleration model, and any new touch event cancels a running fling.
 */
package com.dalvario.common.widget.ximageview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

/**
 * XImageGestureHandler，图片手势处理器
 *
 */
public class XImageGestureHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {


  private XImageController callback = null;
  private IXImageView imageView = null;

  private XImageView.TapListener tapListener = null;

  /**
   * Built in the constructor; its own constructor also sets physicalCoefficient, so the fling math
   * has its scale before the first event arrives.
   */
  private TouchDetector gestureDetector = null;
  private float scrollFriction = ViewConfiguration.getScrollFriction();
  private ValueAnimator flingAnimator = null;
  /**
   * Exponent of the deceleration curve: ln 0.78 / ln 0.9 ≈ 2.358, so decelerationRate - 1 ≈ 1.358
   * in the duration and distance formulas.
   */
  private static final float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
  /**
   * Gravity in pixels per second squared for this screen's density, set once by TouchDetector;
   * multiplied by scrollFriction, it gives the scale that getSplineDeceleration divides the speed
   * by.
   */
  private float physicalCoefficient;


  /**
   * 构造函数
   *
   * @param imageView 图片控件
   * @param callback  XImageView的核心绘制回调类
   */
  public XImageGestureHandler(@NonNull IXImageView imageView, @NonNull XImageController callback) {
    this.callback = callback;
    this.imageView = imageView;
    this.gestureDetector = new TouchDetector(this.imageView.getInstance().getContext(), this);
  }


  /**
   * 设置点击事件监听对象
   *
   * @param tapListener 点击监听对象
   */
  public void setTapListener(XImageView.TapListener tapListener) {
    this.tapListener = tapListener;
  }


  /**
   * 触摸事件监听处理回调
   *
   * @param event 触摸事件
   */
  public void handleTouch(@NonNull MotionEvent event) {
    this.gestureDetector.onTouchEvent(event);
  }


  /**
   * 单击确认事件（单击并无第二次接触之后触发），不响应双击事件
   *
   * @param event 触摸事件
   * @return 是否已消费
   */
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
    int ex = (int) event.getX();
    int ey = (int) event.getY();
    if(tapListener != null) {
      // The edge test runs only when a listener exists; the tap is reported as consumed either
      // way.
      boolean onEdge = this.callback != null && this.callback.isOnEdge(ex, ey);
      tapListener.onTap(this.imageView.getInstance(), event, onEdge);
    }
    return true;
  }


  /**
   * 双击事件
   *
   * @param event 触摸事件
   * @return 是否已消费
   */
  @Override
  public boolean onDoubleTap(@NonNull MotionEvent event) {
    if (this.callback == null) {
      return false;
    }
    boolean consumed = false;
    if(tapListener != null) {
      consumed = tapListener.onDoubleTap(this.imageView.getInstance(), event);
    }
    // The listener's own handling wins; only when it returns false does the view zoom around the
    // tap point over 400 ms.
    if (!consumed) {
      int ex = (int) event.getX();
      int ey = (int) event.getY();
      this.callback.scaleTo(ex, ey, true, 400L);
    }
    return true;
  }


  /**
   * 长按事件
   *
   * @param event 触摸事件
   */
  @Override
  public void onLongPress(MotionEvent event) {
    if (tapListener != null) {
      tapListener.onLongPress(this.imageView.getInstance(), event);
    }
  }


  /**
   * 滚动事件
   *
   * @param event1        必需，第一个ACTION_DOWN MotionEvent
   * @param event2        必需，移动中的 MotionEvent.
   * @param distanceX     必需，在X轴上的滚动距离，像素
   * @param distanceY     必需，在Y轴上的滚动距离，像素
   */
  @Override
  public boolean onScroll(@NonNull MotionEvent event1, @NonNull MotionEvent event2, float distanceX, float distanceY) {
    if (this.callback == null) {
      return false;
    }
    // GestureDetector reports distance as old position minus new, so it is negated to move the
    // image with the finger.
    int dx = (int) -distanceX;
    int dy = (int) -distanceY;
    int result = this.callback.offset(dx, dy);
    // offset returns edge bits; touching the left or right edge releases the disallow-intercept
    // request, so a parent may take over further horizontal moves.
    if ( (result & XImageView.EDGE_LEFT) == XImageView.EDGE_LEFT
        || (result & XImageView.EDGE_RIGHT) == XImageView.EDGE_RIGHT) {
      //触边后请求父控件放行
      this.imageView.requestDisallowInterceptTouchEvent(false);
    }
    return true;
  }


  /**
   * 翻滚事件
   *
   * @param event1        第一个 ACTION_DOWN MotionEvent
   * @param event2        move MotionEvent
   * @param velocityX     X轴的移动速度，像素/秒
   * @param velocityY     Y轴的移动速度，像素/秒
   */
  @Override
  public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
    // Velocity is raised by 20% before the fling starts; for example, 2500 px/s becomes 3000 px/s.
    this.fling(velocityX * 1.2f, velocityY * 1.2f);
    return true;
  }


  /**
   * 开始缩放
   *
   * @param detector ScaleGestureDetector
   */
  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    // Returning true lets the detector go on to deliver onScale events for this gesture.
    return true;
  }


  /**
   * 缩放中
   *
   * @param detector ScaleGestureDetector
   */
  @Override
  public boolean onScale(@NonNull ScaleGestureDetector detector) {
    if (this.callback == null) {
      return false;
    }
    float scaleFactor = detector.getScaleFactor();
    // scaleFactor is the span ratio since the previous scale event, so zoom is applied in small
    // relative steps around the current focus point.
    this.callback.scale(detector.getFocusX(), detector.getFocusY(), scaleFactor);
    return true;
  }


  /**
   * 结束缩放
   *
   * @param detector ScaleGestureDetector
   */
  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
    if (this.callback != null) {
      this.callback.onScaleEnd();
    }
  }


  /**
   * 取消Fling
   */
  private void cancelFling() {
    if (this.flingAnimator != null) {
      this.flingAnimator.cancel();
    }
  }


  /**
   * fling事件
   *
   * @param startVelocityX 起始X速度
   * @param startVelocityY 起始Y速度
   */
  private void fling(final float startVelocityX, final float startVelocityY) {
    this.cancelFling();
    // The sign is opposite to the velocity because the position below is built from a remaining
    // distance that shrinks toward zero; for a positive velocity, -remaining rises each frame, so
    // the frame-to-frame differences are positive.
    final float signX = startVelocityX < 0 ? 1 : -1;
    final float signY = startVelocityY < 0 ? 1 : -1;
    // Duration uses the combined speed, so both axes finish together. Example with density 2 and
    // friction 0.015: the coefficient is 103780 and the product 1556.7; a speed of 3000 gives
    // ln(1050/1556.7) ≈ -0.394, and 1000·exp(-0.394/1.358) ≈ 748 ms.
    int flingDuration = getFlingDuration((float) Math.hypot(startVelocityX, startVelocityY));
    // The animated value runs linearly from 1 to 0 and scales the start velocity, so each frame
    // computes the distance still left at the reduced speed; at 0 the log is negative infinity and
    // the remaining distance becomes 0.
    this.flingAnimator = ValueAnimator.ofFloat(1f, 0);
    this.flingAnimator.setInterpolator(new LinearInterpolator());
    this.flingAnimator.setDuration(flingDuration);
    this.flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      private Double previousX = Double.NaN;
      private Double previousY = Double.NaN;

      @Override
      public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        double currentX = signX * getFlingDistance(startVelocityX * value);
        double currentY = signY * getFlingDistance(startVelocityY * value);
        // The first frame only records a baseline; offsets start with the second frame, as
        // differences between consecutive remaining distances.
        if (!this.previousX.isNaN() && !this.previousY.isNaN()) {
          int dx = (int) (currentX - this.previousX);
          int dy = (int) (currentY - this.previousY);
          if (callback != null) {
            callback.offset(dx, dy);
          }
          this.previousX = currentX;
          this.previousY = currentY;
        } else {
          this.previousX = currentX;
          this.previousY = currentY;
        }
      }
    });
    this.flingAnimator.start();
  }


  /**
   * 获取样条形减速度
   *
   * @param velocity X或Y的结束速度
   */
  private double getSplineDeceleration(float velocity) {
    // Log of 0.35·|v| divided by friction times physicalCoefficient; a zero velocity gives
    // negative infinity, which drives both duration and distance to 0.
    return Math.log(Math.abs(velocity) * 0.35f / (this.scrollFriction * this.physicalCoefficient));
  }


  /**
   * Fling的减速运动持续时间
   *
   * @param velocity 结束速度
   * @return fling过程的减速运动的时间，单位毫秒
   */
  private int getFlingDuration(float velocity) {
    double splineDeceleration = getSplineDeceleration(velocity);
    double decelMinusOne = decelerationRate - 1.0;
    return (int) (1000.0 * Math.exp(splineDeceleration / decelMinusOne));
  }


  /**
   * Fling的减速运动距离
   *
   * @param velocity 结束速度
   * @return fling过程的减速运动的距离，单位像素
   */
  private double getFlingDistance(float velocity) {
    double splineDeceleration = getSplineDeceleration(velocity);
    double decelMinusOne = decelerationRate - 1.0;
    // Remaining travel for the given speed; in the 3000 px/s example this is 1556.7 · exp(1.736 ·
    // -0.394) ≈ 786 px.
    return this.scrollFriction * this.physicalCoefficient * Math.exp(decelerationRate / decelMinusOne * splineDeceleration);
  }


  private class TouchDetector extends GestureDetector {

    private ScaleGestureDetector scaleDetector = null;

    public TouchDetector(Context context, XImageGestureHandler listener) {
      super(context, listener);
      Resources resources = context.getResources();
      DisplayMetrics metrics = resources.getDisplayMetrics();
      final float GRAVITY_EARTH = 386.0878f;
      float density = metrics.density;
      float ppi = 160f * density;
      float gravityPx = ppi * GRAVITY_EARTH;
      XImageGestureHandler.this.physicalCoefficient = gravityPx * 0.84f;
      this.scaleDetector = new ScaleGestureDetector(context, listener);
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
      // Every event, including the down of the next gesture, stops any inertia first; the scale
      // detector then sees the same event before the base gesture detector does.
      cancelFling();
      this.scaleDetector.onTouchEvent(event);
      return super.onTouchEvent(event);
    }
  }

}
