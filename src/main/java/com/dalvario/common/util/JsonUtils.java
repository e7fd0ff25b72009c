/*
 * Turns JSON text into model objects using a lazily built Gson together with org.json, and every
 * input is first converted with toString(). getJsonString pulls out one field's text, parseField
 * and parseResults hand that text to Gson, and parseListInto walks an array field item by item.
 * The helpers other than parseObject catch exceptions and return null or a partly filled list
 * instead of throwing.
 */
package com.dalvario.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 解析工具类
 */

public class JsonUtils {
    static Gson gson;

    static Gson getGson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            // Fields that are final, transient or static are neither read from nor written to
            // JSON.
            builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
            gson = builder.create();
        }
        return gson;
    }

    public static String getJsonString(Object object, String key) {
        if (object == null)
            return null;

        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            // For a nested object, optString returns its JSON text: {"results":{"id":1}} gives
            // {"id":1}, which parseField then hands to Gson. If the input is not a JSON object,
            // parsing fails and result stays null.
            result = jsonObject.optString(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static <T> T parseResults(Object data, Class<T> klass) {
        return parseField(data, klass, "results");
    }

    // 将内容的json字段转成klass对应的object返回
    public static <T> T parseObject(Object data, Class<T> klass) {
        if (data == null)
            return null;

        // Unlike parseField, this method lets Gson exceptions reach the caller.
        return getGson().fromJson(data.toString(), klass);
    }

    // 将指定的json字段转成klass对应的object返回
    public static <T> T parseField(Object data, Class<T> klass,
                                          String field) {
        T result = null;
        try {
            String jsonString = getJsonString(data, field);
            result = getGson().fromJson(jsonString, klass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static <T> List<T> parseListInto(Object data, Class<T> klass,
                                                   String field, List<T> result) {
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONArray array = jsonObject.optJSONArray(field);
            // A missing or non-array field leaves array null, and the outer catch then returns the
            // list unchanged. A non-object element also ends the loop through the outer catch,
            // keeping any items already added. A Gson failure on a single item skips only that
            // item.
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                try {
                    T item = getGson().fromJson(itemObject.toString(), klass);
                    result.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static <T> List<T> parseResultList(String data, Class<T> klass) {
        return parseListInto(data, klass, "results", new ArrayList<T>());
    }
}
