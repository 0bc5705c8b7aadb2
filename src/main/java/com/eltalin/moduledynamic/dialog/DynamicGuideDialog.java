/*
 * Bottom guide dialog that offers to start a new post. Before opening the publish screen, the send
 * button checks two services looked up through ARouter. An active call or a current chat room
 * blocks publishing with a toast and keeps the dialog open. onStart makes the window full width
 * with a transparent background and turns off closing by touching outside, so the close icon and a
 * successful send are the ways to leave it.
 */
package com.eltalin.moduledynamic.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.moduledynamic.R;

import util.ToastUtils;

import navigation.DynamicNavigator;

public class DynamicGuideDialog extends BottomBaseDialogFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_dynamic_guide;
    }

    @Override
    public void bindView(View viewById) {
        viewById.findViewById(R.id.btn_Send_dynamic).setOnClickListener(view -> {
            int currentCallState = ARouter.getInstance().navigation(ICallService.class).getCurrentCallState();
            // Any call state above zero counts as busy. Zero or below lets the flow go on to the
            // room check.
            if (currentCallState > 0){
                ToastUtils.show("正在通话中,无法发布动态哦～");
                return;
            }
            String currentRoomId = ARouter.getInstance().navigation(IChatRoomService.class).getCurrentRoomId();
            // A null or empty room id counts as not being in a room. Anything else blocks
            // publishing.
            if (!TextUtils.isEmpty(currentRoomId)){
                ToastUtils.show("您正在房间中，无法发布动态哦～");
                return;
            }
             DynamicNavigator.openPublish();
             // The dialog is dismissed only after the publish screen has been asked to open, so a
             // blocked attempt leaves it showing.
             dismiss();
        });
        findViewById(R.id.iv_close).setOnClickListener(view -> {
           // dismissAllowingStateLoss lets the close icon work even after the host's state has
           // been saved. A plain dismiss would throw there.
           dismissAllowingStateLoss();
        });
    }

    @Override
    public void onStart(){
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if(window != null){
            // A transparent background lets the layout's own shape show instead of the default
            // dialog window background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = getGravity();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        dialog.setCanceledOnTouchOutside(false);
    }

}
