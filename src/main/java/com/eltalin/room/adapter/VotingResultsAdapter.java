/*
 * Binds each vote record to a row that shows the record user's avatar and seat badge next to the
 * avatars of the record's players.
 */
package com.eltalin.room.adapter;

import android.view.Gravity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.widget.GameAvatarView;

import gamedata.GamePlayer;

import vote.VoteRecord;

import java.util.List;

/**
 * 投票结果
 */
public class VotingResultsAdapter extends BaseQuickAdapter<VoteRecord, BaseViewHolder> {

    public VotingResultsAdapter() {
        super(R.layout.item_voting_results);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteRecord item) {
        GameAvatarView avatarView = helper.getView(R.id.view_avatar);

        List<GamePlayer> playerList = item.getPlayers();
        // More than four players align to the start and four or fewer align to the end; e.g. five
        // players start-align and three end-align.
        avatarView.setGravity(playerList.size() > 4 ? Gravity.START : Gravity.END);
        avatarView.setPlayerList(playerList);
        ImageLoader.loadAvatar(getContext(), item.getUser().avatar,
                helper.getView(R.id.riv_avatar_item));
        // The seat number indexes the eight seat icons from zero, so seat 2 shows icon_game_seat3
        // and only the values 0 to 7 have an icon.
        helper.setImageResource(R.id.tv_seat_number_item, seatIcons[item.getUser().seatIndex]);
    }

    private int[] seatIcons = {
            R.mipmap.icon_game_seat1,
            R.mipmap.icon_game_seat2,
            R.mipmap.icon_game_seat3,
            R.mipmap.icon_game_seat4,
            R.mipmap.icon_game_seat5,
            R.mipmap.icon_game_seat6,
            R.mipmap.icon_game_seat7,
            R.mipmap.icon_game_seat8,
    };
}
