/*
 * Asks the user to accept or decline a greeting whose text comes from the "text" argument, reports
 * the choice to the server and closes only once that call succeeds. Whenever the fragment is
 * destroyed, it posts a MainTaskEvent on the RxBus. onStart centres and dims the window, sets its
 * width to dp_290 and lets an outside touch cancel it.
 */
package com.eltalin.main.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.main.R;

public class ReceiverSayHiDialogFragment extends CenterBaseDialogFragment {
    /**
     * Accept sends 0 and decline sends 1, and a failed request leaves the dialog open.
     * dismissAllowingStateLoss lets this asynchronous callback close the dialog even after state
     * has been saved.
     */
    private void respond(int result) {
        BizLayer.getInstance().getSayuModule().responseLoveGodDialogResult(result, new AresSubscriber() {
            @Override protected void onSuccess(Object result) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_receiver_say_hi;
    }

    @Override
    public void bindView(View v) {
        Bundle arguments = getArguments();
        String text = arguments.getString("text");
        View cl_root = findViewById(R.id.cl_root);
        // The root width is set to dp_290, the same width onStart gives the window.
        cl_root.setLayoutParams(new ViewGroup.LayoutParams((int)getContext().getResources().getDimension(R.dimen.dp_290), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setText(text);
        findViewById(R.id.tv_accept).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posting from onDestroy means the event fires on every exit, including cancellation by an
        // outside touch.
        RxBus.getDefault().post(new MainTaskEvent());
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            // The attributes are fetched again after the dim amount is written, then gravity and
            // size are set on them and written back.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = getGravity();
            layoutParams.width = (int)getContext().getResources().getDimension(R.dimen.dp_290);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_accept) {
            respond(0);
        } else if (id == R.id.tv_no) {
            respond(1);
        }
    }
}
