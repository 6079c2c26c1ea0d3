/*
 * Reads an asset fully into memory as bytes, and loadText decodes those bytes as UTF-8.
 */
package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a file from the app's assets.
 */
public class ConfigLoader {

    public static String loadText(String path, Context context) throws IOException {
        return new String(loadBytes(path, context), StandardCharsets.UTF_8);
    }

    public static byte[] loadBytes(String path, Context context) throws IOException {
        // try-with-resources closes the asset stream even when a read throws, and the IOException
        // still reaches the caller.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at the end of the stream; only n bytes are written, because the
            // last chunk can be short.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
