/*
 * Base presenter for this module that fixes the API type to AppApi for every subclass.
 */
package com.dalvario.piecemain.base

import com.dalvario.common.base.BasePresenter
import com.dalvario.common.base.IBaseView
import com.dalvario.piecemain.api.AppApi

abstract class PieceBasePresenter<V : IBaseView>(view: V) : BasePresenter<AppApi, V>(AppApi::class.java, view)
