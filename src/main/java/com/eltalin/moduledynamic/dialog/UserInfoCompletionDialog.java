/*
 * Centered prompt asking the user to complete their profile. The submit button dismisses and then
 * opens the edit-profile screen for the current session user id; the other button only dismisses.
 * onStart dims the background to half strength, sizes the window to 270dp wide with content
 * height, and allows closing by tapping outside.
 */
package com.eltalin.moduledynamic.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.eltalin.base.UserSession;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.moduledynamic.R;

import util.ScreenUtils;

import navigation.UserProfileNavigator;

public class UserInfoCompletionDialog extends CenterBaseDialogFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_userinfo_completion;
    }

    @Override
    public void bindView(View v) {
        v.findViewById(R.id.tv_submit).setOnClickListener(view -> {
            dismiss();
            UserProfileNavigator.openEditProfile(UserSession.getUserId());
        });
        v.findViewById(R.id.tv_next).setOnClickListener(view -> dismiss());
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams lp1 = window.getAttributes();
            // A dim amount of 0.5 sits halfway between no dimming (0) and fully opaque (1).
            lp1.dimAmount = 0.5f;
            window.setAttributes(lp1);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = getGravity();
            // The fixed 270dp width is converted to pixels for the current screen density.
            lp.width = ScreenUtils.dp2px(270);//宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

}
