/*
 * Runs a full-screen game chat room that ARouter opens at "/room/GameRoomActivity" with the room
 * details injected into its fields. installViews first gives the room id, user and room detail to
 * shared singletons, then builds the views and listeners in a fixed order and joins the RTC
 * channel. Bus events reach onEvent, which hands each payload to a UI handler through
 * runOnUiThread. onClick sends each tap, by view id, to navigation, chat input, horn tabs, gift
 * combos or the game panel. finish uses shouldExit to choose between a full exit and a temporary
 * leave that keeps the room alive in a floating ChatRoomService.
 */
package com.eltalin.room.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.ICommonService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ChatRoomPhotoEvent;
import com.eltalin.base.model.message.ChatRoomGiftComboAnimInfo;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.HornResultEntity;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.UpdateRoomTypeResponse;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.richtext.emoji.EmojiManager;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.rxbus.chatroom.ChatRoomGuideEvent;
import com.eltalin.base.rxbus.chatroom.ShowGiftFullScreenAnimEvent;
import com.eltalin.base.rxbus.gift.SystemPublishEvent;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.danmu.DanmuView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.ViewPager2Adapter;
import com.eltalin.room.dialog.SelectGameTypeDialog;
import com.eltalin.room.services.ChatRoomService;
import com.eltalin.room.widget.MySeatView;
import com.xiaweizi.marquee.MarqueeTextView;
import gamedata.GameDataManager;
import gamedata.ImagePathUtil;
import chatroom.ActionSheetDialog;
import chatroom.ChatRoomNavigator;
import chatroom.CurrentRoomHolder;
import chatroom.RoomCacheManager;
import chatroom.RoomSeatStateManager;
import chatroom.RoomSession;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import utils.CacheUtils;
import utils.KeyboardUtils;
import utils.LogUtils;
import utils.NetworkUtils;
import utils.ToastUtils;

import bus.AppEvent;
import bus.BusEventListener;

import banner.BannerAnimHelper;
import emoji.EmojiPanelHelper;
import manager.GameManager;
import manager.GiftBalanceManager;
import rtc.MicStateHolder;
import navigation.BeautyHelper;
import navigation.ChatNavigator;
import navigation.WebNavigator;
import message.ChatMessage;
import analytics.AnalyticsTracker;

