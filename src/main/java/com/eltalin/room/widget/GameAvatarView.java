/*
 * A row of small player avatars (the winners or losers of a round, the voters for a player).
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import java.util.List;

import gamedata.GamePlayer;
import util.ScreenUtils;

public class GameAvatarView extends LinearLayout {

    public GameAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPlayerList(List<GamePlayer> players) {
        removeAllViews();
        if (players == null) {
            return;
        }
        int size = ScreenUtils.dpToPx(24);
        for (GamePlayer player : players) {
            RoundImageView avatar = new RoundImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(ScreenUtils.dpToPx(4));
            addView(avatar, params);
            ImageLoader.loadAvatar(getContext(), player.avatar, avatar);
        }
    }
}
