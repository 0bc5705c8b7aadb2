/*
 * The dynamic configurations of SVGA animations by their key (a decoration or gift id); a movie without one plays as
 * it is.
 */
package helper;

import java.util.HashMap;
import java.util.Map;

import svga.SvgaConfig;

public class SvgaConfigs {
    private static final Map<String, SvgaConfig> CONFIGS = new HashMap<>();

    public static SvgaConfig getConfig(String key) {
        return CONFIGS.get(key);
    }

    // plays a movie loaded with its configuration text in view
    public static sb.SvgaParser.SvgaLoadCallback create(com.opensource.svgaplayer.SVGAImageView view, String config) {
        return new sb.SvgaParser.SvgaLoadCallback() {
            @Override
            public void onComplete(sb.SvgaVideoItem videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        };
    }
}