@Route(path = "/room/GameRoomActivity")
@Deprecated
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {

    private String tag = GameRoomActivity.class.getSimpleName();
    /**
     * Set only in onClick, always followed by updateChatTabs so the tab highlight and input mode
     * follow the new value.
     */
    private int currentTab = 0;                 // 当前选中的Tab（0免费、1小喇叭、2大喇叭）
    /**
     * Passed unchanged to the room settings screen in onClick.
     */
    private boolean adminFlag = false;
    private ImageView batterImage;
    private ViewPager2 viewPager;
    private ShineRoomIdView roomIdView;
    private TextView countView, announceText, hintText;
    private Bitmap blurBitmap;
    private View rootView;
    /**
     * Each combo click restarts it with a duration taken from the gift's combo time; finish pauses
     * it on a temporary leave.
     */
    private AnimatorSet comboAnimator;
    private Animation  batterAnimation;
    /**
     * The gift that combo clicks resend; while it is null a combo click does nothing. On a
     * temporary leave it is handed to GiftBalanceManager, and on a full exit that holder is
     * cleared to null instead.
     */
    private SelfSendGiftInfo selfSendGiftInfo;

    /**
     * Filled by ARouter injection and used without null checks by installViews, onClick, finish
     * and leaveRtcRoom, so it must be set before the views are installed.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;     // 房间信息
    /**
     * Only passed to GameDataManager in installViews.
     */
    @Autowired
    boolean isCreateRoom;                       // 是否从创建房间进入


    private BannerAnimHelper bannerHelper;

    private TextView diamondNumText, hostNameText, roomNameText;
    protected EngineEventHandler rtcEventHandler;
    private MySeatView hostSeatView, guestSeatView;
    private LinearLayout infoLayout, announceLayout;

    /**
     * Despite the name, holds the time of the last accepted combo click. A click within 100 ms of
     * it is dropped: a click at 1000 ms after one at 950 ms is ignored.
     */
    private long enterTime;
    /**
     * True by default, so finish leaves the room fully. It becomes false only when overlay
     * permission comes back granted, which makes finish take the floating-window branch.
     */
    private boolean shouldExit = true;

    /**
     * Overwritten in installViews with whatever CacheUtils holds under "cache_chat_room_soure",
     * cast to RoomMode.
     */
    private IChatRoomService.RoomMode chatRoomSource = IChatRoomService.RoomMode.DEFAULT;

    private LinearLayout newMsgLayout;
    private FrameLayout contentLayout;

    private FrameLayout giftContainer;// 礼物动画

    private DanmuView danmuView;
    private TextView bigHornTab;
    private SendGiftAnimView sendGiftAnimView;

    private MarqueeTextView marqueeText;

    private RecyclerView emojiRecycler;

    private RecyclerView messageRecyclerView;

    private ChatRoomMsgAdapter chatMsgAdapter;

    private WebView gameWebView;

    private Runnable delayRunnable;

    /**
     * Public so other code can set it. While it is false and the room has an enter-room red bag
     * config, the exit button opens showExitDialog2 instead of the normal exit confirm.
     */
    public boolean hasEnterRedbag = false; // 是否参与红包

    /**
     * A FIFO of mount animations waiting to play. enqueueMountMessage adds to the tail and asks
     * playNextMounts to continue, and equal entries are queued twice.
     */
    private Queue<MountsInfo> waitingMounts = new LinkedList<>();

    private long lastCheckTime = 0;

    /**
     * Reset to 0 when the new-message bar is tapped, just before the hint text is rebuilt from it.
     */
    private int unreadCount = 0;

    int pendingCount = 0;

    public void showExitDialog() {
        // Confirming marks the activity with setForeground(this, true) and finishes it; shouldExit
        // is not touched, so this is normally a full exit. Cancelling does nothing.
        ChatRoomNavigator.getInstance().showExitConfirm(mActivity, mChatRoomDetailInfo, new ChatRoomNavigator.ExitCallback() {
            @Override
            public void onExit() {
                GameRoomActivity.setForeground(GameRoomActivity.this, true);
                GameRoomActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void finish() {
        // The platform finish runs first, and the cleanup below still runs afterwards. The
        // current-room id is cleared to "" on both paths.
        super.finish();
        CurrentRoomHolder.getInstance().setRoomId("");
        // 退出房间
        if (shouldExit) {
            // Full exit: reset the edit state with -1, leave RTC, drop the pending combo gift and
            // tell the web game to exit.
            saveTransEditState(-1);
            //  离开RTC
            leaveRtcRoom();
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(null);
            // Posted to the WebView's queue so the JavaScript onExitGame call runs on the UI
            // thread after the current work. The call goes to getGameWebView(this), not straight
            // to gameWebView.
            gameWebView.post(new Runnable() {
                @Override
                public void run() {
                    getGameWebView(GameRoomActivity.this).loadUrl("javascript:onExitGame()");
                }
            });
        } else { // 暂离
            //  启动悬浮窗
            ChatRoomService.startService(mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getIcon(), mChatRoomDetailInfo.getRoomType());
            // Temporary leave: the floating service gets the room id, icon and type. onCreate and
            // installViews stop it again when the room reopens. The combo gift is kept so it can
            // be used again later.
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(selfSendGiftInfo);
            comboAnimator.pause();
        }
        // Posted on both paths, after the exit-or-leave work.
        RxBus.getDefault().post(new ChatRoomGuideEvent());
    }

    public void leaveRtcRoom() {
        // The RTC channel is left first, then RoomSession is told to leave this room id.
        MicStateHolder.rtcEngine.leaveChannel();
        RoomSession.getInstance().leaveRoom(mChatRoomDetailInfo.getRoomId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_chat_room;
    }

    @Override
    public void onMusicRefresh() {
        updateMusicPanel();
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event == null) {
            return;
        }
        if ("chat_room_message".equals(event.getAction())) {
            final ChatMessage chatMessage = event.getData().getParcelable("data_chat_room_message");
            if (chatMessage != null) {
                mActivity.runOnUiThread(() -> safeHandleEvent(chatMessage));
            }
        } else if ("chat_room_mounts".equals(event.getAction())) { // 播放座驾
            final MountsInfo mounts = (MountsInfo) event.getData().getSerializable("data_chat_room_mounts");
            runOnUiThread(() -> onMountsInfo(mounts));
        } else if ("chat_room_full_screen_anim".equals(event.getAction())) { // 全屏礼物动画
            final ShowGiftFullScreenAnimEvent fullScreen = (ShowGiftFullScreenAnimEvent) event.getData().getSerializable("data_chat_room_full_screen_anim");
            if (fullScreen == null) {
                return;
            }
            runOnUiThread(() -> onShowGiftFullScreen(fullScreen));
        } else if ("chat_room_box_integral".equals(event.getAction())) { // 宝箱积分
            final String boxIntegral = event.getData().getString("data_chat_room_box_integral");
            // Both null and "" are skipped, so no empty notice is shown.
            if (!TextUtils.isEmpty(boxIntegral)){
                runOnUiThread(() -> showNotice(boxIntegral));
            }
        } else if ("chat_room_gift_combo".equals(event.getAction())) { // 连击
            final ChatRoomGiftComboAnimInfo combo = event.getData().getParcelable("data_chat_room_gift_combo");
            if (combo == null) {
                return;
            }
            runOnUiThread(() -> showGiftCombo(combo));
        } else if ("chat_room_fate_wheel_update".equals(event.getAction())) { //   幸运转盘
            final TurnTableGameInfo wheel = (TurnTableGameInfo)event.getData().getSerializable("data_chat_room_fate_wheel_update");
            if (wheel == null) {
                return;
            }
            runOnUiThread(() -> showTurnTableGame(wheel));
        } else if ("chat_room_fate_wheel_close".equals(event.getAction())) {
            // Bundle.getBoolean gives false when the key is missing, so a bare close event calls
            // updateMicQueue(false).
            final boolean isClosed = event.getData().getBoolean("data_chat_room_fate_wheel_close");
            runOnUiThread(() -> updateMicQueue(isClosed));
        } else if ("chat_room_message_unread_count".equals(event.getAction())) { // 信箱未读消息
            // Bundle.getInt gives 0 when the key is missing, which would clear the badge count.
            final int count = event.getData().getInt("data_message_unread_count");
            runOnUiThread(() -> updateBadge(count));
        } else if ("amount_change".equals(event.getAction())) {
            final SystemPublishEvent amount = (SystemPublishEvent) event.getData().getSerializable("data_common_amount_change");
            if (amount == null) {
                return;
            }
            runOnUiThread(() -> onSystemPublish(amount));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is added before super.onCreate so the flag is already on the window when
        // the base class sets up the content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Resize mode lets the layout shrink with the keyboard; mSoftInputHeight then fine-tunes
        // it through adjustForSoftInput.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        registerRxBusEvents();
        // Stops any floating window left from an earlier temporary leave. installViews calls this
        // again.
        ChatRoomService.stopService();
    }

    @Override
    public void installViews() {
        // The room id, user and create flag go into the shared holders before any view or listener
        // is set up.
        CurrentRoomHolder.getInstance().setRoomId(mChatRoomDetailInfo.getRoomId());
        GameDataManager.getInstance().setRoomId(mChatRoomDetailInfo.getRoomId());
        GameDataManager.getInstance().setUserId(UserSession.getUserId());
        GameDataManager.getInstance().setCreateRoom(isCreateRoom);
        // Inflated with no parent and given to the pager adapter. Lookups such as ll_emoji later
        // go through rootView instead of the activity.
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_game_room, null);
        viewPager = findViewById(R.id.viewpager2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // One placeholder item, and the offscreen limit equals the list size, which is 1.
        List<String> dataList = new ArrayList<>();
        dataList.add("");
        ViewPager2Adapter viewPager2Adapter = new ViewPager2Adapter(mActivity, dataList, rootView);
        viewPager.setAdapter(viewPager2Adapter);
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(dataList.size());
        chatRoomSource = (IChatRoomService.RoomMode) CacheUtils.get("cache_chat_room_soure");
        ActionSheetDialog.getInstance().setListener(this);
        // The room cache is cleared before the chat room listeners are registered.
        RoomCacheManager.getInstance().clear();
        registerChatRoomListeners();
        ChatRoomService.stopService();
        GameManager.getInstance().setMode(2);
        // Seat state gets the room detail before the seat and member views are built below.
        RoomSeatStateManager.getInstance().setRoomDetail(mChatRoomDetailInfo);
        setFullScreen(true, R.color.white);
        setAndroidNativeLightStatusBar(false);
        initChatInputViews();
        initView();
        initProgress();
        initSelfViews();
        initRewardAnim();
        initHostViews();
        initKingSeat();
        initSeatList();
        initMemberList();
        initMessageViews();
        joinRtcChannel();
        initDanmuView();

        // The Russian wheel is shown only when the room detail flags it.
        if (mChatRoomDetailInfo.isRussianWheel()) {
            showRussianWheel();
        }

        updateManagerFlag();
        loadSeatInfo();
        initMusicViews();
        initUnreadMsg();
        scheduleFavoritePrompt();
        initRoomListeners();
        refreshMicMute();
        loadAdvBanners();
        initToolbar();
        scheduleFreeWaggle();
        loadGameResource();
    }

    public void enqueueMountMessage(MountsInfo info) {
        // A mounts switch of -1 or do-not-disturb returns before queuing, so nothing is kept to
        // play later.
        if (UserSession.getMountsSwitch() == -1) {
            return;
        }
        if (UserSession.isDoNotDisturb()) {
            return;
        }
        waitingMounts.offer(info);
        LogUtils.log("TYPE_MSG", "坐骑消息" + info.toString());
        playNextMounts();
    }

    @Override
    public void mSoftInputHeight(int height) {
        // The base class gets the height first, then the room layout is adjusted to it.
        super.mSoftInputHeight(height);
        adjustForSoftInput(height);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) { // 弹幕图片
            if (data == null) {
                return;
            }
            String path = ImagePathUtil.getPath(data);
            AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "发送弹幕", 2);
            RoomSeatStateManager.getInstance().sendDanmuImage(path, mChatRoomDetailInfo.getRoomId(), null);
        } else if (requestCode == 22) { // 聊天图片
            if (data == null) {
                return;
            }
            String path = ImagePathUtil.getPath(data);
            po.c_2.c().k(new ChatRoomPhotoEvent(path));
        } else if (requestCode == 273 && Settings.canDrawOverlays(mActivity)) { // 悬浮窗权限
            shouldExit = false;
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then this method matches the view id.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_exit) {
            // The red bag exit dialog appears only when the user has not taken part and the room
            // has a red bag config.
            if (!hasEnterRedbag && mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
                showExitDialog2();
            } else {
                showExitDialog();
            }
        } else if (id == R.id.ll_gonggao) {   // 查看公告
            AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "查看房间公告", 2);
            ChatRoomNavigator.getInstance().showAnnouncement(mActivity, mChatRoomDetailInfo.getRoomId(), isSelfOwnerSeat(), mChatRoomDetailInfo.getAnnouncement());
        } else if (id == R.id.iv_setting) {   // 房间设置
            BeautyHelper.openRoomSetting(mChatRoomDetailInfo.getRoomHostUid(), adminFlag, mChatRoomDetailInfo.getHasMagicAuthority(), mChatRoomDetailInfo.isHasHallucinationAuthority(),  5,  mChatRoomDetailInfo.getRoomId(),  0);
        } else if (id == R.id.iv_chatroom_more) {     // 更多设置
            openControlDialog();
        } else if (id == R.id.iv_collect_room) {      // 收藏房间
            collectMyRoom(1);
        } else if (id == R.id.ll_hot_human) {
            ChatRoomNavigator.getInstance().showHotUsers(mActivity, mChatRoomDetailInfo.getRoomId());
        } else if (id == R.id.ll_chatroom_chat) {     // 聊天室
            // Speaking rules apply only when getIsSpeak() is 0. Limit 2 blocks everyone, limit 1
            // blocks everyone outside the owner seat, and any other limit blocks only a gagged
            // user. Example: isSpeak 0, limit 1, user not in the owner seat gives a toast and a
            // return.
            if (mChatRoomDetailInfo.getIsSpeak() == 0) {
                if (mChatRoomDetailInfo.getSpeakLimits() == 2) {
                    ToastUtils.show("该房间已被禁言");
                    return;
                } else if (mChatRoomDetailInfo.getSpeakLimits() == 1) {
                    if (!isSelfOwnerSeat()) {
                        ToastUtils.show("该房间已被禁言");
                        return;
                    }
                } else {
                    if (mChatRoomDetailInfo.isGagFlag()) {
                        ToastUtils.show("您已被禁言");
                        return;
                    }
                }
            }
            // The input opens only if it is hidden, so a repeated tap does not reset it.
            if (findViewById(R.id.layout_chatroom_edit).getVisibility() == View.GONE) {
                showInputWithText("");
            }
        } else if (id == R.id.rv_chat_room_msg || id == R.id.view_out) {
            // Tapping the message list or the outside view closes the input panel only when it is
            // showing.
            if (findViewById(R.id.layout_chatroom_edit).getVisibility() == View.VISIBLE) {
                hideEditPanel();
            }
        } else if (id == R.id.chatroom_msg_sendbutton) {      // 聊天室-发送
            String content = inputEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The field is cleared before sending. Game result -1 marks a plain message; the emoji
            // game path stores the emoji's type instead.
            inputEditText.setText("");
            RoomSeatStateManager.getInstance().getMessageParams().setGameResult(-1);
            sendChatMessage(content);
        } else if (id == R.id.layout_people_number) {     // 在座列表
            refreshOnlineCount();
            ChatRoomNavigator.getInstance().showOnlineUsers(mActivity, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getIsNoble(), mChatRoomDetailInfo.getNobleAdvUrl());
        } else if (id == R.id.iv_edit_del) {
            inputEditText.backspace();
        } else if (id == R.id.iv_emoij) {     // 表情
            // Showing the panel hides the keyboard and clears focus. Hiding it gives focus back
            // and shows the keyboard.
            if (findViewById(R.id.ll_emoji).getVisibility() == View.GONE) {
                KeyboardUtils.hideKeyboard(inputEditText);
                inputEditText.clearFocus();
                rootView.findViewById(R.id.ll_emoji).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_emoji).requestFocus();
                // The emoji helper is built lazily, 300 ms after the panel opens, and only when
                // getSeatManager returns null, so listener and attach run once per helper.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getSeatManager(GameRoomActivity.this) == null){
                            setEventHelper(GameRoomActivity.this,new EmojiPanelHelper());
                            getSeatManager(GameRoomActivity.this).setOnEmojiSelectListener(new EmojiManager.OnEmojiSelectListener() {
                                @Override
                                public void selectBigEmoji(EmojiData emoji) {

                                }

                                @Override
                                public void selectEmoji(String message, String emojiName, int type, int result) {
                                    if (result == 1) {
                                        if (!message.contains("游戏硬币") && !message.contains("游戏排麦序") && !message.contains("游戏猜拳")) {
                                            int selectionStart = getInputEditText(GameRoomActivity.this).getSelectionStart();
                                            Editable editable = getInputEditText(GameRoomActivity.this).getText();
                                            editable.insert(selectionStart, message);
                                        } else {
                                            hideEditPanel();
                                            RoomSeatStateManager.getInstance().getMessageParams().setGameResult(type);
                                            sendChatMessage(message);
                                        }
                                    } else {
                                        RoomSeatStateManager.getInstance().getMessageParams().setGameResult(-1);
                                        sendEmojiText(emojiName);
                                        hideEditPanel();
                                    }
                                }
                            });
                            // The helper is attached to the ll_emoji found under
                            // getUpperSeatView(this).
                            getSeatManager(GameRoomActivity.this).attach(mActivity, getUpperSeatView(GameRoomActivity.this).findViewById(R.id.ll_emoji), true);
                        }
                    }
                }, 300);

            } else {
                inputEditText.requestFocus();
                KeyboardUtils.showKeyboard(inputEditText);
                rootView.findViewById(R.id.ll_emoji).setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_photo) {     // 图片
            // Image sending is refused in this room type with only a toast.
            ToastUtils.show("当前房型不支持发送图片");
        } else if (id == R.id.tv_free) {

            currentTab = 0;
            updateChatTabs();
        } else if (id == R.id.tv_small_horn) {
            currentTab = 1;
            updateChatTabs();
        } else if (id == R.id.tv_big_horn) {

            // The free big-horn count is fetched asynchronously while the tab switches at once. A
            // count of 3 sets the hint to "今日大喇叭剩余免费3次", and 0 clears it. closeProgress runs in
            // onFinallyEnd on success and on error.
            BizLayer.getInstance().getChatRoomModule().getHornFreeNum( new AresSubscriber<HornResultEntity>(){

                @Override
                protected void onSuccess(HornResultEntity result) {
                    if (result.getHornFreeNum() > 0) {
                        getInputEditText(GameRoomActivity.this).setHint("今日大喇叭剩余免费" + result.getHornFreeNum() + "次");
                    } else {
                        getInputEditText(GameRoomActivity.this).setHint("");
                    }
                }



                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    closeProgress();
                }
            } );

            currentTab = 2;
            updateChatTabs();
        } else if (id == R.id.iv_gift) {//礼物
            openGiftDialog(null, 0);
        } else if (id == R.id.iv_my_mic) {    // 自己的麦位
            toggleMicMute();
        } else if (id == R.id.iv_mic_remote_mute) {
            toggleQueueLock();
        } else if (id == R.id.ll_new_msg) {   // 未读消息
            // Scrolls to the newest message, resets the counter, rebuilds the hint and hides the
            // bar.
            scrollToLatestMessage();
            unreadCount = 0;
            hintText.setText(buildUnreadHint());
            newMsgLayout.setVisibility(View.GONE);
        } else if (id == R.id.ll_box_gift_value) {    // 宝箱礼物值
            WebNavigator.open(mChatRoomDetailInfo.getBoxText());
        } else if (id == R.id.tv_mic_list_status) {
            onSeatActionClick();
        } else if (id == R.id.room_id_layout) {
            copyRoomId();
        } else if (id == R.id.fl_message_list) {      // 消息列表
            AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "查看消息", 2);
            ChatNavigator.openMessageList(1, this);
        } else if (id == R.id.ll_music) {             // 音乐
            ChatRoomNavigator.getInstance().showMusicList(mActivity, mChatRoomDetailInfo.getRoomId());
        } else if (id == R.id.rl_red_layout) {
            // A pending delayed red bag action is cancelled first so it does not fire again after
            // the dialog opens by hand.
            if (delayRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(delayRunnable);
            }
            showRedBagDialog(); // 红包窗
        } else if (id == R.id.rl_relieve_magic) {// 解除魔法


            // Sends the magic-change request with argument 1; the success result is ignored.
            BizLayer.getInstance().getChatRoomModule().sendMessageForMagicChanges( mChatRoomDetailInfo.getRoomId(),1,new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object result) {

                }


            } );



        } else if (id == R.id.rl_batter) {            // 连击送礼


            // A combo click needs a network connection, must come more than 100 ms after the last
            // accepted click, and needs a stored combo gift.
            if(!NetworkUtils.isConnected())
            {
                ToastUtils.show("网络未连接");
                return;

            }
            if (System.currentTimeMillis() - enterTime < 100) {
                return;
            }
            enterTime = System.currentTimeMillis();
            if (selfSendGiftInfo != null) {
                // For warehouse gifts, the number in diamondNumText is compared with gift count
                // times recipient count, with at least one recipient. Example: text "5", gift
                // count 2, three recipients needs 6, so a toast is shown.
                if (selfSendGiftInfo.getIsWareHouse() == 1) {
                    float dimond = Float.valueOf(diamondNumText.getText().toString().trim());
                    int giftNum = 1;
                    if (selfSendGiftInfo.getList() != null && selfSendGiftInfo.getList().size() > 0) {
                        giftNum = selfSendGiftInfo.getList().size();
                    }
                    if (dimond < selfSendGiftInfo.getGiftNum() * giftNum) {
                        ToastUtils.show("您的礼物数量不足");
                        return;
                    }
                } else {
                    // For bought gifts, the need is worth × count × recipients. Example: worth 10,
                    // count 2, two recipients needs 40. A lower balance logs the attempt and opens
                    // recharge without sending.
                    if (GiftBalanceManager.getInstance().getBalance() < selfSendGiftInfo.getWorth() * selfSendGiftInfo.getGiftNum() * selfSendGiftInfo.getList().size()) {
                        AnalyticsTracker.getInstance().trackGiftSend((String) selfSendGiftInfo.getList().get(0), selfSendGiftInfo.getUserName(), "聊天室送礼");
                        ARouter.getInstance().navigation(ICommonService.class).openRecharge();
                        return;
                    }
                }
                // After sending, the batter image animates and the combo timer restarts. A running
                // timer is ended first so start begins fresh. Combo time is in seconds: 3 gives
                // 3000 ms.
                sendGiftAnimView.sendComboGift(selfSendGiftInfo, mChatRoomDetailInfo.getRoomId());

                batterImage.startAnimation(batterAnimation);
                if (comboAnimator.isRunning()) {
                    comboAnimator.end();
                }
                long duration = selfSendGiftInfo.getComboTime() * 1000;
                comboAnimator.setDuration(duration);
                comboAnimator.start();
            }
        } else if (id == R.id.iv_game_room_message_down) {
            // The down arrow and the empty-list view both call toggleGameView(false); the up arrow
            // and the message strip call it with true.
            toggleGameView(false);
        } else if (id == R.id.iv_game_room_message_up || id == R.id.view_game_message) {
            toggleGameView(true);
        } else if (id == R.id.tv_change_game) {
            // The game picker opens with type 1, the room id, and the game id parsed from the
            // string in the room detail. Its room-type callback does nothing.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("gameId", Integer.parseInt(mChatRoomDetailInfo.getGameId()));
            bundle.putString("roomId", mChatRoomDetailInfo.getRoomId());
            SelectGameTypeDialog dialog = (SelectGameTypeDialog) BaseDialogFragment.showDialog(mActivity, SelectGameTypeDialog.class, bundle);
            dialog.setOnRoomTypeUpdatedListener(new SelectGameTypeDialog.OnRoomTypeUpdatedListener() {
                @Override
                public void onRoomTypeUpdated(UpdateRoomTypeResponse data) {

                }
            });
        } else if (id == R.id.view_message_list_empty) {
            toggleGameView(false);
        }
    }
}
