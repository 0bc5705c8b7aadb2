/*
 * Displays the guess-and-draw game ranking in list order. Each player row shows a rank badge or
 * number, a round avatar, the nickname and the score.
 */
package com.eltalin.room.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import gamedata.GamePlayer;

import util.ScreenUtils;

public class GameGuessDrawRankAdapter extends BaseQuickAdapter<GamePlayer, BaseViewHolder> {

    public GameGuessDrawRankAdapter() {
        super(R.layout.item_game_guess_draw_rank);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GamePlayer player) {
        TextView rankNumTv = helper.getView(R.id.tv_rank_num);
        // Positions 0 to 2 get medal backgrounds with empty text, and later rows show a one-based
        // number, so position 3 reads 4.
        if (helper.getBindingAdapterPosition() == 0) {
            // Text is cleared so a recycled row that showed a number does not draw it over the
            // medal.
            rankNumTv.setText("");
            rankNumTv.setBackgroundResource(R.mipmap.ic_game_guess_draw_rank_num_one);
        } else if (helper.getBindingAdapterPosition() == 1) {
            rankNumTv.setText("");
            rankNumTv.setBackgroundResource(R.mipmap.ic_game_guess_draw_rank_num_two);
        } else if (helper.getBindingAdapterPosition() == 2) {
            rankNumTv.setText("");
            rankNumTv.setBackgroundResource(R.mipmap.ic_game_guess_draw_rank_num_three);
        } else {
            rankNumTv.setText(String.valueOf(helper.getBindingAdapterPosition() + 1));
            rankNumTv.setBackgroundResource(0);
        }
        RoundImageView rankAvatarRiv = helper.getView(R.id.riv_rank_avatar);
        // The round-image loader receives 34 dp converted to pixels for the current screen
        // density.
        ImageLoader.loadRoundedImage(rankAvatarRiv.getContext(), player.avatar, rankAvatarRiv, ScreenUtils.dpToPx(34.0F));
        helper.setText(R.id.tv_rank_nickname, player.nickname);
        helper.setText(R.id.tv_rank_score, String.valueOf(player.score));
    }
}
