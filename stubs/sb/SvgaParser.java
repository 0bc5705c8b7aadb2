// Stand-in for SVGAPlayer's SVGAParser (not served) under the alias the callers use: sb.SvgaParser, with its
// own method names (parse, parseFromUrl, parseFromAssets, decodeFromUrl, decodeFromURL) and callbacks
// SvgaLoadCallback (= ParseCompletion) and SvgaFileCallback (= PlayCallback).
package sb;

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
        void onFilesLoaded(List<? extends File> files);
    }

    public SvgaParser(Context context) {
        super(context);
    }

    /** Loads an http(s) address, a file path or an asset name. */
    public void parse(String source, SvgaLoadCallback callback) {
        decodeFromSource(source, completion(callback), null);
    }

    public void parseFromUrl(String url, SvgaLoadCallback callback) {
        decodeFromSource(url, completion(callback), null);
    }

    public void parseFromUrl(URL url, SvgaLoadCallback callback) {
        decodeFromUrl(url, callback);
    }

    public void parseFromAssets(String name, SvgaLoadCallback callback, SvgaFileCallback fileCallback) {
        decodeFromAssets(name, completion(callback), fileCallback::onFilesLoaded);
    }

    public void parseFromAssets(String name, SvgaLoadCallback callback) {
        decodeFromAssets(name, completion(callback));
    }

    public void decodeFromUrl(URL url, SvgaLoadCallback callback) {
        decodeFromURL(url, completion(callback));
    }

    public void decodeFromURL(URL url, SvgaLoadCallback callback) {
        decodeFromURL(url, completion(callback));
    }

    @Override
    protected SVGAVideoEntity newEntity(String source) {
        return new SvgaVideoItem(source);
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
