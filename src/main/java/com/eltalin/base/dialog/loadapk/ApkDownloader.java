/*
 * Downloads one file at a time (the app's update APK, a file a web page offers) into a folder, over
 * OkHttp on a background thread; the listener hears the length, the bytes so far, the file or the
 * failure on the main thread. The update dialog and the web pages name the same steps differently, so
 * the listener has both names (each a no-op unless overridden) and both are called.
 */
package com.eltalin.base.dialog.loadapk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cache.CacheManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApkDownloader {
    public static final int IDLE = 0;
    public static final int DOWNLOADING = 1;

    public interface DownloadListener {
        default void onReset() {
        }

        default void onLength(long length) {
        }

        default void onProgress(long progress) {
        }

        default void onFinished(String localPath) {
        }

        default void onDownloadLength(long length) {
        }

        default void onDownloadProgress(long progress) {
        }

        default void onDownloadSuccess(String filePath) {
        }

        default void onDownloadFailed() {
        }
    }

    private static final ApkDownloader instance = new ApkDownloader();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int status = IDLE;
    private volatile DownloadListener listener;

    public static ApkDownloader getInstance() {
        return instance;
    }

    public static ApkDownloader instance() {
        return instance;
    }

    public int getStatus() {
        return status;
    }

    public int state() {
        return status;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void attach(DownloadListener listener) {
        setListener(listener);
    }

    public void start(boolean wifiOnly, boolean silent, String url, String dir, DownloadListener listener) {
        download(wifiOnly, silent, url, dir, listener);
    }

    /** Starts the download unless one is running; the file goes to dir under the URL's last segment. */
    public synchronized void download(boolean wifiOnly, boolean silent, String url, String dir, DownloadListener listener) {
        this.listener = listener;
        if (status == DOWNLOADING) {
            return;
        }
        status = DOWNLOADING;
        new Thread(() -> run(url, dir), "apk-download").start();
    }

    private void run(String url, String dir) {
        File file = CacheManager.fileFor(dir, url);
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                long length = body.contentLength();
                post(l -> {
                    l.onLength(length);
                    l.onDownloadLength(length);
                });
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[16384];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        long now = done;
                        post(l -> {
                            l.onProgress(now);
                            l.onDownloadProgress(now);
                        });
                    }
                }
            }
            if (!part.renameTo(file)) {
                throw new java.io.IOException("cannot write " + file);
            }
            status = IDLE;
            post(l -> {
                l.onFinished(file.getAbsolutePath());
                l.onDownloadSuccess(file.getAbsolutePath());
            });
        } catch (Exception e) {
            part.delete();
            status = IDLE;
            post(l -> {
                l.onReset();
                l.onDownloadFailed();
            });
        }
    }

    private void post(java.util.function.Consumer<DownloadListener> call) {
        main.post(() -> {
            DownloadListener l = listener;
            if (l != null) {
                call.accept(l);
            }
        });
    }
}
