/*
 * Runs a game-mode chat room screen. It takes the room details that ARouter injects, shows the
 * seats, a chat list and a game message list, opens the gift panel and queues full-screen gift
 * effects. It also reacts to RTC voice events by animating whoever is speaking. Room-wide
 * singletons (QueueManager, MicStateHolder, GiftBalanceManager, GameManager) hold state that
 * outlives this screen, and onDestroy either resets them or hands the current self-gift info back
 * to GiftBalanceManager, depending on shouldExit. Incoming messages go through appendMessages into
 * both adapters, while onTouch tracks the visible position so the unread count and the new-message
 * banner stay in step.
 */
package com.eltalin.room.activity;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.GiftFullScreenAnimInfo;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.rxbus.chatroom.ChatRoomPlayEndEvent;
import com.eltalin.base.widget.MyWaveView;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.chatroom.EnterRoomFullScreenAnimView;
import com.eltalin.base.widget.chatroom.FullScreenAnimView;
import com.eltalin.base.widget.danmu.DanmuView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.GameRoomSeatAdapter;
import com.eltalin.room.dialog.ChatRoomMoney;
import com.eltalin.room.fragment.RedPackOpenDialogFragment;
import com.eltalin.room.gift.GiftDialogFragment;
import com.eltalin.room.widget.MySeatView;
import com.xiaweizi.marquee.MarqueeTextView;
import eventhelper.EventBusHelper;
import roomcore.ActionSheetDialog;
import roomcore.ChatRoomNavigator;
import roomcore.QueueManager;

import io.agora.rtc2.IRtcEngineEventHandler;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import utils.CacheUtils;
import utils.KeyboardUtils;
import utils.StringUtils;

import busevent.BusEventListener;
import connection.ConnectionHolder;
import roommanager.GameManager;
import roommanager.GiftBalanceManager;
import voice.MicStateHolder;
import message.CallMessage;

/**
 * Reached through the route path. onDestroy unregisters this instance from EventBusHelper and
 * ActionSheetDialog, so any registration made with this instance is undone there.
 */
