/*
 * The chat field's emoticon filter: emoticon codes ("[name]") are kept as typed text (the emoji art is drawn by the
 * message list, not the field), so every change passes as it is.
 */
package com.eltalin.base.widget.emticonnskeyboard;

import android.text.InputFilter;
import android.text.Spanned;

public class EmoticonsInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
