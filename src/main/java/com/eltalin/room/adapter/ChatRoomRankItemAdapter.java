/*
 * Renders a room's user ranking, one row per ChatRoomRankUserInfo, with rank number, avatar,
 * profile badges, headwear and a score. Row decoration depends on layout position, so the first
 * and last rows get extra top and bottom pieces. The label beside the score depends on rankType,
 * which setRankType must set before rows are bound. Row taps pass through dispatchClick to the
 * optional UserClickListener.
 */
package com.eltalin.room.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankUserInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomVip;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.NobleView;
import com.eltalin.base.widget.app.UnionView;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.room.R;

import svga.SvgaLoader;

public class ChatRoomRankItemAdapter extends BaseQuickAdapter<ChatRoomRankUserInfo, BaseViewHolder> {

    private UserClickListener clickListener;
    /**
     * Defaults to 0, which takes the default branch: only the number is set and the label is left
     * unchanged.
     */
    private int rankType;

    public ChatRoomRankItemAdapter() {
        super(R.layout.item_chat_room_rank);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChatRoomRankUserInfo item) {
        int position = helper.getLayoutPosition();
        View topLayout = helper.getView(R.id.top_layout);
        View topBottom = helper.getView(R.id.top_bottom);
        View llMain = helper.getView(R.id.ll_main);

        TextView nicknameView = helper.getView(R.id.nickname_tv);

        // Only the first row shows the top section and only the last row shows the bottom section.
        // With a single item, both are visible.
        topLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        topBottom.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);

        ChatRoomVip vip = item.getVip();

        // Ranks below 10 get a leading zero: position 0 shows 01, position 8 shows 09, and
        // position 9 shows 10.
        helper.setText(R.id.position_tv, (position + 1 < 10 ? "0" : "") + (position + 1));
        com.eltalin.imageloader.ImageLoader.loadWithPlaceholder(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.avater_riv), R.mipmap.default_photo);

        nicknameView.setText(item.getNickName());
        GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);
        genderAgeView.setGenderAge(item.getGender(), item.getAge());
        VipView vipView = helper.getView(R.id.vip_view);
        // A VIP with a non-empty icon gets the badge and a red nickname. Otherwise the badge is
        // hidden and the nickname goes back to dark grey, which matters because rows are recycled.
        if (vip != null && !TextUtils.isEmpty(vip.getVipIcon())) {
            vipView.setVipUrl(vip.getVipIcon());
            vipView.setVisibility(View.VISIBLE);
            nicknameView.setTextColor(Color.parseColor("#FF3636"));
        } else {
            vipView.setVisibility(View.GONE);
            nicknameView.setTextColor(Color.parseColor("#262628"));
        }

        UnionView unionView = helper.getView(R.id.union_view);
        unionView.setInfo(item.getSociety());

        SVGAImageView headFrameView = helper.getView(R.id.head_frame_avga);
        final ImageView mHeadView = helper.getView(R.id.item_head_view);
        // The URL's ending picks the headwear type: svga plays as an animation, gif loads as an
        // animated image, and png loads as a still image. Anything else, or no headwear, hides
        // both views.
        if (!TextUtils.isEmpty(item.getHeadWear()) && item.getHeadWear().endsWith("svga")) {
            mHeadView.setVisibility(View.GONE);
            headFrameView.setVisibility(View.VISIBLE);
            SvgaLoader.load(headFrameView, item.getHeadWear());
        } else if (!TextUtils.isEmpty(item.getHeadWear()) && item.getHeadWear().endsWith("gif")) {
            headFrameView.setVisibility(View.GONE);
            mHeadView.setVisibility(View.VISIBLE);
            com.eltalin.imageloader.ImageLoader.loadGif(mHeadView.getContext(), item.getHeadWear(), mHeadView);
        } else if (!TextUtils.isEmpty(item.getHeadWear()) && item.getHeadWear().endsWith("png")) {
            headFrameView.setVisibility(View.GONE);
            mHeadView.setVisibility(View.VISIBLE);
            com.eltalin.imageloader.ImageLoader.load(mHeadView.getContext(), item.getHeadWear(), mHeadView);
        } else {
            mHeadView.setVisibility(View.GONE);
            headFrameView.setVisibility(View.GONE);
        }

        // Both ranked types show getCharmNum; type 1 labels it with str_meili and type 2 with
        // contribution.
        switch (rankType) {
            case 1:
                helper.setText(R.id.num_tv, item.getCharmNum() + "");
                helper.setText(R.id.tv_room_type, getContext().getString(R.string.str_meili));
                break;
            case 2:
                helper.setText(R.id.num_tv, item.getCharmNum() + "");
                helper.setText(R.id.tv_room_type, getContext().getString(R.string.contribution));
                break;
            default:
                helper.setText(R.id.num_tv, String.valueOf(item.getCharmNum()));
                break;
        }
        NobleView nobleView = helper.getView(R.id.medal_svg);
        // The noble badge appears only when there is a dynamic image URL.
        if (!TextUtils.isEmpty(item.getNobleDynamicImage())) {
            nobleView.setUrl(item.getNobleDynamicImage());
            nobleView.setVisibility(View.VISIBLE);
        } else {
            nobleView.setVisibility(View.GONE);
        }
        // The lambda captures this row's item, so the listener receives the user bound to the
        // tapped row.
        llMain.setOnClickListener(v -> dispatchClick(item, v));
    }

    private void dispatchClick(ChatRoomRankUserInfo info, View view) {
        if (clickListener != null) {
            clickListener.onUserClick(info);
        }
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public interface UserClickListener {
        void onUserClick(ChatRoomRankUserInfo info);
    }

    public void setClickListener(UserClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
