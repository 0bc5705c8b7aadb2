// Stand-in for SVGAPlayer's SVGADrawable (not served) under the alias the callers use: sb.SvgaDrawable.
package sb;

import com.opensource.svgaplayer.SVGADrawable;

public class SvgaDrawable extends SVGADrawable {
    public SvgaDrawable(SvgaVideoItem videoItem) {
        super(videoItem);
    }
}
