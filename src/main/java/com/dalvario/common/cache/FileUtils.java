/*
 * Static file-system helpers: they choose and create a directory on external storage or in the app
 * cache, measure and delete directory trees recursively, and write or read a whole file as one
 * string. Most methods catch their own exceptions and fall back to null, zero or false, or just
 * print the trace, so callers rarely see an exception. FileCache relies on calculateSize,
 * deleteRecursively, fileExists, writeToInternalFile and readFileToString.
 */
package com.dalvario.common.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileUtils {

    private static final String TAG = getClassName(FileUtils.class);

    public static String getClassName(Class<?> clazz) {
        return clazz.getName();
    }

    /**
     * 判断外部存储是否可用
     *
     * @return
     */
    public static boolean isExternalStorageMounted() {
        // Only the exact MEDIA_MOUNTED state counts, so read-only mounted storage returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 取得或创建文件目录,没有sd卡则在应用缓存目录中
     *
     * @param dirName 目录
     */
    public static File getOrCreateDir(Context context, String dirName) {
        String dir = null;
        try {
            if (isExternalStorageMounted()) {
                dir = Environment.getExternalStorageDirectory()
                        + File.separator
                        + dirName;
            } else {
                dir = context.getCacheDir().getPath() + File.separator + dirName;
            }
            File file = new File(dir);
            if (!file.exists()) {
                // The File is returned even when mkdirs fails, because the result is only logged.
                // Callers must not assume the directory exists.
                boolean isSuccess = file.mkdirs();
                Log.i(TAG, dir + " has created. " + isSuccess);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 递归删除文件及文件夹
     *
     * @param file            指定文件夹
     * @param isDeleteDirSelf 是否删除指定文件夹
     */
    public static void deleteRecursively(File file, boolean isDeleteDirSelf) {
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            // Children are always deleted themselves; only the top-level file
                            // follows isDeleteDirSelf, so false empties a directory and keeps it.
                            deleteRecursively(f, true);
                        }
                    }
                }
                // A plain file passed with false is left in place.
                if (isDeleteDirSelf) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归计算所有文件大小
     *
     * @param file
     */
    public static long calculateSize(File file) {
        long fileSize = 0;
        if (file == null) {
            return 0;
        }
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    // An unlistable directory counts as zero bytes.
                    if (files == null) {
                        return 0;
                    }
                    for (File f : files) {
                        fileSize += calculateSize(f);
                    }
                } else {
                    // Only regular file lengths are summed, so a tree of empty folders measures 0.
                    fileSize += file.length();
                }
            }
        } catch (Exception e) {
        }
        // An exception part way through is swallowed, and the sum gathered so far is returned.
        return fileSize;
    }

    /**
     * 检测文件是否存在
     *
     * @param url 文件url
     */
    public static boolean fileExists(String url) {
        boolean isExist = false;
        try {
            File file = new File(url);
            isExist = file.exists();
        } catch (Exception e) {
            // Any exception, such as from a null path, reads as the file not existing.
            return false;
        }
        if (!isExist) {
            return false;
        }
        return true;
    }

    /**
     * 删除指定文件夹内的所有文件
     *
     * @param dir 指定文件夹路径
     */
    @SuppressWarnings("unused")
    public static void deleteChildren(File dir) {
        if (dir != null) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // Subdirectories are emptied first because File.delete removes only empty
                        // directories.
                        deleteChildren(file);
                        try {
                            file.delete();
                        } catch (Exception e) {
                        }
                        continue;
                    }
                    if (!file.exists()) {
                        continue;
                    }
                    // For a plain file listFiles returns null, so this recursive call does nothing
                    // before the delete.
                    deleteChildren(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 写数据到磁盘文件
     *
     * @param context 上下文
     * @param name    写入文件的名字
     * @param data    写入文件的数据
     */
    public static void writeToInternalFile(Context context, String name,
                                           String data) {
        OutputStreamWriter writer = null;
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name in the app's files directory.
            // openFileOutput rejects names containing a path separator, and that exception is only
            // printed here.
            out = context.openFileOutput(name, Context.MODE_PRIVATE);
            // The writer uses the platform default charset, the same one readFileToString decodes
            // with.
            writer = new OutputStreamWriter(out);
            writer.write(data);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {

        } finally {
            try {
                // Closing the writer also closes the stream under it, and closing out again
                // afterwards has no further effect.
                if (writer != null)
                    writer.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取磁盘文件数据到String
     *
     * @param cached 文件路径
     */
    public static String readFileToString(String cached) {
        try (FileInputStream instream = new FileInputStream(cached)) {
            // The buffer is sized from available(), the byte count the stream reports as readable
            // without blocking, and is filled by a single read.
            byte[] b = new byte[instream.available()];
            instream.read(b);
            return new String(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError err) {

        }
        // A missing file, an I/O error or an OutOfMemoryError all give null.
        return null;
    }

}
