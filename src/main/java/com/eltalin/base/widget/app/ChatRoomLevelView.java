/*
 * The sender's room level badge in a room's message list.
 */
package com.eltalin.base.widget.app;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ChatRoomLevelView extends AppCompatTextView {
    public ChatRoomLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
