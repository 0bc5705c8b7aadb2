/*
 * Shows game rooms in a two-column grid and merges refreshed room lists into the current data by
 * room id. Cell size comes from the screen width. Each row switches between a multi-icon game
 * badge and a single game picture with game name, depending on whether the room supplies game
 * icons.
 */
package com.eltalin.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.network.entity.chatroom.GameRoomResponse;
import com.eltalin.base.widget.GameTypeView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.util.List;

import util.ScreenUtils;

import core.AgoraConfig;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class GameRoomListAdapter extends BaseQuickAdapter<GameRoomResponse, BaseViewHolder> implements LoadMoreModule {
    /**
     * Two columns with three 15 dp gaps (left, middle and right). If the gap is 45 px on a 1080 px
     * screen, (1080 - 135) / 2 = 472.
     */
    private int itemWidth = (ScreenUtils.getScreenWidth(AgoraConfig.appContext) - ScreenUtils.getDimenPixelSize(R.dimen.dp_15) * 3) / 2;
    /**
     * itemWidth / 33 is integer division done before multiplying, so 472 gives 14 * 39 = 546
     * rather than about 558; avatarSize likewise becomes 14 * 2.5 = 35.
     */
    private int itemHeight = itemWidth / 33 * 39;
    private int avatarSize = (int) (itemWidth / 33 * 2.5);

    public GameRoomListAdapter() {
        super(R.layout.item_game_room_list);
    }

    // Replaces rooms already in the list by their new version and appends the rest
    public void mergeData(List<GameRoomResponse> newData) {
        int oldSize;
        List<GameRoomResponse> oldData = getData();
        // Walks newData backwards so that removing index i does not shift items still to be
        // checked.
        for (int i = newData.size() - 1; i >= 0; --i) {
            GameRoomResponse newItem = newData.get(i);
            oldSize = oldData.size();
            for (int j = 0; j < oldSize; ++j) {
                GameRoomResponse oldItem = oldData.get(j);
                if (TextUtils.equals(oldItem.getRoomId(), newItem.getRoomId())) {
                    setData(j, newItem);
                    // The caller's list is modified here; after the loop it holds only rooms whose
                    // ids were not already shown.
                    newData.remove(i);
                    break;
                }
            }
        }
        // Appends the remaining, previously unseen rooms after the existing ones.
        super.addData(newData);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameRoomResponse item) {
        // Height is set to the computed width, making each cell square.
        holder.findView(R.id.item_layout).getLayoutParams().height = this.itemWidth;
        GameTypeView gameTypeView = holder.findView(R.id.view_game_type);
        List<String> imgUrlsList = item.getGameIcon();
        // The heat indicator is always hidden in this list.
        holder.setVisible(R.id.ll_heat,false);
        // A non-empty icon list shows the multi-icon game view and the plain room cover. Otherwise
        // the game picture, game name and member area are shown, and the cover gets a default
        // placeholder.
        if (imgUrlsList != null && imgUrlsList.size() > 0) {
            gameTypeView.setImgUrls(imgUrlsList);
            gameTypeView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.user_level_label_iv, false);
            holder.setVisible(R.id.layout_number, false);
            holder.setVisible(R.id.tv_host_name, false);
            ImageLoader.loadImage(getContext(), item.getRoomIcon(), (ImageView) holder.getView(R.id.avatar_riv));
        } else {
            gameTypeView.setVisibility(View.GONE);
            holder.setVisible(R.id.user_level_label_iv, true);
            holder.setVisible(R.id.layout_number, true);
            holder.setVisible(R.id.tv_host_name, true);
            ImageLoader.loadImage(getContext(),item.getGamePicture(),(ImageView) holder.getView(R.id.user_level_label_iv));
            holder.setText(R.id.tv_host_name,item.getGameName());

            ImageLoader.loadWithPlaceholder(getContext(), item.getRoomIcon(), (ImageView) holder.getView(R.id.avatar_riv), R.mipmap.default_photo);
        }
        TextView tags = holder.getView(R.id.tv_chatroom_type);
        tags.setText(item.getLeftIcon());
        tags.setBackgroundResource(R.drawable.chatroom_type_game_label_bg);
        // The lock icon appears only for rooms that need a password.
        holder.setGone(R.id.recommend_lock_iv, !item.isNeedPwd());
        holder.setText(R.id.recommend_number_tv, String.valueOf(item.getPersonNum()));
        holder.setText(R.id.recommend_name_tv, item.getRoomName());
        // Registers the row layout for child clicks so the host's child-click listener receives
        // taps on it.
        addChildClickViewIds(R.id.ll_layout);
    }
}
