package com.dalvario.common.widget.ximageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import java.io.InputStream;

/**
 * XImageController，XImageView的核心绘制过程回调接口
 *
 */
public interface XImageController {

  /**
   * 加载图片
   *
   * @param bitmap    加载的位图对象
   */
  void setImage(@NonNull Bitmap bitmap, boolean keepPosition);

  /**
   * 加载图片
   *
   * @param imgStream 图片输入流
   * @param config    位图颜色配置
   */
  void setImage(@NonNull InputStream imgStream, @NonNull Bitmap.Config config);


  /**
   * 获取图片尺寸大小
   *
   * @return 图片尺寸大小
   */
  Rect getImageRect();


  /**
   * 获取可视显示框尺寸大小
   *
   * @return 可视显示框尺寸大小
   */
  Rect getVisibleRect();


  /**
   * 进行缩放操作
   *
   * @param x           缩放点X
   * @param y           缩放点Y
   * @param scaleFactor 缩放因子
   */
  void scale(float x, float y, float scaleFactor);


  /**
   * 缩放至用户所选的缩放规则的尺寸大小
   *
   * @param x           缩放点X
   * @param y           缩放点Y
   * @param animate     是否动画过渡
   * @param animTime    动画时长（毫秒）
   */
  void scaleTo(int x, int y, boolean animate, long animTime);


  /**
   * 移动可视框位置坐标
   *
   * @param x 移动X
   * @param y 移动Y
   */
  void moveTo(int x, int y);


  /**
   * 移动可视框位置坐标
   *
   * @param x           移动X
   * @param y           移动Y
   * @param animate     是否动画
   * @param animTime    动画时长
   */
  void moveTo(int x, int y, boolean animate, long animTime);


  /**
   * 偏移可视框位置坐标
   *
   * @param x 偏移X
   * @param y 偏移Y
   * @return 各边检测(orleft | ortop | orright | orbottom)
   */
  int offset(int x, int y);


  /**
   * 缩放结束
   */
  void onScaleEnd();


  /**
   * 获取绘制中的缩放比率
   *
   * @return 绘制中的缩放比率
   */
  float getScale();


  /**
   * 绘制图片
   *
   * @param canvas 绘图板
   * @param cx     X坐标
   * @param cy     Y坐标
   */
  boolean draw(@NonNull Canvas canvas, int cx, int cy);


  /**
   * 点击是否在边缘处理
   * @param x 偏移X
   * @param y 偏移Y
   * @return 是否在边缘
   */
  boolean isOnEdge(int x, int y);


  /**
   * XImageGestureHandler never calls this. It uses only scale, scaleTo, offset, onScaleEnd and
   * isOnEdge.
   */
  void recycle();


  /**
   * The gesture handler does not call this either. It only checks that the controller is non-null
   * before forwarding gestures, whether or not an image has loaded.
   */
  boolean isLoaded();
}
