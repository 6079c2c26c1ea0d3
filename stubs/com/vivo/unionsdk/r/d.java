// Stand-in for the vivo union SDK's network loader: form POST on a worker thread, JSON reply parsed, result on the main looper.
package com.vivo.unionsdk.r;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class d {
    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    private d() {
    }

    public static void OooO00o(final String url, final HashMap<String, String> params, final b callback, final c parser) {
        ThreadUtils.runOnWorkerThread(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                Uri.Builder form = new Uri.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                byte[] body = form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                int status = conn.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    conn.disconnect();
                    main.post(() -> callback.onDataLoadFailed(new a(ERROR_HTTP, "http status " + status)));
                    return;
                }
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        reply.write(buf, 0, n);
                    }
                }
                conn.disconnect();
                h entity = parser.parseData(new JSONObject(reply.toString("UTF-8")));
                main.post(() -> callback.onDataLoadSucceeded(entity));
            } catch (Exception e) {
                main.post(() -> callback.onDataLoadFailed(new a(ERROR_IO, e.toString())));
            }
        });
    }
}
