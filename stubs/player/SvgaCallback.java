// Stand-in for SVGAPlayer's SVGACallback (not served) under the alias the callers use: player.SvgaCallback.
package player;

import com.opensource.svgaplayer.SVGACallback;

public interface SvgaCallback extends SVGACallback {
}
