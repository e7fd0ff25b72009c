// Stand-in for the UTDID SDK (UTUtdid): a random device id made on first use and kept across runs in the
// app's files dir (file "utdid").
package com.ta.utdid2.device;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class UTUtdid {

    private final File file;

    private UTUtdid(Context context) {
        file = new File(context.getFilesDir(), "utdid");
    }

    public static UTUtdid instance(Context context) {
        return new UTUtdid(context);
    }

    public String getValue() {
        synchronized (UTUtdid.class) {
            try {
                if (file.isFile()) {
                    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                Files.write(file.toPath(), id.getBytes(StandardCharsets.UTF_8));
                return id;
            } catch (IOException e) {
                throw new IllegalStateException("utdid file " + file, e);
            }
        }
    }
}
