// Stand-in for SVGAPlayer's SVGACallback (not served) under the alias the callers use: svga.SvgaCallback.
package svga;

import com.opensource.svgaplayer.SVGACallback;

public interface SvgaCallback extends SVGACallback {
}
