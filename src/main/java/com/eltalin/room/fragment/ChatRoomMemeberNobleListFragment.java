/*
 * Shows a room's noble members in pages, with an empty-state message and a button that opens the
 * nobel_adv_url page through WebNavigator. netWorkRequest loads page 1, and the callback given to
 * the load-more module's x pre-increments page and loads the next one. Tapping a member opens that
 * user's profile for this room through ChatRoomNavigator.
 */
package com.eltalin.room.fragment;

import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.RoomGetMembersInfoRequest;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.RoomOnLineDialogAdapter;

import navigation.ChatRoomNavigator;
import navigation.WebNavigator;

import java.util.ArrayList;

public class ChatRoomMemeberNobleListFragment extends BaseFragment {

    private String roomId;
    private TextView noDataView;
    private RecyclerView memberList;
    private RoomOnLineDialogAdapter adapter;
    private int page = 1;
    private int pageSize = 10;
    private String nobelAdvUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_room_member_noble_list;
    }

    @Override
    public void installViews() {
        BaseBundle bundle = getArguments();
        roomId = bundle.getString("room_id");
        // is_nobel of 1 chooses the upgrade/renew prompt. Any other value, including a missing key
        // read as 0, chooses the open prompt.
        int isNobel = bundle.getInt("is_nobel");
        nobelAdvUrl = bundle.getString("nobel_adv_url");
        noDataView = findViewById(R.id.nodata_tv);
        memberList = findViewById(R.id.user_list_rv);
        memberList.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new RoomOnLineDialogAdapter(mActivity, true);
        memberList.setAdapter(adapter);
        TextView openTv = findViewById(R.id.open_tv);
        openTv.setText(isNobel == 1 ? "升级/续费贵族尊享更多贵族特权" : "开通贵族尊享更多贵族特权");
        openTv.setOnClickListener(view -> WebNavigator.openUrl(nobelAdvUrl));
        adapter.setItemClickListener((view, data) -> openUserProfile(view, data));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNobleMembers(++page));
    }

    private void loadNobleMembers(int pageNumber) {
        RoomGetMembersInfoRequest membersInfoRequest = new RoomGetMembersInfoRequest();
        membersInfoRequest.setRoomId(roomId);
        // Type 1 selects this list, unlike the type 0 request used for the online list. Pages hold
        // pageSize, 10, members each.
        membersInfoRequest.setType(1);
        membersInfoRequest.setPage(pageNumber);
        membersInfoRequest.setSize(pageSize);
        BizLayer.getInstance().getChatRoomModule().getMembersByPage(membersInfoRequest, new AresSubscriber<ArrayList<ChatRoomMemberOnlineInfo>>() {

            @Override
            protected void onSuccess(ArrayList<ChatRoomMemberOnlineInfo> result) {
                adapter.addData(result);
                // The empty state follows the adapter's total data, not this page. An empty first
                // page shows the message and hides the list, while an empty later page leaves the
                // existing rows visible.
                noDataView.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                memberList.setVisibility(adapter.getData().size() == 0 ? View.GONE : View.VISIBLE);
                adapter.getLoadMoreModule().loadMoreComplete();
                // r is called only for an empty page 2 or later, so an empty first page relies on
                // the no-data view instead.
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
     * Opens the profile with this fragment's roomId and the member's uid; the position argument is
     * ignored.
     */
    private void openUserProfile(int position, ChatRoomMemberOnlineInfo data) {
        ChatRoomNavigator.getInstance().openProfile(mActivity, roomId, data.getUid());
    }

    @Override
    public void netWorkRequest() {
        page = 1;
        loadNobleMembers(page);
    }

}