@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {

    /**
     * Filled by ARouter injection, and filled again in onNewIntent after setIntent. Most methods
     * below dereference it without a null check, so it must be set before they run.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    private IChatRoomService.RoomMode chatRoomSource = IChatRoomService.RoomMode.DEFAULT;
    private View rootView;

    /**
     * appendMessages adds every batch to both lists. It scrolls gameMsgList by chatMsgAdapter's
     * count and msgRecycler by msgAdapter's count, so each adapter pairs with one of these lists.
     */
    private RecyclerView msgRecycler;
    private RecyclerView gameMsgList;
    private ChatRoomMsgAdapter chatMsgAdapter;
    private ChatRoomMsgAdapter msgAdapter;

    private FrameLayout contentLayout;
    private FrameLayout chatRoomMsgLayout;
    private FrameLayout giftContainer;
    private LinearLayout bottomPanel;
    private LinearLayout bottomBar;
    private LinearLayout bottomBar2;
    private LinearLayout newMsgLayout;
    private EmoticonsEditText inputEditText;
    private SmoothScrollLayoutManager layoutManager;
    private GameRoomSeatAdapter seatAdapter;
    private ConnectionHolder connectionHolder;

    /**
     * openGiftDialogWithGift compares cached recipients with the uids in these two views,
     * alongside the seat adapter rows.
     */
    private MySeatView hostSeatView;
    private MySeatView guestSeatView;
    private Bitmap blurBitmap;
    private TextView roomNameText;
    private TextView hostNameText;
    private TextView announceText;
    private TextView hintText;
    private DanmuView danmuView;
    private RoundImageView avatarImage;
    private MarqueeTextView marqueeText;

    private TextView countText;
    private ShineRoomIdView roomIdView;
    private ImageView giftIconView;
    private ImageView giftTypeIconView;
    private TextView comboText;
    private AnimatorSet comboAnimator;
    private Space spacer;
    private SendGiftAnimView sendGiftAnimView;
    private SelfSendGiftInfo selfSendGiftInfo;
    public SVGAImageView giftSvgaView;
    public GiftDialogFragment giftDialog;
    private ChatRoomMoney moneyDialog;

    protected FullScreenAnimView fullScreenAnimView;
    private EnterRoomFullScreenAnimView enterRoomAnimView;
    /**
     * Removed from MicStateHolder.engine in onDestroy and then nulled, so the null check there
     * skips a second removal.
     */
    protected EngineEventHandler rtcEventHandler;

    private String tag = GameRoomActivity.class.getSimpleName();
    /**
     * Goes up by one for each appended batch that arrives while the list is not at the bottom.
     * onTouch resets it to 0 once the list is near the bottom.
     */
    private int unreadCount = 0;
    /**
     * Holds the last visible item position plus one. For example, if the last visible index is 9,
     * the value is 10.
     */
    private int chatMsgCount;
    /**
     * While this is false and the room has an enter-room red packet config, the back key shows
     * showExitDialog2 instead of showExitDialog.
     */
    public boolean hasEnterRedbag = false;
    /**
     * Picks the onDestroy branch: true clears shared room state, false keeps the self-gift info in
     * GiftBalanceManager.
     */
    private boolean shouldExit = true;
    int lastSeatId = 0;
    private int maxMsgCount = 10;
    /**
     * onTouch sets this true on down and move and false on up and cancel, so it is true only while
     * a gesture is in progress on the touched view.
     */
    protected boolean gameLoaded = false;
    /**
     * Thread time recorded at ACTION_DOWN, used to decide whether the matching ACTION_UP counts as
     * a tap.
     */
    private long lastCheckTime = 0;
    /**
     * A FIFO queue: enqueueFullScreenGift offers each effect at the tail and then calls
     * playNextGiftAnim.
     */
    private Queue<GiftFullScreenAnimInfo> fullScreenGiftQueue = new LinkedList<>();

    private Runnable fetchHostInfoTask = new Runnable() {
        @Override
        public void run() {
            // The task can run after the user has left the screen, so it returns early once the
            // activity is finishing.
            if (mActivity.isFinishing()) {
                return;
            }

            ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomHostUid());
        }
    };
    int pendingCount = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the user really leaves, the shared singletons are reset: the room id is emptied,
        // the mode goes to 0 and all four seat positions go to -1.
        if (shouldExit) {
            QueueManager.getInstance().setRoomId("");
            QueueManager.getInstance().setRoomMode(0);
            MicStateHolder.reset();
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(null);
            GameManager.instance().setSeatPositions(new int[]{-1, -1, -1, -1});
            GameManager.instance().setCallback(null);
        } else {
            // When the screen closes without leaving, the pending self-gift info goes back to
            // GiftBalanceManager so it is still there later.
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(selfSendGiftInfo);
            comboAnimator.pause();
        }

        EventBusHelper.unregister(this);
        ActionSheetDialog.getInstance().removeListener(this);

        if (rtcEventHandler != null) {
            MicStateHolder.engine.removeHandler(rtcEventHandler);
            rtcEventHandler = null;
        }

        if (sendGiftAnimView != null) {
            sendGiftAnimView.cancelSlideAnims();
            sendGiftAnimView.setVisibility(View.GONE);
        }

        // Runs in both branches, after the self-gift info has been set or cleared.
        GiftBalanceManager.getInstance().clear();

        if (fullScreenAnimView != null) {
            // Exceptions here are swallowed so that the rest of the teardown still runs.
            try {
                fullScreenAnimView.stopAnim();
                fullScreenAnimView.removeAllViews();
                fullScreenAnimView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        enterRoomAnimView.stopAnim();
        enterRoomAnimView.removeAllViews();
        enterRoomAnimView.setVisibility(View.GONE);
        if (avatarImage != null) {
            avatarImage.clearAnimation();
        }

        // Drops any pending runs of the two tasks queued through these views, so neither task
        // fires after destruction.
        hostNameText.removeCallbacks(fetchHostInfoTask);
        roomIdView.removeCallbacks(refreshRoomTask);
        danmuView.release();
    }


    /**
     * The back key is always consumed (true is returned) and opens an exit dialog instead of
     * closing the activity directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!hasEnterRedbag && mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
                showExitDialog2();
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The order matters: the current RTC room is left first, then the new intent is set before
        // ARouter.inject, because injection reads the extras of getIntent(). installViews then
        // rebuilds the screen for the new room.
        leaveRtcRoom();
        setIntent(intent);
        ARouter.getInstance().inject(this);
        installViews();
    }

    @Override
    public void onResume() {
        // Restarts the danmu view, redraws the music panel and resumes GameManager and
        // GiftBalanceManager state for the room.
        super.onResume();
        if (danmuView != null) {
            danmuView.setRunning(true);
        }
        updateMusicPanel();
        GameManager.instance().refresh();
        GiftBalanceManager.getInstance().resume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Action codes 0 to 3 are MotionEvent DOWN, UP, MOVE and CANCEL. Each one records the
        // visible position in chatMsgCount.
        switch (event.getAction()) {
            case 0:
                lastCheckTime = SystemClock.currentThreadTimeMillis();
                gameLoaded = true;
                chatMsgCount = layoutManager.findLastVisibleItemPosition() + 1;//获取最后一个可见view的位置
                break;
            case 1:
                // An UP that comes less than 20 ms of thread time after its DOWN is treated as a
                // tap and forwarded to performClick.
                if (SystemClock.currentThreadTimeMillis() - lastCheckTime < 20) {
                    v.performClick();
                }
                gameLoaded = false;
                chatMsgCount = layoutManager.findLastVisibleItemPosition() + 1;//获取最后一个可见view的位置
                break;
            case 2:
                gameLoaded = true;
                chatMsgCount = layoutManager.findLastVisibleItemPosition() + 1;
                break;
            case 3:
                gameLoaded = false;
                chatMsgCount = layoutManager.findLastVisibleItemPosition() + 1;//获取最后一个可见view的位置
                break;
        }
        // With two or fewer messages there is nothing to scroll, so the unread banner logic is
        // skipped.
        if (msgAdapter.getItemCount() <= 2) {
            return false;
        }

        if (isListNearBottom()) {
            unreadCount = 0;
            newMsgLayout.setVisibility(View.GONE);
        }
        // Always returns false, so the view still handles the event itself (scrolling, clicks).
        return false;
    }

    /**
     * 打赏礼物
     *
     * @param person
     */
    public void openGiftDialog(SendGiftPerson person, int isContinue) {
        // Delegates with laterGiftID 0, so no particular gift is preselected.
        openGiftDialogWithGift(person, isContinue, 0);
    }

    /**
     * Builds the list of preselected recipients, caches it under "open_give_gift_person", shows
     * GiftDialogFragment with the room arguments and attaches a listener that updates the combo
     * button after each send.
     */
    public void openGiftDialogWithGift(SendGiftPerson person, int isContinue, int laterGiftID) {

        Bundle bundle = new Bundle();

        List<SendGiftPerson> orderSel = new ArrayList<>();
        //如果点击的是某人头像,这个人没有坐在麦上,则需要弹框直接显示
        if (person != null && person.getIsInSeat() != 1) {
            bundle.putBoolean("isSingle", true);
            orderSel.add(person);
        } else if (person != null && person.getIsInSeat() == 1) { // 打开礼物面板，默认选中当前用户
            // In this branch and the else branch addSeatPersons gets the same person argument. In
            // the else branch that argument is null.
            addSeatPersons(orderSel, person);
        } else {
            addSeatPersons(orderSel, person);

            //缓存的人中只选中在麦上的人
            List<SendGiftPerson> orderList;
            // Recipients cached from an earlier opening are kept only if their uid still matches a
            // seat row, the host view or the guest view.
            if ((orderList = GiftBalanceManager.getInstance().getSelectedPersons()) != null && orderList.size() > 0) {
                for (SendGiftPerson p : orderList) {
                    boolean flag = false;
                    for (ChatRoomSeatInfo seat : seatAdapter.getData()) {
                        if (seat.getUid().equals(p.getUid())) {
                            flag = true;
                            break;
                        }
                    }

                    //是否是房主
                    if (!flag && TextUtils.equals(hostSeatView.getChatRoomSeatInfo().getUid(), p.getUid())) {
                        flag = true;
                    }

                    //是否是嘉宾
                    if (!flag && TextUtils.equals(guestSeatView.getChatRoomSeatInfo().getUid(), p.getUid())) {
                        flag = true;
                    }

                    if (flag) {
                        p.setIsSelected(1);
                        // contains and indexOf rely on SendGiftPerson equality. If a matching
                        // entry is already in the list, that entry is marked selected and no
                        // duplicate is added. For example, if A is already in orderSel from the
                        // seats and A is also cached, A is flagged once and the list size stays
                        // the same.
                        if (orderSel.contains(p)) {
                            SendGiftPerson onMic = orderSel.get(orderSel.indexOf(p));
                            onMic.setIsSelected(1);
                        } else {
                            orderSel.add(p);
                        }
                    }
                }
            }
        }

        // GameManager is refreshed and put into state 2 before the dialog opens.
        GameManager.instance().refresh();
        GameManager.instance().setState(2);

        // The recipient list is handed over through CacheUtils rather than through the dialog
        // arguments below.
        CacheUtils.put("open_give_gift_person", orderSel);

        Bundle args = new Bundle();
        args.putString("intent_room_id", mChatRoomDetailInfo.getRoomId());
        args.putSerializable("ktSetting", mChatRoomDetailInfo.getAirdropOpenFlag());
        args.putInt("is_continue", isContinue);
        args.putString("intent_scenario", "聊天室");
        args.putInt("intent_gift_id", laterGiftID);

        // The returned fragment is cast and kept in the public giftDialog field so the listener
        // can be attached right away.
        giftDialog = (GiftDialogFragment) RoomBaseDialogFragment.showDialogWithBundle(mActivity, GiftDialogFragment.class, args);
        giftDialog.setListener(new GiftDialogFragment.OnGiftSendListener() {
            @Override
            public void onSendGift(SelfSendGiftInfo info) {
                GameRoomActivity.setSelfGiftInfo(GameRoomActivity.this, info);
                // Gifts with getIsWareHouse() == 1 hide the type icon. Other gifts show a canned
                // icon or a diamond icon depending on isCans().
                if (GameRoomActivity.getSelfSendGiftInfo(GameRoomActivity.this).getIsWareHouse() == 1) {
                    GameRoomActivity.getGiftTypeIconView(GameRoomActivity.this).setVisibility(View.GONE);
                } else {
                    GameRoomActivity.getGiftTypeIconView(GameRoomActivity.this).setVisibility(View.VISIBLE);
                    if (info.isCans()) {
                        GameRoomActivity.getGiftTypeIconView(GameRoomActivity.this).setImageResource(R.mipmap.ic_gift_canned_small);
                    } else {
                        GameRoomActivity.getGiftTypeIconView(GameRoomActivity.this).setImageResource(R.mipmap.icon_diamond);
                    }

                }

                GameRoomActivity.getSelfGiftAnimView(GameRoomActivity.this).sendGift2(info, mChatRoomDetailInfo.getRoomId());

                ImageLoader.loadImage(mActivity, info.getGiftIcon(), GameRoomActivity.getGiftIconView(GameRoomActivity.this));

                // Any running combo animation is ended first so that the new duration applies.
                // comboTime is in seconds, so a value of 5 gives a 5000 ms animation.
                if (GameRoomActivity.getFloatAnimatorSet(GameRoomActivity.this).isRunning()) {
                    GameRoomActivity.getFloatAnimatorSet(GameRoomActivity.this).end();
                }
                GameRoomActivity.getFloatAnimatorSet(GameRoomActivity.this).setDuration(info.getComboTime() * 1000);
                GameRoomActivity.getFloatAnimatorSet(GameRoomActivity.this).start();
            }

            @Override
            public void onDismissed() {
                // Closing the gift panel cancels any slide animations that are still running.
                GameRoomActivity.getSelfGiftAnimView(GameRoomActivity.this).cancelSlideAnims();
            }
        });

    }

    public void enqueueFullScreenGift(String chatRoomId, String nickName, String avatar, String guestName, String guestAvatar, String giftName, String giftImage, int giftCount, int animConfigId) {
        // A threshold of -1 turns the effect off. Otherwise only counts strictly above the
        // threshold are queued: with a threshold of 9, a count of 10 is queued and a count of 9 is
        // not.
        int threshold = mChatRoomDetailInfo.getGiftEffectShow();
        if (threshold != -1 && giftCount > threshold) {
            // Nothing is queued when the sender name, guest name and guest avatar are all empty.
            if (StringUtils.isEmpty(nickName) && StringUtils.isEmpty(guestName) && StringUtils.isEmpty(guestAvatar))
                return;
            // The constructor takes guestAvatar as its last argument, after giftImage, so the
            // order differs from this method's parameters.
            GiftFullScreenAnimInfo anim = new GiftFullScreenAnimInfo(chatRoomId, nickName, avatar, guestName, giftName, giftImage, guestAvatar);
            fullScreenGiftQueue.offer(anim);
            playNextGiftAnim();
        }
    }

    public void showInputWithText(String text) {
        // Clears any gift views, shows the bottom panel and gives chatRoomMsgLayout full-size
        // layout params.
        resetInputPanel();
        giftContainer.removeAllViews();

        bottomPanel.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is removed before it is re-added because a view with a parent cannot be added
        // again.
        contentLayout.removeView(chatRoomMsgLayout);
        contentLayout.addView(chatRoomMsgLayout, params);
        contentLayout.requestLayout();

        inputEditText.setHint("");
        // Empty text leaves the field as it is. Otherwise the cursor goes to the end, so "hi" puts
        // it at 2.
        if (!TextUtils.isEmpty(text)) {
            inputEditText.setText(text);
            inputEditText.setSelection(text.length());
        }
        // The game view is toggled before the soft keyboard is requested for the field.
        toggleGameView(true);
        KeyboardUtils.showSoftInput(inputEditText);
    }

    /**
     * Same panel setup as showInputWithText, but it sets a hint instead of text. An empty hint
     * keeps the current hint, and the cursor is put at 0.
     */
    public void showInputWithHint(String hint) {
        resetInputPanel();
        giftContainer.removeAllViews();

        bottomPanel.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.removeView(chatRoomMsgLayout);
        contentLayout.addView(chatRoomMsgLayout, params);
        contentLayout.requestLayout();

        if (!TextUtils.isEmpty(hint)) {
            inputEditText.setHint(hint);
        }

        inputEditText.requestFocus();
        inputEditText.setSelection(0);
        toggleGameView(true);
        KeyboardUtils.showSoftInput(inputEditText);
    }


    @Override
    public void onMusicEvent(int eventTag, Music model) {
        updateMusicPanel();
    }


    public void appendMessages(List<CallMessage> msgs) {

        // An empty batch returns at once, so the unread count and the banner are left unchanged.
        if (msgs.size() == 0)
            return;
        msgAdapter.addData(msgAdapter.getItemCount(), msgs);
        chatMsgAdapter.addData(chatMsgAdapter.getItemCount(), msgs);
        // The game list always scrolls to its newest item, while the main list scrolls only when
        // it is already near the bottom.
        gameMsgList.smoothScrollToPosition(chatMsgAdapter.getItemCount());
        if (isAtBottomThreshold3()) {
            chatMsgCount = msgAdapter.getItemCount();
            msgRecycler.smoothScrollToPosition(msgAdapter.getItemCount());
        } else {
            // The count goes up once per batch, not once per message, so a batch of three that
            // arrives while scrolled up adds 1.
            unreadCount += 1;
            hintText.setText(getUnreadText());
            newMsgLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles Agora engine callbacks for this screen, reaching the activity's seat adapter and
     * seat views through static accessors.
     */
    protected class EngineEventHandler extends IRtcEngineEventHandler {

        private void refreshSeat(ChatRoomSeatInfo seatInfo) {
            GameRoomActivity.getSeatAdapter(GameRoomActivity.this).refreshSeatItem(seatInfo.getSeatId());
        }

        /**
         * Walks the seat rows and skips null rows, empty or "0" uids and blocked seats. It starts
         * the wave on the row whose uid matches, if that row's view is present. It then calls
         * stopSpeakAnim on the host or the other seat view when their uid matches. Exceptions are
         * swallowed.
         */
        public void highlightSpeaker(String uid) {
            try {
                List<ChatRoomSeatInfo> rows = GameRoomActivity.getSeatAdapter(GameRoomActivity.this).getData();
                for (int rowNum = 0; rowNum < rows.size(); rowNum++) {
                    ChatRoomSeatInfo seat = rows.get(rowNum);
                    if (seat != null && !TextUtils.isEmpty(seat.getUid()) && !seat.isSeatBlocked()) {
                        if (seat.getUid().equals("0")) {
                            continue;
                        }
                        if (TextUtils.equals(uid, seat.getUid())) {
                            MyWaveView layoutSpeakAnim = (MyWaveView) GameRoomActivity.getSeatAdapter(GameRoomActivity.this).getViewByPosition(rowNum, R.id.layout_speak_anim);
                            if (layoutSpeakAnim != null) {
                                layoutSpeakAnim.startWave();
                            }
                        }
                    }
                }

                if (GameRoomActivity.getSeatOwnerIdFor(GameRoomActivity.this).equals(uid)) {
                    GameRoomActivity.getHostSeatView(GameRoomActivity.this).stopSpeakAnim();
                }

                if (GameRoomActivity.getSeatViewNine(GameRoomActivity.this).getChatRoomSeatInfo().getUid().equals(uid)) {
                    GameRoomActivity.getSeatViewNine(GameRoomActivity.this).stopSpeakAnim();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAudioMixingFinished() {
            // Resets the static playback flags on ActionSheetDialog and posts ChatRoomPlayEndEvent
            // so that subscribers learn the mix has ended.
            ActionSheetDialog.playState = 0;
            ActionSheetDialog.isPlaying = false;
            RxBus.getDefault().post(new ChatRoomPlayEndEvent());
        }

        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            // Work is posted to the UI thread because highlightSpeaker touches views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (speakers.length <= 0) { //没有人说话
                        return;
                    }

                    for (IRtcEngineEventHandler.AudioVolumeInfo s : speakers) {
                        // Only speakers whose volume is at least the value from getMaxMicCount are
                        // highlighted.
                        if (s.volume >= GameRoomActivity.getMaxMicCount(GameRoomActivity.this)) {
                            // uid 0 是自己
                            if (s.uid == 0) {
                                // The engine reports the local user as uid 0, so the session uid
                                // is used as the lookup key instead.
                                String myId = UserSession.getUid();
                                highlightSpeaker(myId);
                            } else {
                                highlightSpeaker(s.uid + "");
                            }
                        }
                    }

                }
            });
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            // Only the local user's own mute changes are handled, and only when muted is true.
            if (uid != Integer.parseInt(UserSession.getUid()))
                return;
            if (muted) {
                String ownerId = GameRoomActivity.getSeatOwnerIdFor(GameRoomActivity.this);
                if (String.valueOf(uid).equals(ownerId)) { //房主
                    GameRoomActivity.getHostSeatView(GameRoomActivity.this).startSpeakAnim();
                } else if (String.valueOf(uid).equals(GameRoomActivity.getSeatViewNine(GameRoomActivity.this).getChatRoomSeatInfo().getUid())){
                    GameRoomActivity.getSeatViewNine(GameRoomActivity.this).startSpeakAnim();
                }else { //麦上用户
                    // For an ordinary seat, the seat info is marked closeSpeak and the row is
                    // redrawn on the UI thread.
                    ChatRoomSeatInfo info = GameRoomActivity.getSeatInfoByUidFor(GameRoomActivity.this, String.valueOf(uid));
                    if (info != null) {
                        info.setCloseSpeak(muted);
                        runOnUiThread(() -> refreshSeat(info));
                    }
                }
            }
        }

    }

    /**
     * Handles the check made before grabbing a red packet. It keeps the red packet id so the open
     * dialog can receive it.
     */
    private class RedPackGrabSubscriber extends AresSubscriber<GrabRedEnvelopeBefore> {

        private String redPackId;

        /**
         * @param redPackId 红包Id
         */
        public RedPackGrabSubscriber(String redPackId) {
            this.redPackId = redPackId;
        }

        @Override
        protected void onSuccess(GrabRedEnvelopeBefore info) {
            // An already grabbed red packet opens the receive screen with the returned info.
            // Otherwise the open dialog is shown with the red packet id and the room id.
            if (info.isIs_grabbed()) {//已经领取过
                ChatRoomRedPackReceiveActivity.start(mActivity, info.getInfo());
            } else {
                Bundle arguments = new Bundle();
                arguments.putString("key_argument_redpack_id", redPackId);
                arguments.putString("key_argument_room_id", mChatRoomDetailInfo.getRoomId());
                BaseDialogFragment.showDialog(mActivity, RedPackOpenDialogFragment.class, arguments);
            }
        }

        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();
            // The progress indicator is closed after super.onFinallyEnd() has run.
            closeProgress();
        }
    }


}
