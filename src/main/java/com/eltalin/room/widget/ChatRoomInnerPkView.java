/*
 * A room's inner PK in place of the seat grid: the eight seats as two sides (red: seats 1-4, blue:
 * seats 5-8) with each side's score, the time left once the PK runs, and the winner when it ends.
 * A tap on a seat goes to the listener with the seat's index.
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkContributeChangeBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkRankContributor;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;

import util.TimeFormatter;

public class ChatRoomInnerPkView extends LinearLayout {
    public interface InnerPkDelegate {
        @Nullable
        ChatRoomDetailInfo getRoomInfo();

        boolean isAdminUser();
    }

    public interface SeatItemClickListener {
        void onSeatClick(int index);

        void onContributorClick(@NonNull ChatRoomInnerPkRankContributor contributor);
    }

    private static final int SEATS = 8;
    private final TextView scoreView;
    private final TextView statusView;
    private final TextView[] seatViews = new TextView[SEATS];
    private InnerPkDelegate delegate;
    private SeatItemClickListener seatItemClickListener;
    private CountDownTimer timer;
    private long redScore;
    private long blueScore;
    private boolean admin;

    public ChatRoomInnerPkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scoreView = addText(this, Color.BLACK);
        statusView = addText(this, Color.DKGRAY);
        LinearLayout row = null;
        for (int i = 0; i < SEATS; i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            int index = i;
            seatViews[i] = addText(row, i < 4 ? Color.RED : Color.BLUE);
            seatViews[i].setOnClickListener(v -> {
                if (seatItemClickListener != null) {
                    seatItemClickListener.onSeatClick(index);
                }
            });
        }
        showScores();
    }

    private TextView addText(LinearLayout parent, int color) {
        TextView text = new TextView(getContext());
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        text.setPadding(8, 8, 8, 8);
        parent.addView(text);
        return text;
    }

    public void setChatRoomInnerPkDelegate(InnerPkDelegate delegate) {
        this.delegate = delegate;
    }

    public void setSeatItemClickListener(SeatItemClickListener listener) {
        this.seatItemClickListener = listener;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void bindPkInfo(ChatRoomInnerPkInfo info) {
        redScore = info.getRedInfo() == null ? 0 : info.getRedInfo().getPkNum();
        blueScore = info.getBlueInfo() == null ? 0 : info.getBlueInfo().getPkNum();
        statusView.setText(info.getPkStatus() == 1 ? "PK中" : (admin ? "开始PK" : "等待PK"));
        showScores();
    }

    /** A seat of the grid (its position by seat id: 0-3 red, 4-7 blue). */
    public void updateSeat(ChatRoomSeatInfo seat) {
        int index = seat.getSeatId();
        if (index >= 0 && index < SEATS) {
            boolean empty = TextUtils.isEmpty(seat.getUid()) || "0".equals(seat.getUid());
            seatViews[index].setText(empty ? String.valueOf(index + 1) : seat.getUsername());
        }
    }

    public void updateContribution(ChatRoomInnerPkContributeChangeBean bean) {
        redScore = bean.getRedPkNum();
        blueScore = bean.getBluePkNum();
        showScores();
    }

    /** The PK runs for seconds; the time left counts down. */
    public void startPk(long seconds) {
        cancelTimer();
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long left) {
                statusView.setText(TimeFormatter.formatCountdown(left / 1000));
            }

            @Override
            public void onFinish() {
                statusView.setText(TimeFormatter.formatCountdown(0));
            }
        };
        timer.start();
    }

    /** The PK ended: 0 a draw, 1 red won, 2 blue won. */
    public void showResult(int win) {
        cancelTimer();
        statusView.setText(win == 0 ? "平局" : (win == 1 ? "红方胜" : "蓝方胜"));
    }

    public void reset() {
        cancelTimer();
        redScore = 0;
        blueScore = 0;
        showScores();
        statusView.setText("");
    }

    public void stopSpeakAnim(int index) {
        if (index >= 0 && index < SEATS) {
            seatViews[index].setAlpha(1f);
        }
    }

    public View getSeatHeadView(int position) {
        return position >= 0 && position < SEATS ? seatViews[position] : null;
    }

    private void showScores() {
        scoreView.setText(redScore + " : " + blueScore);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }
}
