// Stand-in for SVGAPlayer's SVGADynamicEntity (not served) under the alias the callers use:
// svga.SvgaDynamicEntity.
package svga;

import com.opensource.svgaplayer.SVGADynamicEntity;

public class SvgaDynamicEntity extends SVGADynamicEntity {
}
