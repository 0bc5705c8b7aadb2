/*
 * Bottom sheet that shows a host's profile and offers to follow them. bindView reads the host id,
 * wires the follow and close buttons and starts a three-second auto-close timer. It then calls
 * loadHosterInfo, which fills in the photo, name and details. followHoster posts a follow request
 * for that single id. Its onFinallyEnd sets the shared focusDone flag, which the timer checks, and
 * its onSuccess closes the sheet.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

public class ChatRoomHosterFocusDialog extends BottomBaseDialogFragment {

    private RoundImageView headImage;
    private TextView nameView;
    private TextView detailView;
    private TextView focusButton;
    private String hosterId;
    /**
     * Set only in followHoster's onFinallyEnd, so it stays false while a request is in flight. If
     * the timer fires during that time, it still closes the sheet.
     */
    private boolean focusDone = false;

    private void followHoster() {
        showMProgress();
        FollowUserStatusRequest request = new FollowUserStatusRequest();
        // The request sends status 1 with a one-element uid list that holds only hosterId.
        request.setStatus(1);
        List<String> uidList = new ArrayList<>();
        uidList.add(hosterId);
        request.setUidRels(uidList);
        BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(request,
                new AresSubscriber<Object>() {
                    @Override
                    public boolean onErrorToast() {
                        return true;
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        // Set on failure too, so after a failed follow the sheet stays open and
                        // the timer no longer closes it.
                        focusDone = true;
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        dismissAllowingStateLoss();
                    }
                });
    }

    private void loadHosterInfo() {
        BizLayer.getInstance().getAccountModule().getUserFullInfo(hosterId, new AresSubscriber<PersonalDetail>() {
            @Override
            protected void onSuccess(PersonalDetail personalDetailBasic) {
                PersonalDetailBasic basic = personalDetailBasic.getBasic();
                ImageLoader.loadImage(headImage.getContext(), basic.getPortraitUrl(), headImage,
                        R.mipmap.default_photo);
                // Joins the fields as returned: age 25, height 165 and address "Shanghai" give
                // "25岁·165cm·Shanghai".
                String str = basic.getAge() + "岁·" + basic.getHeight() +
                        "cm·" + basic.getAddress();
                detailView.setText(str);
                nameView.setText(basic.getUserName());
            }
        });
    }

    @Override
    public void bindView(View view) {
        // Must be read before loadHosterInfo runs at the end of this method, because that call
        // requests the profile for this id.
        this.hosterId = getArguments().getString("hoster_id");
        this.nameView = findViewById(R.id.tv_name);
        this.detailView = findViewById(R.id.tv_detail);
        this.headImage = findViewById(R.id.riv_head);
        this.focusButton = findViewById(R.id.tv_focus_her);
        focusButton.setOnClickListener(v -> followHoster());
        findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dismissAllowingStateLoss());
        // Auto-close after 3 seconds unless a follow request has finished
        focusButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (focusDone) {
                    return;
                }
                if (!isShowing()) {
                    return;
                }
                dismissAllowingStateLoss();
            }
        }, 3000L);
        // Written after the timer is posted, but the timer reads it only when it fires three
        // seconds later.
        this.focusDone = false;
        loadHosterInfo();
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public int getLayoutRes() {
        return R.layout.dialog_chat_room_hoster_focus;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5F;
            window.setAttributes(layoutParams);
            layoutParams.gravity = getGravity();
            // The sheet spans the full screen width and is pinned to the bottom by getGravity.
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
