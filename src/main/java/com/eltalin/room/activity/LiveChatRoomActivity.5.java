/*
 * Drives the live chat room's PK match display and gift-combo countdown. refreshPkInfo fetches the
 * room's PK state and branches on its status. With no match it asks for a room refresh. During a
 * match it feeds vote counts and a countdown into the progress view. After a match it shows win,
 * loss or draw icons, then loads rank lists into four seat views. showPkResult plays a result
 * overlay on giftLayout2, initProgress binds the combo widgets and may resume a pending combo, and
 * the exit, dialog and delayed-popup helpers go through ChatRoomNavigator.
 */
package com.eltalin.room.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.adapter.EmojiAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.GetFirstEnterRoomReward;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.chatroom.KtQueueBean;
import com.eltalin.base.network.entity.chatroom.PkBossSeatResponse;
import com.eltalin.base.network.entity.chatroom.PkInfoResponse;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkProgressView;
import com.eltalin.room.widget.VideoPkResultView;
import com.eltalin.room.widget.VideoPkSeatView;

import chatroom.ActionSheetDialog;
import chatroom.ChatRoomNavigator;
import chatroom.QueueManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import bus.BusEventListener;

import gift.GiftBalanceManager;

import svga.SvgaParser;

import tracker.AnalyticsTracker;

/**
 * @Description: 房间聊天页
 */
