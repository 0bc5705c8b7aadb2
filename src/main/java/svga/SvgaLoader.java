/*
 * Loads an SVGA animation (a web address or an asset) into an SVGAImageView and starts it.
 */
package svga;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

public class SvgaLoader {

    /** Plays the animation at url in view; a bad address leaves the view as it is. */
    public static void load(SVGAImageView view, String url) {
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        try {
            new SVGAParser(view.getContext()).decodeFromURL(new URL(url), play(view));
        } catch (MalformedURLException e) {
            // not an address: nothing to play
        }
    }

    /** Plays the bundled asset name in view. */
    public static void loadAsset(Context context, String name, SVGAImageView view) {
        new SVGAParser(context).decodeFromAssets(name, play(view));
    }

    private static SVGAParser.ParseCompletion play(SVGAImageView view) {
        return new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        };
    }

    // the profile page's mount and the car list's animations, with a callback once loaded
    // (true) or not (false); a configuration text goes with the movie.
    public static void load(SVGAImageView view, String url, com.eltalin.base.base.ResultCallback<Boolean> loaded) {
        loadWithConfig(view, url, null, loaded);
    }

    public static void loadWithConfig(SVGAImageView view, String url, String config, com.eltalin.base.base.ResultCallback<Boolean> loaded) {
        try {
            new SVGAParser(view.getContext()).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    view.setVideoItem(videoItem);
                    view.startAnimation();
                    loaded.call(true);
                }

                @Override
                public void onError() {
                    loaded.call(false);
                }
            });
        } catch (MalformedURLException e) {
            loaded.call(false);
        }
    }
}
