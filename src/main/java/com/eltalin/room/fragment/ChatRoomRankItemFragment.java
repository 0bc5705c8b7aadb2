/*
 * Shows one ranking list for a room, with a header card for the current user's own standing.
 * newInstance packs the room id, rank type and list type into the arguments, and installViews
 * reads them back, picks the header background by rank type and caches the header views.
 * netWorkRequest sends all three values in one rank request. On success it fills the list and
 * passes the response's user info to bindUserInfo, which sets the avatar, name, rank text, head
 * frame and name colour. Tapping a row opens that user's profile in the current room.
 */
package com.eltalin.room.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankRequest;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankUserInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomUserRankResponse;
import com.eltalin.base.network.entity.chatroom.ChatRoomVip;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomRankItemAdapter;

import navigation.ChatRoomNavigator;
import svga.SvgaLoader;

/**
 * 贡献榜 和 魅力榜 公用 列表
 */
public class ChatRoomRankItemFragment extends BaseFragment {

    /**
     * Filled from the arguments in installViews. rankType is also given to the adapter and chooses
     * the header background and label, while rankItemType is only sent as the request's type.
     */
    private String roomId;
    private int rankType;
    private int rankItemType;
    private ChatRoomRankItemAdapter adapter;
    private TextView numTv;
    private RoundImageView avatarRiv;
    private TextView nicknameTv;
    private TextView topLabelTv;
    private TextView contentTv;
    private TextView roomTypeTv;

    /**
     * bindUserInfo hides this ImageView for svga frames and hides the SVGA view for gif and png
     * frames.
     */
    private ImageView itemHeadView;
    private SVGAImageView headFrameSvga;


    /**
     * Registered as the adapter's click listener. It opens the profile of the tapped row's uid
     * within this room.
     */
    private void openUserProfile(ChatRoomRankUserInfo data) {
        ChatRoomNavigator.getInstance().openProfile(mActivity, roomId, data.getUid());
    }

    /**
     * installViews reads the arguments back under these same keys, so the keys must match exactly.
     */
    public static ChatRoomRankItemFragment newInstance(String roomId, int rankType, int rankItemType) {
        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        args.putInt("room_rank_type", rankType);
        args.putInt("room_rank_item_type", rankItemType);
        ChatRoomRankItemFragment fragment = new ChatRoomRankItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contributions_or_charm_ranking_item;
    }

    @Override
    public void installViews() {

        Bundle args = getArguments();
        roomId = args.getString("room_id");
        rankType = args.getInt("room_rank_type");
        rankItemType = args.getInt("room_rank_item_type");
        rootView.setBackgroundColor(Color.TRANSPARENT);
        RecyclerView listRv = findViewById(R.id.list_rv);
        // Rank type 2 picks one top background drawable, and every other value picks the other.
        findViewById(R.id.view_bg).setBackground(ContextCompat.getDrawable(getContext(), rankType == 2 ? R.drawable.round_contributions_top_bg : R.drawable.round_rank_top_bg));
        listRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ChatRoomRankItemAdapter();
        adapter.setRankType(rankType);
        listRv.setAdapter(adapter);
        adapter.setClickListener(this::openUserProfile);
        numTv = findViewById(R.id.num_tv);
        avatarRiv = findViewById(R.id.avater_riv);
        nicknameTv = findViewById(R.id.nickname_tv);
        topLabelTv = findViewById(R.id.top_label_tv);
        contentTv = findViewById(R.id.content_tv);
        roomTypeTv = findViewById(R.id.tv_room_type);
        itemHeadView = findViewById(R.id.item_head_view);
        headFrameSvga = findViewById(R.id.head_frame_avga);
    }

    @Override
    protected boolean isRegisterSoftInputChangeLister() {
        return false;
    }

    @Override
    public void netWorkRequest() {
        ChatRoomRankRequest chatRoomRankRequest = new ChatRoomRankRequest();
        chatRoomRankRequest.setRoomId(roomId);
        // rtype carries rankType and type carries rankItemType.
        chatRoomRankRequest.setRtype(rankType);
        chatRoomRankRequest.setType(rankItemType);
        BizLayer.getInstance().getChatRoomModule().getChatRoomMemberRankList(chatRoomRankRequest, new AresSubscriber<ChatRoomUserRankResponse>() {
            @Override
            protected void onSuccess(ChatRoomUserRankResponse response) {
                // The list is replaced, not appended, so each reload shows only the latest
                // response.
                adapter.setNewInstance(response.getList());
                bindUserInfo(response.getUserInfo());
            }
        });
    }

    /**
     * Fills the header card from the current user's rank entry. bean must not be null, because its
     * getters are called at once.
     */
    private void bindUserInfo(ChatRoomRankUserInfo bean) {
        ImageLoader.load(avatarRiv.getContext(), bean.getAvatar(), avatarRiv, R.mipmap.default_photo);
        nicknameTv.setText(bean.getNickName());
        // The label beside the count uses the contribution string for rank type 2 and the charm
        // string otherwise. The count itself always comes from getCharmNum.
        roomTypeTv.setText(getContext().getString(rankType == 2 ? R.string.contribution : R.string.str_meili));
        int rankNum = bean.getOnRank();
        contentTv.setText(bean.getCharmNum() + "");
        // A rank of 0 shows "-" with the not-ranked label. Any other value appears both as the
        // number and as the label, so rank 5 shows "5" twice.
        if (rankNum == 0) {
            numTv.setText("-");
            topLabelTv.setText("未上榜");
        } else {
            numTv.setText(String.valueOf(rankNum));
            topLabelTv.setText(String.valueOf(rankNum));
        }
        String headWear = bean.getHeadWear();
        // The head frame is chosen by how the URL ends. An svga URL loads into the SVGA view, gif
        // and png load into the ImageView, and an empty or other URL hides both.
        if (!TextUtils.isEmpty(headWear) && headWear.endsWith("svga")) {
            itemHeadView.setVisibility(View.GONE);
            SvgaLoader.load(headFrameSvga, headWear);

        } else if (!TextUtils.isEmpty(headWear) && headWear.endsWith("gif")) {
            headFrameSvga.setVisibility(View.GONE);
            itemHeadView.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(itemHeadView.getContext(), headWear, itemHeadView);

        } else if (!TextUtils.isEmpty(headWear) && headWear.endsWith("png")) {
            headFrameSvga.setVisibility(View.GONE);
            itemHeadView.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(itemHeadView.getContext(), headWear, itemHeadView);
        } else {
            itemHeadView.setVisibility(View.GONE);
            headFrameSvga.setVisibility(View.GONE);
        }

        ChatRoomVip vip = bean.getVip();

        // A VIP with a non-empty icon gets the highlighted name colour. No VIP, or an empty icon,
        // gets the default dark colour.
        if (vip != null && !TextUtils.isEmpty(vip.getVipIcon())) {
            nicknameTv.setTextColor(Color.parseColor("#FF3636"));
        } else {
            nicknameTv.setTextColor(Color.parseColor("#262628"));
        }
    }
}
