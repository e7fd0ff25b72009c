/*
 * Wraps one default MMKV store behind a lazily created singleton, offering typed get and put calls
 * plus a "token" key. The first getInstance() call initializes MMKV with the application Context
 * before opening the default store. Each accessor returns the default value, or does nothing, when
 * kv is null.
 */
package com.dalvario.common.util;

import com.dalvario.common.base.app.AppInitializer;
import com.tencent.mmkv.MMKV;

/**
 * MMKV封装类
 */

public class MmkvStore {
    private static volatile MmkvStore instance = null;
    MMKV kv;

    private MmkvStore() {
        MMKV.initialize(AppInitializer.getInstance().getApplication());
        kv = MMKV.defaultMMKV();
    }

    public static MmkvStore getInstance() {
        // Double-checked locking: marking instance volatile lets other threads see a fully built
        // object without taking the lock.
        if (instance == null) {
            synchronized (MmkvStore.class) {
                if (instance == null) {
                    instance = new MmkvStore();
                }
            }
        }
        return instance;
    }

    public int getInt(String key, final int defValue) {
        if (kv != null) {
            return kv.decodeInt(key, defValue);
        }
        return defValue;
    }

    public void putInt(String key, final int value) {
        if (kv != null) {
            kv.encode(key, value);
        }
    }

    public boolean getBoolean(String key, final boolean defValue) {
        if (kv != null) {
            return kv.decodeBool(key, defValue);
        }
        return defValue;
    }

    public void putBoolean(String key, final boolean value) {
        if (kv != null) {
            kv.encode(key, value);
        }
    }

    public String getString(String key, final String defValue) {
        if (kv != null) {
            return kv.decodeString(key, defValue);
        }
        return defValue;
    }

    public void putString(String key, final String value) {
        if (kv != null) {
            String safeVal = value;
            // Null, "" and the text "null" are all stored as "", so a later getString returns ""
            // rather than defValue.
            if (StringUtils.isEmpty(safeVal)) {
                safeVal = "";
            }
            kv.encode(key, safeVal);
        }
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public String getToken() {
        // An unset token reads as "", the same as a token that was saved as null.
        return getString("token", "");
    }
}
