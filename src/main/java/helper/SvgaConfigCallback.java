/*
 * The dynamic configurations of SVGA animations by their key (a decoration or gift id); a movie without one plays as
 * it is.
 */
package helper;

import java.util.HashMap;
import java.util.Map;

import svga.SvgaConfig;

public class SvgaConfigCallback {
    private static final Map<String, SvgaConfig> CONFIGS = new HashMap<>();

    public static SvgaConfig getConfig(String key) {
        return CONFIGS.get(key);
    }
}
