// Stand-in for SVGAPlayer's SVGADynamicEntity (not served) as the callers' svga.SvgaConfig: the dynamic
// layers that a movie's configuration sets, handed to an SvgaDrawable like any dynamic entity.
package svga;

public class SvgaConfig extends SvgaDynamicEntity {
}
