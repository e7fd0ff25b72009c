package com.dalvario.common.web

import com.dalvario.common.util.CommentUtil

fun getParam(url: String, key : String) = readParam(url, key)

fun hasParam(url: String, key : String) = checkParam(url, key)

fun getDecodedParam(url: String, key : String) = decodeParam(url, key)

private fun decodeParam(url: String, key : String): String = CommentUtil.getValueByNameDecode(url, key)

private fun readParam(url: String, key : String): String = CommentUtil.getValueByName(url, key)

private fun checkParam(url: String, key : String) = CommentUtil.getBooleanQueryParam(url, key)
