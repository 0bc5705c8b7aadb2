/*
 * Runs an eight-seat party game inside a fixed-size centered dialog. It builds a four-column seat
 * grid, registers countdown, game and vote listeners on the GameManager singleton, and then
 * connects to the room named by the "roomId" argument. The seat, start, refresh and vote
 * controllers arrive only through onGameStart, which also marks the server as connected. Server
 * callbacks keep the shared flags gameStarted, seated, mySeatFound and mySpeaking up to date.
 * Those flags choose the start or exit icon, decide whether the close button shows, and control
 * whether voting is enabled. Seat, vote, finish-speaking, close, minimize and action clicks become
 * calls on the controllers or on GameManager.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.chatroom.UndercoverMinimizeEvent;
import com.eltalin.room.R;
import com.eltalin.room.adapter.GameUndercoverAdapter;

import gamedata.GameEvent;
import gamedata.GamePlayer;

import manager.GameManager;

import gamecontrol.GameController;
import gamecontrol.GameResultEvent;

import vote.GameResult;
import vote.VoteRecord;
import vote.VoteController;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

public class UndercoverDialog extends CenterBaseDialogFragment {

    private TextView timeText, tipText;
    private TextView myWordText;
    private ImageView gameActionView;
    private ImageView closeGameView, userActionView;

    private GameUndercoverAdapter adapter;
    private GameController controller;
    private View myWordLayout;
    private String roomId;
    /**
     * Only onGameStart sets this to true, and leaving or being kicked sets it back to false; seat
     * taps are refused while it is false.
     */
    private boolean serverConnected;
    private VoteController voteController;//投票控制层
    /**
     * Updated by onStatus and by event types 1 and 4; together with seated, it decides whether the
     * action button shows the start icon or the exit icon.
     */
    private boolean gameStarted = false;//游戏是否开启
    /**
     * Recomputed on every applySeats call; it is true only when the current user's entry in the
     * latest seat list has role 0.
     */
    private boolean seated;
    /**
     * At vote start, applySeats uses this flag and mySpeaking to allow voting only for a user who
     * is found in the seats and is not currently speaking.
     */
    private boolean mySeatFound;
    private boolean mySpeaking;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_undercover;
    }

    @Override
    public void bindView(View view) {
        // With no arguments, nothing is wired, no listener is registered and no connection is
        // made, because bindGameCallbacks is only reached further down.
        if (getArguments() == null) {
            return;
        }
        roomId = getArguments().getString("roomId");
        RecyclerView seatView = findViewById(R.id.rv_game_seat);
        tipText = findViewById(R.id.tv_game_tip);
        timeText = findViewById(R.id.tv_time);
        ImageView zoomOutView = findViewById(R.id.iv_zoom_out);
        myWordText = findViewById(R.id.tv_my_word);
        closeGameView = findViewById(R.id.iv_close_game);
        userActionView = findViewById(R.id.iv_user_action);
        gameActionView = findViewById(R.id.iv_game_action);
        myWordLayout = findViewById(R.id.layout_my_word);

        seatView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        seatView.setAdapter(adapter = new GameUndercoverAdapter());
        // Eight empty placeholder players fill the grid so every seat shows before any server data
        // arrives; applySeats rebuilds a list of the same shape.
        List<GamePlayer> seats = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            seats.add(new GamePlayer());
        }
        adapter.setList(seats);
        // Listeners are registered before the clicks are wired, and the connect call at the end of
        // bindGameCallbacks starts the flow that delivers the controllers.
        bindGameCallbacks();
        findViewById(R.id.iv_game_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialogFragment.showDialog(mActivity, GameRulesDialog.class);
            }
        });
        closeGameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a round has started, closing asks for confirmation and then calls
                // closeGame for this room; before that, closing simply leaves the game.
                if (gameStarted) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_cancel", "取消");
                    bundle.putString("intent_submit", "确定");
                    bundle.putString("intent_content", "关闭游戏后本轮游戏直接结束，确定要关闭吗？");
                    bundle.putString("intent_title", "关闭游戏");
                    DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                    dialog.setArguments(bundle);
                    dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                        @Override
                        public void selectCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void selectSubmit() {
                            GameManager.getInstance().closeGame(roomId);
                            UndercoverDialog.this.dismiss();
                        }
                    });
                } else {
                    GameManager.getInstance().leaveGame();
                    dismiss();
                }
            }

        });
        gameActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button serves as both start and exit: a seated player before the round
                // starts the game, and everyone else leaves and the dialog closes, matching the
                // icon that applySeats and onStatus chose.
                if (seated && !gameStarted) {
                    controller.startGame();
                } else {
                    GameManager.getInstance().leaveGame();
                    dismiss();
                }
            }
        });
        zoomOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the minimized state and the room in GameManager before dismissing, then
                // posts an UndercoverMinimizeEvent that carries this fragment's Dialog.
                GameManager.getInstance().setMinimized(true, roomId);
                dismiss();
                RxBus.getDefault().post(new UndercoverMinimizeEvent(getDialog()));
            }
        });
        userActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the user's turn early: it tells the vote controller, hides the button, and
                // stops the shared countdown so onTick stops updating the timer.
                voteController.finishSpeaking();
                userActionView.setVisibility(View.GONE);
                GameManager.getInstance().stopCountdown();
                timeText.setVisibility(View.GONE);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The checks run in this order: connection, seat already occupied (ignored
                // silently), round already started, and the user must be on mic; only then is
                // sitDown sent, with the grid position used as the seat index.
                if (!serverConnected) {
                    ToastUtils.show("正在链接服务器，请稍后再试");
                    return;
                }
                GamePlayer player = UndercoverDialog.this.adapter.getItem(position);
                if (player != null && !TextUtils.isEmpty(player.getUserId())) {
                    return;
                }
                if (gameStarted) {
                    ToastUtils.show("游戏已开始");
                    return;
                }
                if (!GameManager.getInstance().isOnMic()) {
                    ToastUtils.show("请先上麦");
                    return;
                }
                controller.sitDown(position);
            }
        });
        adapter.addChildClickViewIds(R.id.iv_vote);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_vote) {
                    // The tip text also records that a vote was cast: while it starts with the
                    // voted-for prefix, further taps do nothing until another tip replaces it.
                    if (hasVoted()) {
                        return;
                    }
                    voteController.vote(UndercoverDialog.this.adapter.getItem(position).getUserId());
                    // Seat numbers shown to users start at one, so position 2 reads as player 3.
                    tipText.setText("你已投给" + (position + 1) + "号玩家");
                    UndercoverDialog.this.adapter.setVotedPosition(position);
                    UndercoverDialog.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The tip text also records that a vote was cast: it starts with the voted-for prefix.
     */
    private boolean hasVoted() {
        return tipText.getText().toString().trim().startsWith("你已投给");
    }

    private void bindGameCallbacks() {
        GameManager.getInstance().setCountdownListener(new GameManager.CountdownListener() {
            @Override
            public void onTick(String label, long millis) {
                // The tip is only reset when the countdown label differs from the current text, so
                // the same label is not set again on every tick; a voted-for tip is kept as is.
                if (!TextUtils.equals(label, tipText.getText().toString().trim())
                        && !hasVoted()) {
                    tipText.setText(label);
                }
                // Adding 500 ms before the integer division rounds to the nearest second: 4600 ms
                // shows 5s, while 4400 ms shows 4s.
                timeText.setText((millis + 500) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timeText.setVisibility(View.GONE);
                userActionView.setVisibility(View.GONE);
            }
        });
        GameManager.getInstance().setGameListener(new GameManager.GameListener() {
            @Override
            public void onGameStart(VoteController vote, GameController game) {
                // Every later callback and click depends on these two controllers, so this
                // callback has to arrive before any of them.
                controller = game;
                voteController = vote;
                serverConnected = true;
                controller.resume();
                myWordLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLeave() {
                serverConnected = false;
                dismiss();
            }

            @Override
            public void onKicked(String reason) {
                serverConnected = false;
                dismiss();
            }

            @Override
            public void onStatus(GameResultEvent event) {
                // When the round is not started, state 13 syncs and refreshes the seats directly,
                // and any other state first asks the controller for state 13.
                gameStarted = event.isStarted();
                if (event.isStarted()) {
                    controller.refreshBoard();
                    controller.resume();
                } else {
                    if (event.getCode() == 13) {
                        controller.refreshBoard();
                        controller.resume();
                    } else {
                        controller.updateState(13);
                    }
                    tipText.setText("凑齐3人就可以开始游戏哦~");
                }
                // Recomputes the icon because gameStarted may have just changed while seated stays
                // as applySeats last left it.
                if (seated && !gameStarted) {
                    gameActionView.setImageResource(R.mipmap.icon_start_game);
                } else {
                    gameActionView.setImageResource(R.mipmap.icon_exit_game);
                }
            }

            @Override
            public void onEvent(GameEvent event) {
                // Type 1 marks the round as started, type 4 ends it and clears the word, timer,
                // vote mark and candidates, and any other type only refreshes the seats.
                if (event.getType() == 1) {
                    tipText.setText("游戏即将开始，正在发牌~");
                    gameStarted = true;
                    gameActionView.setImageResource(R.mipmap.icon_exit_game);
                } else if (event.getType() == 4) {
                    gameStarted = false;
                    if (seated) {
                        gameActionView.setImageResource(R.mipmap.icon_start_game);
                    }
                    controller.reset();
                    tipText.setText("凑齐3人就可以开始游戏哦~");
                    timeText.setVisibility(View.GONE);
                    myWordLayout.setVisibility(View.GONE);
                    // A value of -1 clears the highlighted vote so that the next round starts with
                    // no selection.
                    adapter.setVotedPosition(-1);
                    adapter.setVoteEnabled(false);
                    adapter.setCandidates(null);
                    ToastUtils.show("游戏结束");
                } else {
                    controller.resume();
                }
            }

            @Override
            public void onSeatsUpdated(List<GamePlayer> seats) {
                applySeats(seats);
            }

            @Override
            public void onSeatsChanged(List<GamePlayer> seats) {

            }

            @Override
            public void onPlayersChanged(List<GamePlayer> players) {

            }
        });
        GameManager.getInstance().setVoteListener(new GameManager.VoteListener() {
            @Override
            public void onVoteStart(List<GamePlayer> players, int durationSec) {
                // Only a user who was found in the seats and is not speaking gets voting enabled;
                // everyone else still sees the candidates and the countdown.
                if (mySeatFound && !mySpeaking) {
                    adapter.setVoteEnabled(true);
                }
                // Candidates are collected by uid, skipping null players and blank ids, and the
                // resulting list is handed to the adapter.
                List<String> accouids = new ArrayList<>();
                for (GamePlayer p : players) {
                    if (p == null || TextUtils.isEmpty(p.uid)) {
                        continue;
                    }
                    accouids.add(p.uid);
                }
                adapter.setCandidates(accouids);
                adapter.notifyDataSetChanged();
                showTipAndCountdown("开始投票…", durationSec);
            }

            @Override
            public void onVoteProgress(int voted, int total, int remainingSec) {
            }

            @Override
            public void onSpeakerChanged(String uid, int maxSeconds) {
                String status;
                // When the speaker is the current user, the finish-speaking button shows.
                // Otherwise the speaker's seat number is found by matching uid in the grid, and
                // status stays null if no seat matches.
                if (TextUtils.equals(uid, UserSession.getUserId())) {
                    status = "你正在发言…";
                    userActionView.setVisibility(View.VISIBLE);
                } else {
                    status = null;
                    for (GamePlayer player : adapter.getData()) {
                        if (player == null || !TextUtils.equals(uid, player.uid)) {
                            continue;
                        }
                        status = (adapter.getItemPosition(player) + 1) + "号玩家正在发言…";
                        break;
                    }
                    userActionView.setVisibility(View.GONE);
                }
                // A null status leaves the tip and timer untouched but still restarts the
                // countdown with a null label.
                showTipAndCountdown(status, maxSeconds);
            }

            @Override
            public void onDescription(String description) {
                // An empty description hides the word panel and leaves the tip unchanged.
                if (TextUtils.isEmpty(description)) {
                    myWordLayout.setVisibility(View.GONE);
                    return;
                }
                tipText.setText("描述时注意不要说出自己的词语哦~");
                myWordText.setText(description);
                myWordLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVoteResult(List<VoteRecord> list, List<GamePlayer> players, int duration) {
                // The vote UI and seats are reset before the check so that an empty result also
                // clears them; only a non-empty record list opens the results dialog.
                tipText.setText("投票结束");
                adapter.setVotedPosition(-1);
                adapter.setVoteEnabled(false);
                adapter.setCandidates(null);
                controller.resume();
                if (list == null || list.size() == 0) {
                    ToastUtils.show("所有玩家弃票，游戏结束!");
                    return;
                }
                VotingResultsDialog dialog = new VotingResultsDialog();
                dialog.setData(list, players, duration);
                dialog.show(mActivity.getSupportFragmentManager(), "VotingResultsDialog");
            }

            @Override
            public void onGameResult(List<GameResult> list) {
                // Clears the word panel and the controller state before showing the results, so
                // the grid is ready for a new round behind the dialog.
                myWordLayout.setVisibility(View.GONE);
                tipText.setText("凑齐3人就可以开始游戏哦~");
                controller.reset();
                GameResultsDialog dialog = (GameResultsDialog) BaseDialogFragment.showDialog(mActivity, GameResultsDialog.class);
                dialog.showResults(list);
            }
        });
        // Connects only after all three listeners are set, so no early callback is missed.
        GameManager.getInstance().connect(roomId);
    }

    /**
     * Places each player at its seat index in a fresh eight-slot list; indices outside 0–7 are
     * dropped, and a later entry with the same index replaces an earlier one. It then finds the
     * current user's entry by uid to recompute seated, mySeatFound and mySpeaking.
     */
    private void applySeats(List<GamePlayer> players) {
        List<GamePlayer> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            list.add(new GamePlayer());
        }
        for (int i = 0; i < players.size(); i++) {
            GamePlayer player = players.get(i);
            if (player.getSeatIndex() > -1 && player.getSeatIndex() < 8) {
                list.set(player.getSeatIndex(), player);
            }
        }
        adapter.setList(list);
        mySeatFound = false;
        seated = false;
        mySpeaking = false;
        for (GamePlayer player : players) {
            if (player == null || !TextUtils.equals(player.uid, UserSession.getUserId())) {
                continue;
            }
            mySpeaking = player.speaking;
            mySeatFound = true;
            if (player.role == 0) seated = true;
            break;
        }
        if (seated && !gameStarted) {
            gameActionView.setImageResource(R.mipmap.icon_start_game);
        } else {
            gameActionView.setImageResource(R.mipmap.icon_exit_game);
        }
        // Only seated players can see the close button, so spectators cannot end a round from it.
        closeGameView.setVisibility(seated ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the tip and the starting seconds only when the text is non-empty, but always hands the
     * countdown to GameManager, which then drives onTick and onFinish.
     */
    private void showTipAndCountdown(String text, int durationSec) {
        if (!TextUtils.isEmpty(text)) {
            tipText.setText(text);
            timeText.setText(durationSec + "s");
            timeText.setVisibility(View.VISIBLE);
        }
        GameManager.getInstance().startCountdown(text, durationSec);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置宽度
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Sets a light background dim and sizes the window from dimension resources at the
            // gravity the base class chooses.
            params.dimAmount = 0.1f;
            window.setAttributes(params);
            int gravity = getGravity();
            params.gravity = gravity;
            params.width = (int) getContext().getResources().getDimension(R.dimen.dp_345);
            params.height = (int) getContext().getResources().getDimension(R.dimen.dp_384);

            window.setAttributes(params);
        }
        // With outside taps and cancel both disabled, the dialog can only be closed through its
        // own buttons or through the game callbacks.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
