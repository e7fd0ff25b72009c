/*
 * Registration entry for one domain: its base URL plus an optional listener. RetrofitUrlManager
 * adds the listener's maps as query parameters and headers on each request it routes here.
 */
package com.dalvario.common.base.http.bean;

import java.util.Map;

/**
 * Description:一个域名：基础地址，加上每次请求附带的参数和请求头
 */
public class DomainNameHub {
    private final String domainUrl;
    private AddRetrofitListener listener;

    public DomainNameHub(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    /**
     * Replaces any earlier listener and returns this, for chaining.
     */
    public DomainNameHub addListener(AddRetrofitListener listener) {
        this.listener = listener;
        return this;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public AddRetrofitListener getListener() {
        return listener;
    }

    public interface AddRetrofitListener {
        Map<String, Object> addParams();

        Map<String, Object> addHead();
    }
}
