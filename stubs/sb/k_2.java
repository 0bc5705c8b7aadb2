// Stand-in for SVGAPlayer's SVGAVideoEntity (not served) under the name the callers use: sb.k_2.
package sb;

import com.opensource.svgaplayer.SVGAVideoEntity;

public class k_2 extends SVGAVideoEntity {
    public k_2(String source) {
        super(source);
    }
}
