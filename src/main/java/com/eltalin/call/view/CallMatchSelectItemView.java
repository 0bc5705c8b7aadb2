/*
 * One price tier of the match selection dialog: shows the tier's name and minimum balance and
 * keeps the tier's id (getItemId) for the match request; selection is the view's selected state.
 */
package com.eltalin.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.eltalin.base.network.entity.call.CallMatchEntity;

public class CallMatchSelectItemView extends AppCompatTextView {
    private String itemId;

    public CallMatchSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setData(CallMatchEntity.JgListDTO item) {
        itemId = item.getId();
        setText(item.getName() + "\n" + item.getMinjg(), TextView.BufferType.NORMAL);
    }

    public String getItemId() {
        return itemId;
    }
}
