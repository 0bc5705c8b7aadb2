/*
 * Shows the signed-in user's own chat room, at most one entry, together with a button that leads
 * to room creation or editing. installViews hides the button and shows a progress indicator. Every
 * onResume refetches the room, fills the list, switches the button between create and edit looks,
 * and then reveals the button. The fetched result is kept in myChatRoomInfo, and the click handler
 * reads it to pick between a certification prompt, editing and creation. A request error with code
 * 110 hands over to room creation and closes this screen.
 */
package com.eltalin.mine.room.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.MyChatRoomInfo;
import com.eltalin.mine.R;
import com.eltalin.mine.room.adapter.MineChatRoomAdapter;

import helper.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import navigation.RoomPageNavigator;

import util.PreferenceStore;

/**
 * 我的播友圈
 */
@Route(path = "/mine/MineChatRoomActivity")
public class MineChatRoomActivity extends BaseActivity {

    private LinearLayout createRoomBtn;
    private ImageView createNameIcon;
    private TextView createNameText;
    private MineChatRoomAdapter roomAdapter;
    private TextView noDataText;

    /**
     * Set by every successful load, including to null. The click handler treats null the same as
     * an uncertified user.
     */
    private MyChatRoomInfo myChatRoomInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_room;
    }

    @Override
    public void installViews() {
        mTitleBar.setTitle(R.string.str_mine_room);
        createRoomBtn = findViewById(R.id.create_room_btn);
        // The button stays hidden until a load succeeds, because onError never reveals it. This
        // keeps it from being pressed before myChatRoomInfo is known.
        createRoomBtn.setVisibility(View.GONE);
        createNameIcon = findViewById(R.id.create_name_iv);
        createNameText = findViewById(R.id.create_name_tv);
        RecyclerView rv = findViewById(R.id.chat_room_rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(roomAdapter = new MineChatRoomAdapter(this));
        // Tapping a row passes that room's id to the chat room service as the current room. The
        // list only ever holds the user's own room.
        roomAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyChatRoomInfo.MyRoomBean item = (MyChatRoomInfo.MyRoomBean) adapter.getItem(position);
            ARouter.getInstance().navigation(IChatRoomService.class).setCurrentRoom(item.getRoomId());
        });
        noDataText = findViewById(R.id.nodate_tv);
        createRoomBtn.setOnClickListener(view -> onCreateRoomClick(view));
        // This progress indicator is closed in onFinallyEnd of the room request, whether the
        // request succeeds or fails.
        showMProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The room is reloaded on every resume, so the list and button reflect changes made on the
        // create or edit screens opened from here.
        loadMyRoom();
    }

    private void loadMyRoom() {
        BizLayer.getInstance().getChatRoomModule().getMyRoom(new AresSubscriber<MyChatRoomInfo>() {
            @Override
            protected void onSuccess(MyChatRoomInfo info) {
                // The list is rebuilt with at most one entry, the user's own room.
                List<MyChatRoomInfo.MyRoomBean> roomList = new ArrayList<>();
                myChatRoomInfo = info;
                // When a room is present, the button switches to edit mode. When there is none, it
                // offers creation and shows the empty-state text instead.
                if (info != null && info.getMyRoom() != null) {
                    roomList.add(info.getMyRoom());
                    noDataText.setVisibility(View.GONE);
                    createNameText.setText(R.string.str_edit);
                    createNameIcon.setImageResource(R.mipmap.img_edit_room_icon);
                } else {
                    createNameText.setText(R.string.room_create);
                    createNameIcon.setImageResource(R.mipmap.img_create_room_icon);
                    noDataText.setText(R.string.room_not_label);
                    noDataText.setVisibility(View.VISIBLE);
                }
                roomAdapter.setList(roomList);
                createRoomBtn.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                noDataText.setText(errorMsg);
                // The error text is shown only when the list is empty, so a room that is already
                // displayed stays visible after a failed reload.
                noDataText.setVisibility(roomAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                // Code 110 replaces this screen with room creation and finishes it.
                if (errorCode == 110) {
                    RoomPageNavigator.openCreateRoom();
                    finish();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }
        });
    }

    private void onCreateRoomClick(View view) {

        // A missing result and an uncertified user both end here. Only the confirm button of the
        // dialog leads on, to the settings screen.
        if (myChatRoomInfo == null||!myChatRoomInfo.isIfCertified()) {
            DialogHelper.showConfirmDialog(mActivity, mActivity.getString(R.string.str_authentication),
                    getString(R.string.room_authentication_label),
                    mActivity.getString(R.string.cancel), mActivity.getString(R.string.str_go_auth),
                    new DialogHelper.DialogClickListener() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onSureClick() {
                            // The preference is written before navigating, so it is already stored
                            // when the settings screen opens.
                            PreferenceStore.getInstance().putInt("relaname_setting", 1);
                            RoomPageNavigator.openSetting(0);
                        }
                    });
            return;
        }

        // Only certified users reach this point. An existing room is edited by its numeric id
        // passed as a string; otherwise a new room is created.
        if (myChatRoomInfo.getMyRoom() != null) {
            //编辑自己的房间
            RoomPageNavigator.openEditRoom(String.valueOf(myChatRoomInfo.getMyRoom().getRoomId()));
        } else {
            RoomPageNavigator.openCreateRoom();
        }
    }
}
