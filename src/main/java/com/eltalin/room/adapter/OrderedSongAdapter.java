/*
 * Binds the KTV queue, where the adapter position decides each row's role: position 0 is the song
 * now playing, position 1 is next, and later positions are waiting. The action button shows a skip
 * or delete label to the host or to the song's orderer, and a gift label to everyone else. The
 * pin-to-top button appears only for the host, and only from position 2 on. Every row except the
 * first shows a 1-based queue number instead of the now-playing icon.
 */
package com.eltalin.room.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.SongInfo;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

public class OrderedSongAdapter extends BaseQuickAdapter<SongInfo, BaseViewHolder> {

    /**
     * Set only in the constructor, so permissions shown in the rows change only if a new adapter
     * is built.
     */
    private boolean isHost;

    public OrderedSongAdapter(boolean host) {
        super(R.layout.item_ktv_ordered_song);
        isHost = host;
    }

    @Override
    protected void convert(BaseViewHolder helper, SongInfo item) {
        // The tv_song_name view receives the orderer's user name, and tv_original_song receives
        // the song title.
        helper.setText(R.id.tv_song_name, item.getUserName());
        helper.setText(R.id.tv_original_song, item.getName());
        ImageLoader.loadImage(getContext(), item.getPoster(), (ImageView) helper.getView(R.id.iv_song_icon));
        TextView btnAction = helper.getView(R.id.btn_action);
        // Roles come from getLayoutPosition, so after any move or removal the other rows must be
        // rebound. Otherwise a row that moved into slot 0 keeps its old number and buttons.
        if (helper.getLayoutPosition() == 0) {
            // 播放中
            helper.setGone(R.id.iv_current, false);
            helper.setGone(R.id.tv_number, true);
            helper.setGone(R.id.btn_top, true);
            // The orderer check compares against the session user id with TextUtils.equals, which
            // accepts nulls. The host can skip any song, and others only their own.
            if (isHost || TextUtils.equals(item.getUserId(), UserSession.getUserId())) {
                btnAction.setText("切歌");
                btnAction.setTextColor(Color.parseColor("#FF262628"));
                btnAction.setBackgroundResource(R.drawable.bg_btn_f5f5f7);
            } else {
                btnAction.setText("送礼");
                btnAction.setTextColor(Color.parseColor("#FFFFFFFF"));
                btnAction.setBackgroundResource(R.drawable.bg_pk_time);
            }
            ImageLoader.loadResource(getContext(), R.mipmap.icon_current_song, (ImageView) helper.getView(R.id.iv_current));
        } else {
            // Position 1 never shows the pin button, not even for the host.
            if (helper.getLayoutPosition() == 1) {
                helper.setGone(R.id.btn_top, true);
                if (isHost || TextUtils.equals(item.getUserId(), UserSession.getUserId())) {
                    btnAction.setText("删除");
                    btnAction.setTextColor(Color.parseColor("#FF262628"));
                    btnAction.setBackgroundResource(R.drawable.bg_btn_f5f5f7);
                } else {
                    btnAction.setText("送礼");
                    btnAction.setTextColor(Color.parseColor("#FFFFFFFF"));
                    btnAction.setBackgroundResource(R.drawable.bg_pk_time);
                }
            } else {
                // From position 2 onward, only the host sees the pin button.
                if (isHost) {
                    helper.setGone(R.id.btn_top, false);
                } else {
                    helper.setGone(R.id.btn_top, true);
                }
                if (isHost || TextUtils.equals(item.getUserId(), UserSession.getUserId())) {
                    btnAction.setText("删除");
                    btnAction.setTextColor(Color.parseColor("#FF262628"));
                    btnAction.setBackgroundResource(R.drawable.bg_btn_f5f5f7);
                } else {
                    btnAction.setText("送礼");
                    btnAction.setTextColor(Color.parseColor("#FFFFFFFF"));
                    btnAction.setBackgroundResource(R.drawable.bg_pk_time);
                }
            }
            helper.setGone(R.id.iv_current, true);
            helper.setGone(R.id.tv_number, false);
            // The queue number is 1-based, so position 1 shows 2 and position 4 shows 5; slot 0
            // shows the icon instead.
            helper.setText(R.id.tv_number, String.valueOf(helper.getLayoutPosition() + 1));
        }
    }
}
