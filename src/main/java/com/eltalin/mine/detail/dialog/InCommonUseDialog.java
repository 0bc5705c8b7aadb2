/*
 * Centered confirm dialog whose cancel and save buttons both report to one caller-supplied click
 * listener.
 */
package com.eltalin.mine.detail.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.mine.R;

public class InCommonUseDialog extends CenterBaseDialogFragment {

    private View.OnClickListener clickListener;

    /**
     * Must be called before bindView runs, because bindView reads the field once; both buttons
     * share it, so the listener tells them apart by view id.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void bindView(View view) {
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvSave=view.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(clickListener);


    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_in_common_use;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
