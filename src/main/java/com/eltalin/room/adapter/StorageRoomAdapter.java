/*
 * Binds the user's stored rooms into list rows showing cover, label, grade icon, title, host,
 * lock, heat and participant count. The row background depends on the room type, and the label
 * above the rows appears only on the first one. Clicks on the main container arrive through the
 * base adapter's child click listener rather than the item listener.
 */
package com.eltalin.room.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import com.chad.library.adapter.base.module.LoadMoreModule;

/*
@Explanation:    我的仓库房间列表
 */
public class StorageRoomAdapter extends BaseQuickAdapter<ChatRoomBasicInfo, BaseViewHolder> implements LoadMoreModule {

    public StorageRoomAdapter() {
        super(R.layout.item_storage_room);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomBasicInfo item) {
        // getItemPosition looks the item up in the data list; only index 0 shows the label, e.g.
        // the third room (index 2) has it gone.
        int itemPosition = getItemPosition(item);
        helper.setGone(R.id.tv_my_room_label, itemPosition != 0);
        helper.setText(R.id.my_room_label_tv, item.getLabel());
        ImageLoader.loadWithPlaceholder(getContext(), item.getIcon(), helper.getView(R.id.avatar_riv), R.mipmap.default_photo);
        ChatRoomBasicInfo.GradeInfo gradeInfo = item.getGradeInfo();
        // The grade icon needs both the grade info and a nonempty icon URL; otherwise it is
        // hidden.
        if (gradeInfo != null && !TextUtils.isEmpty(gradeInfo.getIcon())) {
            helper.setVisible(R.id.user_level_label_iv, true);
            ImageLoader.loadIcon(getContext(), gradeInfo.getIcon(), helper.getView(R.id.user_level_label_iv));
        } else {
            helper.setGone(R.id.user_level_label_iv, true);
        }
        LinearLayout layoutBg = helper.getView(R.id.layout_bg);
        // Room type 2 gets its own background, and every other type uses the default one.
        if (item.getRoomtype()==2){
            layoutBg.setBackgroundResource(R.drawable.round_my_room_label_bg);
        }else {
            layoutBg.setBackgroundResource(R.drawable.video_tv_bg);
        }
        helper.setText(R.id.title_tv, item.getTitle());
        // Both a null host object and an empty host name fall back to the no-host text.
        if (item.getCompereInfo() != null) {
            String compereNickName = item.getCompereInfo().getNickName();
            if (TextUtils.isEmpty(compereNickName)) {
                helper.setText(R.id.host_tv, "暂无主持");
            } else {
                helper.setText(R.id.host_tv, "主持 " + compereNickName);
            }

        } else {
            helper.setText(R.id.host_tv, "暂无主持");
        }
        helper.setVisible(R.id.recommend_lock_iv, item.isNeedPwd());
        helper.setText(R.id.tv_room_heat, String.valueOf(item.getTheHeat()));
        helper.setText(R.id.room_participate_tv, String.valueOf(item.getNum()));

        // Registers the main container as a child click target so taps on it reach the adapter's
        // child click listener.
        addChildClickViewIds(R.id.ll_main);
    }
}
