// Stand-in for packer-ng's helper: getChannel(context) reads the channel written into the
// installed package, here the comment of the package's zip file; null when the package has none (as under
// this JVM host, which installs no package file).
package com.mcxiaoke.packer.helper;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class PackerNg {

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