@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener
        , ActionSheetDialog.ActionListener, SensorEventListener {
    /**
     * Set only when initProgress resumes a pending combo for this room; it holds the gift whose
     * countdown is being shown.
     */
    private SelfSendGiftInfo selfSendGiftInfo;
    private View liveDataLayout;
    private TextView comboCountText;
    private ImageView batterIcon;
    /**
     * Created in initRewardAnim with this activity as its argument, so it is null until that
     * method has run.
     */
    private SvgaParser liveControlHelper;
    private SVGAImageView eruptView;
    private String pkOpponentUid;
    private EmojiAdapter emojiAdapter;
    private View rootView;
    private ImageView backgroundImage;
    private VideoPkSeatView leftPkSeatCopy;
    private FrontInfoResponse frontInfo;
    private ViewGroup.LayoutParams layoutParams;
    private View pkPanel;
    private View pkInfoPanel;
    private View liveStartLayout;
    private MyLiveSeatView liveSeatView;
    private TextView bannerTextView;
    /**
     * Used together with keyboardTopY to hold keyboard geometry; neither is read in the code here.
     */
    private int keyboardHeight;
    private TextView titleText;
    private ImageView cameraIcon;
    private SendGiftAnimView sendGiftAnimView;
    private VideoPkProgressView pkProgressView;
    private RecyclerView chatRecyclerView;
    /**
     * Height of the PK view, used by showPkResult to place the result overlay; it stays 0 until
     * something assigns it.
     */
    private int pkViewHeight;
    /**
     * Injected by ARouter from the route's extras. refreshPkInfo, initProgress, showFreeWaggle and
     * showExitDialog all dereference it without a null check, so injection must happen before any
     * of them run.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;             //房间信息
    private ChatRoomMsgAdapter chatMsgAdapter;
    private int keyboardTopY;
    private ImageView resultLeftIcon;
    private ImageView resultRightIcon;
    private FrameLayout giftLayout2;
    private LinearLayout bottomBar2;
    private RoundImageView avatarView;
    private TextView inviteNameView;
    private RelativeLayout batterLayout;
    private RelativeLayout pkLayout;
    private RecyclerView giftRecycler;
    private DonutProgress batterProgress;
    private TextView pkHintText;
    private TextView diamondNumText;
    private Space spacer;
    private ImageView giftIcon;
    /**
     * Loaded from the progress_anim resource in initProgress and targeted at batterProgress; its
     * listener toggles the combo layout and the banner.
     */
    private AnimatorSet animatorSet;
    /**
     * Number-bounce animation loaded in initProgress; it is not started in the code shown.
     */
    private Animation animation;
    private String logTag = LiveChatRoomActivity.class.getSimpleName();
    /**
     * Defaults to 300 * 1000 = 300000 ms, five minutes. refreshPkInfo overwrites it with the
     * server's remaining time when a match is running.
     */
    private long pkCountdownMillis = 300 * 1000;
    private List<DefaultDialogFragment> dialogList = new ArrayList<>();
    private Map<String, ViewGroup> viewCache = new HashMap<>();
    /**
     * Public and unsynchronized, so it should only be touched from the thread that owns this
     * activity's views.
     */
    public Queue<KtQueueBean> ktQueue = new LinkedList<>();
    private List<AirDropGiftBean> airDropGifts = new ArrayList<>();
    private boolean followChecked = false;

    private void refreshPkInfo() {
        // Result arrives asynchronously, so the activity and its views may already be gone; any
        // exception in the handler is swallowed by the surrounding try.
        BizLayer.getInstance().getChatRoomModule().getPkInfo(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<PkInfoResponse>() {

            @Override
            protected void onSuccess(PkInfoResponse pkInfo) {
                try {
                    // Both players are required because every branch below reads either userOne or
                    // userTwo.
                    if (pkInfo == null || pkInfo.getUserOne() == null || pkInfo.getUserTwo() == null) {
                        return;
                    }
                    int status = pkInfo.getStatus();
                    // Status is recorded before branching: -1 means no match, 0 means a match in
                    // progress, 1 means a finished match.
                    LiveChatRoomActivity.setSelectedSeat(LiveChatRoomActivity.this, status);
                    //如果是没有pk，刷新接口
                    if (status == -1) {
                        LiveChatRoomActivity.triggerRoomRefresh(LiveChatRoomActivity.this);
                    } else if (status == 0) {
                        //如果是pk中，显示数据
                        long countDown = pkInfo.getRemainSeconds() * 1000;
                        int userOneNum = pkInfo.getUserOne().getVoteNum();
                        int userTwoNum = pkInfo.getUserTwo().getVoteNum();
                        LiveChatRoomActivity.setPkCountdownMillis(LiveChatRoomActivity.this, countDown);
                        // Reset comes before add so the bar shows the absolute vote totals from
                        // this response rather than adding them to earlier values.
                        LiveChatRoomActivity.getPkProgressView(LiveChatRoomActivity.this).resetProgress();
                        LiveChatRoomActivity.getPkProgressView(LiveChatRoomActivity.this).addProgress(userOneNum, userTwoNum);
                        // Starts the timer only after pkCountdownMillis has been set on the line
                        // above, so the timer reads the new value.
                        LiveChatRoomActivity.this.startCountdownTimer();
                    } else if (status == 1) {
                        // A winner uid of 0 marks a draw, so both sides get the draw image.
                        if (pkInfo.getWinnerUid() == 0) {
                            LiveChatRoomActivity.getResultLeftIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_draw);
                            LiveChatRoomActivity.getMusicIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_draw);
                        } else if (TextUtils.equals(String.valueOf(pkInfo.getWinnerUid()), UserSession.getUid())) {
                            LiveChatRoomActivity.getResultLeftIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_victory);
                            LiveChatRoomActivity.getMusicIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_fail);
                        } else {
                            LiveChatRoomActivity.getResultLeftIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_fail);
                            LiveChatRoomActivity.getMusicIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_victory);
                        }
                        LiveChatRoomActivity.getResultLeftIcon(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                        LiveChatRoomActivity.getMusicIcon(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                        // Passes the remaining time in milliseconds; for example, 10 seconds
                        // becomes 10000.
                        LiveChatRoomActivity.selectSeatPage(LiveChatRoomActivity.this, pkInfo.getRemainSeconds() * 1000);
                    }
                    if (pkInfo.getUserTwo() != null) {
                        //被pk老板信息
                        LiveChatRoomActivity.setPkOpponentUid(LiveChatRoomActivity.this, pkInfo.getUserTwo().getUid());
                        // The opponent's avatar and nickname are filled in for every status,
                        // including -1, after the status branches above.
                        ImageLoader.loadAvatar(mActivity, pkInfo.getUserTwo().getAvatar(), LiveChatRoomActivity.getHostAvatar(LiveChatRoomActivity.this));
                        LiveChatRoomActivity.getSubtitleText(LiveChatRoomActivity.this).setText(pkInfo.getUserTwo().getNickName());
                    }
                    // Rank lists are only fetched while a match is running or just finished; with
                    // no match the seat views keep their old contents.
                    if (status == 0 || status == 1) {
                        BizLayer.getInstance().getChatRoomModule().getRankList(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<List<PkBossSeatResponse>>() {
                            @Override
                            protected void onSuccess(List<PkBossSeatResponse> topRankLists) {
                                // A null list leaves all four seat views unchanged; null entries
                                // inside the list are skipped one by one.
                                if (topRankLists == null) {
                                    return;
                                }
                                for (PkBossSeatResponse pkBossSeatResponse : topRankLists) {
                                    if (pkBossSeatResponse == null)
                                        continue;
                                    // An entry whose room id equals this room fills seat views one
                                    // and three. Every other entry fills two and four, so with
                                    // several foreign entries the last one processed wins.
                                    if (TextUtils.equals(mChatRoomDetailInfo.getRoomId(), pkBossSeatResponse.getRoomId())) { //显示左边排行榜
                                        LiveChatRoomActivity.getPkSeatOne(LiveChatRoomActivity.this).setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                                        LiveChatRoomActivity.getPkSeatThree(LiveChatRoomActivity.this).setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                                    } else {
                                        LiveChatRoomActivity.getPkSeatTwo(LiveChatRoomActivity.this).setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                                        LiveChatRoomActivity.getPkSeatFour(LiveChatRoomActivity.this).setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 显示弹窗
     *
     * @param mActivity 当前页
     * @param mTitle    标题
     * @param mContent  文字内容
     */
    private void showDefaultDialog(FragmentActivity mActivity, String mTitle, String mContent) {
        // Passes an empty button text, room id -1 and dialog type 3, so callers only need to
        // supply the title and content.
        showRoomDialog(mActivity, mTitle, mContent, "", -1, 3);
    }

    static View getPkInfoPanel(LiveChatRoomActivity activity) {
        return activity.pkInfoPanel;
    }

    static void setPkCountdownMillis(LiveChatRoomActivity activity, long millis) {
        activity.pkCountdownMillis = millis;
    }

    /**
     * The result depends only on isRoomAdmin; no PK state is consulted.
     */
    private boolean isPkActive() {

        if (isRoomAdmin()) {
            return true;
        }
        return false;
    }

    private void showFreeWaggle() {
        if (mChatRoomDetailInfo.getFreeWaggleConfig() != null) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatRoomNavigator.getInstance().showWaggle(mActivity, mChatRoomDetailInfo.getFreeWaggleConfig());
                }
            }, mChatRoomDetailInfo.getFreeWaggleConfig().getSpringWasher() * 1000);
        }
    }

    /**
     * @param mTitle   标题
     * @param mContent 文字内容
     * @param btnText  按钮内容
     * @param type     对话框类型
     */
    private void showRoomDialog(FragmentActivity mActivity, String mTitle,
                                String mContent, String btnText,
                                int roomId, final int type) {
        TextUtils.isEmpty(btnText);
        // The room id and type are forwarded unchanged, along with a fixed false flag.
        ChatRoomNavigator.getInstance().showDialog(mActivity, mTitle, mContent, btnText, roomId, type, false);
    }

    static View getPkPanel(LiveChatRoomActivity activity) {
        return activity.pkPanel;
    }

    static void setPkOpponentUid(LiveChatRoomActivity activity, String uid) {
        activity.pkOpponentUid = uid;
    }

    private boolean isSelfSpeakClosed() {
        String uid = UserSession.getUid();
        // True only when the seat's occupant is the logged-in user and that seat is marked
        // close-speak. The seat info and its uid must be non-null, because equals is called on the
        // seat's uid.
        return liveSeatView.getChatRoomSeatInfo().getUid().equals(uid) && liveSeatView.getChatRoomSeatInfo().isCloseSpeak();
    }

    /**
     * 显示离房提示框
     */
    private void showExitDialog() {
        ChatRoomNavigator.getInstance().showExit(mActivity, mChatRoomDetailInfo, new ChatRoomNavigator.ExitListener() {
            @Override
            public void onExit() {
                // Leaving the room fully sets the video flag to true, while minimizing sets it to
                // false.
                LiveChatRoomActivity.setVideoOn(LiveChatRoomActivity.this, true);
                finish();
            }

            @Override
            public void onMinimize() {
                LiveChatRoomActivity.setVideoOn(LiveChatRoomActivity.this, false);
                AnalyticsTracker.getInstance().trackEvent(mChatRoomDetailInfo, "最小化房间", 3);
                // Requires getEnterRoomRedbagConfig() to be non-null. The reward request is fired
                // and the activity finishes right away without waiting; both callbacks take no
                // further action.
                BizLayer.getInstance().getChatRoomModule().getFirstenterroomreward(mChatRoomDetailInfo.getEnterRoomRedbagConfig().getToken(), LiveChatRoomActivity.getMaxSeatCount(LiveChatRoomActivity.this), new AresSubscriber<GetFirstEnterRoomReward>() {
                    @Override
                    protected void onSuccess(GetFirstEnterRoomReward object) {
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                    }
                });
                finish();
            }
        });
    }

    private void showPkResult(int winnerUid, int remainSeconds) {
        // The overlay is created fresh on each call and fills giftLayout2; it removes itself 300
        // ms after its animation ends.
        VideoPkResultView resultView = new VideoPkResultView(mActivity);
        resultView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        giftLayout2.addView(resultView);
        resultView.setOnAnimationFinishListener(new VideoPkResultView.OnAnimationFinishListener() {
            @Override
            public void onAnimationEnd() {
                // Both result icons are revealed only after the overlay animation finishes, and
                // the music icon gets the scale animation.
                LiveChatRoomActivity.getResultLeftIcon(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                LiveChatRoomActivity.getMusicIcon(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                LiveChatRoomActivity.getMusicIcon(LiveChatRoomActivity.this)
                        .startAnimation(LiveChatRoomActivity.getScaleAnimation(LiveChatRoomActivity.this));
                LiveChatRoomActivity.getGiftLayout2(LiveChatRoomActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveChatRoomActivity.getGiftLayout2(LiveChatRoomActivity.this).removeView(resultView);
                    }
                }, 300L);
            }
        });
        // resultType is 3 for a draw, 1 when the winner is the seat occupant and 2 otherwise.
        int resultType;
        if (winnerUid == 0) {
            resultLeftIcon.setImageResource(R.mipmap.pk_result_draw);
            resultRightIcon.setImageResource(R.mipmap.pk_result_draw);
            showPkDrawResult();
            resultType = 3;
        } else if (TextUtils.equals(String.valueOf(winnerUid), liveSeatView.getChatRoomSeatInfo().getUid())) {
            resultLeftIcon.setImageResource(R.mipmap.pk_result_victory);
            resultRightIcon.setImageResource(R.mipmap.pk_result_fail);
            // Win and loss both start the punish countdown with the remaining time in
            // milliseconds, for example 60 seconds becomes 60000; a draw shows the draw result
            // instead.
            showPunishCountdown(remainSeconds * 1000);
            resultType = 1;
        } else {
            resultLeftIcon.setImageResource(R.mipmap.pk_result_fail);
            resultRightIcon.setImageResource(R.mipmap.pk_result_victory);
            showPunishCountdown(remainSeconds * 1000);
            resultType = 2;
        }
        // The overlay is offset by dp_10 and by pkViewHeight minus dp_5, so pkViewHeight must be
        // set before this runs for the overlay to line up.
        resultView.showResult(resultType, (int) getResources().getDimension(R.dimen.dp_10),
                pkViewHeight - (int) getResources().getDimension(R.dimen.dp_5));
    }

    private void initProgress() {
        // rootView must already be inflated; every widget below is looked up from it, and the
        // layout starts hidden until a combo is active.
        batterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_batter);
        batterIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        batterProgress = (DonutProgress) rootView.findViewById(R.id.donut_progress);
        diamondNumText = (TextView) rootView.findViewById(R.id.tv_diamond_num);
        giftIcon = (ImageView) rootView.findViewById(R.id.iv_gift_icon);
        comboCountText = (TextView) rootView.findViewById(R.id.tv_combo);
        // A starting degree of 270 makes the ring drain from the top.
        batterProgress.setStartingDegree(270);
        batterLayout.setVisibility(View.GONE);
        batterLayout.setOnClickListener(this);
        // The typeface is loaded from assets each time this method runs.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/num2.ttf");
        comboCountText.setTypeface(typeface);
        animation = AnimationUtils.loadAnimation(mActivity, com.eltalin.base.R.anim.anim_num_batter);
        // A pending combo is resumed only when this room is the queue manager's current room;
        // otherwise the stored combo state is cleared.
        if (mChatRoomDetailInfo.getRoomId().equals(QueueManager.getInstance().getCurrentRoomId())) {
            SelfSendGiftInfo info = GiftBalanceManager.getInstance().getSelfSendGiftInfo();
            if (info != null) {
                GiftBatterInfo batterInfo = GiftBalanceManager.getInstance().getBatterInfo(info.getGiftId());
                if (batterInfo != null) {
                    selfSendGiftInfo = info;
                    batterLayout.setVisibility(View.VISIBLE);
                    // 多人同送时按人数累计连击数
                    int count = info.getList() != null && info.getList().size() > 0 ? info.getList().size() : 1;
                    comboCountText.setText("x " + info.getGiftNum() * count);
                    // For example, a time of 3000 and a combo time of 3 give 3000 / 3 / 10 = 100.
                    // The ring then animates from that value down to 0.
                    float progress = (float) batterInfo.getTime() / info.getComboTime() / 10.0F;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(batterProgress, "progress", new float[]{progress, 0.0F});
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animator);
                    // getTime() sets the animation length in milliseconds, so the ring empties
                    // exactly when the remaining combo time runs out.
                    set.setDuration(batterInfo.getTime());
                    set.start();
                    ImageLoader.loadImage(mActivity, info.getGiftIcon(), giftIcon);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            // Hides the combo layout when the countdown ends and shows the banner
                            // only if the banner has data; the start callback does the reverse, so
                            // the two are not shown together.
                            LiveChatRoomActivity.getBatterLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                            if (LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).getDataSize() > 0) {
                                LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            LiveChatRoomActivity.getBatterLayout(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                            if (LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).getDataSize() > 0) {
                                LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        } else {
            // Leaving a different room's combo state in place would let it resume in this room, so
            // it is cleared here.
            GiftBalanceManager.getInstance().clear();
        }
        (animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity, com.eltalin.base.R.anim.progress_anim))
                .setTarget(batterProgress);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                LiveChatRoomActivity.getBatterLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                if (LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).getDataSize() > 0) {
                    LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                LiveChatRoomActivity.getBatterLayout(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                if (LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).getDataSize() > 0) {
                    LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRewardAnim() {
        (eruptView = (SVGAImageView) giftLayout2.findViewById(com.eltalin.base.R.id.erupt)).setLoops(1);
        eruptView.setClearsAfterStop(true);
        // Takes this activity as its argument; the resulting helper is kept in liveControlHelper.
        liveControlHelper = new SvgaParser(this);
    }
}
