/*
 * Shows guests a fixed chat room list read from the bundled chatroomlist.json asset instead of
 * fetching it; tapping any item posts ShowLoginTipsDialogEvent on RxBus rather than opening a
 * room.
 */
package com.eltalin.room;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.room.adapter.ChatRoomListAdapter;

import util.AssetUtils;
import util.JsonUtils;

/**
 * <p>
 * Description: 游客可以看到的视图
 */

@Route(path = "/meet/VisitorChatRoomFragment")
public class VisitorChatRoomFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor_chat_room;
    }

    @Override
    public void installViews() {
        RecyclerView rvList = findViewById(R.id.rv_content_list);
        BaseQuickAdapter adapter = new ChatRoomListAdapter(0);
        rvList.setAdapter(adapter);
        String jsonStr = AssetUtils.readAsset(getActivity(), "chatroomlist.json");
        // The asset JSON is parsed as a list of ChatRoomBasicInfo, the same item type the adapter
        // displays.
        adapter.setList(JsonUtils.parseList(jsonStr,ChatRoomBasicInfo.class));
        // Every item click, whatever its position, only posts the login tips event.
        adapter.setOnItemClickListener((adapter1, view, position) -> RxBus.getDefault().post(new
            ShowLoginTipsDialogEvent()));
    }

    /**
     * Left empty because the list comes from the local asset loaded in installViews.
     */
    @Override
    public void netWorkRequest() {

    }

}
