// Stand-in for SVGAPlayer's SVGADrawable (not served) under the alias the callers use: svga.SvgaDrawable.
package svga;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;

public class SvgaDrawable extends SVGADrawable {
    public SvgaDrawable(SvgaVideoItem videoItem) {
        super(videoItem);
    }

    public SvgaDrawable(SvgaVideoItem videoItem, SVGADynamicEntity dynamicItem) {
        super(videoItem, dynamicItem);
    }
}
