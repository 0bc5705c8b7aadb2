// Stand-in for SVGAPlayer's SVGAParser (not served) under the alias the callers use: svga.SvgaParser, with its
// own method names (load*/parse*/decode* from assets, URL, path) and callbacks SvgaLoadCallback
// (= ParseCompletion) and SvgaFileCallback (= PlayCallback; callers name its method onFilesLoaded or onFiles).
package svga;

import android.content.Context;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.net.URL;
import java.util.List;

public class SvgaParser extends SVGAParser {

    public interface SvgaLoadCallback {
        void onComplete(SvgaVideoItem videoItem);

        void onError();
    }

    public interface SvgaFileCallback {
        default void onFilesLoaded(List<? extends File> files) {
        }

        default void onFiles(List<? extends File> files) {
        }
    }

    public SvgaParser(Context context) {
        super(context);
    }

    public void loadFromAssets(String name, SvgaLoadCallback callback, SvgaFileCallback fileCallback) {
        decodeFromAssets(name, callback, fileCallback);
    }

    public void decodeFromAssets(String name, SvgaLoadCallback callback, SvgaFileCallback fileCallback) {
        decodeFromAssets(name, completion(callback), files(fileCallback));
    }

    public void parseAsset(String name, SvgaLoadCallback callback) {
        decodeFromAssets(name, completion(callback));
    }

    public void decodeFromURL(URL url, SvgaLoadCallback callback, SvgaFileCallback fileCallback) {
        decodeFromURL(url, completion(callback), files(fileCallback));
    }

    public void decodeFromUrl(URL url, SvgaLoadCallback callback) {
        decodeFromURL(url, completion(callback), null);
    }

    public void decodeFromUrl(String url, SvgaLoadCallback callback) {
        decodeFromSource(url, completion(callback), null);
    }

    public void loadFromUrl(String url, SvgaLoadCallback callback) {
        decodeFromSource(url, completion(callback), null);
    }

    public void parseUrl(String url, SvgaLoadCallback callback) {
        decodeFromSource(url, completion(callback), null);
    }

    /** Loads an http(s) address, a file path or an asset name. */
    public void parse(String source, SvgaLoadCallback callback) {
        decodeFromSource(source, completion(callback), null);
    }

    public void decodeFromPath(String path, SvgaLoadCallback callback) {
        decodeFromSource(path, completion(callback), null);
    }

    public void loadFromPath(String path, SvgaLoadCallback callback) {
        decodeFromSource(path, completion(callback), null);
    }

    @Override
    protected SVGAVideoEntity newEntity(String source) {
        return new SvgaVideoItem(source);
    }

    private static PlayCallback files(SvgaFileCallback fileCallback) {
        return fileCallback == null ? null : files -> {
            fileCallback.onFilesLoaded(files);
            fileCallback.onFiles(files);
        };
    }

    private static ParseCompletion completion(SvgaLoadCallback callback) {
        return new ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                callback.onComplete((SvgaVideoItem) videoItem);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        };
    }
}
