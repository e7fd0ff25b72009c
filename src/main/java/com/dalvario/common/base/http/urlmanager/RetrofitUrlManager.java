/*
 * Reroutes OkHttp requests by the value of their Domain-Name header. putDomain registers a
 * DomainNameHub under a name in a concurrent map. The interceptor added by with() looks up the hub
 * and swaps in its scheme, host and port. It also strips the header and appends the listener's
 * query parameters and headers. A request with no header or an unregistered name passes through
 * unchanged.
 */
package com.dalvario.common.base.http.urlmanager;

import com.dalvario.common.base.http.bean.DomainNameHub;
import com.dalvario.common.util.HttpUrlParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Description:按请求头Domain-Name把请求转到注册的域名，并加上该域名的参数和请求头
 */
public class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";
    private static final RetrofitUrlManager instance = new RetrofitUrlManager();
    private final Map<String, DomainNameHub> domains = new ConcurrentHashMap<>();

    public static RetrofitUrlManager getInstance() {
        return instance;
    }

    public void putDomain(String domainName, DomainNameHub domain) {
        domains.put(domainName, domain);
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> chain.proceed(processRequest(chain.request())));
    }

    private Request processRequest(Request request) {
        String name = request.header(DOMAIN_NAME);
        DomainNameHub domain = name == null ? null : domains.get(name);
        if (domain == null) {
            return request;
        }
        HttpUrl base = HttpUrlParser.parseUrl(domain.getDomainUrl());
        // Only scheme, host and port come from the base URL and the request's own path is kept, so
        // any path segment in the base URL is not prefixed.
        HttpUrl.Builder url = request.url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port());
        // The routing header is removed so it is not sent to the server.
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        DomainNameHub.AddRetrofitListener listener = domain.getListener();
        if (listener != null) {
            for (Map.Entry<String, Object> param : listener.addParams().entrySet()) {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            for (Map.Entry<String, Object> head : listener.addHead().entrySet()) {
                // header() replaces an existing header of the same name, while addQueryParameter
                // appends even when the parameter is already present.
                builder.header(head.getKey(), String.valueOf(head.getValue()));
            }
        }
        return builder.url(url.build()).build();
    }
}
