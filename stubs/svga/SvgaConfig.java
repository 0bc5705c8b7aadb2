// Stand-in for SVGAPlayer's SVGADynamicEntity (not served) as the callers' svga.SvgaConfig: the dynamic
// layers that a movie's configuration sets, handed to an SvgaDrawable like any dynamic entity.
package svga;

import com.opensource.svgaplayer.SVGADynamicEntity;

public class SvgaConfig extends SVGADynamicEntity {
}
