/*
 * Retrofit endpoints for startup reporting, ad settings and popup configuration. Each one is a
 * POST with no body that returns an RxJava Observable of a Result wrapper.
 */
package com.dalvario.piecemain.api;

import com.dalvario.common.base.http.Result;
import com.dalvario.piecemain.bean.AdData;
import com.dalvario.piecemain.bean.PopupCommon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AppApi {

    /**
     * All three endpoints carry the same Domain-Name header value.
     */
    @Headers({"Domain-Name: piece"})
    @POST("/app/startUp/report")
    Observable<Result<Object>> reportStartUp();


    @Headers({"Domain-Name: piece"})
    @POST("/app/other/ad/setting")
    Observable<Result<List<AdData>>> fetchAdSetting();


    @Headers({"Domain-Name: piece"})
    @POST("/app/other/popupConfig")
    Observable<Result<List<PopupCommon>>> fetchPopupConfig();
}
