/*
 * A sheet of actions at the bottom of the screen; picking one tells the listener its index.
 */
package com.eltalin.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class ActionSheetDialog extends Dialog {
    public interface OnSelectListener {
        void onSelect(int which);
    }

    private OnSelectListener selectListener;

    public ActionSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** The user picked the action at this index. */
    public void select(int which) {
        dismiss();
        if (selectListener != null) {
            selectListener.onSelect(which);
        }
    }
}
