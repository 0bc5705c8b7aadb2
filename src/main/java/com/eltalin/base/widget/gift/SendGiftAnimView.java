/*
 * Shows gift notices as up to three rows for other senders' gifts plus a fourth row for the local
 * user's own sends, and also handles those own sends and reward multiplier effects. showGiftAnim
 * routes an incoming gift to a row through giftBasisList, which remembers which row each gift key
 * occupies. A repeat of a gift bumps the same row's count, while a new gift takes a free row or
 * the row closest to expiring. Each row has its own 3-second CountDownTimer that restarts on every
 * update and, when it runs out, hides the row and clears its state. sendGiftWithCost deducts local
 * balances, records the streak in GiftBalanceManager, batches type ids 1397 and 1398 in
 * pendingGiftInfo for a once-a-second java.util.Timer that posts them, then shows or bumps the
 * fourth row.
 */
package com.eltalin.base.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.gift.GiftComboFinishEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomRewardData;
import com.eltalin.base.network.entity.chatroom.GiftBasisInfo;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendChatRoomComboGiftResponse;
import com.eltalin.base.network.entity.chatroom.SendChatRoomGiftRequest;
import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;
import com.eltalin.base.network.entity.gift.SendGiftRequest;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import com.eltalin.base.network.entity.message.RewardData;
import com.eltalin.base.rxbus.gift.SendGiftSuccessEvent;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import util.ScreenUtils;
import util.ToastUtils;

import giftmanager.GiftBalanceManager;

import svga.SvgaDrawable;
import svga.SvgaParser;
import svga.SvgaVideoItem;

import analytics.AnalyticsTracker;

/**
 * Only the two AttributeSet constructors exist, and both run initViews. Every view field is
 * therefore bound before any public method can be called.
 */
public class SendGiftAnimView  extends FrameLayout {
    /**
     * Passed as the second argument of SendGiftListener.sendGift when the combo row expires. The
     * first-row and combo timers set it back to true when they finish.
     */
    private boolean canSendGift = true;
    /**
     * True while the fourth row is shown. sendGiftWithCost reads it to choose between bumping that
     * row and starting it fresh.
     */
    private boolean comboActive = false;
    private RelativeLayout fourthItem;
    private ImageView fourthItemBg;
    private ImageView thirdItemBg;
    private RoundImageView thirdAvatar;
    private TextView thirdFromName;
    private TextView thirdToInfo;
    private TextView thirdToName;
    private RoundImageView thirdGiftView;
    private TextView thirdGiftNum;
    private RelativeLayout secondItem;
    private ImageView secondItemBg;
    private RoundImageView secondAvatar;
    private TextView secondFromName;
    private TextView secondToInfo;
    private TextView secondToName;
    private RoundImageView secondGiftView;
    private TextView secondGiftNum;
    private RoundImageView firstGiftView;
    private RoundImageView firstAvatar;
    private TextView firstFromName;
    private TextView firstToInfo;
    private TextView firstToName;
    private TextView firstGiftNum;
    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;
    private ObjectAnimator multipleAnimator;
    private RelativeLayout thirdItem;
    private ImageView firstItemBg;
    private RelativeLayout firstItem;
    private RoundImageView fourthAvatar;
    private TextView fourthFromName;
    private TextView fourthToInfo;
    private TextView fourthToName;
    private RoundImageView fourthGiftView;
    private TextView fourthGiftNum;
    private Typeface numTypeface;
    /**
     * Row backgrounds chosen by count. Incoming rows use index 2 up to 200 and the combo row uses
     * index 3 up to 200. All rows use index 1 from 201 to 500 and index 0 above 500.
     */
    private int[] giftBgIcons = new int[]{
            R.mipmap.item_gift_1,
            R.mipmap.item_gift_2,
            R.mipmap.item_gift_3,
            R.mipmap.item_gift_4
    };
    /**
     * One Animation per row (0 first, 1 second, 2 third, 3 combo), so several rows can pulse at
     * once without sharing and restarting one object. The medium and large sets both load
     * anim_num_batter200.
     */
    private Animation[] smallAnims = new Animation[4];
    private Animation[] mediumAnims = new Animation[4];
    private Animation[] largeAnims = new Animation[4];
    /**
     * Flipped between 0 and 1 by getCurrentItemBgIndex on each call.
     */
    private int bgIndex = 0;
    /**
     * Milliseconds left on each row's timer, written on every 500 ms tick and set to 0 on finish.
     * showItemByTime compares the first three to find the row nearest to expiring.
     */
    private long firstTime;
    private long secondTime;
    private long thirdTime;
    private long comboTime;
    private CountDownTimer firstTimer;
    private SVGAImageView treasureChestView;
    private SvgaParser svgaParser;
    private CountDownTimer comboTimer;
    private CountDownTimer thirdTimer;
    private CountDownTimer secondTimer;
    private RelativeLayout multipleLayout;
    private Animation multipleHideAnim;
    /**
     * Count limits for background and pulse size: up to 200 is small, 201 to 500 is medium, and
     * above 500 is large.
     */
    private final int lowGiftThreshold = 200;
    private final int midGiftThreshold = 500;
    /**
     * Copy of the user's own send shown in the fourth row, whose count is the running total. It is
     * null while that row is not shown.
     */
    private SelfSendGiftInfo comboGiftInfo;
    /**
     * Gift shown in the first row. Null means the row is free, which showGiftAnim checks when
     * choosing a row; second and third rows work the same way.
     */
    private SendGiftAnimViewInfo firstGiftInfo;
    private TextView multipleText;
    private SendGiftListener sendGiftListener;
    private String roomId;
    private Handler mainHandler = new Handler();

    public interface SendGiftListener {
        /**
         * Called when the combo row's timer ends, for gifts other than type ids 1397 and 1398. It
         * receives the copied gift info with its total count and the current canSendGift value.
         */
        void sendGift(SelfSendGiftInfo giftInfo, boolean summitGift);

        //赠送连赠礼物
        void sendComboGift(SelfSendGiftInfo giftInfo);

        /**
         * Called on the success path of sendSingleGift with the server result and the gift that
         * was sent.
         */
        void sendUbiGift(SendGiftResult sendGiftResult, SelfSendGiftInfo selfSendGiftInfo);
    }

    /**
     * Runs on the java.util.Timer's own background thread, not the main thread. It reads
     * pendingGiftInfo when it fires, so all sends added since the last tick are posted together.
     */
    private class GiftTimerTask extends TimerTask {

        @Override
        public void run() {
            // Passes the batch's own type id, so the batch is posted through the request that
            // matches its type.
            synchronized (SendGiftAnimView.this) {
                settleComboGift(pendingGiftInfo.getTypeId());
            }
        }
    }

