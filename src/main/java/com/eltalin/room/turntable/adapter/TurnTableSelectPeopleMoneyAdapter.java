/*
 * Lists either player-count options or diamond price options in one row layout, and a mode flag
 * chooses which list to use. Each setter replaces its list, turning null into an empty list, and
 * then redraws the rows. The item count and binding both read the list that the current mode
 * picks. A tap passes only the row position to the registered listener, so the caller must map
 * that position back to whichever list is on screen.
 */
package com.eltalin.room.turntable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.room.R;

import java.util.ArrayList;

public class TurnTableSelectPeopleMoneyAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private ArrayList<TurnTableGameInfo.PeopleData> peopleList;//人数
    private ArrayList<TurnTableGameInfo.PriceData> priceList;//钻石
    /**
     * Mode 0 reads peopleList and hides the diamond icon; any other value reads priceList and
     * shows it.
     */
    private int showMode = 0;//0 显示人数 1 显示钻石
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public TurnTableSelectPeopleMoneyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.priceList = new ArrayList<>();
        this.peopleList = new ArrayList<>();
    }

    public void setPeopleList(ArrayList<TurnTableGameInfo.PeopleData> peopleList) {
        if (peopleList == null) {
            this.peopleList = new ArrayList<>();
        } else {
            this.peopleList = peopleList;
        }
        notifyDataSetChanged();
    }

    public void setPriceList(ArrayList<TurnTableGameInfo.PriceData> priceList) {
        if (priceList == null) {
            this.priceList = new ArrayList<>();
        } else {
            this.priceList = priceList;
        }
        notifyDataSetChanged();
    }

    /**
     * This only stores the flag and does not redraw, so rows change only when a list setter or
     * some other notify call runs afterwards.
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    @Override
    public int getItemCount() {
        // The count follows the list in use, so an empty active list shows no rows even when the
        // other list has entries.
        if (showMode == 0) {
            return peopleList.size();
        }
        return priceList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectPeopleViewHolder viewHolder = (SelectPeopleViewHolder) holder;
        if (showMode == 0) {
            viewHolder.diamondIcon.setVisibility(View.GONE);
            viewHolder.numberText.setText(peopleList.get(position).value);
        } else {
            viewHolder.diamondIcon.setVisibility(View.VISIBLE);
            viewHolder.numberText.setText(priceList.get(position).value);
        }

        // The divider is hidden only under the last row: with three items, positions 0 and 1 keep
        // it and position 2 does not.
        if (position == getItemCount() - 1) {
            viewHolder.bottomDivider.setVisibility(View.GONE);
        } else {
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }

        // The position is captured when the row is bound, and the listener field is read at click
        // time, so a listener set after binding still gets taps.
        viewHolder.mainLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_create_turn_table_game_select_people, parent, false);
        return new SelectPeopleViewHolder(view);
    }

    /**
     * The holder looks up its four child views once per inflated row so that rebinding does not
     * search the view tree again.
     */
    private static class SelectPeopleViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public ImageView diamondIcon;
        public LinearLayout mainLayout;
        public View bottomDivider;


        public SelectPeopleViewHolder(View itemView) {
            super(itemView);

            this.numberText = itemView.findViewById(R.id.tv_number);
            this.diamondIcon = itemView.findViewById(R.id.iv_diamond);
            this.mainLayout = itemView.findViewById(R.id.ll_main);
            this.bottomDivider = itemView.findViewById(R.id.view_bottom);
        }
    }
}
