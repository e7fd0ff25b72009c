/*
 * Splash view contract: sets an image by resource id and drives permission requests.
 */
package com.dalvario.piecemain.ui.splash;

import com.dalvario.common.base.IBaseView;

public interface SplashView extends IBaseView {
    void setAppImg(int imgId);
    void getPermisson();
    void showPermissonDialog();
}
