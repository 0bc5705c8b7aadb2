/*
 * Binds chat-room search results into list rows: level icon, cover, name, host line and a styled
 * room id. Each optional part is set in both branches so a recycled row never keeps a previous
 * room's values.
 */
package com.eltalin.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.sayu.SearchChatRoom;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

/*
@Explanation:    搜索房间列表
 */
public class SearchRoomListAdapter extends BaseQuickAdapter<SearchChatRoom, BaseViewHolder> implements LoadMoreModule {


    public SearchRoomListAdapter() {
        super(R.layout.item_search_room_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchChatRoom item) {
        ImageView roomTypeIcon = helper.getView(R.id.room_type_icon);
        // The level icon loads only when a URL is present; otherwise it is hidden rather than left
        // blank.
        if (!TextUtils.isEmpty(item.getRoomLevelIcon())) {
            ImageLoader.loadIcon(getContext(), item.getRoomLevelIcon(), roomTypeIcon);
            roomTypeIcon.setVisibility(View.VISIBLE);
        } else {
            roomTypeIcon.setVisibility(View.GONE);
        }

        ImageLoader.load(getContext(), item.getRoomIcon(), helper.<ImageView>getView(R.id.chat_avater_riv));
        helper.setText(R.id.nick_name_tv, item.getRoomName());
        // A missing host name shows a fixed no-host text; otherwise the name follows a host
        // prefix.
        if (TextUtils.isEmpty(item.getCompereNickName())) {
            helper.setText(R.id.host_tv, "暂无主持");
        } else {
            helper.setText(R.id.host_tv, "主持：" + item.getCompereNickName());
        }
        ShineRoomIdView roomIdTextView = helper.getView(R.id.room_id_tv);
        // Passes the prefixed id together with the shine id, a gray text color and text size 13 to
        // the custom id view.
        roomIdTextView.setRoomId("ID：" + item.getRoomId(), item.getShineId(), "#6D7278", 13);

    }
}
