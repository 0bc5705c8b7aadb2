/*
 * Downloads a file (a room song from the music library) to the given file, over OkHttp on a background thread;
 * the callback hears the progress and the end on the main thread. A failed download may leave a part of the file
 * (the caller deletes it).
 */
package download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void download(String url, File file, DownloadCallback callback) {
        new Thread(() -> {
            long start = SystemClock.elapsedRealtime();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                long length = response.body().contentLength();
                long done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[16384];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        long speed = done * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                        main.post(() -> callback.onProgress(percent, speed));
                    }
                }
                main.post(callback::onSuccess);
            } catch (IOException | RuntimeException e) {
                main.post(callback::onFailure);
            }
        }, "file-download").start();
    }
}
