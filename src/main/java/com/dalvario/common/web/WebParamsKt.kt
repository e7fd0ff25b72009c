/*
 * Exposes three URL query-string lookups, each passed through a private helper to UrlParams for a
 * raw, decoded or boolean value.
 */
package com.dalvario.common.web

import com.dalvario.common.util.UrlParams

fun getParam(url: String, key : String) = readParam(url, key)

fun hasParam(url: String, key : String) = checkParam(url, key)

fun getDecodedParam(url: String, key : String) = decodeParam(url, key)

/**
 * A missing decoded value comes back as an empty string, not null.
 */
private fun decodeParam(url: String, key : String): String = UrlParams.getDecodedQueryParam(url, key) ?: ""

private fun readParam(url: String, key : String): String = UrlParams.getQueryParam(url, key)

private fun checkParam(url: String, key : String) = UrlParams.getBooleanQueryParam(url, key)
