/*
 * The chat's text field: emoticon filters run over each change, and performDelete deletes like the keyboard's back key.
 */
package com.eltalin.base.widget.emticonnskeyboard;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class EmoticonsEditText extends AppCompatEditText {
    private final List<InputFilter> emoticonFilters = new ArrayList<>();

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEmoticonFilter(InputFilter filter) {
        emoticonFilters.add(filter);
        List<InputFilter> all = new ArrayList<>(java.util.Arrays.asList(getFilters()));
        all.add(filter);
        setFilters(all.toArray(new InputFilter[0]));
    }

    public void performDelete() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
