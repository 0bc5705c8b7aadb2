/*
 * Shows a chat room's name, info text and icon from a ChatRoomDetailInfo object supplied through
 * ARouter, and lets the user follow or unfollow the room. A tap sends collect type 1 or 2, picked
 * from the current favorited flag. On success the flag and the button label are flipped, and a
 * ChatRoomCollectEvent with the same type is posted on RxBus for subscribers.
 */
package com.eltalin.room.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomCollectEvent;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.room.R;

@Route(path = "/activity/ChatRoomInfoActivity")
public class ChatRoomInfoActivity extends BaseActivity {
    private RoundImageView avatarView;
    private TextView roomTitleView;
    private TextView infoView;
    private TextView followView;
    /**
     * Filled by route injection; initView and toggleFollow read it without a null check, so the
     * route must supply it.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;

    private void toggleFollow() {
        // Example: a favorited room sends 2; after success, setFavorited(false) sets the label
        // back to follow.
        final int collectType = mChatRoomDetailInfo.isFavorited() ? 2 : 1; //1.收藏 2.取消收藏
        showMProgress();
        BizLayer.getInstance().getChatRoomModule().postCollectMyRoom(
                collectType,
                mChatRoomDetailInfo.getRoomId(), new AresSubscriber<HttpResponse>() {
                    @Override
                    protected void onFinallyEnd() {
                        // Progress closes on both success and error.
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(HttpResponse response) {
                        // The flag and label change only after the server confirms; a failed
                        // request leaves both as they were.
                        mChatRoomDetailInfo.setFavorited(collectType == 1);
                        if (mChatRoomDetailInfo.isFavorited()) {
                            followView.setText("取消关注");
                        } else {
                            followView.setText("关注");
                        }
                        RxBus.getDefault().post(new ChatRoomCollectEvent(collectType));
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_edit_info;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.room_info);
        avatarView = findViewById(R.id.room_avatar_riv);
        roomTitleView = findViewById(R.id.tv_room_title);
        infoView = findViewById(R.id.tv_room_info);
        followView = findViewById(R.id.tv_complete);
        followView.setOnClickListener(this);
        initView();
    }

    /**
     * Sets the follow label from the current flag, the same way the success callback does after a
     * toggle.
     */
    private void initView() {
        infoView.setText(mChatRoomDetailInfo.getSystempMsg());
        roomTitleView.setText(mChatRoomDetailInfo.getRoomName());

        ImageLoader.load(avatarView.getContext(), mChatRoomDetailInfo.getIcon(), avatarView);

        if (mChatRoomDetailInfo.isFavorited()) {
            followView.setText("取消关注");
        } else {
            followView.setText("关注");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_complete) {
            toggleFollow();
        }
    }
}
