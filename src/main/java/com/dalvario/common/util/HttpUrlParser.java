package com.dalvario.common.util;

import com.dalvario.common.base.http.urlmanager.InvalidUrlException;

import okhttp3.HttpUrl;

/**
 * Helper for parsing URL strings.
 *
 */
public class HttpUrlParser {

    public static HttpUrl parseUrl(String url) {
        // OkHttp's parse returns null for malformed input or a scheme other than http and https,
        // so this throws InvalidUrlException instead.
        HttpUrl httpUrl = HttpUrl.parse(url);

        // Reject strings that are not valid URLs.
        if (httpUrl == null) {
            throw new InvalidUrlException(url);
        }

        return httpUrl;


    }

    public static  String getHttpPrefix(){
        // A plain http prefix, not https.
        return "http://" ;
}}
