/*
 * Shows one room ranking list, plus a card for the current user's own room. newInstance stores the
 * rank type and list type. installViews reads them, picks the card background by rank type, caches
 * the card views and makes each row open its room. netWorkRequest asks for the ranking of
 * rankItemType, replaces the list with the returned rooms and hands the user's room to
 * showMineRoomInfo.
 */
package com.eltalin.room.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankMineRoomInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankResponse;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankRoomInfo;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomRoomRankItemAdapter;

import navigation.RoomRouter;

public class ChatRoomRoomRankItemFragment extends BaseFragment {

    /**
     * rankType only picks the card background here, and rankItemType is what the ranking request
     * sends.
     */
    private int rankType;
    private int rankItemType;
    private ChatRoomRoomRankItemAdapter adapter;
    private TextView numTv;
    private RoundImageView avatarRiv;
    private TextView nicknameTv;
    private TextView topLabelTv;
    private TextView contentTv;
    private TextView lastNumTv;

    /**
     * A null room hides the whole card and returns early, so the other views are filled only when
     * the response includes a user room.
     */
    private void showMineRoomInfo(ChatRoomRankMineRoomInfo userRoom) {
        if (userRoom == null) {
            findViewById(R.id.mine_info_layout).setVisibility(View.GONE);
            return;
        }
        ImageLoader.loadImage(mActivity, userRoom.getRoomIcon(), avatarRiv);
        nicknameTv.setText(userRoom.getRoomName());
        // Rank 0 shows "-", the not-ranked label and the gap to getting on the list. Rank 1 hides
        // the gap line. Any other rank shows the gap to the place above, so rank 3 shows the
        // distance to rank 2.
        if (userRoom.getRankNo() == 0) {
            numTv.setText("-");
            // Resource id 0 clears any background on the number view.
            numTv.setBackgroundResource(0);
            topLabelTv.setText("未上榜");
            lastNumTv.setText("距上榜还差\t" + userRoom.getDiffHeatNum());
        } else {
            numTv.setText(String.valueOf(userRoom.getRankNo()));
            numTv.setBackgroundResource(0);
            topLabelTv.setText("已上榜");
            if (userRoom.getRankNo() == 1) {
                lastNumTv.setVisibility(View.GONE);
            } else {
                lastNumTv.setVisibility(View.VISIBLE);
                lastNumTv.setText("距上一名还差\t" + userRoom.getDiffHeatNum());
            }
        }
        contentTv.setText(userRoom.getHeatNum());
        // Puts the hot icon to the right of the heat value, and the zeros leave the other sides
        // without a drawable.
        contentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rank_room_hot, 0);
    }

    public static ChatRoomRoomRankItemFragment newInstance(int rankType, int rankItemType) {
        Bundle args = new Bundle();
        args.putInt("room_rank_type", rankType);
        args.putInt("room_rank_item_type", rankItemType);
        ChatRoomRoomRankItemFragment fragment = new ChatRoomRoomRankItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_room_item;
    }

    @Override
    public void installViews() {

        Bundle args = getArguments();
        rankType = args.getInt("room_rank_type");
        rankItemType = args.getInt("room_rank_item_type");
        rootView.setBackgroundColor(Color.TRANSPARENT);
        RecyclerView listRv = findViewById(R.id.list_rv);
        findViewById(R.id.view_bg).setBackground(ContextCompat.getDrawable(getContext(), rankType == 2 ? R.drawable.round_contributions_top_bg : R.drawable.round_rank_top_bg));
        listRv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ChatRoomRoomRankItemAdapter();
        listRv.setAdapter(adapter);
        // The tapped row's room id is read from the adapter's data at that position and turned
        // into a string by concatenation before the room opens.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> RoomRouter.enterRoom("" + ((ChatRoomRankRoomInfo) adapter.getData().get(position)).getRoomId()));
        numTv = findViewById(R.id.num_tv);
        avatarRiv = findViewById(R.id.avater_riv);
        nicknameTv = findViewById(R.id.nickname_tv);
        topLabelTv = findViewById(R.id.top_label_tv);
        contentTv = findViewById(R.id.content_tv);
        lastNumTv = findViewById(R.id.last_num_tv);
    }

    @Override
    protected boolean isRegisterSoftInputChangeLister() {
        return false;
    }

    @Override
    public void netWorkRequest() {
        // The rank type is not sent; only rankItemType and a fixed false are passed.
        BizLayer.getInstance().getSayuModule().getRoomRankingList(rankItemType, false, new AresSubscriber<ChatRoomRankResponse>() {
            @Override
            protected void onSuccess(ChatRoomRankResponse response) {

                adapter.setNewInstance(response.getRoomList());
                showMineRoomInfo(response.getUserRoom());

            }
        });
    }
}
