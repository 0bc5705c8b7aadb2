/*
 * Simpler confirm dialog that reuses the default dialog layout. It fills plain content, title,
 * sub-content and button texts from Bundle arguments and never closes on a touch outside. bindView
 * reads the arguments and points cancel, submit and close at onClick. onClick reports cancel or
 * submit to the optional CancelSubmitListener and then dismisses. Every time the dialog starts,
 * onStart dims the window, sizes it from the screen width and turns off outside-touch cancel.
 */
package com.eltalin.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.R;

import util.ScreenUtils;

/** 此弹窗不可点击黑屏区域取消
 */

public class DefaultDialogNotCanceledOnTouchOutsideFragment extends CenterBaseDialogFragment {

    /**
     * Set by the caller. When it is null the buttons still dismiss, but no callback runs. Its type
     * is the nested interface below, not the one declared in DefaultDialogFragment.
     */
    private CancelSubmitListener actionListener;

    public void setActionListener(CancelSubmitListener actionListener) {
        this.actionListener = actionListener;
    }


    @Override
    public void bindView(View view) {
        if (getArguments() == null) {
            dismissAllowingStateLoss();
            return;
        }

        Bundle bundle = getArguments();
        String content = bundle.getString("intent_content");
        String title = bundle.getString("intent_title");
        String cancelText = bundle.getString("intent_cancel");
        String submitText = bundle.getString("intent_submit");
        String subContentText =  bundle.getString("intent_sub_content");
        boolean showClose = bundle.getBoolean("intent_show_close");

        TextView contentView = (TextView) view.findViewById(R.id.content_tv);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel_tv);
        TextView submitView = (TextView) view.findViewById(R.id.submint_tv);
        TextView subContentView = view.findViewById(R.id.content_sub_tv);
        ImageView closeView  = view.findViewById(R.id.iv_close);
        TextView titleView = view.findViewById(R.id.tv_title);
        if(showClose){
            closeView.setVisibility(View.VISIBLE);
        }else {
            closeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subContentText)){
            subContentView.setVisibility(View.VISIBLE);
            subContentView.setText(subContentText);
        }
        // Empty content or button text leaves the layout's own text in place. An empty title, by
        // contrast, hides the title view.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(submitText)) {
            submitView.setText(submitText);
        }

        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        closeView.setOnClickListener(this);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_default;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cancel_tv) {
            if (actionListener != null) actionListener.selectCancel();

            // All three buttons close through plain dismiss, whereas the sibling dialogs use
            // dismissAllowingStateLoss.
            dismiss();
        } else if (v.getId() == R.id.submint_tv) {
            if (actionListener != null) actionListener.selectSubmit();
            dismiss();
        }else if(v.getId() == R.id.iv_close){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);


            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            // Width is the screen width minus 80dp, which leaves 40dp on each side. For example, a
            // 1080px screen at density 3 gives 1080 - 240 = 840px.
            int  width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80.0F);
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Applied on every start. Back-key cancel is not changed here.
        dialog.setCanceledOnTouchOutside(false);
    }

    public interface CancelSubmitListener {
        void selectCancel();

        void selectSubmit();
    }
}
