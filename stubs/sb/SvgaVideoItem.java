// Stand-in for SVGAPlayer's SVGAVideoEntity (not served) under the alias the callers use: sb.SvgaVideoItem.
package sb;

import com.opensource.svgaplayer.SVGAVideoEntity;

public class SvgaVideoItem extends SVGAVideoEntity {
    public SvgaVideoItem(String source) {
        super(source);
    }
}
