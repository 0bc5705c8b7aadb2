/*
 * Runs a chat room screen where an HTML5 game is shown in a WebView above a horizontal seat strip,
 * with a message panel that slides up over it. initAdapters builds the WebView and seat list, then
 * loadGameResources either loads a cached game folder or downloads it. The page is finally opened
 * from a file URL whose query carries top and bottom margins measured from the seat strip and the
 * message body. Seat changes, role changes, wallet updates and kick replies are pushed into the
 * page as JavaScript calls through runJsInGame, while the event subscriptions made in onCreate
 * drive downloads, seat joins and mic state.
 */
package com.eltalin.room.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.ProtectionOfMinorsDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.CallJsEvent;
import com.eltalin.base.eventbus.chatroom.GameOnMicEvent;
import com.eltalin.base.eventbus.chatroom.MirSpeakerOpenEvent;
import com.eltalin.base.eventbus.chatroom.kickSomeoneOutEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomGameKickBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.game.ChatRoomChangeData;
import com.eltalin.base.rxbus.chatroom.GameLoadCompleteEvent;
import com.eltalin.base.rxbus.chatroom.GameLoadedEvent;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.util.NativeBridge;
import com.eltalin.room.widget.MySeatView;

import helper.GameDataManager;
import df.GameRoomClient;

import navigation.ChatRoomNavigator;
import chatroom.QueueManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import util.GameFileHelper;
import util.KeyboardUtils;
import util.LogUtils2;
import util.PreferenceStore;
import util.ScreenUtils;
import util.StatusBarHelper;
import util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import model.ChatMessage;
import analytics.AnalyticsTracker;
import cache.CacheManager;
import download.GameDownloader;
import wd.MicStateHolder;

/**
 * 游戏房
 */
public class WerewolfChatRoomGameFragment extends ChatRoomBaseFragment {

    /**
     * Tag passed to LogUtils2 for this class's log lines.
     */
    private final String logTag = WerewolfChatRoomGameFragment.class.getSimpleName();