    private Map<Integer, SelfSendGiftInfo> giftInfoById = new HashMap<>();
    private Queue<SelfSendGiftInfo> pendingGifts = new LinkedList<>();
    /**
     * Each entry pairs a gift key with its row number 1 to 3. showGiftAnim finds a gift's current
     * row here by equality, and each row's timer removes the entry when that row hides.
     */
    private List<GiftBasisInfo> giftBasisList = new ArrayList<>();
    private int maxQueueSize = 2000;
    private int tickIntervalMs = 500;
    private int maxComboCount = 10;

    private int currentComboIndex = 0;
    private long displayDurationMs = 2000;

    /**
     * Created together by startComboTask and cancelled together, either in settleComboGift or when
     * a different gift starts a new batch. A null scheduler means no batch timer is running.
     */
    private GiftTimerTask comboTask;
    private Timer scheduler;
    /**
     * Batch of type 1397 or 1398 sends waiting to be posted. Each same-gift send adds to its
     * count, and each post resets the count to 0. The object itself is kept, so later same-gift
     * sends keep adding to it.
     */
    private SelfSendGiftInfo pendingGiftInfo;
    private boolean firstActive = false;
    private boolean secondActive = false;
    private SendGiftAnimViewInfo secondGiftInfo;
    private SendGiftAnimViewInfo thirdGiftInfo;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Cancelling the old timer first makes every update restart the full 3-second window.
     * Otherwise the old timer's onFinish would hide the row while it still shows a fresh count.
     */
    private void startFirstTimer() {
        if (firstTimer != null) {
            firstTimer.cancel();
            firstTimer = null;
        }

        firstTimer =
                new CountDownTimer(3 * 1000, 500) { // 3秒总时长，每0.5秒触发一次
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Keeps the remaining time current for showItemByTime, at 500 ms
                        // granularity.
                        firstTime = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        // Expiry frees the row: it hides the row and drops its giftBasisList
                        // entry, so a later copy of the gift starts a new row. Nulling
                        // firstGiftInfo lets showGiftAnim see the slot as free.
                        firstTime = 0;
                        firstItem.setVisibility(INVISIBLE);
                        firstActive = false;
                        canSendGift = true;
                        giftBasisList.remove(new GiftBasisInfo(firstGiftInfo));
                        firstGiftInfo = null;
                    }
                };

