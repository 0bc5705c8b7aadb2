// Stand-in for SVGAPlayer's SVGADrawable (not served) under the name the callers use: sb.e_2.
package sb;

import com.opensource.svgaplayer.SVGADrawable;

public class e_2 extends SVGADrawable {
    public e_2(k_2 videoItem) {
        super(videoItem);
    }
}
