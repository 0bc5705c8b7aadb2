/*
 * Runs a game chat room screen: it loads a game's HTML bundle into a WebView, shows the seats and
 * the chat list, plays entry and gift animations, and tracks the online member count. Almost every
 * method reads the room details that ARouter injects into mChatRoomDetailInfo. Seat lookups go
 * through three places: seatAdapter's list, the single host and guest seat views, and the separate
 * seatInfoList. Air drops run one at a time. Each finished animation either starts the next queued
 * KtQueueBean or clears airDropPlaying and opens the receive dialog. Static getters and setters
 * let anonymous callbacks reach private fields through an explicit activity reference.
 */
package com.eltalin.room.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.gift.UpdatePacketInfoEvent;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomCannotSpeakBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.GetFirstEnterRoomReward;
import com.eltalin.base.network.entity.chatroom.GiftFullScreenAnimInfo;
import com.eltalin.base.network.entity.chatroom.KtQueueBean;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.main.AdvBannerEntity;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber;
import com.eltalin.base.rxbus.chatroom.EmoijMsgEvent;
import com.eltalin.base.rxbus.chatroom.EnterChatRoomEvent;
import com.eltalin.base.rxbus.chatroom.GameLoadCompleteEvent;
import com.eltalin.base.rxbus.chatroom.ZhuanPanEvent;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.GameRoomSeatAdapter;
import com.eltalin.room.gift.KtRecvDialogFragment;
import com.eltalin.room.widget.MySeatView;
import com.xiaweizi.marquee.MarqueeTextView;

import df.FastClickGuard;
import gk.ActionSheetDialog;
import gk.AirDropGiftManager;
import gk.ChatRoomNavigator;
import gk.RoomSettingsNavigator;

import fk.TurnTableDialog;

import ke.CacheManager;
import le.GameDownloader;
import lk.RoomConnection;
import re.GameManager;
import ze.AnalyticsTracker;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import kh.GameFileHelper;
import kh.KeyboardUtils;
import kh.ToastUtils;

import kp.BusEventListener;

import sb.c_2;
import sb.h_2;
import sb.k_2;

import ye.CallMessage;
import ye.ChatMessage;

