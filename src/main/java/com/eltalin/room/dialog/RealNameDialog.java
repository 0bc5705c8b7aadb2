/*
 * Centered prompt asking the user to complete real-name verification. One button closes it; the
 * other opens the verification screen through RoomPageNavigator with argument 0 and then closes it.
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

public class RealNameDialog extends BaseDialogFragment {

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_go_auth).setOnClickListener(v -> {
            RoomPageNavigator.openRealNameAuth(0);
            dismiss();
        });
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_real_name_room;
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
            lp.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        dialog.setCanceledOnTouchOutside(true);
    }
}
