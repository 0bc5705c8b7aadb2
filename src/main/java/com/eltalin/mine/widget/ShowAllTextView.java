/*
 * The family's introduction: ShowAllEmojiTextView's text folded after two lines, its "展开" link
 * handed to the listener (the family page opens the whole introduction from it).
 */
package com.eltalin.mine.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltalin.base.richtext.emoji.showall.ShowAllEmojiTextView;

public class ShowAllTextView extends ShowAllEmojiTextView {

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxShowLines(2);
    }

    public void setMyText(CharSequence text) {
        setText(text);
    }
}
