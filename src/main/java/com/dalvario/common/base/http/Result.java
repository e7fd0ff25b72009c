/*
 * Response envelope filled by Gson with a code, a message and a typed results payload. Only code
 * 200 counts as success, so for example 201 is routed to failure.
 */
package com.dalvario.common.base.http;

/**
 * Description:接口返回的数据结构，code为200表示成功，数据在results字段
 */
public class Result<T> {
    public static final int SUCCESS = 200;

    private int code;
    private String message;
    private T results;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResults() {
        return results;
    }
}
