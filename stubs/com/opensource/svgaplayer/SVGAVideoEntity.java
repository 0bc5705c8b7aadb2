// Stand-in for com.opensource.svgaplayer.SVGAVideoEntity (SVGAPlayer, not served): a loaded SVGA movie. The
// stand-in parser decodes no frames, so the entity only names where the movie came from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final String source;

    public SVGAVideoEntity(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