@Route(path = "/room/GameRoomActivity")
@Deprecated
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {

    private String tag = GameRoomActivity.class.getSimpleName();

    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;


    /**
     * Extra admin grant that is OR-ed into both isRoomManager and updateManagerFlag.
     */
    private boolean adminFlag = false;


    /**
     * Read by canPlayMusic. When it is false, music is allowed only through a grade-1 seat the
     * user holds.
     */
    private boolean isOnSeat = false;
    /**
     * Cached result of updateManagerFlag. It is broader than isRoomManager because it also accepts
     * user type 2.
     */
    private boolean isManager = false;
    /**
     * The exit branch of showExitDialog sets this to true and the minimize branch sets it to
     * false, each just before calling finish().
     */
    private boolean closeOnFinish = true;

    private FrontInfoResponse frontInfo;

    private WebView gameWebView;
    private RecyclerView gameMsgList;
    private View bottomBar2;
    private ImageView bottomIcon;
    private ImageView crownImage;
    private ImageView collapseIcon;

    private FrameLayout giftContainer;

    public SVGAImageView giftSvgaView;

    private Bitmap blurBitmap;

    /**
     * Used by startAnim, which passes a URL object for strings starting with "http" and the raw
     * string otherwise.
     */
    private h_2 svgaParser;
    private View emptyMessageView;
    private View giftPanelView;

    private TurnTableDialog gameRoomHelper;

    private Runnable refreshRoomTask;

    /**
     * Only isSelfGradeOneSeat scans this list; the other seat lookups use seatAdapter's data
     * instead.
     */
    private List<ChatRoomSeatInfo> seatInfoList = new ArrayList<>();


    /**
     * Air drops that arrive while one is already playing. The completion override in
     * playAirDropAnim polls one entry at a time, so drops play in arrival order.
     */
    public Queue<KtQueueBean> ktQueue = new LinkedList<>();

    /**
     * Collects the gifts of every finished air drop. After each animation the whole accumulated
     * list is submitted, not only the latest batch.
     */
    private List<AirDropGiftBean> airDropGifts = new ArrayList<>();
    /**
     * Cleared only when an air drop finishes while ktQueue is empty.
     */
    private boolean airDropPlaying = false;

    private SelfSendGiftInfo selfSendGiftInfo;


    private FrameLayout chatRoomMsgLayout;
    private MarqueeTextView marqueeView;

    private TextView hostNameText, roomNameText, applyText, balanceText, countText, countView, countdownText, rankText, contributionText;

    private EmoticonsEditText inputEditText;

    private RelativeLayout rootLayout;
    private LinearLayout bottomLayout;
    private RoundImageView hostAvatarView;

    private MySeatView hostSeatView;
    private MySeatView guestSeatView;

    private GameRoomSeatAdapter seatAdapter;
    private RecyclerView msgRecycler;
    private ChatRoomMsgAdapter msgAdapter;
    /**
     * Compared with the adapter's item count by isAtBottomThreshold3 and isListNearBottom.
     */
    private int chatMsgCount;
    private SmoothScrollLayoutManager gameLayoutManager;

    private RoomConnection roomConnection;
    private long lastEventTime;


    private Queue<MountsInfo> mountsQueue = new LinkedList<>();
    protected boolean gameLoaded = false;

    private FrameLayout bannerLayout;
    private long lastCheckTime = 0L;

    private Queue<GiftFullScreenAnimInfo> fullScreenGiftQueue = new LinkedList<>();

    private ShineRoomIdView roomIdView;

    protected EngineEventHandler rtcEventHandler;

    private Animation batterAnimation;

    /**
     * Local online count. updateMemberNumber adjusts it by one per event, and refreshOnlineCount
     * resets it to the server total.
     */
    int memberCount = 0;
    /**
     * Counts local adjustments made while memberCount is above 4. updateMemberNumber uses it to
     * space out server refreshes.
     */
    int memberRefreshCount = 0;


    /**
     * Opens the host's user card. It returns early when the activity is finishing, so a late run
     * after leaving does nothing.
     */
    private Runnable fetchHostInfoTask = new Runnable() {

        @Override
        public void run() {
            if (mActivity.isFinishing()) {
                return;
            }
            ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomHostUid());
        }
    };


    /**
     * Whether the current user may play music: always for a grade-1 seat of its own,
     * otherwise only when on a seat whose music flag is set.
     */
    private boolean canPlayMusic() {
        if (isSelfGradeOneSeat()) {
            return true;
        }
        if (!isOnSeat) {
            return false;
        }
        // The first adapter seat holding the user decides the result by its own music flag.
        List<ChatRoomSeatInfo> seatDatas = seatAdapter.getData();
        for (int i = 0; i < seatDatas.size(); i++) {
            ChatRoomSeatInfo chatRoomSeatInfo = seatDatas.get(i);
            if (chatRoomSeatInfo.getUid().equals(UserSession.getUid())) {
                return chatRoomSeatInfo.isMusic();
            }
        }
        // Fallback used when the user is not in the adapter list. Only the guest seat's occupancy
        // is tested, meaning its uid is something other than "0", and then its music flag is
        // returned.
        MySeatView seatView = guestSeatView;
        if (seatView != null && !"0".equals(seatView.getChatRoomSeatInfo().getUid())) {
            return guestSeatView.getChatRoomSeatInfo().isMusic();
        }
        return false;
    }


    private void startMarquee2() {
        // Sets a random-duration value of 6000 on the marquee before triggering it.
        marqueeView.setRndDuration(6000);
        marqueeView.h();
    }

    //设置开炸摇晃
    private Animation createShakeAnimation(int counts) {
        // Rotates between 0 and 20 degrees around the view's centre. The CycleInterpolator maps
        // progress through a sine of counts cycles, so the angle swings between -20 and 20. For
        // example, counts = 3 gives three full wobbles in each 700 ms pass. The pass repeats
        // forever after a 500 ms initial delay.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0,
                20,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);

        //定义动画插补器
        rotateAnimation.setInterpolator(new CycleInterpolator(counts));

        //定义动画持续时间
        rotateAnimation.setDuration(700);

        //定义动画循环执行次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        //设置首次执行动画的时间
        rotateAnimation.setStartOffset(500);
        return rotateAnimation;
    }

    /**
     * Static accessor so that callbacks holding only an activity reference can reach this private
     * view; the sibling getters and setters below follow the same pattern.
     */
    static TextView getApplyText(GameRoomActivity activity) {
        return activity.applyText;
    }

    /**
     * True when the user sits on the host seat or on any adapter seat whose speaking is closed.
     * The host seat is checked first, and the guest seat view is not examined.
     */
    private boolean isSelfSpeakClosed() {
        String uid = UserSession.getUid();
        if (hostSeatView.getChatRoomSeatInfo().getUid().equals(uid) && hostSeatView.getChatRoomSeatInfo().isCloseSpeak()) {
            return true;
        }
        List<ChatRoomSeatInfo> seatDatas = seatAdapter.getData();
        for (int i = 0; i < seatDatas.size(); i++) {
            if (seatDatas.get(i).isCloseSpeak() && seatDatas.get(i).getUid().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Schedules a delayed task on first entry when the room is not favorited and the user is not its host.
     */
    private void scheduleFavoriteHint() {
        if (!mChatRoomDetailInfo.isFirstEnter()) {
            return;
        }
        if (mChatRoomDetailInfo.isFavorited()) {
            return;
        }
        if (mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid())) {
            return;
        }
        // Runs the hint task 60000 ms, that is one minute, after entry. It is posted through
        // roomIdView, so it rides that view's message queue.
        roomIdView.postDelayed(favoriteHintTask, 60000L);
    }

    static TextView getBalanceText(GameRoomActivity activity) {
        return activity.balanceText;
    }

    private boolean isAtBottomThreshold3() {
        // True for three or fewer items, or when chatMsgCount equals the last index. For example,
        // with 10 items, chatMsgCount 9 gives true and 10 gives false.
        return msgAdapter.getItemCount() <= 3 || (msgAdapter.getItemCount() != 0 && chatMsgCount == msgAdapter.getItemCount() - 1);

    }

    static TextView getCountText(GameRoomActivity activity) {
        return activity.countText;
    }

    private boolean isSelfGradeOneSeat() {
        // Looks for a grade-1 seat in seatInfoList whose uid is the current user's.
        for (ChatRoomSeatInfo seatInfo : seatInfoList) {
            if (seatInfo.getGrade() == 1 && seatInfo.getUid().equals(UserSession.getUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the default photo as background bitmap.
     */
    private void loadDefaultBackground() {
        // Loads only once. A bitmap already stored, including one set through setBlurBitmap, skips
        // the request.
        if (blurBitmap != null) {
            return;
        }

        // Requests the default photo at 140x140. The result is cast straight to BitmapDrawable,
        // and on error blurBitmap stays null, so a later call tries again.
        ImageLoader.load(this, R.mipmap.default_photo, 140, 140, new ImageLoader.LoadCallback() {

            @Override
            public void onResourceReady(@NonNull Drawable resource) {
                BitmapDrawable drawable = (BitmapDrawable) resource;
                blurBitmap = drawable.getBitmap();
            }

            @Override
            public void onError() {

            }
        });
    }

    static TextView getCountdownText(GameRoomActivity activity) {
        return activity.countdownText;
    }

    private boolean isRoomManager() {


        // The login info and its user info are both null-checked before the super-admin flag is
        // read.
        UserLoginInfo loginInfo = UserSession.getLoginInfo();


        // Manager here means user type 1, the adminFlag grant, or a super-admin login.
        return

                mChatRoomDetailInfo.getUserType() == 1 || adminFlag
                        || (loginInfo != null && loginInfo.getUserInfo() != null && UserSession.getLoginInfo().getUserInfo().isSuperAdmin());

    }


    private void loadAdvBanners() {

        // Fetches banners for the room's ad ids and passes the list to the banner view on success.
        // The end hook only runs the base handling.
        BizLayer.getInstance().getMainModule().getAdvList(mChatRoomDetailInfo.getAdvIds(), new AresSubscriber<AdvBannerEntity>() {
            @Override
            protected void onSuccess(AdvBannerEntity advBannerEntity) {
                getBannerView(GameRoomActivity.this).setData(advBannerEntity.getAdvLists());
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();

            }
        });
    }

    static TextView getRankText(GameRoomActivity activity) {
        return activity.rankText;
    }

    private boolean isListNearBottom() {
        // Looser than isAtBottomThreshold3: two or fewer items, or chatMsgCount equal to the full
        // count. For example, 10 items with chatMsgCount 10 gives true.
        return msgAdapter.getItemCount() <= 2 || (msgAdapter.getItemCount() != 0 && chatMsgCount == msgAdapter.getItemCount());

    }


    private void updateManagerFlag() {

        // Same test as isRoomManager except that user type 2 also counts; the result is stored in
        // isManager instead of returned.
        isManager = mChatRoomDetailInfo.getUserType() == 1 || mChatRoomDetailInfo.getUserType() == 2 || adminFlag
                || UserSession.getLoginInfo().getUserInfo().isSuperAdmin();
    }

    static TextView getContributionText(GameRoomActivity activity) {
        return activity.contributionText;
    }

    private boolean isSelf(String uid) {
        return UserSession.getUid().equals(uid);
    }

    private void refreshOnlineCount() {
        // On success it replaces the member list and takes the server total as memberCount, which
        // corrects the drift from local +1/-1 updates. It also zeroes memberRefreshCount so the
        // next four adjustments above 4 stay local.
        BizLayer.getInstance().getChatRoomModule().getChatRoomPeopleNum(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<ChatRoomMemberOnlineNumber>() {
            @Override
            protected void onSuccess(ChatRoomMemberOnlineNumber o) {
                getMemberListAdapter(GameRoomActivity.this).setNewInstance(o.getUserList());
                memberRefreshCount = 0;
                memberCount = o.getTotalNum();

                getCountText(GameRoomActivity.this).setText(o.getTotalNum() + "");

            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    private void startAnim(String url) {
        try {
            // Strings starting with "http" are converted to a URL first. A malformed one throws
            // MalformedURLException, which is only printed, so no animation plays.
            if (url.startsWith("http")) {
                URL svgaUrl = new URL(url);
                svgaParser.z(svgaUrl, new h_2.d_2() {
                    @Override
                    public void onComplete(k_2 videoItem) {
                        // Only this branch makes the effect view visible before playing; the other
                        // branch leaves its visibility unchanged.
                        getEffectSvgaView(GameRoomActivity.this).setVisibility(View.VISIBLE);
                        getEffectSvgaView(GameRoomActivity.this).setVideoItem(videoItem);
                        getEffectSvgaView(GameRoomActivity.this).t();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                svgaParser.y(url, new h_2.d_2() {
                    @Override
                    public void onComplete(k_2 videoItem) {
                        getEffectSvgaView(GameRoomActivity.this).setVideoItem(videoItem);
                        getEffectSvgaView(GameRoomActivity.this).t();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    static View getGiftPanelView(GameRoomActivity activity) {
        return activity.giftPanelView;
    }


    private void openRoomSettings() {

        RoomSettingsNavigator.getInstance().open(mActivity, mChatRoomDetailInfo);
    }


    private void loadGameResource() {
        String sourceUrl = mChatRoomDetailInfo.getSourceUrl();
        if (TextUtils.isEmpty(sourceUrl)) {
            return;
        }
        String gameVersion = mChatRoomDetailInfo.getGameVersion();
        // The directory name carries both game id and version. For example, id 12 and version "3"
        // give cacheDir/game_12_v3, so a new version misses the cache and is downloaded fresh.
        String targetDir = CacheManager.cacheDir + File.separator + "game_" + mChatRoomDetailInfo.getGameId() + "_v" + gameVersion;
        File zipFile = new File(targetDir);
        // An existing directory is loaded at once. Otherwise the download receives a
        // GameLoadCompleteEvent carrying the directory and the source URL for whoever handles
        // completion.
        if (zipFile.exists()) {
            loadGameHtml(targetDir);
        } else {
            GameDownloader.getInstance().download(sourceUrl, targetDir, new GameLoadCompleteEvent(targetDir, sourceUrl));
        }
    }

    static WebView getGameWebView(GameRoomActivity activity) {
        return activity.gameWebView;
    }


    /**
     * click 编辑框
     */
    private boolean handleInputTouch(View v, MotionEvent event) {

        // Makes the field focusable only when it isn't focused yet. Returning false leaves the
        // touch unconsumed, so the edit text still handles it normally.
        boolean isFocused = inputEditText.isFocused();
        if (!isFocused) {
            //获取焦点
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);

        }
        return false;
    }

    private void loadGameHtml(String targetDir) {
        String filePath = GameFileHelper.resolveFile(targetDir, "index.html");
        gameWebView.setVisibility(View.VISIBLE);
        gameWebView.loadUrl("file://" + filePath);
    }


    private void playAirDropAnim(final SelfSendGiftInfo sendGiftInfo, final List<AirDropGiftBean> airDropGifts) {


        // Chooses the animation asset by the gift's name. Any other name plays no asset, but the
        // callback below is still installed.
        if (sendGiftInfo.getGiftName().equals("普通空投")) {
            FastClickGuard.playSvga(this, "normal.svga", giftSvgaView);
        } else if (sendGiftInfo.getGiftName().equals("超级空投")) {
            FastClickGuard.playSvga(this, "super.svga", giftSvgaView);

        }

        giftSvgaView.setCallback(new c_2() {
            @Override
            public void a(int i, double v) {

            }

            @Override
            public void b() {

            }

            // Reports to GameManager, appends this drop's gifts to the shared list, and submits
            // the whole list to AirDropGiftManager.
            @Override
            public void c() {
                GameManager.instance().report(2, 0, 1, "");
                getAirDropGifts(GameRoomActivity.this).addAll(airDropGifts);

                AirDropGiftManager.getInstance().submit(getAirDropGifts(GameRoomActivity.this));
                // With an empty queue the chain ends: airDropPlaying is cleared and the receive
                // dialog opens. Otherwise the next queued drop starts immediately and
                // airDropPlaying stays set.
                if (ktQueue.size() == 0) {

                    setAirDropPlaying(GameRoomActivity.this, false);

                    RoomBaseDialogFragment.showDialog(GameRoomActivity.this, KtRecvDialogFragment.class);
                } else {

                    KtQueueBean ktQueueBean = ktQueue.poll();

                    startAirDrop(GameRoomActivity.this, ktQueueBean.getSendGiftInfo(), ktQueueBean.getAirDropGifts());
                }
            }

            @Override
            public void onPause() {

            }
        });

    }

    static void setLastEventTime(GameRoomActivity activity, long time) {
        activity.lastEventTime = time;
    }

    private void onEnterChatRoom(EnterChatRoomEvent chatRoomEvent) {
        // Copies the entry event's type, url, message and SVGA config into a MountsInfo and queues
        // it through enqueueMountMessage.
        enqueueMountMessage(new MountsInfo(chatRoomEvent.getType(), chatRoomEvent.getUrl(), chatRoomEvent.getMessage(), chatRoomEvent.getSvgaConfig()));
    }

    private void scheduleFreeWaggle() {
        if (mChatRoomDetailInfo.getFreeWaggleConfig() != null) {
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatRoomNavigator.getInstance().showFreeWaggle(mActivity, mChatRoomDetailInfo.getFreeWaggleConfig());
                }
            }, mChatRoomDetailInfo.getFreeWaggleConfig().getSpringWasher() * 1000);
        }
    }

    //上下麦人数统计 人气统计
    private void updateMemberNumber(boolean type) {
        // true means a member arrived (+1) and false means one left (-1).
        if (type) {
            memberCount = ++memberCount;
        } else {
            memberCount = --memberCount;
        }

        new StringBuilder().append("membernumber ==").append(memberCount);

        int count = memberCount;
        // Above 4 the new count is shown locally and the adjustment is counted.
        if (count > 4) {

            memberRefreshCount = ++memberRefreshCount;

            countText.setText(String.valueOf(count));
        }

        // A server refresh happens when the count is 4 or less, or on every fourth adjustment
        // above 4. For example, count 5 with memberRefreshCount already 3 raises it to 4, which
        // fails <= 3, so the counter resets and refreshOnlineCount runs.
        if (memberCount > 4 && memberRefreshCount <= 3) {
            return;
        }

        memberRefreshCount = 0;

        refreshOnlineCount();

    }

    static void setBlurBitmap(GameRoomActivity activity, Bitmap bitmap) {
        activity.blurBitmap = bitmap;
    }

    private static void onPacketUpdate(UpdatePacketInfoEvent event) {
        // Ignores the event's content and only asks GameManager to sync.
        GameManager.instance().sync();
    }

    private void showExitDialog() {
        ChatRoomNavigator.getInstance().showExitDialog(mActivity, mChatRoomDetailInfo, new ChatRoomNavigator.ExitCallback() {
            @Override
            public void onExit() {
                // Exit keeps closeOnFinish true before finishing.
                setCloseOnFinish(GameRoomActivity.this, true);
                GameRoomActivity.this.finish();
            }

            @Override
            public void onMinimize() {
                AnalyticsTracker.getInstance().track(mChatRoomDetailInfo, "最小化房间", 2);
                // Minimize clears closeOnFinish, records the action, and requests the first-entry
                // reward with the red-bag token. The request needs getEnterRoomRedbagConfig() to
                // be non-null.
                setCloseOnFinish(GameRoomActivity.this, false);
                BizLayer.getInstance().getChatRoomModule().getFirstenterroomreward(mChatRoomDetailInfo.getEnterRoomRedbagConfig().getToken(),
                        getEnterRoomType(GameRoomActivity.this), new AresSubscriber<GetFirstEnterRoomReward>() {
                            @Override
                            protected void onSuccess(GetFirstEnterRoomReward reward) {

                            }

                            @Override
                            protected void onError(int code, String msg) {
                                super.onError(code, msg);
                            }
                        });
                // finish() runs right after the reward request is sent, without waiting; both
                // response handlers add nothing beyond the defaults.
                GameRoomActivity.this.finish();
            }
        });
    }

    private void playSeatEffect(FragmentActivity activity, String content, String uid) {
        // Passes an empty effect URL and index -1 so playSeatEffectWithUrl can fall back to the
        // guest seat's own effect.
        playSeatEffectWithUrl(activity, content, uid, "", -1);
    }

    static void setCloseOnFinish(GameRoomActivity activity, boolean closeOnFinish) {
        activity.closeOnFinish = closeOnFinish;
    }

    private void dispatchGameEvent(CallMessage callMessage) {
        onGameEvent(callMessage);
    }

    private void toggleGameView(final boolean show) {

        if (show) {
            // Show path: the message layout slides up from its height plus 64dp and the bottom
            // icon from its own height, both to 0 in 500 ms. The content, message background and
            // gift panel become visible when the slide starts, and the list scrolls to its end.
            crownImage.setVisibility(View.GONE);
            collapseIcon.setVisibility(View.VISIBLE);
            gameMsgList.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);

            View msgLayout = chatRoomMsgLayout;
            ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(msgLayout, "translationY", msgLayout.getHeight() + getResources().getDimension(R.dimen.dp_64), 0);
            objectAnimator.setDuration(500);
            View iconView = bottomIcon;
            ObjectAnimator objectAnimator2 = ObjectAnimator
                    .ofFloat(iconView, "translationY", iconView.getHeight(), 0);
            objectAnimator2.setDuration(500);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    getContentLayout(GameRoomActivity.this).setVisibility(View.VISIBLE);
                }
            });
            objectAnimator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    getMessageListBg(GameRoomActivity.this).setVisibility(View.VISIBLE);
                    getGiftPanelView(GameRoomActivity.this).setVisibility(View.VISIBLE);
                }
            });
            objectAnimator.start();
            objectAnimator2.start();
            msgRecycler.smoothScrollToPosition(msgAdapter.getItemCount());


        } else {
            // Hide path: the same slides run in reverse. The views are hidden only in
            // onAnimationEnd, so they stay visible while moving out, and the game message list
            // appears afterward; the keyboard is closed.
            collapseIcon.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);

            View msgLayout = chatRoomMsgLayout;
            ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(msgLayout, "translationY", 0, msgLayout.getHeight() + getResources().getDimension(R.dimen.dp_64));
            objectAnimator.setDuration(500);
            View iconView = bottomIcon;
            ObjectAnimator objectAnimator2 = ObjectAnimator
                    .ofFloat(iconView, "translationY", 0, iconView.getHeight());
            objectAnimator2.setDuration(500);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getContentLayout(GameRoomActivity.this).setVisibility(View.INVISIBLE);
                    getGameMsgList(GameRoomActivity.this).setVisibility(View.VISIBLE);
                }
            });
            objectAnimator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getMessageListBg(GameRoomActivity.this).setVisibility(View.INVISIBLE);
                    getGiftPanelView(GameRoomActivity.this).setVisibility(View.INVISIBLE);
                }
            });
            objectAnimator.start();
            objectAnimator2.start();
            KeyboardUtils.hide(inputEditText);
        }
    }

    /**
     * Falls back to the guest seat's effect url when none is given and the target is on that seat.
     */
    private void playSeatEffectWithUrl(FragmentActivity activity, String content, String uid, String effectUrl, int index) {
        // Only an empty effect URL together with a uid matching the guest seat falls back to that
        // seat's effect URL; otherwise the given URL is used as is. uid must be non-null.
        String seatEffectUrl = TextUtils.isEmpty(effectUrl) && uid.equals(guestSeatView.getChatRoomSeatInfo().getUid())
                ? guestSeatView.getChatRoomSeatInfo().getSeatEffectUrl() : effectUrl;
        ChatRoomNavigator.getInstance().showSeatEffect(activity, content, uid, seatEffectUrl, index);
    }

    static void setAirDropPlaying(GameRoomActivity activity, boolean airDropPlaying) {
        activity.airDropPlaying = airDropPlaying;
    }

    private void onEmojiMsgEvent(EmoijMsgEvent event) {
        refreshEmojiList();
    }

    private void clearSpeakingStatus() {

        // Redraws every adapter seat and refreshes the voice state of both single seat views
        // before recording the event.
        seatAdapter.notifyDataSetChanged();

        hostSeatView.refreshVoiceState();
        guestSeatView.refreshVoiceState();

        AnalyticsTracker.getInstance().track(mChatRoomDetailInfo, "关闭声音", 2);
    }

    private void setSeatSpeakingState(final ChatRoomSeatInfo chatRoomSeatInfo, boolean speaking) {
        // Passes false as updateSeatSpeaking's third flag.
        updateSeatSpeaking(chatRoomSeatInfo, speaking, false);
    }

    static void setRoomConnection(GameRoomActivity activity, RoomConnection connection) {
        activity.roomConnection = connection;
    }

    private void onZhuanPanEvent(ZhuanPanEvent event) {
        showZhuanPan();
    }

    private void onCannotSpeakEvent(ChatMessage message) {
        // Notices whose elapsed time is above 3500 ms are dropped, so only recent ones change
        // state.
        if (message.elapsed > 3500L) {
            return;
        }
        ChatRoomCannotSpeakBean bean = parseEntity(message.content, ChatRoomCannotSpeakBean.class);
        boolean isSelf = bean.getTargetUserId().equals(UserSession.getUid());
        // Status 1 means muted. For the current user, the room's gag flag is updated and a toast
        // shows the new state.
        if (isSelf) {
            mChatRoomDetailInfo.setGagFlag(bean.getStatus() == 1);
            ToastUtils.show(bean.getStatus() == 1 ? "您已被禁言" : "禁言状态已被解除");
        }
        List<ChatRoomSeatInfo> seatDatas = seatAdapter.getData();
        for (int i = 0; i < seatDatas.size(); i++) {
            ChatRoomSeatInfo chatRoomSeatInfo = seatDatas.get(i);
            // Only the first matching adapter seat is updated, and the method then returns.
            if (chatRoomSeatInfo.getUid().equals(bean.getTargetUserId())) {
                chatRoomSeatInfo.setCloseSendMessage(bean.getStatus() == 1);
                seatAdapter.notifyDataSetChanged();
                return;
            }
        }
        // The host seat is checked only when no adapter seat matched; the guest seat is not
        // updated here.
        if (hostSeatView.getChatRoomSeatInfo().getUid().equals(bean.getTargetUserId())) {
            hostSeatView.getChatRoomSeatInfo().setCloseSendMessage(bean.getStatus() == 1);
        }

    }
}
