/*
 * Shows a centered confirm dialog for binding, with submit and cancel buttons, and reports the
 * choice through a BindActionListener. setBindListener must be called before the user can tap,
 * since both click paths call the listener.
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

/**
 * 类描述：绑定确认弹窗
 */

public class BindDialogFragment extends CenterBaseDialogFragment {

    private BindActionListener bindListener;

    public void setBindListener(BindActionListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    public void bindView(View rootView) {
        TextView submitTv = rootView.findViewById(R.id.submit_tv);
        // The fragment itself handles both clicks; onClick tells the buttons apart by view id.
        submitTv.setOnClickListener(this);
        View cancelTv = rootView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_bind;
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; each button then dismisses before calling the
        // listener.
        super.onClick(v);
        if (v.getId() == R.id.cancel_tv){
            this.dismiss();
            bindListener.cancel();
        }else if (v.getId() == R.id.submit_tv){
            this.dismiss();
            bindListener.onSubmit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.5F;
            window.setAttributes(attributes);
            // Attributes are fetched again after the dim is applied. Width is the screen width
            // less 80dp: a 1080px screen at 3x density gives 1080 - 240 = 840px, and height wraps
            // content.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = getGravity();
            lp.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    public interface BindActionListener {
        void onSubmit();
        void cancel();
    }
}
