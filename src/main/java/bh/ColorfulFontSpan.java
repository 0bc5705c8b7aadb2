/*
 * Paints a run of a chat line in a paid chat font: a left-to-right gradient through the font's
 * colours across the given width.
 */
package bh;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class ColorfulFontSpan extends CharacterStyle implements UpdateAppearance {
    private final int[] colors;
    private final int width;

    public ColorfulFontSpan(String[] colors, int width) {
        this.colors = new int[Math.max(colors.length, 2)];
        for (int i = 0; i < this.colors.length; i++) {
            this.colors[i] = Color.parseColor(colors[Math.min(i, colors.length - 1)]);
        }
        this.width = Math.max(width, 1);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setShader(new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP));
    }
}
