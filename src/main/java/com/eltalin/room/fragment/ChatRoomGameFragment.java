/*
 * Runs a chat room game screen in one of two modes. Game type 1 is a board game played through
 * GameRoomClient, and types 2 and 4 are HTML games shown in a WebView, where type 4 is first
 * downloaded and cached on disk. initAdapters finds the views and finally calls changeGameType,
 * which picks the mode. In board mode, bindGameCallback registers listeners and connects;
 * onConnected stores gameState and gameController and sets isConnected, which gates joining and
 * standing up. onPlayersChanged fills playerOne and playerTwo by seat index; the start button
 * label derived from them decides what onClick does. Joining runs a real-name check, takes a free
 * mic seat through upMic, then sits down on the controller and reports the seat to the server.
 */
package com.eltalin.room.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.duyu.gamesdk.chess.FiveChessView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.ProtectionOfMinorsDialog;
import com.eltalin.base.eventbus.chatroom.GameOnMicEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomGameKickBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.game.ChatRoomChangeData;
import com.eltalin.base.rxbus.chatroom.GameLoadCompleteEvent;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.base.widget.webview.GameJavaScriptInterface;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.dialog.ChessBankDialog;
import com.eltalin.room.dialog.ChessRecordDialog;
import com.eltalin.room.dialog.ChessResultDialog;
import com.eltalin.room.widget.MySeatView;

import gamedata.GameEvent;
import gamedata.GamePlayer;

import helper.GameDataManager;
import df.GameRoomClient;

import gamecontrol.GameController;
import gamecontrol.GameResultEvent;

import gamestate.ChessPlayer;
import gamestate.GameState;

import navigation.ChatRoomNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.GameFileHelper;
import util.KeyboardUtils;
import util.LogUtils2;
import util.MainHandler;
import util.ToastUtils;

import model.ChatMessage;

import analytics.AnalyticsTracker;

import cache.CacheManager;

import download.GameDownloader;

/**
 * 游戏房间
 */

public class ChatRoomGameFragment extends ChatRoomBaseFragment {

    /**
     * Passed as the second argument to every LogUtils2.log call in this class, after the
     * "ChatRoom" category.
     */
    private final String logTag = ChatRoomGameFragment.class.getSimpleName();

    //五子棋
    private View fiveChessLayout;
    private RoundImageView playerOneAvatar, playerTwoAvatar;
    private Button startGameButton;
    private TextView playerOneName, playerTwoName;
    private View gameRuleLayout;
    /**
     * Each set animates one player's countdown ring. onTurnChanged ends both sets and restarts
     * only one of them, so at most one ring runs at a time.
     */
    private AnimatorSet playerOneAnimator, playerTwoAnimator;
    private ImageView fiveChessIcon, playerOneChessIcon, playerTwoChessIcon;
    /**
     * Their text ("执黑" or "执白") is set in onPlayersAssigned and read back in onTurnChanged to find
     * whose ring to run, so the label doubles as the side assignment.
     */
    private TextView playerOneChessColor, playerTwoChessColor;

    /**
     * Bound to gameState after onConnected. setUseAction is given 0, 1 or -1 depending on which
     * assigned player, if any, the current user is.
     */
    private FiveChessView chessView;

    /*H5*/
    private WebView gameWebView;
    private View gameMessageView;//游戏消息列表视图
    private ImageView messageUpIcon;//展开消息列表
    private ImageView messageDownIcon;//收起消息列表
    private ImageView messageListBg;//消息列表背景
    private View messageListEmptyView;//空白处，点击收起消息列表

    /**
     * Holds roomInfo's game type from the previous changeGameType call. It starts at 0, so the
     * first call for type 2 or 4 always loads the web game, and later calls with an unchanged type
     * skip the reload.
     */
    private int lastGameType;
    /**
     * Seat index 0. Null means the seat is empty; it is cleared and reassigned on every
     * onPlayersChanged.
     */
    private GamePlayer playerOne;
    /**
     * Seat index 1, handled the same way as playerOne.
     */
    private GamePlayer playerTwo;
    /**
     * Set by onGameStatus and onGameEvent. While true, avatar clicks only open records, and
     * leaveCurrentRoom skips its stand-up report.
     */
    private boolean isPlaying = false;
    /**
     * True from onConnected until onConnectFailed or onDisconnected. sitDownGame, reportStandUp,
     * checkRealNameAndJoin and the join button all check it.
     */
    private boolean isConnected = false;
    /**
     * Stays null until the first onConnected. It is not cleared on disconnect.
     */
    private GameState gameState;
    private GameController gameController;

