/*
 * Centered dialog that lists the contributors on the red and blue sides of an in-room PK. bindView
 * wires the close button, two recycler and adapter pairs, and their empty-state texts, then calls
 * initData. initData requests the ranking for the current room, and on success fills each side
 * independently.
 */
package com.eltalin.room.dialog.innerpk;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkRankResponse;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomInnerPkContributeRankAdapter;

import roomkit.RoomInitializer;

/**
 * PK内贡献排行榜
 */

public class ChatRoomInnerPkContributeRankDialog extends CenterBaseDialogFragment {

    private RecyclerView redRecycler;
    private ChatRoomInnerPkContributeRankAdapter redAdapter;
    private RecyclerView blueRecycler;
    private ChatRoomInnerPkContributeRankAdapter blueAdapter;
    private TextView redEmptyText;
    private TextView blueEmptyText;

    /**
     * The callback uses the views and adapters set in bindView, which is why this runs as the last
     * step there. The room id comes from RoomManager's current room.
     */
    private void initData() {
        BizLayer.getInstance().getChatRoomModule().getInnerPKRank(RoomInitializer.getInstance().getRoomInfo().getRoomId(), new AresSubscriber<ChatRoomInnerPkRankResponse>() {
            @Override
            protected void onSuccess(ChatRoomInnerPkRankResponse response) {
                // A null response leaves both sides as the layout first drew them.
                if (response == null) {
                    return;
                }

                // A side is only changed when it has entries. A null or empty list keeps that
                // side's empty text and list visibility from the layout. For example, 3 red
                // entries and an empty blue list show the red list, while blue keeps its empty
                // text.
                if (response.getRedInfoList() != null && response.getRedInfoList().size() > 0) {
                    redEmptyText.setVisibility(View.GONE);
                    redRecycler.setVisibility(View.VISIBLE);
                    redAdapter.setList(response.getRedInfoList());
                }

                if (response.getBlueInfoList() != null && response.getBlueInfoList().size() > 0) {
                    blueEmptyText.setVisibility(View.GONE);
                    blueRecycler.setVisibility(View.VISIBLE);
                    blueAdapter.setList(response.getBlueInfoList());
                }
            }
        });
    }

    @Override
    public void bindView(View rootView) {
        // dismissAllowingStateLoss still closes the dialog after the host's state has been saved,
        // where a plain dismiss would throw.
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> dismissAllowingStateLoss());

        this.redRecycler = rootView.findViewById(R.id.rv_red_contributors);
        this.redRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        this.redAdapter = new ChatRoomInnerPkContributeRankAdapter();
        this.redRecycler.setAdapter(redAdapter);
        this.redEmptyText = rootView.findViewById(R.id.tv_red_no_contributors);


        this.blueRecycler = rootView.findViewById(R.id.rv_blue_contributors);
        this.blueRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        this.blueAdapter = new ChatRoomInnerPkContributeRankAdapter();
        this.blueRecycler.setAdapter(blueAdapter);
        this.blueEmptyText = rootView.findViewById(R.id.tv_blue_no_contributors);

        initData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_inner_pk_contribute_rank;
    }
}
