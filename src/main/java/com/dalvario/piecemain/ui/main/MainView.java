/*
 * Main-screen view contract; it adds nothing to IBaseView.
 */
package com.dalvario.piecemain.ui.main;

import com.dalvario.common.base.IBaseView;

public interface MainView extends IBaseView {
}
