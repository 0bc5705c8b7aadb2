// Stand-in for SVGAPlayer's SVGACallback (not served) under the alias the callers use: sb.SvgaCallback.
package sb;

import com.opensource.svgaplayer.SVGACallback;

public interface SvgaCallback extends SVGACallback {
}