    /**
     * Copied from roomInfo each time changeGameType runs.
     */
    private int gameType;
    private View gameMessageView;
    private ImageView messageUpButton;
    private ImageView messageDownButton;
    private View messageListEmptyView;
    private ImageView messageListBgView;
    private boolean isGameStarted = false, isGameReady = false;
    private WebView gameWebView;
    private View gamePlaceholderView;
    // 是否已经完成实名认证
    private boolean realNameVerified = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_werewolf_chat_room_game;
    }

    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void reloadData() {
        // A reload only fetches the seat list again; the game page is left as it is.
        loadSeatInfo();
    }

    @Override
    public void initHostSeat() {
        firstSeatView = (MySeatView) findViewById(R.id.hostSeatView);
        voteLayout = (LinearLayout) findViewById(R.id.ll_ticket);
        voteCountText = (TextView) findViewById(R.id.tv_ticket_num);
        //关联主持麦位的SVG动画控件
        firstSeatView.setSvgHost((SVGAImageView) findViewById(R.id.svg_host));
        this.firstSeatView.setVisibility(View.VISIBLE);
        // Seat id 8 is the host seat id that joinEmptySeat falls back to, and giving the view a
        // placeholder info here means the later getChatRoomSeatInfo calls in this class have an
        // object to read before server seat data arrives.
        this.firstSeatView.setChatRoomSeatInfo(new ChatRoomSeatInfo(8));

        firstSeatView.setOnSeatClickListener(this::onHostSeatClick);

        if (firstSeatView.getChatRoomSeatInfo() != null) {
            voteLayout.setVisibility(firstSeatView.getChatRoomSeatInfo().isStartVoteFlag() ? View.VISIBLE : View.GONE);
            voteCountText.setText(String.valueOf(firstSeatView.getChatRoomSeatInfo().getVoteNum()));
        } else {
            voteLayout.setVisibility(View.GONE);
        }
    }

    public void updateHostMicState(boolean e) {
    }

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
     * Releases the shared GameRoomClient whenever the new data is not room type 7 with game type
     * 1; null data returns after the base class has seen it.
     */
    @Override
    protected void onRoomDataChanged(ChatRoomChangeData data) {
        super.onRoomDataChanged(data);
        if (data == null) {
            return;
        }
        if (data.getRoomType() != 7
                || data.getGameType() != 1) {
            GameRoomClient.getInstance().release();
        }
    }

    @Override
    public void initAdapters() {
        // Session values go into GameDataManager first, so anything that reads it during the rest
        // of setup sees this room, user and seat list.
        initGameSession();
        // Any earlier view in the container is dropped and a fresh WebView fills it; initWebView
        // must come after this assignment because it configures gameWebView.
        gameContainer.removeAllViews();
        gameWebView = new WebView(getContext());
        gamePlaceholderView = findViewById(R.id.v_p);
        gamePlaceholderView.setVisibility(View.VISIBLE);
        gameWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gameContainer.addView(gameWebView);
        gameWebView.setVisibility(View.VISIBLE);
        initWebView();
        initTabVisibility();
        initSeatRecycler();
        reloadSeatList();
        containerView = (ViewGroup) findViewById(R.id.fl_chat_room_msg_container);
        editFrame = (FrameLayout) findViewById(R.id.layout_chat_room_msg);
        gameMessageView = findViewById(R.id.view_game_message);
        messageUpButton = findViewById(R.id.iv_game_room_message_up);
        messageDownButton = findViewById(R.id.iv_game_room_message_down);
        secondMsgList = (RecyclerView) findViewById(R.id.rv_game_room_msg);
        messageListEmptyView = findViewById(R.id.view_message_list_empty);
        messageListBgView = findViewById(R.id.message_list_bg);

        messageListEmptyView.setOnClickListener(this);
        messageDownButton.setOnClickListener(this);
        messageUpButton.setOnClickListener(this);
        gameMessageView.setOnClickListener(this);
        messageListBgView.setOnClickListener(this);

        secondLayoutManager = new SmoothScrollLayoutManager(mActivity);
        secondMsgList.setLayoutManager(secondLayoutManager);
        secondLayoutManager.setStackFromEnd(true);
        msgAdapter2 = new ChatRoomMsgAdapter(mActivity, 1);
        secondMsgList.setAdapter(msgAdapter2);
        countView = (TextView) findViewById(R.id.tv_people_number_game);
        countView.setOnClickListener(this);
        refreshOnlineMembers();
        applyQueueText.setVisibility(View.GONE);
        // The game load starts last, once the WebView, seat strip and message views exist, because
        // the delayed load path measures chatList and the message body.
        changeGameType(roomInfo.getGameType());
    }

    /**
     * 发送消息 给H5 --- 刷新Seat数据
     */
    private void seatOptUpdate(boolean onSeat, int seat, String userId) {
        // Builds a type 4 message such as
        // {"type":4,"params":{"optType":0,"userId":"42","seat":3}}, with optType 0 for joining and
        // 1 for leaving; onSeatLeft sends seat -1. Exceptions are only printed, so the page then
        // gets no update.
        try {
            JSONObject data = new JSONObject();
            JSONObject params = new JSONObject();
            if (onSeat) {
                params.put("optType", 0);
            } else {
                params.put("optType", 1);
            }
            params.put("userId", userId);
            params.put("seat", seat);
            data.put("type", 4);
            data.put("params", params);
            runJsInGame("gameActionUpdate(" + data.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上麦前查询是否实名认证（未实名时弹未成年保护弹窗）
     */
    private void checkRealNameThenJoin(final GameOnMicEvent event, final String userId) {
        // The flag is set only after a successful check and is not cleared anywhere in this class,
        // so after one success later joins skip the network call.
        if (realNameVerified) {
            joinEmptySeat(event, userId);
            return;
        }
        // The request carries the current user id, the current time in milliseconds as a string
        // and the room id.
        BizLayer.getInstance().getChatRoomModule().checkUserRealName(
                UserSession.getUserId(),
                String.valueOf(System.currentTimeMillis()),
                roomInfo.getRoomId(),
                new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int errorCode, String errorInfo) {
                        // On any error the join is dropped and the minors protection dialog is
                        // shown instead.
                        super.onError(errorCode, errorInfo);
                        BaseDialogFragment.showDialog(mActivity, ProtectionOfMinorsDialog.class);
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        realNameVerified = true;
                        joinEmptySeat(event, userId);
                    }
                });
    }

    /**
     * 执行找空位上麦逻辑（实名认证通过后调用）
     */
    private void joinEmptySeat(final GameOnMicEvent event, final String userId) {
        // When isMuted is set, which onSeatClicked treats as already being on a seat, no mic
        // request is made and the page is told directly about the seat in the event.
        if (!isMuted) {
            int seatIndex = -1;
            // Takes the first unlocked seat in adapter order whose uid is empty or "0"; seats
            // [locked, uid "17", uid "0"] give the third seat's id.
            for (ChatRoomSeatInfo it : seatAdapter.getData()) {
                if (!it.isSeatBlocked()) { //座位没有锁
                    if (TextUtils.isEmpty(it.getUid()) || TextUtils.equals(it.getUid(), "0")) {
                        seatIndex = it.getSeatId();
                        break;
                    }
                }
            }
            // Only a room manager may fall back to host seat 8, and only when the host seat is
            // empty as well.
            if (seatIndex == -1 && isRoomManager() && (TextUtils.isEmpty(firstSeatView.getChatRoomSeatInfo().getUid()) || TextUtils.equals(firstSeatView.getChatRoomSeatInfo().getUid(), "0"))) {
                seatIndex = 8; //使用主持麦位
            }
            if (seatIndex == -1) {
                ToastUtils.show("麦上暂无空位无法加入游戏");
            } else {
                // The page is told about the join in joinSeatCallback, only once upMic runs its
                // completion callback.
                ChatRoomNavigator.getInstance().upMic(seatIndex, false, roomInfo.getRoomId(), null, new Runnable() {
                    @Override
                    public void run() {
                        joinSeatCallback(event, userId);
                    }
                });
            }
        } else {
            seatOptUpdate(true, event.getSeat(), userId);
        }
    }

    private void resetSeatLayout() {
        // Restores 50 dp square seat items with no spacing and redraws the whole list.
        seatAdapter.setItemWidth(ScreenUtils.dp2px(50));
        seatAdapter.setItemHeight(ScreenUtils.dp2px(50));
        seatAdapter.setItemSpacing(0);
        seatAdapter.notifyDataSetChanged();
        chatList.setVisibility(View.VISIBLE);
        if (emptySeatView != null) {
            emptySeatView.setVisibility(View.VISIBLE);
        }
    }

    private void onSeatClicked(int position) {
        // Blocked seats open the menu only for managers. On an empty seat, managers get the menu
        // and a seated user gets a toast; a boss seat opens the menu only for user type 1 or a
        // super admin, and others are sent to the mic application screen with an analytics event.
        // On an occupied seat, managers and the seat's own user get the menu, and anyone else sees
        // that user's profile.
        ChatRoomSeatInfo seat = seatAdapter.getData().get(position);
        if (seat.isSeatBlocked()) { //座位已被封
            if (isRoomManager()) {
                showSeatMenu(seat, false);
            } else {
                ToastUtils.show("该座位已被封");
            }
        } else {
            if (TextUtils.isEmpty(seat.getUid()) || Integer.parseInt(seat.getUid()) == 0) {
                // 管理员可直接操作空麦位
                if (isRoomManager()) {
                    showSeatMenu(seat, false);
                } else {
                    if (isMuted) {
                        ToastUtils.show("您已在座位上了");
                    } else {
                        if (seat.isBoosSeat()) {
                            if (roomInfo.getUserType() == 1 || UserSession.getLoginInfo().getUserInfo().isSuperAdmin()) {
                                showSeatMenu(seat, false);
                            } else {
                                AnalyticsTracker.getInstance().trackEvent("申请上麦", roomInfo.getRoomId(), "2");
                                ChatRoomNavigator.getInstance().openMicApply(mActivity, roomInfo.getRoomId(), 2, roomInfo.getSeatNum());
                            }
                        } else {
                            showSeatMenu(seat, false);
                        }
                    }
                }
            } else if (Integer.parseInt(seat.getUid()) > 0) {
                if (!isRoomManager()) {
                    if (seat.getUid().equals(UserSession.getUserId())) { //如果是自己
                        showSeatMenu(seat, true);
                    } else {
                        showUserInfo(mActivity, roomInfo.getRoomId(), seat.getUid());
                    }
                } else {
                    showSeatMenu(seat, true);
                }
            }
        }
    }

    private void changeGameType(int roomType) {
        //这里修改这个游戏类型
        LogUtils2.log("ChatRoom", logTag, "changeGameType --- 修改游戏类型 --- = " + roomType);
        reloadGame();
        gameWebView.setVisibility(View.VISIBLE);
        gameType = roomInfo.getGameType();
    }

    @Override
    public void updateAudioRole(boolean isOwner) {
        super.updateAudioRole(isOwner);
        // For game type 1 the autoInGame flag is cleared after the base role update.
        if (roomInfo.getGameType() == 1) {
            if (this.autoInGame) {
                this.autoInGame = false;
            }
        }
    }

    private void sendLeaveSeat(GameOnMicEvent event, final String userId) {
        seatOptUpdate(false, event.getSeat(), userId);
    }

    private void initGameSession() {
        // Must run before seats load and the game starts, so GameDataManager holds this room's id,
        // the current user and the shared seatList.
        GameDataManager.getInstance().setRoomId(roomInfo.getRoomId());
        GameDataManager.getInstance().setUserId(UserSession.getUserId());
        GameDataManager.getInstance().setSeatList(seatList);
    }

    private void loadSeatInfo() {
        // Does nothing until roomInfo is set. On success the server list replaces roomInfo's
        // seats, and the seat list, layout, seat views, client role and mic state are refreshed in
        // that order; no error handling is added here.
        if (roomInfo == null) {
            return;
        }
        LogUtils2.log("ChatRoom", logTag, "initMic --- 获取座位信息 ");
        BizLayer.getInstance().getChatRoomModule().getChatRoomSeatInfoList(roomInfo.getRoomId(),
                new AresSubscriber<ArrayList<ChatRoomSeatInfo>>() {
                    @Override
                    protected void onSuccess(ArrayList<ChatRoomSeatInfo> result) {
                        roomInfo.setSeatInfos(result);
                        reloadSeatList();
                        resetSeatLayout();
                        refreshSeatUi();
                        refreshClientRole();
                        refreshMicState();
                    }
                });
    }

    private void reloadGame() {
        loadGameResources();
    }

    private void initSeatRecycler() {
        // Seats scroll horizontally in simple mode without the speaking wave, and stable ids let
        // the adapter keep item views across notifyDataSetChanged calls.
        chatList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        chatList.setLayoutManager(linearLayoutManager);
        seatAdapter.setHasStableIds(true);
        seatAdapter.setSimpleMode(true);
        seatAdapter.setShowWave(false);
        chatList.setAdapter(seatAdapter);
        seatAdapter.setOnItemClickListener(this::onSeatItemClick);
    }

    private void initTabVisibility() {
        // The standard message list and input bar are hidden in this room and the panel is shown.
        messageListLayout.setVisibility(View.GONE);
        panelView.setVisibility(View.VISIBLE);
        inputBarView.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        //webView设置透明
        gameWebView.setBackgroundColor(0);
        //关闭调试
        WebView.setWebContentsDebuggingEnabled(false);
        WebSettings mWebSettings = gameWebView.getSettings();
        //允许js代码
        mWebSettings.setJavaScriptEnabled(true);
        //设置编码
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        //支持通过JS打开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        mWebSettings.setAllowFileAccess(true);
        // Pages opened from a file URL may load other local files, which the game served from its
        // download folder relies on; universal access stays off, so those pages get no access to
        // other origins.
        mWebSettings.setAllowFileAccessFromFileURLs(true);
        // Cached copies are used even when stale, and the network is used only when nothing is
        // cached.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        //开启 DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        //支持缩放
        mWebSettings.setSupportZoom(true);
        //启用数据库
        mWebSettings.setDatabaseEnabled(true);
        //Viewport的值会根据设备的分辨率自适应调整
        mWebSettings.setUseWideViewPort(true);
        //支持自动播放h5视频
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        //适配https 和 http
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Exposes a NativeBridge built with this room's id and game config to page scripts as
        // window.NativeBridge, so the game can call its annotated methods.
        gameWebView.addJavascriptInterface(new NativeBridge(getActivity(), roomInfo.getRoomId(), roomInfo.getGameConfig()), "NativeBridge");
    }

    private void evaluateJs(String cmd) {
        // Runs the script by loading a javascript: URL into the page.
        gameWebView.loadUrl("javascript:" + cmd);
    }

    public void runJsInGame(final String cmd) {
        // Posting queues the call on the UI thread, so event handlers and network callbacks can
        // call this from any thread, and the calls run in the order they were posted.
        gameWebView.post(new Runnable() {
            @Override
            public void run() {
                evaluateJs(cmd);
            }
        });
    }

    public void loadGameResources() {
        // Game files are cached per type and version, so game type 1 with version "3" lives at
        // gameDir/game_1_v3. A missing folder is created and the game is downloaded with a
        // GameLoadCompleteEvent for that path, while an existing folder goes straight to
        // loadGamePage; a room without a source URL loads nothing.
        String gameUrl = roomInfo.getSourceUrl();
        if (TextUtils.isEmpty(gameUrl)) {
            return;
        }
        String gameVersion = roomInfo.getGameVersion();
        String localPath = CacheManager.gameDir + File.separator + "game_" + roomInfo.getGameType() + "_v" + gameVersion;
        File gameFolder = new File(localPath);
        if (!gameFolder.exists()) {
            GameFileHelper.createDir(localPath, true);
            GameDownloader.getInstance().download(gameUrl, localPath, new GameLoadCompleteEvent(localPath, gameUrl));
        } else {
            //存在游戏，不需要下载，直接加载
            loadGamePage(localPath, gameUrl);
        }
    }

    @Override
    public void netWorkRequest() {
        super.netWorkRequest();
    }

    private void requestHostSeat() {
        // The host's profile is shown only if checkSeatPermission accepts the host seat.
        if (checkSeatPermission(firstSeatView.getChatRoomSeatInfo().getSeatId(), firstSeatView.getChatRoomSeatInfo())) {
            showUserInfo(mActivity, roomInfo.getRoomId(), firstSeatView.getChatRoomSeatInfo().getUid());
        }
    }

    @Override
    public void onAdminStateChanged(boolean isAdmin) {
        super.onAdminStateChanged(isAdmin);
        // User type 1 writes 1 under the key user id + room id + "hosterType" and forces isAdmin
        // to true; anyone else first writes -1 and then overwrites it with 1 or 0 from isAdmin.
        // The page then gets a type 5 message with role 2 for admins and 0 otherwise.
        boolean agree;
        try {
            int type = roomInfo.getUserType();
            if (type == 1) {
                agree = true;
            } else {
                agree = false;
            }
            //单独存一下主播身份
            PreferenceStore.getInstance().putInt(UserSession.getUserId() + roomInfo.getRoomId() + "hosterType", agree ? 1 : -1);
            //如果不是房主，使用其他字段标记存一下
            if (!agree) {
                PreferenceStore.getInstance().putInt(UserSession.getUserId() + roomInfo.getRoomId() + "hosterType", isAdmin ? 1 : 0);
            } else {
                isAdmin = true;
            }
            JSONObject data = new JSONObject();
            JSONObject params = new JSONObject();
            if (isAdmin) {
                params.put("role", 2);
            } else {
                params.put("role", 0);
            }
            params.put("userId", UserSession.getUserId());
            data.put("type", 5);
            data.put("params", params);
            runJsInGame("gameActionUpdate(" + data.toString() + ")");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDiamondsChange() {
        super.onDiamondsChange();
        //钱包更新
        try {
            // Tells the page the wallet changed by passing only the user id, as in
            // walletUpdate({"userId":"42"}).
            JSONObject data = new JSONObject();
            data.put("userId", UserSession.getUserId());
            runJsInGame("walletUpdate(" + data + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSeatLeft() {
        super.onSeatLeft();
        // The page gets a leave update for the current user with seat -1.
        seatOptUpdate(false, -1, UserSession.getUserId());
    }

    private void onHostSeatClick(View view) {
        // Managers and admins go to the base class's host seat handling. Others can only view the
        // profile of an occupied host seat, after 500 ms, and get a toast when the seat is empty.
        if (isRoomManager() || isAdmin) {  //管理员可直接操作主持麦位
            onSeatClicked2();
        } else {
            if (!TextUtils.isEmpty(firstSeatView.getChatRoomSeatInfo().getUid()) && Integer.parseInt(firstSeatView.getChatRoomSeatInfo().getUid()) > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestHostSeat();
                    }
                }, 500);
            } else {
                ToastUtils.show("你当前没有权限上主持麦位");
            }
        }
    }

    private void onSeatItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSeatClicked(position);
    }

    private void loadGameAfterLayout(final View bg, final String path) {
        // Defers the measurement to a later pass of the UI thread, after the WebView has been
        // added and configured.
        gameWebView.post(new Runnable() {
            @Override
            public void run() {
                calcMarginsAndLoad(bg, path);
            }
        });
    }

    private void calcMarginsAndLoad(final View bg, final String path) {
        StatusBarHelper.getStatusBarHeight(requireActivity());

        // Worked example: a WebView height of 2000 px, the seat strip's top at screen y 300 and 50
        // dp equal to 100 px give seatWebY 400 and margin_top 0.20.
        int webViewH = gameWebView.getHeight();
        //麦位列表底部即为游戏安全区域顶部
        int[] seatRect = new int[2];
        chatList.getLocationOnScreen(seatRect);
        final int seatWebY = seatRect[1] + ScreenUtils.dp2px(50);

        final float margin_top = (float) seatWebY / webViewH;

        // The bottom edge is read in a post to bg, so bg's position is taken on a later UI pass as
        // well.
        bg.post(new Runnable() {
            @Override
            public void run() {
                loadGameUrlWithMargins(bg, webViewH, path, margin_top);
            }
        });
    }

    private void loadGameUrlWithMargins(final View bg, int webViewH, String path, float margin_top) {
        int[] bgRect = new int[2];
        //bg距离屏顶的位置即为安全区域底部
        bg.getLocationOnScreen(bgRect);
        // Continuing the example, a message body top at y 1600 gives (2000 - 1600) / 2000 = 0.20,
        // so the URL ends ?game_margin_top=0.20&game_margin_bottom=0.20&game_margin_standard=0.
        // Locale.US keeps a dot as the decimal separator in every device locale.
        final float margin_bottom = (float) (webViewH - bgRect[1]) / webViewH;
        String gameUrl = "file://" + path + "?game_margin_top=" + String.format(Locale.US, "%.2f", margin_top) + "&game_margin_bottom=" + String.format(Locale.US, "%.2f", margin_bottom) + "&game_margin_standard=0";
        gameWebView.loadUrl(gameUrl);
    }

    private void toggleMessageList(boolean open) {
        // Opening slides the container and its background up from below over 500 ms and makes them
        // visible as the animation starts. Closing slides them back down and hides them only when
        // it ends, then shows the compact list again.
        if (open) {
            messageUpButton.setVisibility(View.GONE);
            messageDownButton.setVisibility(View.VISIBLE);
            secondMsgList.setVisibility(View.INVISIBLE);
            gameMessageView.setVisibility(View.GONE);
            // The start offset is the container height plus dp_64, so a 600 px container with
            // dp_64 at 192 px starts 792 px below its resting place.
            ObjectAnimator msgAnimator = ObjectAnimator.ofFloat(containerView, "translationY", new float[]{0.0F + (containerView.getHeight() + getResources().getDimension(R.dimen.dp_64)), 0.0F});
            msgAnimator.setDuration(500L);
            ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(messageListBgView, "translationY", new float[]{0.0F + messageListBgView.getHeight(), 0.0F});
            bgAnimator.setDuration(500L);
            msgAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    containerView.setVisibility(View.VISIBLE);
                }
            });
            bgAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    messageListBgView.setVisibility(View.VISIBLE);
                    messageListEmptyView.setVisibility(View.VISIBLE);
                }
            });
            msgAnimator.start();
            bgAnimator.start();
            // The main list scrolls to its end so the newest message shows when the panel opens.
            mainMsgList.smoothScrollToPosition(msgAdapter.getItemCount());
            applyQueueText.setVisibility(View.GONE);
            advBannerView.setVisibility(View.GONE);
        } else {
            messageDownButton.setVisibility(View.GONE);
            gameMessageView.setVisibility(View.VISIBLE);
            ObjectAnimator msgAnimator = ObjectAnimator.ofFloat(containerView, "translationY", new float[]{0.0F, containerView.getHeight() + getResources().getDimension(R.dimen.dp_64)});
            msgAnimator.setDuration(500L);
            ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(messageListBgView, "translationY", new float[]{0.0F, messageListBgView.getHeight()});
            bgAnimator.setDuration(500L);
            msgAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    containerView.setVisibility(View.INVISIBLE);
                    secondMsgList.setVisibility(View.VISIBLE);
                }
            });
            bgAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    messageListBgView.setVisibility(View.INVISIBLE);
                    messageListEmptyView.setVisibility(View.INVISIBLE);
                    // The banner hidden on opening returns only if it has data.
                    if (advBannerView.getDataSize() > 0) {
                        advBannerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            msgAnimator.start();
            bgAnimator.start();
            // Closing also hides the soft keyboard from the input field.
            KeyboardUtils.hideSoftInput(inputEditText);
        }
    }

    /**
     * 加载游戏页面，找不到index.html时重新下载
     *
     * @param path
     * @param gameUrl
     */
    public void loadGamePage(String path, String gameUrl) {
        String indexPath = GameFileHelper.findFile(path, "index.html");
        gameWebView.setVisibility(View.VISIBLE);
        // A null or empty result counts as missing, so the folder is recreated and the game is
        // downloaded again into the same path.
        if (indexPath == null || "".equals(indexPath)) {
            GameFileHelper.createDir(path, true);
            GameDownloader.getInstance().download(gameUrl, path, new GameLoadCompleteEvent(path, gameUrl));
        } else {
            loadFoundGamePage(indexPath);
        }
    }

    /**
     * Loads the game's index.html found on disk 500 ms later, once the message body has been laid
     * out.
     */
    private void loadFoundGamePage(String indexPath) {
        // The top of fl_msg_body is what loadGameUrlWithMargins uses to derive the bottom margin.
        View view = findViewById(R.id.fl_msg_body);
        chatList.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGameAfterLayout(view, indexPath);
            }
        }, 500);
    }

    private void onGameLoadComplete(GameLoadCompleteEvent event) {
        // Handles the GameLoadCompleteEvent subscription. A downloaded folder without index.html
        // is deleted, so the next loadGameResources call finds no folder and downloads again.
        String indexPath = GameFileHelper.findFile(event.getPath(), "index.html");
        if (TextUtils.isEmpty(indexPath)) {
            GameFileHelper.deleteDir(event.getPath(), true);
            return;
        }
        gameWebView.setVisibility(View.VISIBLE);
        loadFoundGamePage(indexPath);
    }

    private void onGameOnMic(GameOnMicEvent event) {
        // Only game ids of 5 or more that carry a user id are handled. Status 1 joins and status 0
        // leaves; any other status joins only when the event's seat is 2 and isMuted is unset.
        if (event.getGameId() >= 5) {
            if (TextUtils.isEmpty(event.userId))
                return;
            if (event.getStatus() == 1) {
                checkRealNameThenJoin(event, event.userId);
            } else {
                if (event.getStatus() == 0) {
                    sendLeaveSeat(event, event.userId);
                } else {
                    if (event.getSeat() == 2) {
                        if (!isMuted) {
                            checkRealNameThenJoin(event, event.userId);
                        }
                    }
                }
            }
        }
    }

    private void replyKickOut(kickSomeoneOutEvent event) {
        // Replies with a type 6 message that reports optResult 0 and reason "success", with the
        // current user as operator and the event's user as target.
        try {
            JSONObject data = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("optResult", 0);
            param.put("optUserId", UserSession.getUserId());
            param.put("userId", event.getUserId());
            param.put("reason", "success");
            data.put("type", 6);
            data.put("params", param);
            runJsInGame("gameActionUpdate(" + data + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMirSpeakerChange(MirSpeakerOpenEvent event) {
        // Events for other rooms or without a room id are ignored. Opening the mic also clears
        // MicStateHolder.closeSpeak, and the speaker flag drives QueueManager inversely, so a
        // closed speaker sets muted. The mic and speaker UI are then refreshed.
        if (TextUtils.isEmpty(event.getRoomId()) || !event.getRoomId().equals(roomInfo.getRoomId())) {
            return;
        }
        if (event.isOpenMir()) {
            MicStateHolder.closeSpeak = false;
        }
        MicStateHolder.setMicEnabled(mActivity, event.isOpenMir());
        QueueManager.getInstance().setMuted(!event.isOpenSpeaker());

        refreshMicState();
        updateSpeakerButton();
    }

    private void onCallJs(CallJsEvent event) {
        // Any script carried by a CallJsEvent is passed to the page unchanged.
        runJsInGame(event.getJs());
    }

    private void onGameLoaded(GameLoadedEvent event) {
        //游戏加载完成
        RxBus.getDefault().post(new MirSpeakerOpenEvent(2, true, true, roomInfo.getRoomId()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The empty area and the down arrow close the panel; the game message strip and the up
        // arrow open it.
        if (id == R.id.view_message_list_empty || id == R.id.iv_game_room_message_down) {
            toggleMessageList(false);
        } else if (id == R.id.view_game_message || id == R.id.iv_game_room_message_up) {
            toggleMessageList(true);
        }
    }

    @Override
    public void onSeatChanged(int gameType) {
        // Reloads the game through changeGameType, which reads the type from roomInfo.
        changeGameType(gameType);
    }

    @Override
    public void handleRoomEvent(ChatMessage chatMessage) {
        super.handleRoomEvent(chatMessage);
        if (chatMessage.type == 40) {
            ChatRoomGameKickBean chatRoomGameKickBean = parseObject(chatMessage.content, ChatRoomGameKickBean.class);
            if (TextUtils.equals(chatRoomGameKickBean.getRoomId(), roomInfo.getRoomId()) && chatRoomGameKickBean.getGameType() == 1) {
                TextUtils.equals(UserSession.getUserId(), chatRoomGameKickBean.getBanUid());
            }
        }
    }

    private void joinSeatCallback(GameOnMicEvent event, final String userId) {
        // Runs from the upMic completion callback in joinEmptySeat and sends the join update for
        // the event's seat.
        seatOptUpdate(true, event.getSeat(), userId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscriptions are registered when the fragment is created, so download completion, seat
        // join, kick, mic, script and game loaded events reach this fragment.
        observerRxBus(GameLoadCompleteEvent.class, this::onGameLoadComplete);
        observerRxBus(GameOnMicEvent.class, this::onGameOnMic);
        observerRxBus(kickSomeoneOutEvent.class, this::replyKickOut);
        observerRxBus(MirSpeakerOpenEvent.class, this::onMirSpeakerChange);
        observerRxBus(CallJsEvent.class, this::onCallJs);
        observerRxBus(GameLoadedEvent.class, this::onGameLoaded);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.log("ChatRoom", logTag, "onDestroy --- 游戏房关闭 ---- 释放webView");
        // The WebView's children are removed, it is detached from its parent and its history is
        // cleared before destroy. CookieManager.removeAllCookie then clears cookies for every
        // WebView in the app process, not just this one.
        if (gameWebView != null) {
            gameWebView.removeAllViews();
            ((ViewGroup) gameWebView.getParent()).removeView(gameWebView);
            gameWebView.clearHistory();
            gameWebView.destroy();
        }
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Seats are fetched again each time the fragment starts.
        loadSeatInfo();
    }
}
