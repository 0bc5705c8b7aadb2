/*
 * Fetches a room game's files: the zip at url, over OkHttp on a background thread, unpacked into the folder path;
 * then the given event (GameLoadCompleteEvent) goes out on the bus on the main thread, which makes the game's
 * screen look for the page in path again. A failed download leaves no folder.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import com.eltalin.base.eventbus.base.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.AresLogger;
import util.GameFileHelper;

public class GameDownloader {
    private static final GameDownloader instance = new GameDownloader();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static GameDownloader getInstance() {
        return instance;
    }

    public void download(String url, String path, Object doneEvent) {
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                File root = new File(path);
                try (ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                    String rootPath = root.getCanonicalPath();
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        File file = new File(root, entry.getName());
                        String filePath = file.getCanonicalPath();
                        if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath + File.separator)) {
                            throw new IOException("Zip entry outside target folder: " + entry.getName());
                        }
                        if (entry.isDirectory()) {
                            file.mkdirs();
                            continue;
                        }
                        file.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = zip.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                }
                main.post(() -> RxBus.getDefault().post(doneEvent));
            } catch (IOException e) {
                GameFileHelper.deleteDir(path, true);
                AresLogger.log("Game", "download of " + url + " failed: " + e);
            }
        }, "game-download").start();
    }
}
