// Stand-in for SVGAPlayer's SVGAVideoEntity (not served) under the alias the callers use: svga.SvgaVideoItem.
package svga;

import com.opensource.svgaplayer.SVGAVideoEntity;

public class SvgaVideoItem extends SVGAVideoEntity {
    public SvgaVideoItem(String source) {
        super(source);
    }
}
