/*
 * A bottom sheet for one comment, offering delete, a "jubao" action and cancel. bindView reads
 * replyId, comment_user_id and entity_user_id from the arguments. Delete is shown only when the
 * signed-in user wrote the comment or owns the entity; jubao is always shown. Delete closes the
 * sheet first and then calls deleteDynamicComment. On success it posts ShareDynamicEvent(607) on
 * RxBus for subscribers. onStart makes the window full width at the bottom with half dimming.
 */
package com.eltalin.moduledynamic.widget;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.rxbus.dynamic.ShareDynamicEvent;
import com.eltalin.moduledynamic.R;

import util.ScreenUtils;
import util.ToastUtils;
import navigation.UserProfileNavigator;

public class DeleteCommentDialog extends BottomBaseDialogFragment {


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_comment_layout;
    }



    @Override
    public void bindView(View v) {
        // Arguments must be set before the dialog is shown, since getArguments() is used without a
        // check. A missing int key reads as 0.
        String replyId = getArguments().getString("replyId", "");
        int userId = getArguments().getInt("comment_user_id");
        int entityUserId = getArguments().getInt("entity_user_id");
        TextView deleteTv = findViewById(R.id.tv_delete_or_jubao);
        TextView jubao = findViewById(R.id.tv_jubao);
        TextView cancel = findViewById(R.id.tv_cancel_pop);
        String uid = UserSession.getUserId();
        // The session id is a String, so the int ids are compared as text. For example, uid "42"
        // with comment_user_id 42 shows delete.
        if (uid.equals(String.valueOf(userId))) {
            deleteTv.setVisibility(View.VISIBLE);
            jubao.setVisibility(View.VISIBLE);
        } else {
            deleteTv.setVisibility(View.GONE);
            jubao.setVisibility(View.VISIBLE);
        }
        // The entity owner may also delete other people's comments. This check overrides the hide
        // from the first branch.
        if (uid.equals(String.valueOf(entityUserId))){
            deleteTv.setVisibility(View.VISIBLE);
            jubao.setVisibility(View.VISIBLE);
        }

        deleteTv.setOnClickListener(v1 -> {
            // The sheet is dismissed before the request. The callbacks only show toasts and post
            // events, so they never touch this dialog's views.
            dismissAllowingStateLoss();
            BizLayer.getInstance().getDynamicModule().deleteDynamicComment(replyId, new AresSubscriber<Object>() {
                @Override
                protected void onError(int code, String error) {
                    super.onError(code, error);
                    // Every failure shows the same fixed message, whatever the code or error text.
                    ToastUtils.showToast("无法删除他人评论");
                }

                @Override
                protected void onSuccess(Object data) {
                    ToastUtils.showToast("删除评论成功！");
                    // Subscribers to ShareDynamicEvent on RxBus receive code 607 after a
                    // successful delete.
                    RxBus.getDefault().post(new ShareDynamicEvent(607));
                }
            });
        });
        jubao.setOnClickListener(v1 -> {
            // Opens the profile of the comment's author (comment_user_id).
            UserProfileNavigator.openUserProfile(String.valueOf(userId));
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
            // The dim amount is applied at once. Gravity, full screen width and wrapped height are
            // then applied by the second setAttributes.
            windowParams.dimAmount = 0.500f;
            window.setAttributes(windowParams);
            windowParams.gravity = getGravity();
            windowParams.width = ScreenUtils.getScreenWidth();
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
        }
        // A tap outside the sheet dismisses it.
        dialog.setCanceledOnTouchOutside(true);
    }

}
