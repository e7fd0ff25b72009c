package com.dalvario.common.widget.ximageview;

/**
 * The image view as XImageGestureHandler sees it.
 */
public interface IXImageView {

    XImageView getInstance();

    /** Passed on to the view's parent. */
    void requestDisallowInterceptTouchEvent(boolean disallow);
}
