/*
 * Lets a presenter ask its screen to show a short toast message.
 */
package com.dalvario.common.base;

/**
 * Description:view基类，presenter通过它向界面提示
 */
public interface IBaseView {
    void showToast(String msg);
}
