/*
 * Runs the in-room draw-and-guess game screen: a six-seat grid, a prepare/start panel, a
 * word-picking panel and a shared paint board, layered over the base chat room fragment.
 * initAdapters binds the views and then calls registerGameCallbacks, which sets up the GameManager
 * callbacks and enters the room. Player lists flow into updateSeats, while select-word and
 * paint-question events flow through switchGameState, which toggles the panels and records
 * gameState. seatPlayers (indexed by seat) and seatUserMap (keyed by uid) are rebuilt together on
 * every player list and are shared by click handling, seat tags and scoring. Seat tags that arrive
 * before their player is known are deferred in pendingAction until the next seat refresh, and
 * strings passed to decorateName during painting are sent as guesses.
 */
package com.eltalin.room.fragment;

import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.duyu.gamesdk.paint.PaintView;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.base.dialog.ProtectionOfMinorsDialog;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomGameKickBean;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.network.entity.chatroom.game.ChatRoomChangeData;
import com.eltalin.base.widget.MyWaveView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.GuessDrawSeatAdapter;
import com.eltalin.room.bean.GuessDrawPlayer;
import com.eltalin.room.bean.GuessDrawSwitchBean;
import com.eltalin.room.dialog.GuessDrawActionDialog;
import com.eltalin.room.dialog.game.GameGuessDrawRankDialog;
import com.eltalin.room.widget.GuessDrawPaintSelectView;

import gamedata.GameAnswerEvent;
import gamedata.GameEvent;
import gamedata.GamePlayer;
import gamedata.GameScoreEvent;

import gamecontrol.GameController;
import gamecontrol.GameResultEvent;

import guessdraw.GuessController;
import guessdraw.PaintQuestionBean;
import guessdraw.PaintSelectBean;

import gamemanager.GameManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.ClickGuard;
import util.CollectionUtils;
import util.ScreenUtils;
import util.ToastUtils;

import model.ChatMessage;

/**
 * 你画我猜的房间UI
 */
public class ChatRoomGuessDrawFragment extends ChatRoomBaseFragment {


    /* 小游戏 */
    private int minSeatPosition = -1;

    /**
     * Set only from onControllersReady. While it is null, word changes, word selection and guesses
     * are skipped.
     */
    private GuessController guessController;
    // 游戏控制器
    private GameController drawController;

    /* 游戏位置及数据 */
    private final List<GuessDrawPlayer> seatPlayers = new ArrayList<>();

    /**
     * Keyed by uid and rebuilt only in updateSeats. Its size is the number of seated players,
     * which drives the six-seat full check and the three-player start minimum. Membership decides
     * whether decorateName sends a guess for the local user.
     */
    private final Map<String, GamePlayer> seatUserMap = new ConcurrentHashMap<>();
    // 自己玩家座位号
    private int mySeatIndex = -1;

    /* UI控件 */
    private ViewGroup prepareContainer;


    /**
     * updatePrepareButton swaps its image and click listener among three states: join, start, and
     * a waiting state with no listener.
     */
    private ImageView prepareActionButton;
    private ViewGroup selectWordContainer;
    private TextView selectWordText1;
    private TextView selectWordText2;
    private TextView selectWordText3;
    private TextView selectWordText4;
    private ViewGroup otherSelectingContainer;
    private RoundImageView otherSelectingAvatar;
    private TextView otherSelectingNickname;
    private ViewGroup paintContainer;
    private PaintView paintView;
    private ImageView paintSizeButton;
    private ImageView paintColorButton;
    private ImageView paintEraserButton;
    private GuessDrawPaintSelectView paintSelectView;
    private ImageView paintBackButton;
    private TextView paintDescriptionText;
    /**
     * Starts false and becomes true after the first successful real-name check in requestSitDown,
     * so later sit-downs on this fragment skip the network check.
     */
    private boolean realNameVerified;

    /* 页面标记 */
    // 游戏状态
    private int gameState = 0;
    // 是否画图人
    private boolean isDrawer = false;

    /**
     * Cleared in stages 0 and 2. showPaintQuestion returns early when the incoming drawer equals
     * it, so repeated question events for the same drawer do not reset the tools or tags.
     */
    private String currentDrawerUid = "";
    /**
     * Word of the current question, which decorateName masks during stage 3. It is cleared only on
     * entering stage 2, so it still holds the last word after a return to stage 0.
     */
    private String currentWord = "";
    /**
     * Given seatPlayers as its data. Seat tags, scores and countdowns are addressed through it by
     * seat index 0 to 5.
     */
    private GuessDrawSeatAdapter seatAdapter2;

