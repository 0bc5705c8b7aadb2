/*
 * A bottom confirmation sheet with only delete and cancel. It reads replyId from the arguments.
 * Delete closes the sheet, then calls deleteDynamicComment. On success it toasts and posts
 * ShareDynamicEvent(607) on RxBus; on failure it shows a fixed toast. There is no ownership check
 * here, so the caller decides when to show it.
 */
package com.eltalin.moduledynamic.widget;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.rxbus.dynamic.ShareDynamicEvent;
import com.eltalin.moduledynamic.R;

import util.ScreenUtils;
import util.ToastUtils;

/**
 * 动态管理  删除弹窗
 */
public class DeleteDialog extends BottomBaseDialogFragment {


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_comment_del_layout;
    }



    @Override
    public void bindView(View v) {
        // A missing "replyId" becomes "", which is still sent to the request unchanged. Arguments
        // must be set, since they are used without a null check.
        String replyId = getArguments().getString("replyId", "");

        TextView deleteTv = findViewById(R.id.tv_delete);


        TextView cancel = findViewById(R.id.tv_cancel_pop);

        deleteTv.setOnClickListener(v1 -> {
            // Dismissing first means the callbacks never depend on the sheet still being attached.
            dismissAllowingStateLoss();
            BizLayer.getInstance().getDynamicModule().deleteDynamicComment(replyId, new AresSubscriber<Object>() {
                @Override
                protected void onError(int code, String error) {
                    super.onError(code, error);
                    ToastUtils.showToast("无法删除他人评论");
                }

                @Override
                protected void onSuccess(Object data) {
                    ToastUtils.showToast("删除评论成功！");
                    RxBus.getDefault().post(new ShareDynamicEvent(607));
                }
            });
        });
        cancel.setOnClickListener(v1 -> {
            dismissAllowingStateLoss();
        });
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }




    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.500f;
            window.setAttributes(windowParams);
            // Placed at the bottom, full screen width and content height. The second setAttributes
            // applies these together with the dim.
            windowParams.gravity = getGravity();
            windowParams.width = ScreenUtils.getScreenWidth();
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
        }
        // A tap outside the sheet closes it without deleting.
        dialog.setCanceledOnTouchOutside(true);
    }

}
