/*
 * The typeface of the shining ids (room id, user id): the app's digits font from assets
 * (fonts/shine_id.ttf) when it ships one, else null so the views keep their own typeface.
 */
package me;

import android.graphics.Typeface;

import util.AppContext;

public class TypefaceManager {
    private static final TypefaceManager instance = new TypefaceManager();
    private Typeface typeface;
    private boolean loaded;

    public static TypefaceManager getInstance() {
        return instance;
    }

    public synchronized Typeface getTypeface() {
        if (!loaded) {
            loaded = true;
            try {
                typeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/shine_id.ttf");
            } catch (RuntimeException e) {
                typeface = null;
            }
        }
        return typeface;
    }
}