    // 待处理绘图操作
    private Runnable pendingAction;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_chat_room_guess_draw;
    }


    /**
     * Fills the six fixed slots with empty players so that seatPlayers.get(seat) is valid for
     * seats 0 to 5 everywhere else. It is called from initAdapters before the adapter receives the
     * list.
     */
    private void initSeatPlayers() {
        for (int index = 0; index < 6; index++) {
            seatPlayers.add(new GuessDrawPlayer());
        }
    }

    /**
     * Scans slots in order and returns the first empty index, or -1 when all six are taken. For
     * example, with seats 0 and 1 occupied it returns 2.
     */
    private int findEmptySeat() {
        for (int index = 0; index < 6; index++) {
            if (seatPlayers.get(index).isEmpty()) {
                return index;
            }

        }
        return -1;
    }

    /**
     * Checks the uid map size first, so with six seated players only a toast appears and no
     * request is sent. Otherwise it sits down in the lowest empty seat. Used by the join button
     * and by the one-time auto-join after a seat refresh.
     */
    private void tryJoinSeat() {
        if (seatUserMap.size() >= 6) {
            ToastUtils.showToast(R.string.chat_room_game_no_seat, Toast.LENGTH_SHORT, Gravity.CENTER);
            return;
        }
        requestSitDown(findEmptySeat());
    }

    /**
     * Ignored on rapid repeated taps and while no guess controller is bound.
     */
    private void onChangeWord(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (guessController != null) {
            guessController.changeWord();
        }
    }

    /**
     * 选择的作画器材修改
     */
    private void onPaintParamChanged(int type, int value) {
        // Type codes match the picker tabs opened by the tool buttons: 0 brush size, 1 colour, 2
        // eraser size. Any other type is ignored.
        if (type == 0) {
            paintView.setPaintSize(value);
        } else if (type == 1) {
            paintView.setPaintColor(value);
        } else if (type == 2) {
            paintView.setEraserSize(value);
        }
    }

    private void onPaintUndo(View v) {
        paintView.undo();
    }

    /**
     * Shared by all four word views. It marks the tapped view selected and sends its visible text
     * as the chosen word. showSelectWords clears these selection flags when the next word set
     * arrives.
     */
    private final View.OnClickListener selectWordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            v.setSelected(true);
            if (guessController != null) {
                guessController.selectWord(((TextView) v).getText().toString());
            }
        }
    };

    /**
     * Occupied seats open the profile while a game is running. In stage 0, the seat owner, user
     * types 1 or 2 and super admins get the action dialog instead. Empty seats can be taken only
     * in stage 0; in any other stage a toast says sitting is not allowed.
     */
    private void onSeatItemClick(BaseQuickAdapter adapter, View view, int position) {
        GuessDrawPlayer data = seatPlayers.get(position);
        if (!data.isEmpty()) {
            if (gameState != 0) {
                showUserInfo(mActivity, roomInfo.getRoomId(), data.getUid());
            } else {
                if (UserSession.getUid().equals(data.getUid())
                        || roomInfo.getUserType() == 1
                        || roomInfo.getUserType() == 2
                        || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                    showPlayerActionDialog(data.getUid());
                } else {
                    showUserInfo(mActivity, roomInfo.getRoomId(), data.getUid());
                }
            }
        } else {
            if (gameState == 0) {
                requestSitDown(position);
            } else {
                ToastUtils.showToast(R.string.chat_room_game_guess_cannot_sit_tip, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    /**
     * 游戏是否在进行中
     */
    private boolean isInGameStage() {
        // Stages 2 (word selection) and 3 (painting). Passed to the seat adapter as its score
        // checker in initAdapters.
        return gameState == 2 || gameState == 3;
    }

    /**
     * All three tool listeners follow one pattern. Each selects only its own button and sets pen
     * or eraser mode. It then hides the picker if it is already open on the same tab, and
     * otherwise opens that tab, so a second tap on a tool closes the picker. Size and colour turn
     * eraser mode off.
     */
    private final View.OnClickListener paintSizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            paintSizeButton.setSelected(true);
            paintColorButton.setSelected(false);
            paintEraserButton.setSelected(false);
            paintView.setIsEraser(false);
            if (paintSelectView.getVisibility() == View.VISIBLE
                    && paintSelectView.getCurrentType() == 0) {
                paintSelectView.hide();
            } else {
                paintSelectView.showTab(0);
            }
        }
    };

    private final View.OnClickListener paintColorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            paintSizeButton.setSelected(false);
            paintColorButton.setSelected(true);
            paintEraserButton.setSelected(false);
            paintView.setIsEraser(false);
            if (paintSelectView.getVisibility() == View.VISIBLE
                    && paintSelectView.getCurrentType() == 1) {
                paintSelectView.hide();
            } else {
                paintSelectView.showTab(1);
            }
        }
    };


    /**
     * Same toggle as the size and colour listeners, but for tab 2 and with eraser mode on, so
     * strokes erase until size or colour is tapped.
     */
    private final View.OnClickListener paintEraserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            paintSizeButton.setSelected(false);
            paintColorButton.setSelected(false);
            paintEraserButton.setSelected(true);
            paintView.setIsEraser(true);
            if (paintSelectView.getVisibility() == View.VISIBLE
                    && paintSelectView.getCurrentType() == 2) {
                paintSelectView.hide();
            } else {
                paintSelectView.showTab(2);
            }
        }
    };

    /**
     * Requires at least three seated players, counted from the uid map. With two players, a toast
     * filled with the number 3 is shown and the controller is not asked to start.
     */
    private final View.OnClickListener startGameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (seatUserMap.size() < 3) {
                ToastUtils.showToast(String.format(getString(R.string.chat_room_game_player_num_not_enough), 3), true, Gravity.CENTER);
                return;
            }
            if (drawController != null) {
                drawController.startGame();
            }
        }
    };


    /**
     * Installed on the prepare button by updatePrepareButton while the local user has no seat.
     */
    private final View.OnClickListener joinSeatClickListener = v -> {
        onJoinButtonClick(v);
    };

    private void onJoinButtonClick(View v) {
        tryJoinSeat();
    }


    /**
     * The first time, runs a real-name check before asking the controller for the seat. A failed
     * check shows the minors protection dialog, and no sit-down is requested. After one success,
     * later calls go straight to the controller.
     */
    private void requestSitDown(final int seat) {
        if (realNameVerified) {
            if (drawController != null) {
                drawController.sitDown(seat);
            }
        } else {
            // Sends the uid, the current time in milliseconds as a string and the room id.
            BizLayer.getInstance().getChatRoomModule().checkUserRealName(UserSession.getUid(), String.valueOf(System.currentTimeMillis()), roomInfo.getRoomId(), new AresSubscriber() {
                @Override
                protected void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    BaseDialogFragment.showDialog(mActivity, ProtectionOfMinorsDialog.class);
                }

                @Override
                protected void onSuccess(Object result) {
                    realNameVerified = true;
                    if (drawController != null) {
                        drawController.sitDown(seat);
                    }
                }
            });
        }
    }


    /**
     * 游戏阶段切换
     */
    private void switchGameState(int gameStage, GuessDrawSwitchBean params) {
        // Any deferred tag from an earlier stage is dropped first, so a tag meant for a previous
        // selector or drawer is never applied after the stage changes.
        pendingAction = null;
        // Stage 0 shows only the prepare panel, clears the drawer, refreshes the button for the
        // current seat and hides all seat tags.
        if (gameStage == 0) {
            isDrawer = false;
            currentDrawerUid = "";
            prepareContainer.setVisibility(View.VISIBLE);
            selectWordContainer.setVisibility(View.GONE);
            otherSelectingContainer.setVisibility(View.GONE);
            paintContainer.setVisibility(View.GONE);
            updatePrepareButton();
            seatAdapter2.hideAllTags();
        } else if (gameStage == 2) {
            isDrawer = false;
            currentDrawerUid = "";
            currentWord = "";
            prepareContainer.setVisibility(View.GONE);
            paintContainer.setVisibility(View.GONE);
            seatAdapter2.refreshScores();
            if (params != null) {
                showSelectWords(params.paintSelectBean);
            }
        } else if (gameStage == 3) {
            prepareContainer.setVisibility(View.GONE);
            selectWordContainer.setVisibility(View.GONE);
            otherSelectingContainer.setVisibility(View.GONE);
            paintContainer.setVisibility(View.VISIBLE);
            seatAdapter2.refreshScores();
            if (params != null) {
                PaintQuestionBean paintQuestionBean = params.paintQuestionBean;
                if (paintQuestionBean != null) {
                    currentWord = paintQuestionBean.word;
                }
                showPaintQuestion(paintQuestionBean);
            }
        }
        // Stage values other than 0, 2 and 3 change no views but are still recorded here.
        gameState = gameStage;
    }


    /**
     * 显示绘画
     */
    private void showPaintQuestion(PaintQuestionBean questionBean) {
        if (questionBean == null) {
            return;
        }
        // The same drawer means the board is already set up, so returning keeps its drawing state
        // and tool selection. Each round passes this check because stage 2 clears
        // currentDrawerUid.
        if (questionBean.drawerUid.equals(currentDrawerUid)) {
            return;
        }
        currentDrawerUid = questionBean.drawerUid;
        // Only the drawer gets the tool buttons and can draw. The drawer's text shows the word,
        // and everyone else's shows the hint.
        isDrawer = UserSession.getUid().equals(questionBean.drawerUid);
        paintSizeButton.setVisibility(isDrawer ? View.VISIBLE : View.GONE);
        paintColorButton.setVisibility(isDrawer ? View.VISIBLE : View.GONE);
        paintEraserButton.setVisibility(isDrawer ? View.VISIBLE : View.GONE);
        paintBackButton.setVisibility(isDrawer ? View.VISIBLE : View.GONE);
        paintSelectView.hide();
        if (isDrawer) {
            paintView.setCanDraw(true);
            paintDescriptionText.setText(String.format(getString(R.string.chat_room_game_guess_draw_description), questionBean.word));
        } else {
            paintView.setCanDraw(false);
            paintDescriptionText.setText(String.format(getString(R.string.chat_room_game_guess_draw_tip), questionBean.hint));
        }

        // If the drawer is not yet in seatUserMap, the drawing tag is deferred and retried once in
        // updateSeats.
        GamePlayer player = seatUserMap.get(questionBean.drawerUid);
        if (player != null) {
            seatAdapter2.showDrawingTag(player.seatIndex, questionBean.duration);
        } else {
            pendingAction = () -> applyPendingQuestion(questionBean);
        }
    }

    @Override
    public int getMaxSeatCount() {
        return 0;
    }

    /**
     * 刷新游戏数据
     *
     * @param playerData
     */
    private void updateSeats(final List<GamePlayer> playerData) {
        // Rebuilds both seat structures from scratch, so players missing from the list disappear.
        // Entries with seats outside 0 to 5 are dropped entirely and are not counted in
        // seatUserMap.
        for (GuessDrawPlayer player : seatPlayers) {
            player.clear();
        }
        int minSeat = -1;
        mySeatIndex = -1;
        seatUserMap.clear();
        for (GamePlayer dbModel : playerData) {
            if (dbModel.seatIndex >= 0 && dbModel.seatIndex < 6) {
                seatUserMap.put(dbModel.uid, dbModel);
                GuessDrawPlayer gamePlayer = seatPlayers.get(dbModel.seatIndex);
                if (gamePlayer != null) {
                    gamePlayer.setUid(dbModel.uid);
                    gamePlayer.setAvatar(dbModel.avatar);
                    gamePlayer.setNickname(dbModel.nickname);
                    gamePlayer.setNum(dbModel.score);
                }
                if (UserSession.getUid().equals(dbModel.uid)) {
                    mySeatIndex = dbModel.seatIndex;
                }
                // Keeps the smallest getPosition() value, which updatePrepareButton compares with
                // mySeatIndex. For example, positions 4, 2 and 5 leave minSeatPosition at 2.
                if (minSeat < 0 || minSeat > dbModel.seatIndex) {
                    minSeat = dbModel.seatIndex;
                }
            }
        }
        minSeatPosition = minSeat;
        seatAdapter2.setList(seatPlayers);

        // True whenever the local user holds a seat. refreshClientRole is called right after with
        // the new value.
        isMuted = mySeatIndex >= 0;
        refreshClientRole();
        updatePrepareButton();
        // Auto-join fires at most once and only in stage 0. The flag is cleared before joining so
        // that the refresh following the sit-down does not repeat it.
        if (gameState == 0 && autoInGame) {
            autoInGame = false;
            tryJoinSeat();
        }
        // A tag deferred by showSelectWords or showPaintQuestion is retried once against the new
        // map and then dropped, whether or not its player was found.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * With no seat the button shows join. At minSeatPosition it shows start. Other seated players
     * see a waiting image with the listener removed, so taps do nothing. Example: with seats 1 and
     * 3 occupied, the user at seat 1 sees start and the user at seat 3 waits.
     */
    private void updatePrepareButton() {
        if (mySeatIndex == -1) {
            prepareActionButton.setImageResource(R.mipmap.ic_game_guess_draw_join);
            prepareActionButton.setOnClickListener(joinSeatClickListener);
        } else if (mySeatIndex == minSeatPosition) {
            prepareActionButton.setImageResource(R.mipmap.ic_game_guess_draw_start);
            prepareActionButton.setOnClickListener(startGameClickListener);
        } else {
            prepareActionButton.setImageResource(R.mipmap.ic_game_guess_draw_wait_start);
            prepareActionButton.setOnClickListener(null);
        }
    }

    /**
     * The selector sees four word choices with selection cleared, and others see the selector's
     * avatar and nickname. With fewer than four words, the previous texts stay unchanged.
     */
    private void showSelectWords(PaintSelectBean params) {
        if (params == null) {
            return;
        }
        if (UserSession.getUid().equals(params.selectorUid)) {
            selectWordContainer.setVisibility(View.VISIBLE);
            otherSelectingContainer.setVisibility(View.GONE);
            selectWordText1.setSelected(false);
            selectWordText2.setSelected(false);
            selectWordText3.setSelected(false);
            selectWordText4.setSelected(false);
            if (params.words != null && params.words.size() >= 4) {
                selectWordText1.setText(params.words.get(0));
                selectWordText2.setText(params.words.get(1));
                selectWordText3.setText(params.words.get(2));
                selectWordText4.setText(params.words.get(3));
            }
        } else {
            selectWordContainer.setVisibility(View.GONE);
            otherSelectingContainer.setVisibility(View.VISIBLE);
            GamePlayer data = seatUserMap.get(params.selectorUid);
            if (data != null) {
                ImageLoader.loadImage(getContext(), data.avatar, otherSelectingAvatar, ScreenUtils.dpToPx(86));
                otherSelectingNickname.setText(data.nickname);
            }
        }
        // The countdown tag is deferred, as in showPaintQuestion, when the selector is not yet in
        // seatUserMap.
        GamePlayer player = seatUserMap.get(params.selectorUid);
        if (player != null) {
            seatAdapter2.showSelectingWordTag(player.seatIndex, params.duration);
        } else {
            pendingAction = () -> applyPendingSelect(params);
        }
    }

    /**
     * 显示题目回调
     */
    private void applyPendingQuestion(PaintQuestionBean questionBean) {
        // Runs once from updateSeats. If the drawer is still missing, nothing is shown and the
        // action is discarded.
        GamePlayer player = seatUserMap.get(questionBean.drawerUid);
        if (player != null) {
            seatAdapter2.showDrawingTag(player.seatIndex, questionBean.duration);
        }
    }

    /**
     * 显示选词回调
     */
    private void applyPendingSelect(PaintSelectBean params) {
        // The same one-shot retry, for the word selector's countdown tag.
        GamePlayer data = seatUserMap.get(params.selectorUid);
        if (data != null) {
            seatAdapter2.showSelectingWordTag(data.seatIndex, params.duration);
        }
    }

    @Override
    public void collectGiftTargets(List<SendGiftPerson> output, SendGiftPerson selected) {
        // Builds gift targets from occupied seats, skipping the local user. The seat number passed
        // is one-based, so slot 0 becomes 1. The seat whose uid matches selected is flagged 1 and
        // all others 0, and the last argument is always 1.
        for (int seatIndex = 0; seatIndex < seatPlayers.size(); seatIndex++) {
            GuessDrawPlayer seat = seatPlayers.get(seatIndex);
            if (seat.isEmpty() || isCurrentUser(seat.getUid())) {
                continue;
            }
            if (selected != null) {
                int microPhoneSelected = selected.getUid().equals(seat.getUid()) ? 1 : 0;
                output.add(createSendGiftPerson(seat.getAvatar(), seat.getNickname(), seatIndex + 1, seat.getUid(), microPhoneSelected, 1));
            } else {
                output.add(createSendGiftPerson(seat.getAvatar(), seat.getNickname(), seatIndex + 1, seat.getUid(), 0, 1));
            }
        }
    }


    @Override
    public LinearLayout findNewMessageLayout() {
        return findViewById(R.id.ll_new_msg);
    }

    @Override
    public RecyclerView findMainMsgList() {
        return findViewById(R.id.rv_chat_room_msg);
    }

    @Override
    public void reloadData() {
    }

    @Override
    public RecyclerView findSeatRecycler() {
        return null;
    }

    public void refreshRedBag() {

    }

    @Override
    public TextView findNewMessageText() {
        return findViewById(R.id.tv_new_msg);
    }

    protected boolean isSelfMuted() {
        return false;
    }

    @Override
    protected void onRoomDataChanged(ChatRoomChangeData data) {
        super.onRoomDataChanged(data);
        if (data == null) {
            return;
        }
        // Only room type 7 with game type 3 keeps the game running; any other combination exits it
        // through GameManager.
        boolean isGroupSpecial = data.getRoomType() == 7 && data.getGameType() == 3;
        if (!isGroupSpecial) {
            GameManager.getInstance().exitGame();
        }
    }

    @Override
    public void initAdapters() {
        // Seats must exist before the adapter is given seatPlayers further down.
        initSeatPlayers();
        prepareContainer = findViewById(R.id.container_prepare);
        prepareActionButton = findViewById(R.id.iv_prepare_action);
        selectWordContainer = findViewById(R.id.container_select_word);
        selectWordText1 = findViewById(R.id.tv_select_word_1);
        selectWordText1.setOnClickListener(selectWordClickListener);
        selectWordText2 = findViewById(R.id.tv_select_word_2);
        selectWordText2.setOnClickListener(selectWordClickListener);
        selectWordText3 = findViewById(R.id.tv_select_word_3);
        selectWordText3.setOnClickListener(selectWordClickListener);
        selectWordText4 = findViewById(R.id.tv_select_word_4);
        selectWordText4.setOnClickListener(selectWordClickListener);
        findViewById(R.id.tv_select_word_change).setOnClickListener(v -> {
            onChangeWord(v);
        });
        otherSelectingContainer = findViewById(R.id.container_other_selecting);
        otherSelectingAvatar = findViewById(R.id.riv_other_selecting_avatar);
        otherSelectingNickname = findViewById(R.id.tv_other_selecting_nickname);
        paintContainer = findViewById(R.id.container_paint);
        paintSelectView = findViewById(R.id.view_paint_select);
        paintSelectView.setOnSelectItemListener((type, value) -> {
            onPaintParamChanged(type, value);
        });
        paintView = findViewById(R.id.pv_game_paint_view);
        // 按圆角裁剪画板
        paintView.setClipToOutline(true);
        paintView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dpToPxF(16));
            }
        });
        // The board starts with the picker's current size, colour, eraser size and background
        // colour, so the two agree before the first tool change.
        paintView.initPaint(paintSelectView.getPaintSize(), paintSelectView.getPaintColor(), paintSelectView.getEraserSize(), paintSelectView.getPaintBgColor());
        paintSizeButton = findViewById(R.id.iv_paint_size_button);
        paintSizeButton.setOnClickListener(paintSizeClickListener);
        // Size is the preselected tool, matching the board's non-eraser starting mode.
        paintSizeButton.setSelected(true);
        paintColorButton = findViewById(R.id.iv_paint_color_button);
        paintColorButton.setOnClickListener(paintColorClickListener);
        paintEraserButton = findViewById(R.id.iv_paint_eraser_button);
        paintEraserButton.setOnClickListener(paintEraserClickListener);
        paintBackButton = findViewById(R.id.iv_paint_back_button);
        paintBackButton.setOnClickListener(v -> {
            onPaintUndo(v);
        });
        paintDescriptionText = findViewById(R.id.tv_paint_description);
        RecyclerView rvSeat = findViewById(R.id.rv_game_seat);
        // Six columns, so the six seats sit in a single row.
        rvSeat.setLayoutManager(new GridLayoutManager(getContext(), 6));
        rvSeat.setHasFixedSize(true);
        seatAdapter2 = new GuessDrawSeatAdapter();
        seatAdapter2.setHasStableIds(true);
        seatAdapter2.setOnItemClickListener((adapter, view, position) -> {
            onSeatItemClick(adapter, view, position);
        });
        // Passed as a callback rather than a value, so later changes to gameState are seen without
        // resetting the adapter.
        seatAdapter2.setScoreChecker(() -> isInGameStage());
        rvSeat.setAdapter(seatAdapter2);
        seatAdapter2.setList(seatPlayers);
        containerView = findViewById(R.id.fl_chat_room_msg_container);
        editFrame = findViewById(R.id.layout_chat_room_msg);
        // In this layout the message list and input bar are hidden and the panel is shown.
        messageListLayout.setVisibility(View.GONE);
        panelView.setVisibility(View.VISIBLE);
        countView = findViewById(R.id.tv_people_number_game);
        inputBarView.setVisibility(View.GONE);
        applyQueueText.setVisibility(View.GONE);
        firstSeatView = findViewById(R.id.hostSeatView);
        firstSeatView.setVisibility(View.GONE);
        roomAvatarView = findViewById(R.id.iv_chat_room_icon);
        roomAvatarView.setVisibility(View.VISIBLE);
        // The room icon, game callbacks and room entry are set up only when room info is present.
        if (roomInfo != null) {
            ImageLoader.loadImage(mActivity, roomInfo.getIcon(), roomAvatarView, ScreenUtils.dpToPx(35));
            registerGameCallbacks(roomInfo.getRoomId());
            refreshOnlineMembers();
        }
        // Starts in stage 0, so the prepare panel and join or start button appear before any game
        // event.
        switchGameState(0, null);
    }



    @Override
    protected String decorateName(String name) {
        // In stage 3, each string passed in is sent as a guess when the local user is seated and
        // is not the drawer. A string equal to currentWord is then returned as three asterisks
        // instead of going through the base decoration.
        if (gameState == 3) {
            if (!isDrawer) {
                if (seatUserMap.containsKey(UserSession.getUid())) {
                    if (guessController != null) {
                        guessController.guess(name);
                    }
                }
            }
            // 猜中的答案不明文显示
            if (name.equals(currentWord)) {
                return "***";
            }
        }
        return super.decorateName(name);
    }

    public void registerGameCallbacks(String roomId) {

        // The callback and the event listener are both set before enterRoom is called. The room id
        // is used only for entering.
        GameManager.getInstance().setGameCallback(new GameManager.GameCallback() {
            @Override
            public void onPlayerList(List<GamePlayer> playerData) {
                // A null list leaves the current seats unchanged, while an empty list clears every
                // seat.
                if (playerData == null) {
                    return;
                }
                updateSeats(playerData);
            }

            @Override
            public void onPlayersAdded(List<GamePlayer> gamePlayers) {

            }

            @Override
            public void onMessage(String uid) {

            }

            @Override
            public void onReset() {

            }

            @Override
            public void onGameEvent(GameEvent event) {
                // Event type 4 resumes the controller and type 3 releases it. Other types are
                // ignored.
                if (event.getType() == 4) {
                    drawController.resume();
                } else if (event.getType() == 3) {
                    drawController.release();
                }
            }

            @Override
            public void onControllersReady(GuessController guessController1, GameController controller) {
                // Controllers are stored at once so that clicks can use them. Binding the guess
                // controller to the board is posted to the board's queue, so it runs on the main
                // thread.
                guessController = guessController1;
                drawController = controller;
                paintView.post(new Runnable() {
                    @Override
                    public void run() {
                        attachController(guessController1);
                    }
                });
            }


            @Override
            public void onGameResult(GameResultEvent event) {
                // Success, or failure with code 10, resets and releases the controller. Any other
                // failure calls retry with 10.
                if (event.isSuccess()) {
                    drawController.reset();
                    drawController.release();
                } else {
                    if (event.getCode() == 10) {
                        drawController.reset();
                        drawController.release();
                    } else {
                        drawController.retry(10);
                    }
                }
            }

            private void attachController(GuessController guessController1) {
                paintView.bindController(guessController1);
            }

            @Override
            public void onPlayersRemoved(List<GamePlayer> gamePlayers) {

            }
        });

        GameManager.getInstance().setGameEventListener(new GameManager.GameEventListener() {
            @Override
            public void onGameOver(List<GamePlayer> results) {
                // Returns to stage 0, then sorts results by descending score (scores 5, 12, 8
                // become 12, 8, 5) and shows the rank dialog while the fragment is attached. The
                // upload is checked before the seats are cleared, because updateSeats with an
                // empty list resets mySeatIndex to -1.
                switchGameState(0, null);
                if (getActivity() != null && results != null) {
                    Collections.sort(results, (o1, o2) -> o2.score - o1.score);
                    GameGuessDrawRankDialog.newInstance(results).show(getActivity().getSupportFragmentManager(), "GameGuessDrawRankDialog");
                }
                if (mySeatIndex > -1) {
                    uploadGameResult(results);
                }
                updateSeats(new ArrayList<>());

            }

            @Override
            public void onSelectWord(PaintSelectBean params) {
                // Each select-word event moves to stage 2 with only the select bean filled.
                GuessDrawSwitchBean guessDrawSwitchBean = new GuessDrawSwitchBean();
                guessDrawSwitchBean.paintSelectBean = params;
                switchGameState(2, guessDrawSwitchBean);
            }

            @Override
            public void onRightAnswer(GameAnswerEvent event) {
                // A right answer turns drawing off on this board, for the drawer as well.
                ToastUtils.showToast(String.format(getString(R.string.chat_room_game_guess_draw_right_answer), event.getAnswer()), true, Gravity.CENTER);
                paintView.setCanDraw(false);
            }

            @Override
            public void onScore(GameScoreEvent event) {
                dispatchScoreEvent(event);
            }

            @Override
            public void onPaintQuestion(PaintQuestionBean questionBean) {
                // Each question event moves to stage 3 with only the question bean filled.
                GuessDrawSwitchBean guessDrawSwitchBean = new GuessDrawSwitchBean();
                guessDrawSwitchBean.paintQuestionBean = questionBean;
                switchGameState(3, guessDrawSwitchBean);
            }
        });
        GameManager.getInstance().enterRoom(roomId);

    }


    @Override
    public void startSpeakAnim(String uid) {
        try {
            // Finds the player by uid and the wave view by the player's position. Any exception
            // thrown on the way is swallowed.
            GamePlayer data = seatUserMap.get(uid);
            if (data != null) {
                MyWaveView myWaveView = (MyWaveView) seatAdapter2.getViewByPosition(data.seatIndex, R.id.layout_speak_anim);
                if (myWaveView != null) {
                    myWaveView.startWave();
                }
            }
        } catch (Exception ig) {
        }
    }

    @Override
    public void onMicMuteChanged(int seatIndex, final boolean isMute) {
        // Only a mute acts here; an unmute changes nothing.
        if (isMute) {
            GamePlayer data = seatUserMap.get(String.valueOf(seatIndex));
            if (data != null) {
                MyWaveView myWaveView = (MyWaveView) seatAdapter2.getViewByPosition(data.seatIndex, R.id.layout_speak_anim);
                if (myWaveView != null) {
                    myWaveView.stopWave();
                }
            }
        }
    }

    @Override
    public void onSeatChanged(int i) {

    }

    @Override
    public void handleRoomEvent(ChatMessage message) {
        super.handleRoomEvent(message);
        // Type 40 is a kick notice. The local user stands up only when the room id, game type 3
        // and the banned uid all match this room and user.
        if (message.type == 40) {
            //{"gameType":3,"banUid":"...","roomId":"..."}
            ChatRoomGameKickBean kickBean = parseObject(message.content, ChatRoomGameKickBean.class);
            if (TextUtils.equals(kickBean.getRoomId(), roomInfo.getRoomId())
                    && kickBean.getGameType() == 3
                    && TextUtils.equals(UserSession.getUid(), kickBean.getBanUid())) {
                drawController.standUp();
            }
        }
    }

    /**
     * 派发比分处理
     */
    private void dispatchScoreEvent(GameScoreEvent event) {
        // Events for uids that are not seated are ignored. Type 1 adds the score to the seat's
        // running total (a total of 30 plus 10 shows 40), and type 2 shows the wrong answer on
        // that seat. The next player list overwrites the local total with its num.
        if (event == null) {
            return;
        }
        GamePlayer player = seatUserMap.get(event.uid);
        if (player == null) {
            return;
        }
        if (event.type == 1) {
            GuessDrawPlayer seatPlayer = seatPlayers.get(player.seatIndex);
            seatPlayer.setNum(seatPlayer.getNum() + event.getScore());
            seatAdapter2.showRightAnswer(player.seatIndex, event.getScore(), seatPlayer.getNum());
        } else if (event.type == 2) {
            seatAdapter2.showWrongAnswer(player.seatIndex, event.getAnswer());
        }
    }

    private void showPlayerActionDialog(final String uid) {
        // Passes the target uid under the key action_uid. Stand up calls the controller without a
        // uid, while kick sends a request naming uid with game type 3 and ignores the result.
        Bundle bundle = new Bundle();
        bundle.putString("action_uid", uid);
        final GuessDrawActionDialog dialog = (GuessDrawActionDialog) RxBaseDialogFragment.showDialogWithArgs(getActivity(), GuessDrawActionDialog.class, bundle);
        dialog.setListener(new GuessDrawActionDialog.ActionListener() {
            @Override
            public void onLookInfo() {
                showUserInfo(mActivity, roomInfo.getRoomId(), uid);
                dialog.dismiss();
            }

            @Override
            public void onSitUp() {
                if (drawController != null) {
                    drawController.standUp();
                }
                dialog.dismiss();
            }

            @Override
            public void onKick() {
                BizLayer.getInstance().getChatRoomModule().sendChatRoomGameKick(uid, 3, roomInfo.getRoomId(), new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object result) {
                    }
                });
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops the adapter's seat countdowns with the view. The null check covers a view
        // destroyed before initAdapters created the adapter.
        super.onDestroyView();
        if (seatAdapter2 != null) {
            seatAdapter2.stopCountDown();
        }
    }


    private void uploadGameResult(List<GamePlayer> gamePlayerList) {
        // Null or empty results upload nothing. Otherwise each player becomes a uid and num pair,
        // sent with code 10 and the room id.
        if (CollectionUtils.isEmpty(gamePlayerList)) {
            return;
        }
        List<Pair<String, Integer>> resultList = new ArrayList<>();
        for (GamePlayer gamePlayer : gamePlayerList) {
            resultList.add(new Pair<>(gamePlayer.uid, gamePlayer.score));
        }
        BizLayer.getInstance().getChatRoomModule().uploadGroupPlayGameResult(10, roomInfo.getRoomId(), resultList);
    }


}
