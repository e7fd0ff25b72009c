/*
 * Wraps one SharedPreferences file, "piece_sp", in a synchronized lazy singleton with a boolean
 * get and put.
 */
package com.dalvario.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvario.common.base.app.AppInitializer;

/**
 * SharedPreferences封装类
 */

public class SpStore {
    private static SpStore instance;
    private String fileName = "piece_sp";
    private int mode = Context.MODE_MULTI_PROCESS;
    /**
     * Field initializers run in declaration order, so fileName and mode must stay above this line,
     * or they would still be unset when prefs is opened.
     */
    private SharedPreferences prefs = AppInitializer.getInstance().getApplication().getSharedPreferences(fileName, mode);
    private SharedPreferences.Editor editor = prefs.edit();
    private SpStore() {}

    public static synchronized SpStore getInstance() {
        if (instance == null) {
            instance = new SpStore();
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // apply() updates memory at once and writes to disk in the background, so a getBoolean
        // that follows already sees the new value.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }

}
