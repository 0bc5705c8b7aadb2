/*
 * Shows a fixed row of three contest seats in a horizontal RecyclerView and reports a click on an
 * occupied seat as that seat's uid. setMode must run first, building the adapter over the shared
 * seats list; setPkSeatInfoList calls it with mode 1 if it has not run.
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.network.entity.chatroom.PkBossSeatResponse;
import com.eltalin.room.R;
import com.eltalin.room.adapter.PkSeatAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoPkSeatView extends LinearLayout {
    private View container;
    private RecyclerView seatRecycler;
    private PkSeatAdapter seatAdapter;
    private List<PkBossSeatResponse.Seat> seats;
    private OnSeatClickListener clickListener;
    /**
     * Number of seats always shown; shorter lists are padded up to it.
     */
    private final int seatCount = 3;
    private int mode = 1;

    public VideoPkSeatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        seats = new ArrayList<>();
        initViews(context);
    }

    private void initViews(Context context) {
        this.container = LayoutInflater.from(context).inflate(R.layout.view_pk_seat, this, true);
        this.seatRecycler = container.findViewById(R.id.rv_pk_seat);
    }

    /**
     * Resets to three empty seats and a new adapter; mode 1 reverses the horizontal layout order.
     */
    public void setMode(int maxPerson) {
        mode = maxPerson;
        seats.clear();
        for (int i = 0; i < seatCount; i++) {
            seats.add(new PkBossSeatResponse.Seat());
        }
        seatAdapter = new PkSeatAdapter(mode);
        seatAdapter.setList(seats);
        seatRecycler.setAdapter(seatAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, mode == 1);
        seatRecycler.setLayoutManager(layoutManager);
        seatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (clickListener != null) {
                    // Empty seats have no uid, so clicks on them are dropped.
                    if (TextUtils.isEmpty(seats.get(position).getUid())) {
                        return;
                    }
                    clickListener.onSeatClick(seats.get(position).getUid());
                }
            }
        });
    }

    public void setOnItemClickListener(OnSeatClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null list is ignored. A shorter list is padded in place with empty seats up to three, so
     * the caller's list grows too, while a longer list is kept whole. The entries are copied into
     * seats, which the click handler reads by position.
     */
    public void setPkSeatInfoList(List<PkBossSeatResponse.Seat> infoList) {
        if (seatAdapter == null) {
            setMode(1);
        }
        if (infoList == null) return;
        while (infoList.size() < seatCount) {
            infoList.add(new PkBossSeatResponse.Seat());
        }
        seats.clear();
        seats.addAll(infoList);
        seatAdapter.setList(seats);
    }

    public interface OnSeatClickListener {
        void onSeatClick(String uid);
    }

}
