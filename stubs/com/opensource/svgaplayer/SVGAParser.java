// Stand-in for com.opensource.svgaplayer.SVGAParser (SVGAPlayer, not served): loads a movie from the app's
// assets, a file or a URL and hands it to the caller on the main thread. The stand-in decodes no frames: an
// asset or file that is not there is an error, anything else completes with an entity naming its source
// (URLs are not fetched). The play callback gets the movie's audio files, none here.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<? extends File> audioFiles);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        boolean found;
        try (InputStream in = context.getAssets().open(name)) {
            found = true;
        } catch (IOException | RuntimeException e) {
            found = false;
        }
        deliver(found ? "asset:" + name : null, callback, playCallback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback, null);
    }

    public void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        deliver(url == null ? null : url.toString(), callback, playCallback);
    }

    public void decodeFromFile(String path, ParseCompletion callback) {
        deliver(path != null && new File(path).isFile() ? path : null, callback, null);
    }

    /** For the alias parsers' one-string loads: an http(s) address, else a file path, else an asset name. */
    protected void decodeFromSource(String source, ParseCompletion callback, PlayCallback playCallback) {
        if (source != null && (source.startsWith("http://") || source.startsWith("https://"))) {
            deliver(source, callback, playCallback);
        } else if (source != null && source.startsWith("/")) {
            deliver(new File(source).isFile() ? source : null, callback, playCallback);
        } else {
            decodeFromAssets(source, callback, playCallback);
        }
    }

    private void deliver(String source, ParseCompletion callback, PlayCallback playCallback) {
        MAIN.post(() -> {
            if (source == null) {
                callback.onError();
                return;
            }
            callback.onComplete(newEntity(source));
            if (playCallback != null) {
                playCallback.onPlay(Collections.emptyList());
            }
        });
    }

    /** The entity type handed to the callbacks; the alias parsers give their own. */
    protected SVGAVideoEntity newEntity(String source) {
        return new SVGAVideoEntity(source);
    }
}
