/*
 * Centered notice shown after real-name verification succeeds. One button only closes it. The
 * other opens room creation, closes the dialog and finishes the host activity.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.room.R;

import util.ScreenUtils;

import navigation.RoomPageNavigator;

public class RealNameSuccessDialog extends BaseDialogFragment {

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.tv_next_time_say_tv).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_go_create_room).setOnClickListener(v -> {
            RoomPageNavigator.openCreateRoom();
            dismiss();
            // Ends the hosting activity as well, after room creation has been requested.
            requireActivity().finish();
        });
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_real_name_success;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            lp.gravity = getGravity();
            lp.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(134);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        dialog.setCanceledOnTouchOutside(true);
    }
}
