/*
 * Reads query parameters from a URL string through Android's Uri parsing, substituting "none" for
 * empty values.
 */
package com.dalvario.common.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * todo:url参数转换
 */
public class UrlParams {
    /**
     * todo:返回Url里的指定的参数值，为空时返回none
     *
     * @param url
     * @param key
     * @return
     */
    public static String getQueryParam(String url, String key) {
      String param = Uri.parse(url).getQueryParameter(key);
      // A missing parameter and an empty value both come back as "none", so callers cannot tell
      // them apart.
      return StringUtils.isEmpty(param) ? "none" : param;
    }

    /**
     * todo:返回Url里指定参数经URL解码后的值，不带该参数时返回null
     *
     * @param url
     * @param param
     * @return
     */
    @SuppressWarnings("unused")
    public static String getDecodedQueryParam(String url, String param) {
        // getBooleanQueryParameter is false when the parameter is missing or its value is "false"
        // or "0", so those values also return null here.
        if (Uri.parse(url).getBooleanQueryParameter(param, false)) {
            final String value = Uri.parse(url).getQueryParameter(param).trim();
            String decoded = value;
            try {
                // If decoding throws, the trimmed value as read is returned instead.
                decoded = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return StringUtils.isEmpty(decoded) ? "none" : decoded;
        }
        return null;
    }


    /**
     * todo:判断Url里是否带有指定参数
     *
     * @param url
     * @param key
     * @return
     */
    public static boolean getBooleanQueryParam(String url, String key) {
        return Uri.parse(url).getBooleanQueryParameter(key, false);
    }

}
