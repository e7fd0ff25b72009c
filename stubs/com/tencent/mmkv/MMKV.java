// Stand-in for MMKV (com.tencent.mmkv): a key-value store of ints, booleans and strings kept in the app's files
// dir (mmkv/default, a properties file written on every change).
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Each put rewrites the whole properties file, where the real MMKV library updates a memory-mapped
 * file in place.
 */
public class MMKV {

    private static File rootDir;
    private static MMKV defaultMMKV;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    /** The store lives under the app's files dir; returns that dir. */
    public static synchronized String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.equals(rootDir)) {
            rootDir = dir;
            defaultMMKV = null;
        }
        dir.mkdirs();
        return dir.getPath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) throw new IllegalStateException("MMKV.initialize(Context) was not called");
        if (defaultMMKV == null) defaultMMKV = new MMKV(new File(rootDir, "default"));
        return defaultMMKV;
    }

    private synchronized boolean put(String key, String value) {
        if (value == null) values.remove(key); else values.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    /** null removes the key */
    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        String value = values.getProperty(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }
}
