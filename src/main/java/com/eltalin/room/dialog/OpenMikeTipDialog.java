/*
 * Bottom sheet that asks the user to turn on the microphone. The open button notifies the optional
 * OpenMikeListener and then closes, cancel only closes, and a tap outside does not dismiss it.
 */
package com.eltalin.room.dialog;

import android.view.View;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.room.R;

public class OpenMikeTipDialog extends BottomBaseDialogFragment {
    private OpenMikeTipDialog.OpenMikeListener listener;

    public void setListener(OpenMikeTipDialog.OpenMikeListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_open).setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_open_mike_tip;
    }

    /**
     * Both buttons are routed here by bindView. The base onClick is still called after this
     * dialog's own handling, including after dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_open) {
            if (listener != null) {
                listener.onOpen();
            }
            dismiss();
        }
        super.onClick(v);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
    }

    public interface OpenMikeListener {
        public void onOpen();
    }
}
