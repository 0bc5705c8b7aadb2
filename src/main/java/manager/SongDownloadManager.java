/*
 * The KTV songs that the user ordered, and their downloads. download fetches a song's file over OkHttp on a
 * background thread into the given folder (under the URL's file name), reporting the progress and the end as
 * KtvDownloadCompleteEvent on the bus (which DownloadSongDialog shows) and the result to the listener, both on
 * the main thread. The song's path is kept under its code (saveSongPath), and a song the room accepted is
 * listed as ordered (addDownloadSong), up to getMaxCount songs (10, or the room's limit).
 */
package manager;

import android.os.Handler;
import android.os.Looper;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.base.rxbus.chatroom.KtvDownloadCompleteEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cache.CacheManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SongDownloadManager {
    private static final SongDownloadManager instance = new SongDownloadManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> songPaths = new HashMap<>();
    private final List<SongInfo> orderedSongs = new ArrayList<>();
    private int maxCount = 10;

    public interface ActionListener {
        void onSuccess(String path);

        void onFailure(String message);
    }

    public static SongDownloadManager getInstance() {
        return instance;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** The room's limit (its sportSongNum); 0 keeps the default. */
    public void setMaxCount(int maxCount) {
        if (maxCount > 0) {
            this.maxCount = maxCount;
        }
    }

    public synchronized int getDownloadingCount() {
        return orderedSongs.size();
    }

    /** Downloads url into the folder dir; an existing file is fetched again when cover is set, else kept. */
    public void download(String url, String dir, boolean cover, ActionListener listener) {
        File file = CacheManager.fileFor(dir, url);
        new Thread(() -> {
            try {
                if (cover || !file.isFile()) {
                    fetch(url, file);
                }
                main.post(() -> {
                    RxBus.getDefault().post(new KtvDownloadCompleteEvent(2, 100));
                    listener.onSuccess(file.getAbsolutePath());
                });
            } catch (IOException e) {
                file.delete();
                main.post(() -> {
                    RxBus.getDefault().post(new KtvDownloadCompleteEvent(0, 0));
                    listener.onFailure(e.getMessage());
                });
            }
        }, "song-download").start();
    }

    private void fetch(String url, File file) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            file.getParentFile().mkdirs();
            long total = response.body().contentLength();
            byte[] buffer = new byte[8192];
            long done = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    main.post(() -> RxBus.getDefault().post(new KtvDownloadCompleteEvent(1, progress)));
                }
            }
        }
    }

    public synchronized void saveSongPath(String songCode, String path) {
        songPaths.put(songCode, path);
    }

    public synchronized String getSongPath(String songCode) {
        return songPaths.get(songCode);
    }

    public synchronized void addDownloadSong(SongInfo song) {
        orderedSongs.add(song);
    }

    public synchronized boolean isOrdered(SongInfo song) {
        for (SongInfo s : orderedSongs) {
            if (s.getSongCode().equals(song.getSongCode())) {
                return true;
            }
        }
        return false;
    }
}
