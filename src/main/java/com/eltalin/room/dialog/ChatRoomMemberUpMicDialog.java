/*
 * Bottom sheet that lists the room's online members in pages of 10 and seats the tapped member on
 * a given seat. bindView reads the room id and seat index, builds the adapter, sends item taps to
 * upOrDownSeat and load-more to the next page, then fetches page 1. The page field is shared
 * between the first load and load-more, and every successful page is appended to the adapter.
 * Seating yourself first asks for audio permissions, while seating someone else calls the server
 * directly. Either way the sheet closes once the call finishes.
 */
package com.eltalin.room.dialog;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.RoomGetMembersInfoRequest;
import com.eltalin.base.network.entity.chatroom.UserGetOnSeatRequest;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.RoomOnLineDialogAdapter;

import java.util.ArrayList;
import java.util.List;

import util.ActivityStack;
import util.ToastUtils;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * 在线成员列表，点击成员上麦
 */
public class ChatRoomMemberUpMicDialog extends BottomBaseDialogFragment {

    private String roomId;
    /**
     * Read from the "seat_postion" argument and sent as the seat number of every seating request.
     */
    private int seatPosition;
    private RoomOnLineDialogAdapter adapter;
    /**
     * Last page requested, 1-based; reset by netWorkRequest and advanced before each load-more.
     */
    private int page = 1;

    @Override
    public void bindView(View v) {
        roomId = getArguments().getString("room_id");
        seatPosition = getArguments().getInt("seat_postion");
        RecyclerView userListView = findViewById(R.id.user_list_rv);
        userListView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new RoomOnLineDialogAdapter(mActivity, false);
        adapter.setHideLabel(true);
        userListView.setAdapter(adapter);
        adapter.setItemClickListener(new RoomOnLineDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ChatRoomMemberOnlineInfo onlineInfo) {
                // Only the tapped member's uid is used; the seat always comes from seatPosition.
                upOrDownSeat(onlineInfo.getUid());
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so the first load-more asks for page 2.
                page++;
                requestMembers(page);
            }
        });

        netWorkRequest();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_member_up_mic;
    }

    public void netWorkRequest() {
        // requestMembers only appends, so this starts again from page 1 on top of whatever rows
        // the adapter already holds.
        page = 1;
        requestMembers(page);
    }

    private void requestMembers(int page) {
        RoomGetMembersInfoRequest membersInfoRequest = new RoomGetMembersInfoRequest();
        membersInfoRequest.setRoomId(roomId);
        membersInfoRequest.setType(0);
        membersInfoRequest.setPage(page);
        // Pages hold up to 10 members.
        membersInfoRequest.setSize(10);
        BizLayer.getInstance().getChatRoomModule().getMembersByPage(membersInfoRequest,
                new AresSubscriber<ArrayList<ChatRoomMemberOnlineInfo>>() {
            private boolean loaded;

            @Override
            protected void onSuccess(ArrayList<ChatRoomMemberOnlineInfo> data) {
                loaded = true;
                // Results are appended, never replaced; an empty page adds no rows.
                adapter.addData(data);
                adapter.getLoadMoreModule().loadMoreComplete();

                // Uses the page argument, not the field: an empty response on page 2 or later also
                // calls r() on the load-more module, while an empty first page does not.
                if (page >= 2 && data.size() <= 0) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                if (!loaded) {
                    // Step back so the next load-more asks for the same page again.
                    ChatRoomMemberUpMicDialog.this.page = page - 1;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    /**
     * 邀请上麦
     */
    private void upOrDownSeat(String targetUid) {
        UserGetOnSeatRequest request = new UserGetOnSeatRequest();
        request.setSeatNo(seatPosition);
        request.setRoomId(roomId);
        request.setType(1);
        request.setTargetUid(targetUid);
        // Seating the current user needs microphone and audio-settings permissions before the
        // request is sent; any other uid skips that step.
        if (UserSession.getCurrentUid().equals(targetUid)) {
            //上自己
            String[] perms =
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
            PermissionHelper.getInstance().requestPermissions(ActivityStack.getInstance().getTopActivity(), perms, "聊天室中的语音",
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void notOpen(List<String> perms, String hint) {

                        }

                        @Override
                        public void open(List<String> perms) {
                            // Progress is only shown once permissions are granted, right before
                            // the request.
                            showMProgress();
                            BizLayer.getInstance().getChatRoomModule().postUpAndDownSeat(request, new AresSubscriber<Object>() {
                                @Override
                                protected void onSuccess(Object data) {
                                    ToastUtils.show("成功");
                                }

                                @Override
                                protected void onFinallyEnd() {
                                    // Closing happens here rather than in onSuccess, so it does
                                    // not depend on the toast path; only onSuccess shows the
                                    // toast.
                                    super.onFinallyEnd();
                                    dismissAllowingStateLoss();
                                    closeProgress();
                                }
                            });

                        }
                    });

        } else {
            //上别人
            showMProgress();
            // Same request and completion handling as the self branch, without the permission
            // step.
            BizLayer.getInstance().getChatRoomModule().postUpAndDownSeat(request, new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object data) {
                    ToastUtils.show("成功");
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    dismissAllowingStateLoss();
                    closeProgress();
                }
            });
        }
    }

}
