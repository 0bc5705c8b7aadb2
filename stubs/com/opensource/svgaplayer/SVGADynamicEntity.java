// Stand-in for com.opensource.svgaplayer.SVGADynamicEntity (SVGAPlayer, not served): the texts that replace
// named layers of a movie when it plays, kept by layer key.
package com.opensource.svgaplayer;

import android.text.StaticLayout;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {

    private final Map<String, StaticLayout> dynamicTexts = new HashMap<>();

    public void setDynamicText(StaticLayout layout, String forKey) {
        dynamicTexts.put(forKey, layout);
    }

    public Map<String, StaticLayout> getDynamicTexts() {
        return dynamicTexts;
    }
}
