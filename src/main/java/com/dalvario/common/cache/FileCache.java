/*
 * Keeps string values under string keys in an in-memory LRU cache, backed by one file per key in
 * the app's private files directory. put writes to both layers, after first clearing the directory
 * if it has grown past 5 MiB. get reads memory only, while readCached falls back to the file. The
 * instance field context and the static cacheDir both read AppInitializer's application, so that
 * must be set before this class is first used.
 */
package com.dalvario.common.cache;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.dalvario.common.base.app.AppInitializer;

import java.io.File;

/**
 * todo:缓存
 */
public class FileCache {

    public static FileCache instance;
    Context context = AppInitializer.getInstance().getApplication();
    /**默认的缓存路径*/
    private static final String cacheDir = getDefaultCacheDir();
    /**内存缓存*/
    private LruCache<String, String> memoryCache;
    private File diskDir;

    public static FileCache getInstance() {
        if (instance == null) {
            instance = new FileCache();
        }
        return instance;
    }

    private FileCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;

        // Capacity is an eighth of the VM's maximum heap, as an int, measured in the units sizeOf
        // returns.
        memoryCache = new LruCache<String, String>(cacheSize) {
            // LruCache通过该方法来获取缓存的对象大小.
            @Override
            protected int sizeOf(String key, String value) {
                return estimateSize(key, value);
            }

            protected int estimateSize(String key, String value) {
                // Entry weight is the value's character count divided by 2048 with integer
                // division. A 10,000-character value weighs 4, and a value under 2048 characters
                // weighs 0.
                return value.length() / 2 / 1024;
            }
        };
        diskDir = context.getFilesDir();
    }

    /**
     * 读取缓存
     * @param key
     * @return
     */
    public String get(String key) {
        return memoryCache.get(key);
    }

    /**
     * 设置缓存
     * @param key
     * @param value
     */
    public void put(String key, String value) {
        if (value == null) {
            return;
        }
        //文件超过5M则对文件进行清空处理
        long fileSize = FileUtils.calculateSize(diskDir);
        // 5M
        long cacheLimit = 5 * 1024 * 1024;
        if (fileSize > cacheLimit) {
            // Passing false empties every file and subdirectory under the files directory but
            // keeps the directory itself. That includes files this class did not write.
            FileUtils.deleteRecursively(diskDir, false);
        }
        memoryCache.put(key, value);
        //存数据到文件
        FileUtils.writeToInternalFile(context, key, value);
    }

    /**
     * 读取指定缓存
     * @param key
     * @return
     */
    public String readCached(String key) {
        // The file is only consulted on a memory miss, and a missing or zero-length file yields
        // null.
        String cached = cacheDir + File.separator + key;
        if (get(key) != null) {
            return get(key);
        }
        boolean isExist = FileUtils.fileExists(cached);
        long size = FileUtils.calculateSize(new File(cacheDir, key));
        if (isExist && size > 0) {
            return FileUtils.readFileToString(cached);
        }
        return null;
    }

    /**
     * 取得默认缓存路径
     *
     * @return
     */
    private static String getDefaultCacheDir() {
        return AppInitializer.getInstance().getApplication().getFilesDir().getAbsolutePath();
    }
}
