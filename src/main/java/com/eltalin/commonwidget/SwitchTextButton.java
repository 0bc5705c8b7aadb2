/*
 * A text that works as an on/off switch: a tap turns it over and tells the listener; it shows its state as
 * selected (the layout's text colours and backgrounds follow it). setChecked does not tell the listener.
 */
package com.eltalin.commonwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SwitchTextButton extends AppCompatTextView {
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setChecked(!checked);
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchTextButton view, boolean isChecked);
    }
}
