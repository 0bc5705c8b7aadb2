/*
 * Binds Undercover game players to numbered seats, showing an empty-seat placeholder, the avatar
 * and nickname, a dead or offline marker, and a vote badge. The vote badge depends on three
 * adapter fields set by the setters: voteMode, votedPlayerIds and selectedPosition. The setters do
 * not notify, so the caller must refresh rows after changing them.
 */
package com.eltalin.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import gamedata.GamePlayer;

import java.util.List;

/**
 * 谁是卧底游戏适配器
 */
public class GameUndercoverAdapter extends BaseQuickAdapter<GamePlayer, BaseViewHolder> {

    /**
     * selectedPosition of -1 means no vote target has been chosen yet; votedPlayerIds may be null,
     * which shows no badges.
     */
    private boolean voteMode = false;
    private int selectedPosition = -1;
    private List<String> votedPlayerIds;

    /**
     * Seat number icons indexed by adapter position, so the list must hold at most eight players.
     */
    private int[] seatIconRes = {
            R.mipmap.icon_game_seat1, R.mipmap.icon_game_seat2, R.mipmap.icon_game_seat3,
            R.mipmap.icon_game_seat4, R.mipmap.icon_game_seat5, R.mipmap.icon_game_seat6,
            R.mipmap.icon_game_seat7, R.mipmap.icon_game_seat8
    };

    public GameUndercoverAdapter() {
        super(R.layout.item_undercover);
    }

    @Override
    protected void convert(BaseViewHolder helper, GamePlayer item) {
        ImageView stateIv = helper.getView(R.id.riv_status);
        RoundImageView headView = helper.getView(R.id.riv_avatar);
        RoundImageView headBg = helper.getView(R.id.riv_avatar_bg);
        helper.setImageResource(R.id.iv_seat_number, seatIconRes[helper.getAdapterPosition()]);

        TextView statusTv = helper.getView(R.id.tv_status);
        stateIv.setVisibility(View.GONE);
        statusTv.setVisibility(View.GONE);

        // A null item or blank uid renders as an empty seat with the vote badge always hidden.
        if (item == null || TextUtils.isEmpty(item.uid)) {
            headView.setVisibility(View.GONE);
            headBg.setImageResource(R.mipmap.icon_game_seat_empty);
            helper.setText(R.id.tv_nickname, "空座位");
            helper.setGone(R.id.iv_vote, true);
        } else {
            int voteRes = R.id.iv_vote;
            // Hide the badge when not voting; inside vote mode it stays only for listed players.
            helper.setGone(voteRes, !voteMode);
            if (voteMode) {
                if (votedPlayerIds != null && votedPlayerIds.contains(item.uid)) {
                    // Listed players show the open vote icon until a choice is made; afterwards
                    // only the player at selectedPosition keeps a completed icon and the rest lose
                    // the badge.
                    if (selectedPosition == -1) {
                        helper.setImageResource(voteRes, R.mipmap.icon_undercover_vote);
                    } else if (getItemPosition(item) == selectedPosition) {
                        helper.setImageResource(voteRes, R.mipmap.icon_undercover_vote_complete);
                    } else {
                        helper.setGone(voteRes, true);
                    }
                } else {
                    helper.setGone(voteRes, true);
                }
            }
            headView.setVisibility(View.VISIBLE);
            headBg.setImageResource(R.color.white);
            ImageLoader.loadAvatar(getContext(), item.avatar, headView);
            helper.setText(R.id.tv_nickname, item.nickname);

            // Dead takes priority over offline: state 1 shows "离线中" only for a living player.
            if (item.isDead()) {
                stateIv.setVisibility(View.VISIBLE);
            } else if (item.getState() != null && item.getState() == 1) {
                statusTv.setText("离线中");
                statusTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does not redraw; the badge changes on the next bind of each row.
     */
    public void setVotedPosition(int index) {
        this.selectedPosition = index;
    }

    public void setCandidates(List<String> votedPlayerIds) {
        this.votedPlayerIds = votedPlayerIds;
    }

    public void setVoteEnabled(boolean voteMode) {
        this.voteMode = voteMode;
    }
}
