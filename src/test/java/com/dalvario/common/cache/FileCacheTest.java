/*
 * Checks that FileCache stores each key as a file of that name in the app's files folder and reads
 * it back. A put made while the folder holds more than five megabytes empties the folder and still
 * writes the new key. In this test a 6 MiB file makes the next put remove both that file and the
 * earlier k1, while k2 is written.
 */
package com.dalvario.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dalvario.common.base.app.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Test
    public void keepsValueInFileAndEmptiesTheFolderOverFiveMegabytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance().setApplication(app);
        // Drops any singleton left by an earlier test, so the cache uses this test's files folder.
        FileCache.instance = null;
        FileCache.getInstance().put("k1", "{\"results\":[1]}");
        assertEquals("{\"results\":[1]}", FileCache.getInstance().readCached("k1"));
        // The value is also checked on disk, not only through the cache's own read.
        assertEquals("{\"results\":[1]}", FileUtils.readFileToString(new File(app.getFilesDir(), "k1").getPath()));

        File big = new File(app.getFilesDir(), "big");
        Files.write(big.toPath(), new byte[6 * 1024 * 1024]);
        // The folder now holds over 5 MB, so this put should empty it first.
        FileCache.getInstance().put("k2", "v2");
        assertFalse(big.exists());
        assertFalse(new File(app.getFilesDir(), "k1").exists());
        assertEquals("v2", FileUtils.readFileToString(new File(app.getFilesDir(), "k2").getPath()));
    }
}
