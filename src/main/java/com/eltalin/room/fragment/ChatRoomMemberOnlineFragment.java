/*
 * Lists a room's online members a page at a time and posts a tapped member on the default RxBus.
 * netWorkRequest resets page to 1 and fetches it. The callback given to the load-more module's x
 * pre-increments page and fetches the next one, and each successful response appends its rows to
 * the adapter.
 */
package com.eltalin.room.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.RoomGetMembersInfoRequest;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.RoomOnLineDialogAdapter;

import java.util.ArrayList;

public class ChatRoomMemberOnlineFragment extends BaseFragment {

    private RoomOnLineDialogAdapter adapter;
    /**
     * Current page, starting at 1. netWorkRequest and the load-more callback share it, and the
     * callback increments it before each request.
     */
    private int page = 1;
    private int pageSize = 10;
    public String roomId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_room_member_online;
    }

    @Override
    public void installViews() {
        roomId = getArguments().getString("room_id");
        int roomType = getArguments().getInt("roomType");
        RecyclerView memberList = findViewById(R.id.user_list_rv);
        // The self row is shown only for room type 3.
        findViewById(R.id.layout_self).setVisibility(roomType == 3 ? View.VISIBLE : View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        memberList.setLayoutManager(linearLayoutManager);
        adapter = new RoomOnLineDialogAdapter(mActivity, false);
        memberList.setAdapter(adapter);
        adapter.setItemClickListener((position, data) -> postMemberInfo(position, data));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMembers(++page));
    }

    /**
     * Requests members of type 0 for roomId. The callback captures pageNumber, so the empty-page
     * check below uses the page that was requested.
     */
    private void loadMembers(int pageNumber) {
        RoomGetMembersInfoRequest membersInfoRequest = new RoomGetMembersInfoRequest();
        membersInfoRequest.setRoomId(roomId);
        membersInfoRequest.setType(0);
        membersInfoRequest.setPage(pageNumber);
        membersInfoRequest.setSize(pageSize);
        BizLayer.getInstance().getChatRoomModule().getMembersByPage(membersInfoRequest, new AresSubscriber<ArrayList<ChatRoomMemberOnlineInfo>>() {

            @Override
            protected void onSuccess(ArrayList<ChatRoomMemberOnlineInfo> result) {
                adapter.addData(result);
                adapter.getLoadMoreModule().loadMoreComplete();
                // r is called only when page 2 or later comes back empty. An empty first page does
                // not trigger it.
                if (pageNumber >= 2 && result.size() <= 0) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                page = pageNumber - 1;
                adapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    @Override
    protected boolean isRegisterSoftInputChangeLister() {
        return false;
    }

    /**
     * Only the member object is posted; the position is not passed on.
     */
    private static void postMemberInfo(int position, ChatRoomMemberOnlineInfo data) {
        RxBus.getDefault().post(data);
    }

    @Override
    public void netWorkRequest() {
        page = 1;
        loadMembers(page);
    }


}
