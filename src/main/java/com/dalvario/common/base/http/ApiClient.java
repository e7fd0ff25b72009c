/*
 * Builds one shared Retrofit instance lazily, on the first call. Its OkHttp client carries the
 * RetrofitUrlManager interceptor, which reroutes each request by its Domain-Name header, and it
 * uses RxJava2 call adapters and Gson conversion.
 */
package com.dalvario.common.base.http;

import com.dalvario.common.base.http.urlmanager.RetrofitUrlManager;
import com.dalvario.piece.config.DomainConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description:Retrofit客户端；请求经RetrofitUrlManager按Domain-Name转到对应域名
 */
public class ApiClient {
    private static Retrofit retrofit;

    /**
     * Synchronized so two threads arriving first cannot build two instances. Later calls return
     * the cached instance unchanged.
     */
    public static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder()).build();
            // Retrofit需要一个基础地址，实际地址由各请求的Domain-Name决定
            retrofit = new Retrofit.Builder()
                    .baseUrl(DomainConfig.getDomain())
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
