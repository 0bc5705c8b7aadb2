/*
 * Lists who grabbed a red envelope, with avatar, nickname, the grab time as the raw string from
 * the entity, the amount and a currency unit. The unit is the same for every row and is fixed by
 * currencyType at construction. initData replaces the list by reference and redraws all rows.
 */
package com.eltalin.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeList;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import java.util.ArrayList;
import java.util.List;

public class RedPackReceiveAdapter extends RecyclerView.Adapter<RedPackReceiveAdapter.ReceiveViewHolder> {

    private Context context;
    private List<GrabRedEnvelopeList> receiveList;
    /**
     * Only 0 is singled out; 1, 2 or a negative value all show the U币 label.
     */
    private int currencyType;

    public RedPackReceiveAdapter(Context context, int currencyType) {
        this.context = context;
        this.receiveList = new ArrayList<>();
        this.currencyType = currencyType;
    }

    @Override
    public void onBindViewHolder(@NonNull ReceiveViewHolder receiveViewHolder, int i) {
        GrabRedEnvelopeList receiveInfo = receiveList.get(i);
        ImageLoader.loadImage(receiveViewHolder.avatarView.getContext(), receiveInfo.getAvatar(), receiveViewHolder.avatarView);
        receiveViewHolder.nicknameView.setText(receiveInfo.getNickname());
        receiveViewHolder.timeView.setText(receiveInfo.getCreate_time());
        // The amount is turned into text with String.valueOf, with no formatting or scaling, which
        // also avoids the int resource-id overload of setText.
        receiveViewHolder.numView.setText(String.valueOf(receiveInfo.getMoney()));
        receiveViewHolder.unitView.setText(currencyType == 0 ? "钻" : "U币");
    }

    @NonNull
    @Override
    public ReceiveViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ReceiveViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_redpack_receive, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return receiveList.size();
    }

    /**
     * A null list would make getItemCount throw on the next layout pass.
     */
    public void initData(List<GrabRedEnvelopeList> receiveList) {
        this.receiveList = receiveList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the five views once per holder, so binding never calls findViewById.
     */
    class ReceiveViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView numView;
        private TextView unitView;

        public ReceiveViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avater_riv);
            nicknameView = itemView.findViewById(R.id.nickname_tv);
            timeView = itemView.findViewById(R.id.datetime_tv);
            numView = itemView.findViewById(R.id.num_tv);
            unitView = itemView.findViewById(R.id.tv_unit);
        }
    }
}