    /**
     * Polls on the main handler: while isConnected is false it re-posts itself every 500 ms, and
     * once connected it runs checkRealNameAndJoin a single time. updateAudioRole queues it;
     * onRoomDataChanged and onDestroy remove it.
     */
    private final Runnable checkGameRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isConnected) {
                MainHandler.postDelayed(ChatRoomGameFragment.this.checkGameRunnable, 500L);
            } else {
                checkRealNameAndJoin();
            }
        }
    };

    /**
     * The parameter decides which view is shown, but the content to load is chosen from roomInfo's
     * type compared with lastGameType. Type 1 also calls bindGameCallback, which reconnects each
     * time. Any other value leaves visibility as it was. Example: lastGameType 0, roomInfo type 2,
     * so loadGameUrl runs; a later call with roomInfo still at 2 only toggles visibility.
     */
    private void changeGameType(int gameType) {
        LogUtils2.log("ChatRoom", logTag, "changeGameType --- 修改游戏类型 --- = " + gameType);
        if (gameType == 1) {
            fiveChessLayout.setVisibility(View.VISIBLE);
            bindGameCallback(roomInfo.getRoomId());
            gameWebView.setVisibility(View.GONE);
        } else if (gameType == 2 || gameType == 4) {
            gameWebView.setVisibility(View.VISIBLE);
            fiveChessLayout.setVisibility(View.GONE);
            if (roomInfo.getGameType() != lastGameType) {
                if (roomInfo.getGameType() == 2) {
                    loadGameUrl();
                } else if (roomInfo.getGameType() == 4) {
                    loadHtmlGame();
                }
            }
        }
        // Updated on every path, including types that match no branch, so the next comparison
        // always uses the latest room type.
        lastGameType = roomInfo.getGameType();
    }

    /**
     * Type 2 loads the remote source URL directly, with no local cache.
     */
    private void loadGameUrl() {
        gameWebView.loadUrl(roomInfo.getSourceUrl());
    }

    /**
     * fiveChessLayout and the other board views found here must exist before changeGameType runs,
     * which is why initAdapters calls this first.
     */
    private void initGameViews() {
        fiveChessLayout = findViewById(R.id.layout_five_chess);
        playerOneAvatar = findViewById(R.id.player_one_avatar);
        playerTwoAvatar = findViewById(R.id.player_two_avatar);
        startGameButton = findViewById(R.id.btn_start_game);
        playerOneName = findViewById(R.id.player_one_name);
        playerTwoName = findViewById(R.id.player_two_name);
        gameRuleLayout = findViewById(R.id.layout_game_rule);
        fiveChessIcon = findViewById(R.id.iv_five_chess);
        playerOneChessIcon = findViewById(R.id.player_one_chess);
        playerTwoChessIcon = findViewById(R.id.player_two_chess);
        playerOneChessColor = findViewById(R.id.player_one_chess_color);
        playerTwoChessColor = findViewById(R.id.player_two_chess_color);
        DonutProgress playerOneView = findViewById(R.id.player_one_progress);

        DonutProgress playerTwoView = findViewById(R.id.player_two_progress);
        ImageView iv_check = findViewById(R.id.iv_bank);
        // The served DonutProgress (1.1.0) has no starting degree and starts its ring at 0 degrees: the view turns instead.
        playerOneView.setRotation(270);
        playerTwoView.setRotation(270);
        // Each loadAnimator call inflates a separate AnimatorSet from the same resource, so the
        // two rings can be started and ended independently.
        playerOneAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(
                mActivity, R.anim.game_progress_anim);
        playerOneAnimator.setTarget(playerOneView);
        playerOneAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }
        });

        playerTwoAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(
                mActivity, R.anim.game_progress_anim);
        playerTwoAnimator.setTarget(playerTwoView);
        playerTwoAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }
        });
        // All of these clicks go to this fragment's onClick, which tells them apart by view id.
        startGameButton.setOnClickListener(this);
        playerOneAvatar.setOnClickListener(this);
        playerTwoAvatar.setOnClickListener(this);
        iv_check.setOnClickListener(this);
        // In game mode the base message list and the input bar are hidden and the panel is shown;
        // toggleMessageList later switches the message list back on.
        messageListLayout.setVisibility(View.GONE);
        panelView.setVisibility(View.VISIBLE);
        inputBarView.setVisibility(View.GONE);
    }

    /**
     * Puts room id, user id and the seat list into the GameDataManager singleton. initAdapters
     * calls this first so later game code can read them.
     */
    private void initGameSession() {
        GameDataManager.getInstance().setRoomId(roomInfo.getRoomId());
        GameDataManager.getInstance().setUserId(UserSession.getUid());
        GameDataManager.getInstance().setSeatList(seatList);
    }

    /**
     * Does nothing without roomInfo. Only onSuccess is handled, so a failed request leaves the
     * previous seats in place. On success the seats are stored in roomInfo before reloadSeatList
     * rebuilds the list from it; then spacing is applied and the seat UI, client role and mic
     * state are refreshed in that order.
     */
    private void loadSeatInfo() {
        if (roomInfo == null) {
            return;
        }
        LogUtils2.log("ChatRoom", logTag, "initMic --- 获取座位信息 ");
        BizLayer.getInstance().getChatRoomModule().getChatRoomSeatInfoList(roomInfo.getRoomId(),
                new AresSubscriber<ArrayList<ChatRoomSeatInfo>>() {
                    @Override
                    protected void onSuccess(ArrayList<ChatRoomSeatInfo> chatRoomSeatInfos) {
                        roomInfo.setSeatInfos(chatRoomSeatInfos);
                        reloadSeatList();
                        onSeatInfoLoaded();
                        refreshSeatUi();
                        refreshClientRole();
                        refreshMicState();
                    }
                });
    }

    private void loadHtmlGame() {
        loadGameResource();
    }

    /**
     * A single popup is shared by both avatars. onClick reassigns both buttons' listeners, and
     * sometimes the second button's text, before each show. The last constructor argument makes it
     * focusable, and with outside touch on, a tap outside closes it.
     */
    private PopupWindow actionPopup;
    private Button actionButtonOne, actionButtonTwo;

    private void initActionPopup() {
        // Inflated with a null parent, so the popup's WRAP_CONTENT size decides the layout.
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.view_game_action, null);
        actionButtonOne = layout.findViewById(R.id.btn_action_one);
        actionButtonTwo = layout.findViewById(R.id.btn_action_two);
        actionPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        actionPopup.setOutsideTouchable(true);
    }

    private void initSeatList() {
        chatList.setHasFixedSize(true);
        // Eight columns with vertical scrolling turned off, so every seat stays in a fixed grid.
        chatList.setLayoutManager(new GridLayoutManager(mActivity, 8) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        seatAdapter.setHasStableIds(true);
        seatAdapter.setSimpleMode(true);
        chatList.setAdapter(seatAdapter);
        // The position is passed on to onSeatClicked, which reads the seat from the adapter's
        // data.
        seatAdapter.setOnItemClickListener((adapter, view, position) -> onSeatItemClick(adapter, view, position));
    }

    /**
     * Sets the game and seat listeners on the GameRoomClient singleton, replacing any earlier
     * ones, and only then connects, so onConnected always reaches these listeners.
     */
    private void bindGameCallback(String roomId) {
        GameRoomClient.getInstance().setGameCallback(new GameRoomClient.GameCallback() {
            @Override
            public void onTurnChanged(int turn, int countDown) {
                playerOneAnimator.end();
                playerTwoAnimator.end();
                if (turn == 1) {
                    if (TextUtils.equals(playerOneChessColor.getText().toString(), "执黑")) {
                        playerOneAnimator.setDuration(countDown * 1000);
                        playerOneAnimator.start();
                    } else {
                        playerTwoAnimator.setDuration(countDown * 1000);
                        playerTwoAnimator.start();
                    }
                } else {
                    if (TextUtils.equals(playerOneChessColor.getText().toString(), "执白")) {
                        playerOneAnimator.setDuration(countDown * 1000);
                        playerOneAnimator.start();
                    } else {
                        playerTwoAnimator.setDuration(countDown * 1000);
                        playerTwoAnimator.start();
                    }
                }
            }

            @Override
            public void onPlayersAssigned(ChessPlayer player1, ChessPlayer player2) {
                if (TextUtils.equals(UserSession.getUid(), player1.getUserId())) {
                    chessView.setUseAction(0);
                } else if (TextUtils.equals(UserSession.getUid(), player2.getUserId())) {
                    chessView.setUseAction(1);
                } else {
                    chessView.setUseAction(-1);
                }
                playerOneChessIcon.setVisibility(View.VISIBLE);
                playerTwoChessIcon.setVisibility(View.VISIBLE);
                playerOneChessColor.setVisibility(View.VISIBLE);
                playerTwoChessColor.setVisibility(View.VISIBLE);
                if (TextUtils.equals(playerOne.uid, player1.getUserId())) {
                    playerOneChessIcon.setImageResource(R.mipmap.icon_white_chess);
                    playerOneChessColor.setText("执白");
                    playerTwoChessIcon.setImageResource(R.mipmap.icon_black_chess);
                    playerTwoChessColor.setText("执黑");
                } else {
                    playerOneChessIcon.setImageResource(R.mipmap.icon_black_chess);
                    playerOneChessColor.setText("执黑");
                    playerTwoChessIcon.setImageResource(R.mipmap.icon_white_chess);
                    playerTwoChessColor.setText("执白");
                }

            }

            @Override
            public void onPlayIndexChanged(int playIndex) {

            }


            @Override
            public void onWinnerMessage(String distri, int time) {
                new StringBuilder().append("onWinnerMessage:").append(distri);
            }
        });
        GameRoomClient.getInstance().setSeatListener(new GameRoomClient.GameSeatListener() {
            @Override
            public void onPlayersChanged(List<GamePlayer> players) {
                playerOne = null;
                playerTwo = null;
                if (players != null && players.size() > 0) {
                    for (GamePlayer player : players) {
                        if (player.seatIndex == 0) {
                            playerOne = player;
                            ImageLoader.loadImage(mActivity, playerOne.avatar, playerOneAvatar);
                            playerOneName.setText(playerOne.nickname);
                        } else if (player.seatIndex == 1) {
                            playerTwo = player;
                            ImageLoader.loadImage(mActivity, playerTwo.avatar, playerTwoAvatar);
                            playerTwoName.setText(playerTwo.nickname);
                        }
                    }
                }
                if (playerOne == null) {
                    playerOneAvatar.setImageResource(R.mipmap.icon_game_empty_seat);
                    playerOneName.setText("空座位");
                }
                if (playerTwo == null) {
                    playerTwoAvatar.setImageResource(R.mipmap.icon_game_empty_seat);
                    playerTwoName.setText("空座位");
                }
                refreshStartButton();
            }

            @Override
            public void onPlayersJoined(List<GamePlayer> players) {

            }

            @Override
            public void onConnectFailed(String message) {
                // Only the flag is cleared; gameState and gameController keep their last values.
                isConnected = false;
            }

            @Override
            public void onDisconnected() {
                isConnected = false;
            }

            @Override
            public void onGameStatus(GameResultEvent event) {
                isPlaying = event.isStarted();
                if (event.isStarted()) {
                    gameController.resetBoard();
                    gameController.refreshBoard();
                    gameController.prepareGame();
                    chessView.setVisibility(View.VISIBLE);
                    gameRuleLayout.setVisibility(View.GONE);
                    fiveChessIcon.setVisibility(View.GONE);
                } else {
                    if (event.getCode() == 12) {
                        gameController.resetBoard();
                        gameController.refreshBoard();
                    } else {
                        gameController.updateState(12);
                    }
                }
            }

            @Override
            public void onPlayersLeft(List<GamePlayer> players) {

            }

            @Override
            public void onGameEvent(GameEvent event) {
                if (event.getType() == 1) {
                    isPlaying = true;
                    chessView.setVisibility(View.VISIBLE);
                    chessView.onGameStart();
                    gameRuleLayout.setVisibility(View.GONE);
                    fiveChessIcon.setVisibility(View.GONE);
                } else if (event.getType() == 4) {
                    isPlaying = false;
                    gameController.endGame();
                    // Runs before the players can change, because onGameResult reads both
                    // playerOne and playerTwo.
                    onGameResult(event.winnerUid);
                    chessView.setVisibility(View.GONE);
                    gameRuleLayout.setVisibility(View.VISIBLE);
                    fiveChessIcon.setVisibility(View.VISIBLE);
                    playerOneChessIcon.setVisibility(View.GONE);
                    playerTwoChessIcon.setVisibility(View.GONE);
                    playerOneChessColor.setVisibility(View.GONE);
                    playerTwoChessColor.setVisibility(View.GONE);
                    playerOneAnimator.end();
                    playerTwoAnimator.end();
                } else {
                    gameController.refreshBoard();
                }
            }

            @Override
            public void onConnected(GameState gameState_params, GameController gameController_params) {
                isConnected = true;
                gameState = gameState_params;
                gameController = gameController_params;
                chessView.post(() -> bindChessBoard());
            }

            private void bindChessBoard() {
                chessView.bindGameState(gameState);
            }
        });
        // Connects only after both listeners are in place.
        GameRoomClient.getInstance().connect(roomId);
    }

    private void initWebView() {
        //设置webview背景透明
        gameWebView.setBackgroundColor(0);
        gameWebView.getBackground().setAlpha(0);
        WebView.setWebContentsDebuggingEnabled(true);
        gameWebView.addJavascriptInterface(new GameJavaScriptInterface(getActivity()), "xys");
        WebSettings webSettings = gameWebView.getSettings();
        // 支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    //主持麦位有权限时查看其用户资料
    private void enterHostSeat() {
        boolean isAllowed = checkSeatPermission(firstSeatView.getChatRoomSeatInfo().getSeatId(),
                firstSeatView.getChatRoomSeatInfo());
        if (isAllowed) {
            showUserInfo(mActivity, roomInfo.getRoomId(), firstSeatView.getChatRoomSeatInfo().getUid());
        }
    }

    //主持麦位点击事件
    private void onHostSeatClick(View view) {
        if (isRoomManager() || isAdmin) {
            onSeatClicked2();
        } else {
            boolean isOpenHostSeat = !TextUtils.isEmpty(firstSeatView.getChatRoomSeatInfo().getUid())
                    && Integer.parseInt(firstSeatView.getChatRoomSeatInfo().getUid()) > 0;
            if (isOpenHostSeat) {
                handler.postDelayed(() -> enterHostSeat(), 500L);
            } else {
                ToastUtils.show("你当前没有权限上主持麦位");
            }
        }
    }

    private void onSeatItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSeatClicked(position);
    }

    /**
     * Each popup action below does its work and then dismisses the shared popup.
     */
    private void viewPlayerTwoRecord(View view) {
        showChessRecord(playerTwo.uid);
        actionPopup.dismiss();
    }

    private void viewPlayerOneRecord(View view) {
        showChessRecord(playerOne.uid);
        actionPopup.dismiss();
    }

    private void standUpBeforeStart(View view) {
        reportStandUp(true);
        actionPopup.dismiss();
        LogUtils2.log("ChatRoom", logTag, "游戏未开始 -standUp 离开座位");
    }

    /**
     * Sends a kick for playerTwo's uid in this room. KickSubscriber does nothing with the result,
     * so the seat list only changes when the game client reports new players.
     */
    private void kickPlayerTwo(View view) {
        BizLayer.getInstance().getChatRoomModule().sendChatRoomGameKick(playerTwo.uid, 1, roomInfo.getRoomId(),
                new KickSubscriber(this));
        actionPopup.dismiss();
    }

    /**
     * Shows playerTwo's record. It is wired from the playerTwo avatar when the current user is
     * playerOne.
     */
    private void viewOwnRecord(View view) {
        showChessRecord(playerTwo.uid);
        actionPopup.dismiss();
    }

    private void leaveSeatBeforeStart(View view) {
        reportStandUp(true);
        actionPopup.dismiss();
        LogUtils2.log("ChatRoom", logTag, "游戏未开始 - standUp 离开座位");
    }

    /**
     * Handles the download-complete event. If no index.html is found under the downloaded path,
     * the folder is deleted and nothing is loaded or retried here.
     */
    private void onGameLoadComplete(GameLoadCompleteEvent event) {
        String localUrl = GameFileHelper.findFile(event.getPath(), "index.html");
        if (TextUtils.isEmpty(localUrl)) {
            GameFileHelper.deleteDir(event.getPath(), true);
            return;
        }
        gameWebView.setVisibility(View.VISIBLE);
        loadLocalGame(localUrl);
    }

    /**
     * Only gameId 4 leads to an automatic join; other ids are ignored.
     */
    private void onGameOnMic(GameOnMicEvent event) {
        if (event.getGameId() == 4) {
            autoJoinGame();
        }
    }

    /**
     * Calls the page's onGetOnGameSeat(1) through a javascript: URL; the page must define that
     * function.
     */
    private void notifyGetOnGameSeat() {
        gameWebView.loadUrl("javascript:onGetOnGameSeat(1)");
    }

    private void notifyGetOnGameSeatLater() {
        gameWebView.loadUrl("javascript:onGetOnGameSeat(1)");
    }

    /**
     * Posted to the web view so the call runs on its queue after upMic's completion callback.
     */
    private void postNotifyGetOnSeat() {
        gameWebView.post(() -> notifyGetOnGameSeatLater());
    }

    /**
     * isMuted set means the user is already on the mic, so the page is told at once. Otherwise the
     * first unblocked seat whose uid is empty or "0" is taken. Example: seats [blocked, uid "123",
     * uid "0"] pick the third seat's id.
     */
    private void autoJoinGame() {
        if (!isMuted) {
            Iterator<ChatRoomSeatInfo> iterator = seatAdapter.getData().iterator();
            int freeSeatId = -1;
            while (iterator.hasNext()) {
                ChatRoomSeatInfo info = iterator.next();
                if (!info.isSeatBlocked() && (TextUtils.isEmpty(info.getUid()) || TextUtils.equals(info.getUid(), "0"))) {
                    freeSeatId = info.getSeatId();
                    break;
                }
            }
            // 无空位时房管可上空着的主持麦位（座位 8）
            int seatId = freeSeatId == -1 && isRoomManager() && (TextUtils.isEmpty(firstSeatView.getChatRoomSeatInfo().getUid())
                    || TextUtils.equals(firstSeatView.getChatRoomSeatInfo().getUid(), "0")) ? 8 : freeSeatId;
            if (seatId == -1) {
                ToastUtils.show("麦上暂无空位无法加入游戏");
                return;
            }
            // The page is notified only in upMic's completion callback, after the user is on the
            // mic.
            ChatRoomNavigator.getInstance().upMic(seatId, false, roomInfo.getRoomId(), null, () -> postNotifyGetOnSeat());
            return;
        }
        gameWebView.post(() -> notifyGetOnGameSeat());
    }

    private void onSeatInfoLoaded() {
        // dp_5 is turned into pixels and cut to an int before the adapter is redrawn. getContext()
        // requires the fragment to be attached.
        float dimension = getContext().getResources().getDimension(R.dimen.dp_5);
        seatAdapter.setItemSpacing((int) dimension);
        seatAdapter.notifyDataSetChanged();
    }

    /**
     * Returns false for null. Otherwise it compares getUserId() with the session uid.
     */
    private boolean isCurrentUser(GamePlayer player) {
        return player != null && UserSession.getUid().equals(player.getUserId());
    }

    /**
     * Blocked seats: managers get the menu, others a toast. Empty seats (uid empty or 0): managers
     * get the menu; users already seated get a toast; the boss seat sends ordinary users to a
     * tracked mic application; anything else gets the menu. Occupied seats: the user's own seat or
     * any seat for a manager opens the occupied menu, and others open the profile. A uid that
     * parses to a negative number does nothing.
     */
    private void onSeatClicked(int position) {
        ChatRoomSeatInfo info = (ChatRoomSeatInfo) seatAdapter.getData().get(position);
        if (info.isSeatBlocked()) {
            if (isRoomManager()) {
                showSeatMenu(info, false);
            } else {
                ToastUtils.show("该座位已被封");
            }
        } else if (TextUtils.isEmpty(info.getUid()) || Integer.parseInt(info.getUid()) == 0) {
            if (isRoomManager()) {
                showSeatMenu(info, false);
            } else if (isMuted) {
                ToastUtils.show("您已在座位上了");
            } else if (info.isBoosSeat()) {
                if (roomInfo.getUserType() != 1 && !UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                    AnalyticsTracker.getInstance().trackEvent("申请上麦", roomInfo.getRoomId(), "2");
                    ChatRoomNavigator.getInstance().openMicApply(mActivity, roomInfo.getRoomId(), 2, roomInfo.getSeatNum());
                } else {
                    showSeatMenu(info, false);
                }
            } else {
                showSeatMenu(info, false);
            }
        } else if (Integer.parseInt(info.getUid()) > 0) {
            if (!isRoomManager()) {
                if (info.getUid().equals(UserSession.getUid())) {
                    showSeatMenu(info, true);
                } else {
                    showUserInfo(mActivity, roomInfo.getRoomId(), info.getUid());
                }
            } else {
                showSeatMenu(info, true);
            }
        }
    }

    /**
     * The record dialog gets the uid under the "uid" key.
     */
    private void showChessRecord(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        BaseDialogFragment.showDialog(mActivity, ChessRecordDialog.class, bundle);
    }

    /**
     * Any winnerUid other than playerOne's, null included, is treated as a win for playerTwo, and
     * both players must be non-null. The result is saved only when the current user sat in one of
     * the two seats: 1 if that user won, otherwise 0. Example: the user is playerTwo and winnerUid
     * is playerOne's, so 0 is saved.
     */
    private void onGameResult(String winnerUid) {
        String victoryAvatar;
        String victoryName;
        String defeatedAvatar;
        String defeatedName;
        if (TextUtils.equals(winnerUid, playerOne.uid)) {
            victoryAvatar = playerOne.avatar;
            victoryName = playerOne.nickname;
            defeatedAvatar = playerTwo.avatar;
            defeatedName = playerTwo.nickname;
        } else {
            victoryAvatar = playerTwo.avatar;
            victoryName = playerTwo.nickname;
            defeatedAvatar = playerOne.avatar;
            defeatedName = playerOne.nickname;
        }
        Bundle bundle = new Bundle();
        bundle.putString("victoryAvatar", victoryAvatar);
        bundle.putString("victoryName", victoryName);
        bundle.putString("defeatedAvatar", defeatedAvatar);
        bundle.putString("defeatedName", defeatedName);
        BaseDialogFragment.showDialog(mActivity, ChessResultDialog.class, bundle);
        if (TextUtils.equals(playerOne.uid, UserSession.getUid()) || TextUtils.equals(playerTwo.uid, UserSession.getUid())) {
            BizLayer.getInstance().getChatRoomModule().saveChatRoomGameResult(
                    TextUtils.equals(winnerUid, UserSession.getUid()) ? 1 : 0, 1, roomInfo.getRoomId(),
                    new AresSubscriber() {
                        @Override
                        protected void onSuccess(Object o) {
                        }
                    });
        }
    }

    /**
     * Nothing happens unless connected with a controller. The target index is 0 while seat 0 is
     * empty, otherwise 1; that same index is sent to the controller and to the server.
     */
    private void sitDownGame() {
        if (isConnected) {
            GameController controller = this.gameController;
            if (controller != null) {
                controller.sitDown(playerOne == null ? 0 : 1);
                LogUtils2.log("ChatRoom", logTag, "游戏未开始 -sitDown 上座");
                BizLayer.getInstance().getChatRoomModule().reportGameSitDown(UserSession.getUid(), roomInfo.getRoomId(),
                        String.valueOf(playerOne == null ? 0 : 1), new AresSubscriber() {
                            @Override
                            protected void onSuccess(Object o) {
                            }
                        });
            }
        }
    }

    /**
     * report is false on the kick path (handleRoomEvent), where only the controller is told. The
     * reported index is 0 when the current user is playerOne, otherwise 1; this includes the case
     * where the user is in neither seat.
     */
    private void reportStandUp(boolean report) {
        if (isConnected) {
            GameController controller = this.gameController;
            if (controller != null) {
                controller.standUp();
                if (report) {
                    BizLayer.getInstance().getChatRoomModule().reportGameStandUp(UserSession.getUid(), roomInfo.getRoomId(),
                            String.valueOf(!isCurrentUser(playerOne) ? 1 : 0), new AresSubscriber() {
                                @Override
                                protected void onSuccess(Object o) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Stops if not connected and shows a toast when both seats are filled. The current time is
     * sent with the real-name check. A failed check opens the minors-protection dialog. On success
     * the seat is chosen with the same rules as autoJoinGame, and sitDownGame runs after upMic or
     * at once when already on the mic.
     */
    private void checkRealNameAndJoin() {
        if (!isConnected) {
            return;
        }
        if (playerOne != null && playerTwo != null) {
            ToastUtils.show("游戏座位已满");
        } else {
            BizLayer.getInstance().getChatRoomModule().checkUserRealName(UserSession.getUid(),
                    String.valueOf(System.currentTimeMillis()), roomInfo.getRoomId(), new AresSubscriber() {
                        @Override
                        protected void onError(int code, String message) {
                            super.onError(code, message);
                            BaseDialogFragment.showDialog(mActivity, ProtectionOfMinorsDialog.class);
                        }

                        @Override
                        protected void onSuccess(Object o) {
                            if (!isMuted) {
                                Iterator<ChatRoomSeatInfo> iterator = seatAdapter.getData().iterator();
                                int freeSeatId = -1;
                                while (iterator.hasNext()) {
                                    ChatRoomSeatInfo info = iterator.next();
                                    if (!info.isSeatBlocked()
                                            && (TextUtils.isEmpty(info.getUid()) || TextUtils.equals(info.getUid(), "0"))) {
                                        freeSeatId = info.getSeatId();
                                        break;
                                    }
                                }
                                // 无空位时房管可上空着的主持麦位（座位 8）
                                int seatId = freeSeatId == -1 && isRoomManager()
                                        && (TextUtils.isEmpty(firstSeatView.getChatRoomSeatInfo().getUid())
                                        || TextUtils.equals(firstSeatView.getChatRoomSeatInfo().getUid(), "0"))
                                        ? 8 : freeSeatId;
                                if (seatId == -1) {
                                    ToastUtils.show("麦上暂无空位无法加入游戏");
                                    return;
                                }
                                ChatRoomNavigator.getInstance().upMic(seatId, false, roomInfo.getRoomId(), null,
                                        () -> sitDownGame());
                                return;
                            }
                            sitDownGame();
                        }
                    });
        }
    }

    /**
     * onClick branches on these exact strings, so any change to a label must be matched there. The
     * seat 0 user can start, the seat 1 user can leave, and everyone else can join.
     */
    private void refreshStartButton() {
        if (playerOne != null && TextUtils.equals(playerOne.uid, UserSession.getUid())) {
            startGameButton.setText("开始游戏");
        } else if (playerTwo != null && TextUtils.equals(playerTwo.uid, UserSession.getUid())) {
            startGameButton.setText("退出游戏");
        } else {
            startGameButton.setText("加入游戏");
        }
    }

    @Override
    public int getMaxSeatCount() {
        return 0;
    }

    /**
     * Does nothing for an empty URL. The cache folder is named from the game type and version; for
     * example, type 4 and version "3" give gameDir/game_4_v3. If it is missing, the whole gameDir
     * is deleted first, removing every other cached version, and the result arrives as a
     * GameLoadCompleteEvent, the type observed in onCreate.
     */
    public void loadGameResource() {
        String url = roomInfo.getSourceUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String gameVersion = roomInfo.getGameVersion();
        String dir = CacheManager.gameDir;
        String path = dir + File.separator + "game_" + roomInfo.getGameType() + "_v" + gameVersion;//储存游戏的位置,有版本号
        File zip = new File(path);
        if (zip.exists()) {
            loadGameHtml(path, url);
        } else {
            GameFileHelper.deleteDir(dir, true);//不存在则删除游戏文件夹
            //下载游戏文件
            GameDownloader.getInstance().download(url, path, new GameLoadCompleteEvent(path, url));
        }
    }

    @Override
    public void reloadData() {
        loadSeatInfo();
    }

    /**
     * The host seat gets a fresh ChatRoomSeatInfo(8), which is the seat the manager fallback in
     * the join code targets. The vote row shows only when that seat's vote flag is set.
     */
    @Override
    public void initHostSeat() {
        firstSeatView = (MySeatView) findViewById(R.id.hostSeatView);
        voteLayout = (LinearLayout) findViewById(R.id.ll_ticket);
        voteCountText = (TextView) findViewById(R.id.tv_ticket_num);
        firstSeatView.setSvgHost((SVGAImageView) findViewById(R.id.svg_host));
// 上主持麦
        firstSeatView.setVisibility(View.VISIBLE);
        firstSeatView.setChatRoomSeatInfo(new ChatRoomSeatInfo(8));
        firstSeatView.setOnSeatClickListener(view -> onHostSeatClick(view));
        if (firstSeatView.getChatRoomSeatInfo() != null) {
            voteLayout.setVisibility(firstSeatView.getChatRoomSeatInfo().isStartVoteFlag() ? View.VISIBLE : View.GONE);
            voteCountText.setText(String.valueOf(firstSeatView.getChatRoomSeatInfo().getVoteNum()));
        } else {
            voteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateMemberCount(boolean isInit) {

    }

    /**
     * These overrides give the base fragment this layout's views; each call runs a new
     * findViewById.
     */
    @Override
    public LinearLayout findNewMessageLayout() {
        return (LinearLayout) findViewById(R.id.ll_new_msg);
    }

    @Override
    public RecyclerView findMainMsgList() {
        return (RecyclerView) findViewById(R.id.rv_chat_room_msg);
    }

    @Override
    public RecyclerView findSeatRecycler() {
        return (RecyclerView) findViewById(R.id.rv_seat);
    }

    @Override
    public TextView findNewMessageText() {
        return (TextView) findViewById(R.id.tv_new_msg);
    }

    /**
     * When the room stops being type 7 with game type 1, the game client disconnects and any
     * pending join poll is removed. A null change only runs the base handling.
     */
    @Override
    protected void onRoomDataChanged(ChatRoomChangeData chatRoomChangeData) {
        super.onRoomDataChanged(chatRoomChangeData);
        if (null == chatRoomChangeData) {
            return;
        }
        if (chatRoomChangeData.getRoomType() != 7
                || chatRoomChangeData.getGameType() != 1) {//1 为五子棋游戏
            GameRoomClient.getInstance().disconnect();
            MainHandler.removeCallbacks(checkGameRunnable);//取消检查游戏链接的任务
        }
    }

    /**
     * Order matters here: the game session is set first; chessView and the web view are found
     * before initWebView; the seat list is set up before reloadSeatList fills it; and
     * changeGameType runs last because it needs fiveChessLayout from initGameViews and the web
     * view.
     */
    @Override
    public void initAdapters() {
        initGameSession();
        chessView = findViewById(R.id.chess_view);
        chessView.setBoardColor(Color.parseColor("#BF986D"));
        gameWebView = findViewById(R.id.wv_game);
        initWebView();
        initSeatList();
        reloadSeatList();
        initGameViews();
        initActionPopup();
        containerView = (ViewGroup) findViewById(R.id.fl_chat_room_msg_container);
        editFrame = (FrameLayout) findViewById(R.id.layout_chat_room_msg);

        gameMessageView = findViewById(R.id.view_game_message);
        messageUpIcon = findViewById(R.id.iv_game_room_message_up);
        messageDownIcon = findViewById(R.id.iv_game_room_message_down);
        secondMsgList = (RecyclerView) findViewById(R.id.rv_game_room_msg);
        messageListEmptyView = findViewById(R.id.view_message_list_empty);
        messageListBg = findViewById(R.id.message_list_bg);
        messageListEmptyView.setOnClickListener(this);
        messageDownIcon.setOnClickListener(this);
        messageUpIcon.setOnClickListener(this);
        gameMessageView.setOnClickListener(this);
        messageListBg.setOnClickListener(this);
        // The secondary message list stacks from the end so the newest messages sit at the bottom.
        secondLayoutManager = new SmoothScrollLayoutManager(mActivity);
        secondMsgList.setLayoutManager(secondLayoutManager);
        secondLayoutManager.setStackFromEnd(true);
        msgAdapter2 = new ChatRoomMsgAdapter(mActivity, 1);
        secondMsgList.setAdapter(msgAdapter2);
        countView = (TextView) findViewById(R.id.tv_people_number_game);
        countView.setOnClickListener(this);
        refreshOnlineMembers();
        onlineLayout.setVisibility(View.GONE);
        changeGameType(roomInfo.getGameType());
    }

    /**
     * The web view is shown before the lookup. A cache folder without index.html is deleted and
     * downloaded again; otherwise the local file is loaded.
     */
    public void loadGameHtml(String path, String url) {
        String localUrl = GameFileHelper.findFile(path, "index.html");
        gameWebView.setVisibility(View.VISIBLE);
        if (localUrl == null || "".equals(localUrl)) {
            GameFileHelper.deleteDir(path, true);
            //下载游戏文件
            GameDownloader.getInstance().download(url, path, new GameLoadCompleteEvent(path, url));
        } else {
            loadLocalGame(localUrl);
        }
    }

    /**
     * Loads the game's index.html found on disk (its absolute path) into the web view.
     */
    private void loadLocalGame(String localUrl) {
        String localPath = "file://" + localUrl;
        gameWebView.loadUrl(localPath);
    }

    /**
     * true opens the message list and false closes it. Opening slides the container up from its
     * height plus dp_64 to 0 and the background up from its own height, both over 500 ms, and
     * makes them visible when the animations start. Closing reverses this, hides them when the
     * animations end, shows the banner again only if it has data, and hides the keyboard.
     */
    public void toggleMessageList(boolean isRefresh) {
        if (isRefresh) {//展开消息列表
            messageUpIcon.setVisibility(View.GONE);
            messageDownIcon.setVisibility(View.VISIBLE);
            secondMsgList.setVisibility(View.INVISIBLE);
            gameMessageView.setVisibility(View.GONE);
            // Example: a container 400 px tall and a dp_64 of 128 px start 528 px down and end at
            // 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(containerView, "translationY", containerView.getHeight() + getResources().getDimension(R.dimen.dp_64), 0);
            animator.setDuration(500);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(messageListBg, "translationY", messageListBg.getHeight(), 0);
            animator2.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    containerView.setVisibility(View.VISIBLE);
                }
            });

            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    messageListBg.setVisibility(View.VISIBLE);
                    messageListEmptyView.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
            animator2.start();
            mainMsgList.smoothScrollToPosition(msgAdapter.getItemCount());
            onlineLayout.setVisibility(View.GONE);
            advBannerView.setVisibility(View.GONE);
            messageListLayout.setVisibility(View.GONE);
        } else {//收起消息列表
            messageDownIcon.setVisibility(View.GONE);
            gameMessageView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(containerView, "translationY",
                    0, containerView.getHeight() + getResources().getDimension(R.dimen.dp_64));
            animator.setDuration(500);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(messageListBg, "translationY",
                    0, messageListBg.getHeight());
            animator2.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    containerView.setVisibility(View.INVISIBLE);
                    secondMsgList.setVisibility(View.VISIBLE);
                }
            });
            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    messageListBg.setVisibility(View.INVISIBLE);
                    messageListEmptyView.setVisibility(View.INVISIBLE);
                    if (advBannerView.getDataSize() > 0) {
                        advBannerView.setVisibility(View.VISIBLE);
                    }
                    messageListLayout.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
            animator2.start();

            //关闭键盘
            KeyboardUtils.hideSoftInput(inputEditText);
        }
    }

    @Override
    public void onSeatChanged(int gameType) {
        changeGameType(gameType);
    }

    @Override
    public void updateAudioRole(boolean isAudioedience) {
        super.updateAudioRole(isAudioedience);
        if (roomInfo.getGameType() == 1 && autoInGame) { //五子棋游戏
            autoInGame = false;
            // 等待游戏连接后自动加入游戏
            MainHandler.post(checkGameRunnable);
        }
    }

    @Override
    public void handleRoomEvent(ChatMessage chatMessage) {
        super.handleRoomEvent(chatMessage);
        if (chatMessage.type == 40) {
            ChatRoomGameKickBean bean = parseObject(chatMessage.data, ChatRoomGameKickBean.class);
            if (TextUtils.equals(bean.getRoomId(), roomInfo.getRoomId()) &&
                    bean.getGameType() == 1 &&
                    TextUtils.equals(UserSession.getUid(), bean.getBanUid())) {
                reportStandUp(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        final int id = view.getId();
        if (id == R.id.iv_game_room_message_down || id == R.id.view_message_list_empty) {
            toggleMessageList(false);
        } else if (id == R.id.btn_start_game) {
            if (TextUtils.equals(startGameButton.getText().toString(), "加入游戏")) {
                if (!isConnected) {
                    ToastUtils.show("正在连接游戏服务器，请稍后再试");
                } else {
                    checkRealNameAndJoin();
                }
            } else if (TextUtils.equals(startGameButton.getText().toString(), "开始游戏")) {
                //开始游戏
                if (playerTwo == null || TextUtils.isEmpty(playerTwo.uid)) {
                    ToastUtils.show("需要两个玩家才能开始游戏");
                } else {
                    gameController.startGame();
                    LogUtils2.log("ChatRoom", logTag, "游戏开始");
                }
            } else if (TextUtils.equals(startGameButton.getText().toString(), "退出游戏")) {
                reportStandUp(true);
                LogUtils2.log("ChatRoom", logTag, "退出游戏");
            }
        } else if (id == R.id.iv_game_room_message_up || id == R.id.view_game_message) {
            toggleMessageList(true);
        } else if (id == R.id.player_one_avatar) {
            if (playerOne == null) {
                return;
            }
            if (isPlaying) {
                // 游戏进行中
                showChessRecord(playerOne.uid);
            } else {
                if (TextUtils.equals(playerOne.uid, UserSession.getUid())) {
                    // 自己
                    actionButtonOne.setOnClickListener(v -> viewPlayerOneRecord(v));
                    actionButtonTwo.setText("退出游戏");
                    actionButtonTwo.setOnClickListener(v -> standUpBeforeStart(v));
                    actionPopup.showAsDropDown(playerOneAvatar,
                            (int) getResources().getDimension(R.dimen.dp_26),
                            -(int) getResources().getDimension(R.dimen.dp_118));
                } else {
                    showChessRecord(playerOne.uid);
                }
            }
        } else if (id == R.id.player_two_avatar) {
            if (playerTwo == null) {
                return;
            }
            if (isPlaying) {
                // 游戏进行中
                showChessRecord(playerTwo.uid);
            } else {
                // When the current user holds seat 0, the playerTwo avatar menu offers a kick
                // instead of leaving.
                if (playerOne != null && TextUtils.equals(playerOne.uid, UserSession.getUid())) {
                    // 房主
                    actionButtonTwo.setText("踢出游戏");
                    actionButtonTwo.setOnClickListener(v -> kickPlayerTwo(v));
                    actionButtonOne.setOnClickListener(v -> viewOwnRecord(v));
                    actionPopup.showAsDropDown(playerTwoAvatar,
                            (int) getResources().getDimension(R.dimen.dp_26),
                            -(int) getResources().getDimension(R.dimen.dp_118));
                } else {
                    if (TextUtils.equals(playerTwo.uid, UserSession.getUid())) {
                        // 自己
                        actionButtonTwo.setText("退出游戏");
                        actionButtonTwo.setOnClickListener(v -> leaveSeatBeforeStart(v));

                        actionButtonOne.setOnClickListener(v -> viewPlayerTwoRecord(v));
                        actionPopup.showAsDropDown(playerTwoAvatar,
                                (int) getResources().getDimension(R.dimen.dp_26),
                                -(int) getResources().getDimension(R.dimen.dp_118));
                    } else {
                        showChessRecord(playerTwo.uid);
                    }
                }
            }
        } else if (id == R.id.iv_bank) {
            BaseDialogFragment.showDialog(mActivity, ChessBankDialog.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observerRxBus(GameLoadCompleteEvent.class, event -> onGameLoadComplete(event));
        observerRxBus(GameOnMicEvent.class, event -> onGameOnMic(event));
    }

    @Override
    public void onStart() {
        super.onStart();
        loadSeatInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.log("ChatRoom", logTag, "onDestroy --- 游戏房关闭 ---- 释放webView");
        if (gameWebView != null) {
            gameWebView.removeAllViews();
            ((ViewGroup) gameWebView.getParent()).removeView(gameWebView);
            gameWebView.clearHistory();
            gameWebView.destroy();
        }
        CookieManager.getInstance().removeAllCookie();
        if (playerOneAnimator != null) {
            playerOneAnimator.cancel();
        }
        if (playerTwoAnimator != null) {
            playerTwoAnimator.cancel();
        }
        MainHandler.removeCallbacks(checkGameRunnable);//取消检查游戏链接的任务
    }

    @Override
    public void leaveCurrentRoom() {
        if (exitRequested && !isPlaying && (isCurrentUser(playerOne) || isCurrentUser(playerTwo))) {
            BizLayer.getInstance().getChatRoomModule().reportGameStandUp(UserSession.getUid(), roomInfo.getRoomId(),
                    String.valueOf(isCurrentUser(playerOne) ? 0 : 1), new AresSubscriber() {
                        @Override
                        protected void onSuccess(Object o) {
                        }
                    });
        }
        super.leaveCurrentRoom();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_chat_room_game;
    }
}
