// Stand-in for SVGAPlayer's SVGAParser (not served) under the names the callers use: sb.h_2 with
// z(url, cb) = decodeFromURL, r(url, cb, playCb) = decodeFromURL with a play callback, y(name, cb) =
// decodeFromAssets; d_2 = ParseCompletion, e_2 = PlayCallback with a(files) = onPlay.
package sb;

import android.content.Context;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.net.URL;
import java.util.List;

public class h_2 extends SVGAParser {

    public interface d_2 {
        void onComplete(k_2 videoItem);

        void onError();
    }

    public interface e_2 {
        void a(List<? extends File> files);
    }

    public h_2(Context context) {
        super(context);
    }

    public void z(URL url, d_2 callback) {
        decodeFromURL(url, completion(callback));
    }

    public void r(URL url, d_2 callback, e_2 playCallback) {
        decodeFromURL(url, completion(callback), playCallback::a);
    }

    public void y(String name, d_2 callback) {
        decodeFromAssets(name, completion(callback));
    }

    @Override
    protected SVGAVideoEntity newEntity(String source) {
        return new k_2(source);
    }

    private static ParseCompletion completion(d_2 callback) {
        return new ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                callback.onComplete((k_2) videoItem);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        };
    }
}
