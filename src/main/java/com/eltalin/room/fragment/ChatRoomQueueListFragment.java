/*
 * Shows the users waiting for a seat in one chat room and lets the viewer act on each entry or
 * clear the whole list. installViews reads the room id and queue type from the arguments, builds
 * the adapter and sends its agree and refuse callbacks and the clear button into two request
 * builders. Both builders post to the chat room module and call netWorkRequest again on success,
 * so the list is always reloaded from the server rather than edited locally. When a request would
 * seat the current user, microphone permission is asked first, and nothing is sent if it is
 * refused.
 */
package com.eltalin.room.fragment;

import android.Manifest;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomQueueListData;
import com.eltalin.base.network.entity.chatroom.LineUpOnSeatRequest;
import com.eltalin.base.network.entity.chatroom.UserGetOnSeatRequest;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomQueueListAdapter;

import java.util.ArrayList;
import java.util.List;

import util.ActivityStack;

/**
 * 等待上麦或者抱麦列表
 */
public class ChatRoomQueueListFragment extends BaseFragment {
    /**
     * Set once in installViews from "room_id" and "QUEUE_LIST_TYPE". netWorkRequest and both
     * request builders read them, so they depend on installViews having run.
     */
    private String roomId;
    private int seatType;
    private ChatRoomQueueListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_room_queue_list;
    }

    @Override
    public void installViews() {
        roomId = getArguments().getString("room_id");
        seatType = getArguments().getInt("QUEUE_LIST_TYPE");
        RecyclerView userListRv = findViewById(R.id.user_list_rv);
        userListRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ChatRoomQueueListAdapter(mActivity);
        userListRv.setAdapter(adapter);
        adapter.setActionListener(new ChatRoomQueueListAdapter.QueueActionListener() {
            @Override
            public void onRefuse(int position, @NonNull ChatRoomQueueListData data) {
                // A refusal is a line-up request of type 2 aimed at this entry's uid, and its
                // result only triggers a reload.
                requestLineUpOnSeat(data.getUid(), 2);
            }

            @Override
            public void onAgree(int position, @NonNull ChatRoomQueueListData data) {
                // Seat -1 is sent by default, and only queue type 2 sends seat 7. For example,
                // agreeing in a type 1 queue posts seatNo -1, and in a type 2 queue it posts
                // seatNo 7.
                int targetSeat = -1;
                if (seatType == 2) {
                    targetSeat = 7;
                }
                // isLowerMicro is false here, so the seat request is built with type 1 for this
                // entry's uid.
                requestUpAndDownSeat(targetSeat, false, roomId, data.getUid());
            }
        });
        // Clearing sends type 3 with an empty target uid, so it names no single entry.
        findViewById(R.id.tv_clear_list).setOnClickListener(v -> requestLineUpOnSeat("", 3));
    }

    @Override
    protected boolean isRegisterSoftInputChangeLister() {
        return false;
    }

    @Override
    public void netWorkRequest() {
        // Fetches the queue for the current room and queue type with error toasts suppressed. On
        // success the adapter is reset with the full returned list, which replaces any earlier
        // rows.
        BizLayer.getInstance().getChatRoomModule().getLineUpOnSeatRequest(roomId, seatType, new AresSubscriber<ArrayList<ChatRoomQueueListData>>() {
            @Override
            public boolean onErrorToast() {
                return false;
            }

            @Override
            protected void onSuccess(ArrayList<ChatRoomQueueListData> chatRoomQueueListData) {
                adapter.initData(chatRoomQueueListData);
            }
        });
    }

    /**
     * Builds a line-up request from the fragment's room and queue type plus the given target and
     * action type. It posts the request and reloads the queue on success.
     */
    private void requestLineUpOnSeat(String targetUid, int type) {
        LineUpOnSeatRequest request = new LineUpOnSeatRequest();
        request.setRoomId(roomId);
        request.setSeatType(seatType);
        request.setTargetUid(targetUid);
        request.setType(type);

        // Type 1 goes through the audio permission prompt first, and other types are posted
        // straight away. A refused permission ends in notOpen, which sends nothing.
        if (request.getType() == 1) {
            String[] perm = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
            PermissionHelper.getInstance().request(ActivityStack.getInstance().getTopActivity(), perm, "聊天室中的语音", new PermissionHelper.PermissionCallback() {
                @Override
                public void open(List<String> permissions) {
                    BizLayer.getInstance().getChatRoomModule().postLineUpOnSeatRequest(request, new AresSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object response) {
                            netWorkRequest();
                        }
                    });
                }

                @Override
                public void notOpen(List<String> permissions, String tips) {
                }
            });
        } else {
            BizLayer.getInstance().getChatRoomModule().postLineUpOnSeatRequest(request, new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object response) {
                    netWorkRequest();
                }
            });
        }
    }

    /**
     * Builds a seat request for targetSeat. isLowerMicro picks type 2 instead of 1, and a null
     * targetUid falls back to the logged-in user's id.
     */
    private void requestUpAndDownSeat(int targetSeat, boolean isLowerMicro, String roomId, String targetUid) {
        UserGetOnSeatRequest userGetOnSeatRequest = new UserGetOnSeatRequest();
        userGetOnSeatRequest.setSeatNo(targetSeat);
        userGetOnSeatRequest.setRoomId(roomId);
        if (isLowerMicro) {
            userGetOnSeatRequest.setType(2);
        } else {
            userGetOnSeatRequest.setType(1);
        }
        if (targetUid == null) {
            userGetOnSeatRequest.setTargetUid(UserSession.getUserId());
        } else {
            userGetOnSeatRequest.setTargetUid(targetUid);
        }
        // Permission is asked only when the request seats the logged-in user, that is type 1 with
        // a target equal to the session user id. Seating anyone else is posted directly. From this
        // fragment the prompt appears only when the queued uid matches the session user or is
        // null.
        if (userGetOnSeatRequest.getType() == 1 && TextUtils.equals(userGetOnSeatRequest.getTargetUid(), UserSession.getUserId())) {
            String[] perm = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
            PermissionHelper.getInstance().request(ActivityStack.getInstance().getTopActivity(), perm, "聊天室中的语音", new PermissionHelper.PermissionCallback() {
                @Override
                public void open(List<String> permissions) {
                    BizLayer.getInstance().getChatRoomModule().postUpAndDownSeat(userGetOnSeatRequest, new AresSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object response) {
                            netWorkRequest();
                        }
                    });
                }

                @Override
                public void notOpen(List<String> permissions, String tips) {
                }
            });
        } else {
            // Posted at once and, like the permission path, it only reloads the queue on success.
            BizLayer.getInstance().getChatRoomModule().postUpAndDownSeat(userGetOnSeatRequest, new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object response) {
                    netWorkRequest();
                }
            });
        }
    }
}
