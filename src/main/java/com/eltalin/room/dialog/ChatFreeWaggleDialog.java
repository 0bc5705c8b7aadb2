/*
 * Centered popup that shows a promotional image from the free-waggle config passed in the
 * "free_waggle_config" argument. The close button stays hidden until the image has loaded. A tap
 * released on the lower part of the image opens the config's URL in TransWebViewActivity and
 * dismisses the popup.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.eltalin.base.activity.TransWebViewActivity;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import util.ScreenUtils;

import core.AgoraConfig;

public class ChatFreeWaggleDialog extends BottomBaseDialogFragment {
    
    private ImageView freeWaggleImage;
    private View closeView;
    private ChatRoomDetailInfo.FreeWaggleConfigDTO freeWaggleConfig;

    @Override
    public void bindView(View v) {
        this.freeWaggleImage = v.findViewById(R.id.free_waggle);
        this.closeView = v.findViewById(R.id.iv_close_dialog);
        freeWaggleConfig = (ChatRoomDetailInfo.FreeWaggleConfigDTO) getArguments().getSerializable("free_waggle_config");
        // Stays hidden until the drawable is ready; onError changes nothing, so a failed load
        // leaves it hidden.
        closeView.setVisibility(View.INVISIBLE);
        ImageLoader.loadDrawable(mActivity, freeWaggleConfig.getImgUrl(), new ImageLoader.LoadCallback() {
            @Override
            public void onResourceReady(@NonNull Drawable resource) {
                closeView.setVisibility(View.VISIBLE);
                freeWaggleImage.setImageDrawable(resource);
            }

            @Override
            public void onError() {

            }
        });
        closeView.setOnClickListener(v1 -> {
            dismissAllowingStateLoss();
        });
        // Passes the root view so the tap position is measured against the height of the dialog
        // content.
        freeWaggleImage.setOnTouchListener((view, motionEvent) -> handleWaggleTouch(v, view, motionEvent));
    }

    // 点击图片下方区域时打开活动页面
    private boolean handleWaggleTouch(View rootContentView, View view, MotionEvent event) {
        // Acts only on ACTION_UP, comparing the touch y inside the image with 60% of the root
        // content height. Example: with a root height of 1000 px, a release at y 650 opens the
        // page and a release at 500 does nothing. Returning true consumes every event so the image
        // receives the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int height = rootContentView.getHeight();
            if (event.getY() > (height * 0.6)) {
                Intent intent = new Intent(AgoraConfig.appContext, TransWebViewActivity.class);
                intent.putExtra("mUrl", freeWaggleConfig.getUrl());
                // The application context is not an Activity, so startActivity needs the new-task
                // flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AgoraConfig.appContext.startActivity(intent);
                dismissAllowingStateLoss();
            }
        }
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_free_waggle;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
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
            window.getAttributes().gravity = getGravity();
            window.getAttributes().width = ScreenUtils.getScreenWidth();
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(window.getAttributes());
        }
        // Outside touches do not close the popup, which leaves the close button and the lower-area
        // tap as ways out.
        dialog.setCanceledOnTouchOutside(false);
    }
    
}
