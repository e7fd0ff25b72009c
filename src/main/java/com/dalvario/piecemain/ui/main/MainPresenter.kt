/*
 * Presenter for MainView that adds nothing to PieceBasePresenter.
 */
package com.dalvario.piecemain.ui.main

import com.dalvario.piecemain.base.PieceBasePresenter

class MainPresenter(view:MainView):PieceBasePresenter<MainView>(view){


}