        firstTimer.start();
    }

    /**
     * Same restartable 3-second window as the incoming rows, applied to the local user's own combo
     * row.
     */
    private void startComboTimer() {
        if (comboTimer != null) {
            comboTimer.cancel();
            comboTimer = null;
        }

        comboTimer =
                new CountDownTimer(3 * 1000, 500) { // 3秒总时长，每0.5秒触发一次
                    @Override
                    public void onTick(long millisUntilFinished) {
                        comboTime = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        comboTime = 0;
                        // Type ids 1397 and 1398 are skipped because the batch timer posts them
                        // through settleComboGift. Every other gift goes to the listener once,
                        // when the combo window ends, with its total count.
                        if (sendGiftListener != null && comboGiftInfo.getTypeId() != 1397 && comboGiftInfo.getTypeId() != 1398) {
                            // 这里是发送礼物
                            sendGiftListener.sendGift(comboGiftInfo, canSendGift);
                        }
                        // The screens that observe the combo's end settle the gift (a room's by its room id).
                        RxBus.getDefault().post(new GiftComboFinishEvent(roomId, comboGiftInfo));
                        // Row state is cleared only after the callback, so the listener still
                        // receives the filled comboGiftInfo.
                        fourthItem.setVisibility(INVISIBLE);
                        comboActive = false;
                        comboGiftInfo = null;
                        canSendGift = true;
                    }
                };

        comboTimer.start();
    }

    /**
     * Second-row version of the restartable 3-second window. On finish the row is freed the same
     * way as the first.
     */
    private void startSecondTimer() {
        if (secondTimer != null) {
            secondTimer.cancel();
            secondTimer = null;
        }

        secondTimer =
                new CountDownTimer(3 * 1000, 500) { // 3秒总时长，每0.5秒触发一次
                    @Override
                    public void onTick(long millisUntilFinished) {
                        secondTime = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        secondTime = 0;
                        secondItem.setVisibility(INVISIBLE);
                        secondActive = false;
                        giftBasisList.remove(new GiftBasisInfo(secondGiftInfo));
                        secondGiftInfo = null;
                    }
                };

        secondTimer.start();
    }

    /**
     * Called every second by GiftTimerTask, and once directly when a different gift replaces the
     * batch. If nothing is pending, or the count is still 0 after the last post, it cancels the
     * Timer and task so the repeating tick stops. Otherwise it posts the batch. Example: three
     * taps of count 1 within one second make a count of 3. The next tick posts 3 and zeroes it,
     * and the tick after that finds 0 and stops the timer.
     */
    private void settleComboGift(int typeId) {

        if (pendingGiftInfo == null || pendingGiftInfo.getGiftNum() == 0) {
            if (scheduler != null) {
                scheduler.cancel();
                scheduler = null;
            }
            if (comboTask != null) {
                comboTask.cancel();
                comboTask = null;
            }
            return;
        }

        // Type id 1397 uses the chat room combo request, which covers every recipient. Type id
        // 1398 uses the single-recipient gift request. Any other id is not posted here.
        if (typeId == 1397) {
            postComboGift(pendingGiftInfo, roomId);
        } else if (typeId == 1398) {
            sendSingleGift(copyGiftInfo(pendingGiftInfo));
        }

        // Zeroed rather than nulled, so the next tick stops the timer unless new same-gift sends
        // arrive first.
        pendingGiftInfo.setGiftNum(0);
    }

    private SelfSendGiftInfo copyGiftInfo(SelfSendGiftInfo src) {
        SelfSendGiftInfo copy = new SelfSendGiftInfo();
        copy.setGiftNum(src.getGiftNum());
        copy.setUserName(src.getUserName());
        copy.setGiftName(src.getGiftName());
        copy.setGiftId(src.getGiftId());
        copy.setGiftIcon(src.getGiftIcon());
        copy.setUnit(src.getUnit());
        copy.setExpired(src.getExpired());
        copy.setKtId(src.getKtId());
        copy.setList(src.getList());
        copy.setTabId(src.getTabId());
        copy.setType(src.getType());
        copy.setTypeId(src.getTypeId());
        copy.setWareHouseId(src.getWareHouseId());
        return copy;
    }

    /**
     * Third-row version of the restartable window. On finish the row is hidden and its
     * giftBasisList entry is dropped.
     */
    private void startThirdTimer() {
        if (thirdTimer != null) {
            thirdTimer.cancel();
            thirdTimer = null;
        }

        thirdTimer =
                new CountDownTimer(3 * 1000, 500) { // 3秒总时长，每0.5秒触发一次
                    @Override
                    public void onTick(long millisUntilFinished) {
                        thirdTime = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        thirdTime = 0;
                        thirdItem.setVisibility(INVISIBLE);
                        giftBasisList.remove(new GiftBasisInfo(thirdGiftInfo));
                        thirdGiftInfo = null;
                    }
                };

        thirdTimer.start();
    }

    /**
     * synchronized covers the check-and-create of scheduler. While a scheduler exists the method
     * does nothing, so repeated sends share one timer. That timer first fires 1 s after creation
     * and then every 1 s.
     */
    private synchronized void startComboTask() {
        if (scheduler == null) {
            scheduler = new Timer();
            comboTask = new GiftTimerTask();
            scheduler.schedule(comboTask, 1000, 1000);
        }
    }

    public SendGiftAnimView(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of 0.
        this(context, attrs, 0);
    }

    public SendGiftAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Loads the animations and the count typeface first, because the row binding below applies
     * numTypeface to every count view. multipleHideAnim must exist before its listener is attached
     * at the end.
     */
    private void initViews(Context context) {
        multipleHideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_num_batter);
        loadAnimations(context, smallAnims, R.anim.anim_num_batter);
        loadAnimations(context, mediumAnims, R.anim.anim_num_batter200);
        loadAnimations(context, largeAnims, R.anim.anim_num_batter200);
        numTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/num2.ttf");

        // Inflated with no parent and then added, so the layout root's own layout_ attributes are
        // not used. addView gives it this FrameLayout's default parameters.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_send_gift_anim,
                null);
        addView(view);
        firstItem = view.findViewById(R.id.item_first);
        firstItemBg = view.findViewById(R.id.iv_first_item_bg);
        firstAvatar = view.findViewById(R.id.item_first_avatar);
        firstFromName = view.findViewById(R.id.tv_first_from_name);
        firstToInfo = view.findViewById(R.id.tv_first_to_info);
        firstToName = view.findViewById(R.id.tv_first_to_name);
        firstGiftView = view.findViewById(R.id.first_gift_view);
        firstGiftNum = view.findViewById(R.id.tv_first_gift_num);
        // Every count view, and later the SVGA multiplier text, uses the numTypeface loaded from
        // assets.
        firstGiftNum.setTypeface(numTypeface);

        secondItem = view.findViewById(R.id.item_second);
        secondItemBg = view.findViewById(R.id.iv_second_item_bg);
        secondAvatar = view.findViewById(R.id.item_second_avatar);
        secondFromName = view.findViewById(R.id.tv_second_from_name);
        secondToInfo = view.findViewById(R.id.tv_second_to_info);
        secondToName = view.findViewById(R.id.tv_second_to_name);
        secondGiftView = view.findViewById(R.id.second_gift_view);
        secondGiftNum = view.findViewById(R.id.tv_second_gift_num);
        secondGiftNum.setTypeface(numTypeface);

        thirdItem = view.findViewById(R.id.item_third);
        thirdItemBg = view.findViewById(R.id.iv_third_item_bg);
        thirdAvatar = view.findViewById(R.id.item_third_avatar);
        thirdFromName = view.findViewById(R.id.tv_third_from_name);
        thirdToInfo = view.findViewById(R.id.tv_third_to_info);
        thirdToName = view.findViewById(R.id.tv_third_to_name);
        thirdGiftView = view.findViewById(R.id.third_gift_view);
        thirdGiftNum = view.findViewById(R.id.tv_third_gift_num);
        thirdGiftNum.setTypeface(numTypeface);

        fourthItem = view.findViewById(R.id.item_fourth);
        fourthItemBg = view.findViewById(R.id.iv_fourth_item_bg);
        fourthAvatar = view.findViewById(R.id.item_fourth_avatar);
        fourthFromName = view.findViewById(R.id.tv_fourth_from_name);
        fourthToInfo = view.findViewById(R.id.tv_fourth_to_info);
        fourthToName = view.findViewById(R.id.tv_fourth_to_name);
        fourthGiftView = view.findViewById(R.id.fourth_gift_view);
        fourthGiftNum = view.findViewById(R.id.tv_fourth_gift_num);
        fourthGiftNum.setTypeface(numTypeface);
        treasureChestView = view.findViewById(R.id.treasure_chest);
        multipleLayout = view.findViewById(R.id.rl_multiple);
        multipleText = view.findViewById(R.id.tv_multiple);
        // The effect plays once and is cleared after it stops, so its last frame is not left on
        // screen.
        treasureChestView.setClearsAfterStop(true);
        svgaParser = new SvgaParser(context);
        treasureChestView.setLoops(1);
        // Slides the badge horizontally from -dp_150 to dp_25 over 500 ms.
        multipleAnimator = ObjectAnimator.ofFloat(multipleLayout, "translationX", new float[]{-(getResources().getDimension(R.dimen.dp_150)), getResources().getDimension(R.dimen.dp_25),});
        multipleAnimator.setDuration(500);
        multipleHideAnim.setDuration(300);
        multipleHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hide animation's end is what finally removes the badge from layout.
                multipleLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The slide-in makes the badge visible when it starts. Its end starts the 300 ms hide
        // animation, whose own end sets the badge GONE.
        multipleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                multipleLayout.setVisibility(VISIBLE);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                multipleLayout.startAnimation(multipleHideAnim);
            }
        });
    }


    /**
     * Fills every slot with a separate instance of the same resource, so each row gets its own
     * Animation object.
     */
    private void loadAnimations(Context context, Animation[] animList, int animId) {
        for (int i = 0; i < animList.length; i++) {
            animList[i] = AnimationUtils.loadAnimation(context, animId);
        }
    }

    /**
     * Returns early when the host is a destroyed Activity, so no image load or animation starts on
     * it. Otherwise it records the gift key as row 1, fills the row, picks the background by
     * count, slides the row in and starts its expiry timer.
     */
    private void showFirstItem(SendGiftAnimViewInfo info) {
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        if (firstGiftInfo != null) {
            giftBasisList.remove(new GiftBasisInfo(firstGiftInfo));
        }
        // Row number 1 stored here is what showGiftAnim reads to send later repeats of this gift
        // to updateFirstItem.
        giftBasisList.add(new GiftBasisInfo(info, 1));
        firstGiftInfo = info;
        firstActive = true;
        firstItem.setVisibility(VISIBLE);
        ImageLoader.loadImage(firstAvatar.getContext(), firstGiftInfo.getFromAvatar(), firstAvatar);
        firstFromName.setText(firstGiftInfo.getFromNick());
        firstToName.setText("打赏" + firstGiftInfo.getToNick());
        firstToInfo.setText(firstGiftInfo.getGiftName());
        ImageLoader.loadImage(firstGiftView.getContext(), firstGiftInfo.getGiftIcon(), firstGiftView);
        firstGiftNum.setText(firstGiftInfo.getGiftNum() + "");

        // Example: a count of 150 gets giftBgIcons[2], 350 gets [1] and 800 gets [0].
        if (firstGiftInfo.getGiftNum() <= lowGiftThreshold) {
            firstItemBg.setImageResource(giftBgIcons[2]);
        } else if (firstGiftInfo.getGiftNum() <= midGiftThreshold) {
            firstItemBg.setImageResource(giftBgIcons[1]);
        } else {
            firstItemBg.setImageResource(giftBgIcons[0]);
        }
        // The row stays up 3 s from here unless an update restarts the timer.
        slideIn(firstItem);
        startFirstTimer();
    }

    /**
     * Starts the fourth row for the local user's own send. giftNum is the running streak total
     * from sendGiftWithCost, not this send's count, so a row started mid-streak shows the whole
     * total. A fresh SelfSendGiftInfo is built so later count changes don't touch the caller's
     * object.
     */
    private void showComboItem(SelfSendGiftInfo info, int giftNum) {
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        this.comboGiftInfo = copyGiftInfo(info);
        comboGiftInfo.setGiftNum(giftNum);
        // The listener receives the copy immediately, and again on every bump from
        // updateComboItem.
        if (sendGiftListener != null) {
            sendGiftListener.sendComboGift(comboGiftInfo);
        }
        fourthItem.setVisibility(VISIBLE);
        comboActive = true;
        fourthItemBg.setImageResource(getCurrentItemBgIndex());
        // The sender shown is always the logged-in user from UserSession, not a field of the gift
        // info.
        ImageLoader.loadImage(fourthAvatar.getContext(), UserSession.getInstance().getUserInfo().getAvatar(), fourthAvatar);
        fourthFromName.setText(UserSession.getInstance().getUserInfo().getUserName());
        // With more than one recipient the label names the first name plus the total. For three
        // recipients it ends in 等3个人.
        if (comboGiftInfo.getList() != null && comboGiftInfo.getList().size() > 1) {
            fourthToName.setText("打赏" + comboGiftInfo.getUserName() + "等" + comboGiftInfo.getList().size() + "个人");
        } else {
            fourthToName.setText("打赏" + comboGiftInfo.getUserName());
        }
        fourthToInfo.setText(comboGiftInfo.getGiftName());
        ImageLoader.loadImage(fourthGiftView.getContext(), comboGiftInfo.getGiftIcon(), fourthGiftView);
        fourthGiftNum.setText(comboGiftInfo.getGiftNum() + "");

        slideIn(fourthItem);
        // Same thresholds as the incoming rows, except that counts up to 200 use giftBgIcons[3].
        if (comboGiftInfo.getGiftNum() <= lowGiftThreshold) {
            fourthItemBg.setImageResource(giftBgIcons[3]);
        } else if (comboGiftInfo.getGiftNum() <= midGiftThreshold) {
            fourthItemBg.setImageResource(giftBgIcons[1]);
        } else {
            fourthItemBg.setImageResource(giftBgIcons[0]);
        }
        startComboTimer();
    }

    /**
     * Row 2 version of showFirstItem. The gift key is stored with row number 2.
     */
    private void showSecondItem(SendGiftAnimViewInfo giftInfo) {
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        if (secondGiftInfo != null) {
            giftBasisList.remove(new GiftBasisInfo(secondGiftInfo));
        }
        giftBasisList.add(new GiftBasisInfo(giftInfo, 2));
        secondGiftInfo = giftInfo;
        secondTime = System.currentTimeMillis();
        secondActive = true;
        secondItem.setVisibility(VISIBLE);
        ImageLoader.loadImage(secondAvatar.getContext(), secondGiftInfo.getFromAvatar(), secondAvatar);
        secondFromName.setText(secondGiftInfo.getFromNick());
        secondToName.setText("打赏" + secondGiftInfo.getToNick());
        secondToInfo.setText(giftInfo.getGiftName());
        ImageLoader.loadImage(secondGiftView.getContext(), giftInfo.getGiftIcon(), secondGiftView);
        secondGiftNum.setText(giftInfo.getGiftNum() + "");

        if (secondGiftInfo.getGiftNum() <= lowGiftThreshold) {
            secondItemBg.setImageResource(giftBgIcons[2]);
        } else if (secondGiftInfo.getGiftNum() <= midGiftThreshold) {
            secondItemBg.setImageResource(giftBgIcons[1]);
        } else {
            secondItemBg.setImageResource(giftBgIcons[0]);
        }
        slideIn(secondItem);
        startSecondTimer();
    }

    /**
     * Called only when all three rows hold a gift, and replaces the row whose timer has the least
     * time left. The first row wins only if its time is strictly smaller than both others.
     * Example: 500, 2000 and 1500 pick the first row. A tie of 1000, 1000 and 2500 picks the
     * second row.
     */
    private void showItemByTime(long firstTime, long secondTime, long thirdTime, SendGiftAnimViewInfo giftInfo) {
        if (firstTime < secondTime && firstTime < thirdTime) {
            showFirstItem(giftInfo);
        } else if (secondTime < thirdTime) {
            showSecondItem(giftInfo);
        } else {
            showThirdItem(giftInfo);
        }
    }

    /**
     * Row 3 version of showFirstItem. The gift key is stored with row number 3.
     */
    private void showThirdItem(SendGiftAnimViewInfo giftInfo) {
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        if (thirdGiftInfo != null) {
            giftBasisList.remove(new GiftBasisInfo(thirdGiftInfo));
        }

        giftBasisList.add(new GiftBasisInfo(giftInfo, 3));
        thirdGiftInfo = giftInfo;
        thirdItem.setVisibility(VISIBLE);
        thirdItemBg.setImageResource(getCurrentItemBgIndex());
        ImageLoader.loadImage(thirdAvatar.getContext(), thirdGiftInfo.getFromAvatar(), thirdAvatar);
        thirdFromName.setText(giftInfo.getFromNick());
        thirdToName.setText("打赏" + giftInfo.getToNick());
        thirdToInfo.setText(giftInfo.getGiftName());
        ImageLoader.loadImage(thirdGiftView.getContext(), giftInfo.getGiftIcon(), thirdGiftView);
        thirdGiftNum.setText(giftInfo.getGiftNum() + "");
        if (thirdGiftInfo.getGiftNum() <= lowGiftThreshold) {
            thirdItemBg.setImageResource(giftBgIcons[2]);
        } else if (thirdGiftInfo.getGiftNum() <= midGiftThreshold) {
            thirdItemBg.setImageResource(giftBgIcons[1]);
        } else {
            thirdItemBg.setImageResource(giftBgIcons[0]);
        }

        slideIn(thirdItem);
        startThirdTimer();
    }

    /**
     * Each call builds a new TranslateAnimation that moves from one screen width to the right back
     * to 0 over 500 ms with deceleration. Only the latest one is kept in slideInAnim.
     */
    private void slideIn(View view) {
        slideInAnim = new TranslateAnimation(ScreenUtils.getScreenWidth(), 0, 0, 0);
        slideInAnim.setDuration(500);
        slideInAnim.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(slideInAnim);
    }

    /**
     * Bumps row 1 in place for a repeat of its gift. It stores the new info, restarts the 3-second
     * window and pulses the count's parent view at the size matching the new count. The count
     * shown is the info's own value, not a sum.
     */
    private void updateFirstItem(SendGiftAnimViewInfo giftInfo) {
        firstGiftInfo = giftInfo;
        startFirstTimer();
        firstGiftNum.setText(firstGiftInfo.getGiftNum() + "");
        // The pulse and background share the same thresholds. Row 1 always uses element 0 of each
        // animation array.
        if (firstGiftInfo.getGiftNum() <= lowGiftThreshold) {
            ((View) firstGiftNum.getParent()).startAnimation(smallAnims[0]);
            firstItemBg.setImageResource(giftBgIcons[2]);
        } else if (firstGiftInfo.getGiftNum() <= midGiftThreshold) {
            ((View) firstGiftNum.getParent()).startAnimation(mediumAnims[0]);
            firstItemBg.setImageResource(giftBgIcons[1]);
        } else {
            ((View) firstGiftNum.getParent()).startAnimation(largeAnims[0]);
            firstItemBg.setImageResource(giftBgIcons[0]);
        }
    }

    /**
     * Unlike the incoming rows, which show the count they are given, this adds the new send's
     * count to the shown total. Example: a row showing 5 plus a send of 3 shows 8, notifies the
     * listener and restarts the 3 s window.
     */
    private void updateComboItem(SelfSendGiftInfo giftInfo) {
        comboGiftInfo.setGiftNum(comboGiftInfo.getGiftNum() + giftInfo.getGiftNum());
        if (sendGiftListener != null) {
            sendGiftListener.sendComboGift(comboGiftInfo);
        }
        startComboTimer();
        fourthGiftNum.setText(comboGiftInfo.getGiftNum() + "");
        // The combo row pulses with element 3 of each animation array.
        if (comboGiftInfo.getGiftNum() <= lowGiftThreshold) {
            ((View) fourthGiftNum.getParent()).startAnimation(smallAnims[3]);
            fourthItemBg.setImageResource(giftBgIcons[3]);
        } else if (comboGiftInfo.getGiftNum() <= midGiftThreshold) {
            ((View) fourthGiftNum.getParent()).startAnimation(mediumAnims[3]);
            fourthItemBg.setImageResource(giftBgIcons[1]);
        } else {
            ((View) fourthGiftNum.getParent()).startAnimation(largeAnims[3]);
            fourthItemBg.setImageResource(giftBgIcons[0]);
        }
    }

    /**
     * Row 2 version of updateFirstItem. The parameter shadows the field, which is why the field is
     * written as this.secondGiftInfo.
     */
    private void updateSecondItem(SendGiftAnimViewInfo secondGiftInfo) {
        this.secondGiftInfo = secondGiftInfo;
        startSecondTimer();
        secondGiftNum.setText(this.secondGiftInfo.getGiftNum() + "");
        if (this.secondGiftInfo.getGiftNum() <= lowGiftThreshold) {
            ((View) secondGiftNum.getParent()).startAnimation(smallAnims[1]);
            secondItemBg.setImageResource(giftBgIcons[2]);
        } else if (this.secondGiftInfo.getGiftNum() <= midGiftThreshold) {
            ((View) secondGiftNum.getParent()).startAnimation(mediumAnims[1]);
            secondItemBg.setImageResource(giftBgIcons[1]);
        } else {
            ((View) secondGiftNum.getParent()).startAnimation(largeAnims[1]);
            secondItemBg.setImageResource(giftBgIcons[0]);
        }
    }

    /**
     * Row 3 version of updateFirstItem, using element 2 of each animation array.
     */
    private void updateThirdItem(SendGiftAnimViewInfo giftInfo) {
        thirdGiftInfo = giftInfo;
        startThirdTimer();
        thirdGiftNum.setText(thirdGiftInfo.getGiftNum() + "");
        if (thirdGiftInfo.getGiftNum() <= lowGiftThreshold) {
            ((View) thirdGiftNum.getParent()).startAnimation(smallAnims[2]);
            thirdItemBg.setImageResource(giftBgIcons[2]);
        } else if (thirdGiftInfo.getGiftNum() <= midGiftThreshold) {
            ((View) thirdGiftNum.getParent()).startAnimation(mediumAnims[2]);
            thirdItemBg.setImageResource(giftBgIcons[1]);
        } else {
            ((View) thirdGiftNum.getParent()).startAnimation(largeAnims[2]);
            thirdItemBg.setImageResource(giftBgIcons[0]);
        }
    }

    /**
     * Returns a drawable resource id, not an index. Successive calls alternate giftBgIcons[1] and
     * giftBgIcons[0], starting with [1].
     */
    private int getCurrentItemBgIndex() {
        if (bgIndex == 0) {
            bgIndex = 1;
        } else {
            bgIndex = 0;
        }
        return giftBgIcons[bgIndex];
    }

    /**
     * Cancels only the animation objects held in the two fields, that is, the most recent ones.
     */
    public void cancelSlideAnims() {
        if (slideInAnim != null) {
            slideInAnim.cancel();
        }
        if (slideOutAnim != null) {
            slideOutAnim.cancel();
        }
    }

    /**
     * Clears any current effect before a new one starts. Ending the animator runs its end
     * listener, which starts multipleHideAnim. The clearAnimation and GONE that follow therefore
     * leave the badge hidden at once.
     */
    public void resetTreasureAnim() {
        treasureChestView.stopAnimation();
        treasureChestView.setVisibility(GONE);
        multipleAnimator.end();
        multipleLayout.clearAnimation();
        multipleLayout.setVisibility(GONE);
    }

    // 发送连赠礼物
    public static void postComboGift(SelfSendGiftInfo selfSendGiftInfo, String roomId) {
        // Returns on null input. getList must not be null, because its size is read right away.
        if (selfSendGiftInfo == null) {
            return;
        }
        String uidList = "";
        // Joins the recipients with commas, so ["a","b","c"] becomes "a,b,c". An empty list leaves
        // the empty initial value.
        for (int i = 0; i < selfSendGiftInfo.getList().size(); i++) {
            if (i == 0) {
                uidList = selfSendGiftInfo.getList().get(i);
            } else {
                uidList = uidList + "," + selfSendGiftInfo.getList().get(i);
            }
        }
        SendChatRoomGiftRequest sendChatRoomGiftRequest = new SendChatRoomGiftRequest();
        sendChatRoomGiftRequest.setGiftId(selfSendGiftInfo.getGiftId());
        sendChatRoomGiftRequest.setUidList(uidList);
        sendChatRoomGiftRequest.setGiftNum(selfSendGiftInfo.getGiftNum());
        sendChatRoomGiftRequest.setIsWareHouse(selfSendGiftInfo.getIsWareHouse());
        sendChatRoomGiftRequest.setRoomId(roomId);
        sendChatRoomGiftRequest.setTabId(selfSendGiftInfo.getTabId());
        sendChatRoomGiftRequest.setWareHouseId(selfSendGiftInfo.getWareHouseId());
        // The success callback ignores the response body.
        BizLayer.getInstance().getChatRoomModule().postSendMyChatRoomComboGift(sendChatRoomGiftRequest, new AresSubscriber<SendChatRoomComboGiftResponse>() {
            @Override
            protected void onSuccess(SendChatRoomComboGiftResponse response) {
                return;
            }
        });

    }

    public void sendSingleGift(SelfSendGiftInfo selfSendGiftInfo) {
        // Sends only to the first recipient, so the list must hold at least one entry. On success
        // it notifies the listener and broadcasts SendGiftSuccessEvent.
        if (selfSendGiftInfo == null) {
            return;
        }
        SendGiftRequest sendGiftRequest = new SendGiftRequest();
        // The gift id is sent in the amount field as a string.
        sendGiftRequest.setAmount(String.valueOf(selfSendGiftInfo.getGiftId()));
        sendGiftRequest.setIncomeUid(selfSendGiftInfo.getList().get(0));
        sendGiftRequest.setNum(selfSendGiftInfo.getGiftNum());
        sendGiftRequest.setIsWareHouse(selfSendGiftInfo.getIsWareHouse());
        sendGiftRequest.setTabId(selfSendGiftInfo.getTabId());
        BizLayer.getInstance().getGiftModule().postSendGiftToOther(sendGiftRequest, new AresSubscriber<SendGiftResult>() {
            @Override
            protected void onSuccess(SendGiftResult result) {
                if (sendGiftListener != null) {
                    sendGiftListener.sendUbiGift(result, selfSendGiftInfo);
                }
                RxBus.getDefault().post(new SendGiftSuccessEvent(selfSendGiftInfo.getGiftId()));
            }

            @Override
            protected void onError(int errCode, String msg) {
                // The failure is tracked before the superclass handling, for every error code.
                AnalyticsTracker.getInstance().trackSendGiftFailure(selfSendGiftInfo.getList().get(0), selfSendGiftInfo.getUserName(), "私聊送礼");
                super.onError(errCode, msg);
                // Error code 934 posts a plain UmoneyNotEnoughEvent, and 753 posts one carrying
                // the server message. Other codes post nothing.
                if (errCode == 934) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent());
                } else if (errCode == 753) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent(msg));
                }
            }


        });
    }

    /**
     * Entry point for incoming gifts. A gift already on a row updates that row. Otherwise it takes
     * the first free row in the order 1, 2, 3, and when all are taken it replaces the row nearest
     * to expiring. Null input is ignored.
     */
    public void showGiftAnim(SendGiftAnimViewInfo giftInfo) {
        if (giftInfo == null)
            return;
        GiftBasisInfo giftBasisInfo = new GiftBasisInfo(giftInfo);
        int indexOf = giftBasisList.indexOf(giftBasisInfo);
        // If the stored row number is outside 1 to 3, the switch matches nothing and no row
        // changes.
        if (indexOf > -1 && indexOf < giftBasisList.size()) {
            // 当前和之前的用户的礼物
            switch (giftBasisList.get(indexOf).getIndex()) {
                case 1:
                    updateFirstItem(giftInfo);
                    break;
                case 2:
                    updateSecondItem(giftInfo);
                    break;
                case 3:
                    updateThirdItem(giftInfo);
                    break;
            }

        } else if (firstGiftInfo == null) {
            // 新增加的用户礼物一
            showFirstItem(giftInfo);
        } else if (secondGiftInfo == null) {
            showSecondItem(giftInfo);
        } else if (thirdGiftInfo == null) {
            showThirdItem(giftInfo);
        } else {
            showItemByTime(firstTime, secondTime, thirdTime, giftInfo);
        }
    }

    /**
     * Targets row 3 directly and matches only by gift id, not by the giftBasisList key. A null
     * thirdGiftInfo shows the row fresh. giftInfo itself must not be null.
     */
    public void showThirdGift(SendGiftAnimViewInfo giftInfo) {

        if (thirdGiftInfo != null && giftInfo.getGiftId() == thirdGiftInfo.getGiftId()) {
            updateThirdItem(giftInfo);
        } else {
            showThirdItem(giftInfo);
        }
    }

    public void setSendGiftListener(SendGiftListener sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
    }

    /**
     * Uses sourceFrom 2. Only sourceFrom 3 labels a failed room-balance check as a live-room send.
     */
    public void sendGift2(SelfSendGiftInfo sendGiftInfo, String roomId) {
        sendGiftWithCost(sendGiftInfo, roomId, 2);
    }

    /**
     * Handles one local send in order: it checks and deducts balance or warehouse stock, updates
     * the streak record, batches type ids 1397 and 1398, then shows or bumps the combo row. A
     * failed balance check returns before any streak or row change.
     */
    public void sendGiftWithCost(SelfSendGiftInfo giftInfo, String roomId, int sourceFrom) {
        if (giftInfo == null) {
            return;
        }
        // A non-empty roomId charges room balances per recipient. Otherwise the private branch
        // charges the umoney balance once.
        if (!TextUtils.isEmpty(roomId)) {
            if (giftInfo.getIsWareHouse() == 0) {
                if (giftInfo.isCans()) {
                    // Cost scales with recipients: worth 2.5, count 4 and three recipients cost
                    // 30.
                    double cost = giftInfo.getWorth() * giftInfo.getGiftNum() * giftInfo.getList().size();
                    double cansBalance = Double.parseDouble(GiftBalanceManager.getInstance().getCansBalance());
                    if (cansBalance < cost) {
                        ToastUtils.show("余额不足");
                        return;
                    }
                    // Subtracts in thousandths: 10.5 minus 3.2 gives 10500 - 3200 = 7300, stored
                    // as "7.3". The long casts drop anything past three decimals.
                    GiftBalanceManager.getInstance().setCansBalance((((long) (cansBalance * 1000.0D) - (long) (cost * 1000.0D))) / 1000.0D + "");
                } else {
                    double cost = giftInfo.getWorth() * giftInfo.getGiftNum() * giftInfo.getList().size();
                    double roomBalance = GiftBalanceManager.getInstance().getRoomBalance();
                    if (roomBalance < cost) {
                        // Only sourceFrom 3 gives the live-room label. Any other value is tracked
                        // as a chat room send.
                        AnalyticsTracker.getInstance().trackSendGiftFailure(giftInfo.getList().get(0), giftInfo.getUserName(), sourceFrom == 3 ? "直播间送礼" : "聊天室送礼");
                        RxBus.getDefault().post(new UmoneyNotEnoughEvent(6));
                        return;
                    }
                    GiftBalanceManager.getInstance().setRoomBalance((((long) (roomBalance * 1000.0D) - (long) (cost * 1000.0D))) / 1000.0D);
                }
            } else {
                // Warehouse gifts consume stock instead of balance, at count times recipients.
                GiftBalanceManager.getInstance().consumeWarehouseGift(GiftBalanceManager.getInstance().getRoomWarehouse(), giftInfo.getGiftId(), giftInfo.getGiftNum() * giftInfo.getList().size());
            }
        } else if (giftInfo.getIsWareHouse() == 0) {
            // Private sends are charged once, with no recipient factor.
            double cost = giftInfo.getWorth() * giftInfo.getGiftNum();
            double balance = GiftBalanceManager.getInstance().getUmoneyBalance();
            double activityBalance = GiftBalanceManager.getInstance().getActivityUmoneyBalance();
            // Type id 1398 may only be paid from the part of the balance that is not activity
            // balance. Example: balance 100 and activity 30 leave 70, so a cost of 80 is refused
            // with a toast.
            if (giftInfo.getTypeId() == 1398) {
                if (balance - activityBalance < cost) {
                    ToastUtils.show("活动U币无法赠送幸运礼物");
                    AnalyticsTracker.getInstance().trackSendGiftFailure(giftInfo.getList().get(0), giftInfo.getUserName(), "私聊送礼");
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
                    return;
                }
            } else if (balance < cost) {
                AnalyticsTracker.getInstance().trackSendGiftFailure(giftInfo.getList().get(0), giftInfo.getUserName(), "私聊送礼");
                RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
                return;
            }
            // Same thousandths subtraction as the room branches, applied to the umoney balance.
            GiftBalanceManager.getInstance().setUmoneyBalance((((long) (balance * 1000.0D) - (long) (cost * 1000.0D))) / 1000.0D);
        } else {
            GiftBalanceManager.getInstance().consumeWarehouseGift(GiftBalanceManager.getInstance().getPrivateWarehouse(), giftInfo.getGiftId(), giftInfo.getGiftNum());
        }
        GiftBatterInfo batterInfo;
        boolean isCombo;   //标识是否处于连击
        // A stored streak record means this send continues a streak. Its number grows by this
        // count and its window resets to comboTime seconds in milliseconds, so 3 becomes 3000.
        // Without a record, a new one starts at this count.
        batterInfo = GiftBalanceManager.getInstance().getGiftBatterInfo(giftInfo.getGiftId());
        if (batterInfo == null) {
            isCombo = false;
            batterInfo = new GiftBatterInfo(giftInfo.getGiftId(), giftInfo.getGiftNum(), giftInfo.getComboTime() * 1000, 0);
        } else {
            isCombo = true;
            batterInfo.setNumber(batterInfo.getNumber() + giftInfo.getGiftNum());
            batterInfo.setTime(giftInfo.getComboTime() * 1000);
        }
        // Saved on every send, new or continued, together with the gift and roomId.
        GiftBalanceManager.getInstance().saveGiftBatterInfo(batterInfo, giftInfo, roomId);
        // 如果是连赠礼物
        if (giftInfo.getTypeId() == 1397 || giftInfo.getTypeId() == 1398) {
            synchronized (this) {
            // A send of the gift already batched only adds its count. A different gift first stops
            // the timer and posts the old batch immediately, then starts a new batch as a copy of
            // this send.
            if (pendingGiftInfo != null && pendingGiftInfo.getGiftId() == giftInfo.getGiftId()) {
                // 连赠时直接累加当前的连赠数量
                pendingGiftInfo.setGiftNum(pendingGiftInfo.getGiftNum() + giftInfo.getGiftNum());
            } else {
                if (scheduler != null) {
                    scheduler.cancel();
                    scheduler = null;
                }
                if (comboTask != null) {
                    comboTask.cancel();
                    comboTask = null;
                }
                // 如果是其他礼物，就结算之前的连赠礼物
                if (pendingGiftInfo != null) {
                    // Settled by the old batch's own type id, so it goes out through the request
                    // that matches it.
                    settleComboGift(pendingGiftInfo.getTypeId());
                }

                // A new object, so later count additions change the batch and not giftInfo.
                pendingGiftInfo = copyGiftInfo(giftInfo);

            }
            // Runs in both branches. It only creates a timer when none exists, for example after
            // the previous one stopped on an empty tick.
            startComboTask();
            }
        }

        // 中间窗逻辑
        if (!isCombo || !comboActive || comboGiftInfo == null || !comboGiftInfo.getUserName().equals(giftInfo.getUserName()) || comboGiftInfo.getGiftId() != giftInfo.getGiftId()) {
            // The row starts fresh unless this send continues a streak for the same user name and
            // gift id while the row is still up. A fresh row shows the streak total from the
            // record, so an expired row resumes at its total. Example: sends of 5 and 5 within the
            // window show 5, then 10.
            showComboItem(giftInfo, batterInfo.getNumber());
        } else {
            updateComboItem(giftInfo);
        }
    }

    /**
     * Places the reward effect by position. The local user's own reward uses position 3. Other
     * rewards use the stored row, less one, of the matching sender, receiver and gift key in
     * giftBasisList. With no
     * match, nothing is shown.
     */
    public void showRoomReward(ChatRoomRewardData data) {
        GiftBasisInfo basisInfo = new GiftBasisInfo();
        basisInfo.setFromName(data.getSendNickName());
        basisInfo.setToName(data.getReceiveName());
        basisInfo.setGiftId(data.getGiftId());
        int i = -1;
        if (data.getRewardUid().equals(UserSession.getUid())) {
            i = 3;
        } else if (giftBasisList.contains(basisInfo)) {
            i = giftBasisList.get(giftBasisList.indexOf(basisInfo)).getIndex() - 1;
        }
        if (i == -1) {
            return;
        }
        resetTreasureAnim();
        String rewardEffectUrl = data.getRewardEffectUrl();
        // With no effect URL, the text badge slides in. Otherwise an SVGA effect is decoded and
        // played.
        if (TextUtils.isEmpty(data.getRewardEffectUrl())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) multipleLayout.getLayoutParams();
            // Badge top margin is dp_61 per position minus dp_15. Position 0 sits at dp_61 - dp_15
            // and position 2 at 3 × dp_61 - dp_15.
            layoutParams.topMargin = (int) (getResources().getDimension(R.dimen.dp_61) * (i + 1) - getResources().getDimension(R.dimen.dp_15));
            multipleLayout.setLayoutParams(layoutParams);
            multipleText.setText(data.getRewardMultiple() + "倍");
            multipleAnimator.start();
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) treasureChestView.getLayoutParams();
            // The effect's top is dp_61 per position, so position 0 is at the top. The dimension
            // is cast to int before multiplying.
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_61) * (i);
            treasureChestView.setLayoutParams(layoutParams);
            try {
                // Values starting with "http" are fetched as URLs. Anything else goes to
                // decodeFromPath.
                if (rewardEffectUrl.startsWith("http")) {
                    URL url = new URL(rewardEffectUrl);
                    svgaParser.decodeFromUrl(url, new SvgaParser.SvgaLoadCallback() {

                        @Override
                        public void onComplete(SvgaVideoItem videoItem) {

                            // Only the URL branch draws the multiplier text into the effect. The
                            // text is laid out with the count typeface and bound to the layer key
                            // "shuzi".
                            treasureChestView.setVisibility(VISIBLE);
                            // 文本绘制器
                            SVGADynamicEntity textDrawer = new SVGADynamicEntity();
                            TextPaint textPaint = new TextPaint();
                            textPaint.setTypeface(numTypeface);
                            textPaint.setColor(Color.parseColor("#E61615"));
                            textPaint.setTextSize(getResources().getDimension(R.dimen.dp_10));
                            String multipleText = data.getRewardMultiple() + "倍";
                            StaticLayout staticLayout = new StaticLayout(multipleText, 0, multipleText.length(), textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                            textDrawer.setDynamicText(staticLayout, "shuzi");
                            SvgaDrawable drawable = new SvgaDrawable(videoItem, textDrawer);
                            treasureChestView.setImageDrawable(drawable);
                            treasureChestView.startAnimation();
                        }

                        // A failed decode does nothing, so the view stays GONE as
                        // resetTreasureAnim left it.
                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaParser.decodeFromPath(rewardEffectUrl, new SvgaParser.SvgaLoadCallback() {

                        @Override
                        public void onComplete(SvgaVideoItem videoItem) {
                            // The path branch plays the decoded item as is, without multiplier
                            // text.
                            treasureChestView.setVisibility(VISIBLE);
                            treasureChestView.setVideoItem(videoItem);
                            treasureChestView.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }

            } catch (MalformedURLException e) {
                // Thrown only by new URL for a malformed "http" value. It is logged and nothing is
                // shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same two effect paths as showRoomReward, but at fixed positions rather than per row. The
     * badge is at dp_170 and the effect at dp_90, and the badge is made visible before its
     * animator starts.
     */
    public void showRewardEffect(ChatRoomRewardData data) {
        resetTreasureAnim();
        String rewardEffectUrl = data.getRewardEffectUrl();
        if (TextUtils.isEmpty(data.getRewardEffectUrl())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) multipleLayout.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_170);
            multipleLayout.setLayoutParams(layoutParams);
            multipleLayout.setVisibility(VISIBLE);
            multipleText.setText(data.getRewardMultiple() + "倍");
            multipleAnimator.start();
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) treasureChestView.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_90);
            treasureChestView.setLayoutParams(layoutParams);
            try {
                // The "http" test picks URL decoding with multiplier text. Other values decode
                // from a path and play without text.
                if (rewardEffectUrl.startsWith("http")) {
                    URL url = new URL(rewardEffectUrl);
                    svgaParser.decodeFromUrl(url, new SvgaParser.SvgaLoadCallback() {

                        @Override
                        public void onComplete(SvgaVideoItem videoItem) {

                            // The view becomes visible only once decoding completes.
                            treasureChestView.setVisibility(VISIBLE);
                            // 文本绘制器
                            SVGADynamicEntity textDrawer = new SVGADynamicEntity();
                            TextPaint textPaint = new TextPaint();
                            textPaint.setTypeface(numTypeface);
                            textPaint.setColor(Color.parseColor("#E61615"));
                            textPaint.setTextSize(getResources().getDimension(R.dimen.dp_10));
                            String multipleText = data.getRewardMultiple() + "倍";
                            StaticLayout staticLayout = new StaticLayout(multipleText, 0, multipleText.length(), textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                            textDrawer.setDynamicText(staticLayout, "shuzi");
                            SvgaDrawable drawable = new SvgaDrawable(videoItem, textDrawer);
                            treasureChestView.setImageDrawable(drawable);
                            treasureChestView.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaParser.decodeFromPath(rewardEffectUrl, new SvgaParser.SvgaLoadCallback() {

                        @Override
                        public void onComplete(SvgaVideoItem videoItem) {
                            treasureChestView.setVisibility(VISIBLE);
                            treasureChestView.setVideoItem(videoItem);
                            treasureChestView.startAnimation();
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
    }

    /**
     * Same as showRewardEffect but for a RewardData. It reads the text from getMultiple and uses
     * the fixed positions dp_230 for the badge and dp_150 for the effect.
     */
    public void showRewardData(RewardData data) {
        resetTreasureAnim();
        String rewardEffectUrl = data.getRewardEffectUrl();
        if (TextUtils.isEmpty(data.getRewardEffectUrl())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) multipleLayout.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_230);
            multipleLayout.setLayoutParams(layoutParams);
            multipleLayout.setVisibility(VISIBLE);
            multipleText.setText(data.getMultiple() + "倍");
            multipleAnimator.start();
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) treasureChestView.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_150);
            treasureChestView.setLayoutParams(layoutParams);
            try {
                // URL values get the multiplier text bound to "shuzi". Path values play without
                // it.
                if (rewardEffectUrl.startsWith("http")) {
                    URL url = new URL(rewardEffectUrl);
                    svgaParser.decodeFromUrl(url, new SvgaParser.SvgaLoadCallback() {

                        @Override
                        public void onComplete(SvgaVideoItem videoItem) {

                            treasureChestView.setVisibility(VISIBLE);
                            // 文本绘制器
                            SVGADynamicEntity textDrawer = new SVGADynamicEntity();
                            TextPaint textPaint = new TextPaint();
                            textPaint.setTypeface(numTypeface);
                            textPaint.setColor(Color.parseColor("#E61615"));
                            textPaint.setTextSize(getResources().getDimension(R.dimen.dp_10));
                            String multipleText = data.getMultiple() + "倍";
                            StaticLayout staticLayout = new StaticLayout(multipleText, 0, multipleText.length(), textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                            textDrawer.setDynamicText(staticLayout, "shuzi");
                            SvgaDrawable drawable = new SvgaDrawable(videoItem, textDrawer);
                            treasureChestView.setImageDrawable(drawable);
                            treasureChestView.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    svgaParser.decodeFromPath(rewardEffectUrl, new SvgaParser.SvgaLoadCallback() {

                        @Override
                        public void onComplete(SvgaVideoItem videoItem) {
                            treasureChestView.setVisibility(VISIBLE);
                            treasureChestView.setVideoItem(videoItem);
                            treasureChestView.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }

            } catch (MalformedURLException e) {
                // Logged only. No effect is shown for a malformed URL.
                e.printStackTrace();
            }
        }
    }

}
