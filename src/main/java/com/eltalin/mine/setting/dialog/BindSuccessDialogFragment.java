/*
 * Shows a centered notice after binding that tells the user to log in next time with their phone
 * number, read from the fragment arguments, and closes on its single button.
 */
package com.eltalin.mine.setting.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.mine.R;

import util.ScreenUtils;

public class BindSuccessDialogFragment extends CenterBaseDialogFragment {

    @Override
    public void bindView(View rootView) {
        // Arguments must be set before the dialog is shown; a missing "intent_content" value
        // leaves an empty number after the label.
        String phoneNum = getArguments().getString("intent_content", "");
        TextView contentTv = rootView.findViewById(R.id.content_tv);
        contentTv.setText("下次请使用手机号或密码登录\n手机号:"+phoneNum);
        View submitTv = rootView.findViewById(R.id.submit_tv);
        submitTv.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_bind_success;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submit_tv){
            this.dismiss();
        }
    }

    @Override
    public void onStart() {
        // Same window setup as the bind dialog: half dim, base-class gravity, a width 80dp
        // narrower than the screen, wrapped height, and tapping outside closes it.
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.5F;
            window.setAttributes(attributes);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = getGravity();
            lp.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
