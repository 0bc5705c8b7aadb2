/*
 * Builds the home screen. It binds the header widgets: voice and video match buttons, a love radar
 * toggle, a thunder push strip, a seven-day gift badge and a goddess welfare icon. It also fills a
 * tab ViewPager whose pages come from a cached tab list first and the server list second.
 * installViews wires everything once and sends the first batch of BizLayer requests. onRefresh
 * sends most of them again, and getFriendView's onFinallyEnd is what ends the refresh spinner.
 * RxBus events from other screens select tabs, show the minimized match bar, switch the radar on
 * and open the seven-day dialog. Fields such as index, position, matchType and mSevenDayEntity are
 * written by these callbacks and read by the click handlers.
 */
package com.eltalin.sayu.chat.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.eltalin.base.UserSession;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.dialog.SevenDayGiftPackageDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.BannerData;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.main.IndexConfigBean;
import com.eltalin.base.network.entity.sayu.GoddessWelfareAuthBean;
import com.eltalin.base.network.entity.sayu.HomeTabEntity;
import com.eltalin.base.network.entity.sayu.IndexMakeFriendBaseBean;
import com.eltalin.base.network.entity.sayu.IndexMakeFriendBean;
import com.eltalin.base.network.entity.sayu.SayuOnlineStatus;
import com.eltalin.base.network.entity.sayu.SevenDayEntity;
import com.eltalin.base.network.entity.sayu.sayhi.SayHiAndThunderInFirst;
import com.eltalin.base.network.entity.sysconfig.GeneralSetEntity;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.base.rxbus.main.MatchCallMinimizeEvent;
import com.eltalin.base.rxbus.main.MatchVideoMinimizeEvent;
import com.eltalin.base.rxbus.main.NearByEvent;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.base.rxbus.sayu.RadarEvent;
import com.eltalin.base.rxbus.sayu.SayuIndexRefreshEvent;
import com.eltalin.base.rxbus.sayu.SevenDayTaskEvent;
import com.eltalin.base.rxbus.user.SetSexEvent;
import com.eltalin.base.widget.PageIndicatorView;
import com.eltalin.base.widget.ScrollThunderView;
import com.eltalin.base.widget.WaveView;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.base.widget.tui.TUIImageView;
import com.eltalin.base.widget.tui.TUIView;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.sayu.R;
import com.eltalin.sayu.chat.adapter.HomeChatRoomAdapter;
import com.eltalin.sayu.dialog.GoddessWelfareDialog;
import com.eltalin.sayu.radar.RadarOpenDialog;

import util.FastClickGuard;
import common.Analytics;
import util.TabStateStore;
import common.TaskUtils;
import common.JumpHelper;

import listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import util.PreferenceStore;
import util.MainHandler;
import util.TimeFormatter;
import util.ToastUtils;
import util.ScreenUtils;
import util.JsonUtils;

import player.VoiceClipPlayer;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.ChannelBilling;
import navigation.CallRouter;

import util.ScrollDispatcher;

/**
 * Registered under a router path so it can be created by path lookup. It listens to
 * ScrollDispatcher scrolls to hide the thunder strip while content moves, and it acts as the
 * refresh listener of its own pull-to-refresh layout.
 */
@Keep
@Route(path = "/sayu/SayuMainFragment")
public class SayuMainFragment extends BaseFragment implements ScrollDispatcher.OnScrollListener, OnRefreshListener {
    public static final String TAG = "SayuMainFragment";
    public static final String SP_KEY_TOP_MENU_ENTITY_NEW = "top_menu_entity_new";

    private ViewPager mViewPager;
    private PageIndicatorView indicatorView;
    /**
     * Full tab list last passed to loadHomeTabList, including entries whose show flag is false.
     * onClick only checks it for null before asking the pager for its current page.
     */
    private List<HomeTabEntity> homeTabEntities;
    /** Labels of its shown entries in pager order (the pager's titles), for the SwitchPageEvent scene. */
    private List<String> tabLabels;
    private ViewPager.OnPageChangeListener sceneIdPageListener;
    private boolean isSwitchPageObserved;
    private SlidingTabLayout mTabLayout;
    private FrameLayout rlRadarContainer;
    private ImageView ivCall;
    private ImageView ivSevenDay;
    private ScrollThunderView mThunderView;
    private LinearLayout llMatchContainer;
    private LinearLayout llMakeFriendContainer;
    private ImageView ivMatchVideo;
    private ImageView ivMatchVoice;
    private TUIImageView imgRadarHeart;
    private TUIImageView imgRadar;
    private ImageView imgCircleBg;
    private TextView radarContent;
    private TUIView viewCircleBg;
    private WaveView mChatRoomWv;
    private ImageView ivVideoList;
    private View llMatching;
    private View vSeiazeASeat;
    private RotateAnimation animation;
    private AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;
    private RefreshLayout mRefreshLayout;
    private FrameLayout flSevenDay;
    private SevenDayEntity mSevenDayEntity;
    /**
     * X of flSevenDay captured when each slide stage starts. Every update adds the animated offset
     * to it, so each stage moves the badge relative to where the previous stage left it.
     */
    private float currentFlSevenDayX;
    private TextView tvSevenDayHint;
    /**
     * Set once the first getSevenDayStatus call finishes, whether or not it succeeded.
     * SevenDayTaskEvent uses it to choose between the stored entity and a fresh request.
     */
    private boolean isInitSevenDay;
    private int matchType = 1;//类型 1.语音 2 视频
    /**
     * Match type reported by the last minimize event, passed back unchanged to CallRouter when the
     * matching bar is tapped.
     */
    private int matchTypeGod = 0;
    private final List<BannerData> bannerList = new ArrayList<BannerData>();
    /**
     * True while the seven-day badge is in its collapsed state. Badge clicks are ignored then, and
     * hideSevenDay returns early.
     */
    private boolean isHideSevenDayView = false;
    /**
     * Last selected tab other than tab 2. A NearByEvent carrying -1 re-selects this tab.
     */
    private int index;
    /**
     * Page currently shown by the ViewPager, sent with SayuIndexRefreshEvent on every
     * pull-to-refresh.
     */
    private int position = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby;
    }

    @Override
    protected int getPageBgColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Order matters here. initThunder must run before loadRealPersonInfo and initSevenDay, because
     * both read mThunderView. loadRadar must bind the radar views before getRadarOpenStatus's
     * callback can touch them.
     */
    @Override
    public void installViews() {
        ivVideoList = findViewById(R.id.iv_video_list);

        initRefresh();

        rlRadarContainer = findViewById(R.id.ll_radar);
        llMatchContainer = findViewById(R.id.ll_match_container);

        // 语音匹配
        ivMatchVoice = findViewById(R.id.img_match_voice);
        ivMatchVoice.setOnClickListener(this);
        ViewGroup.LayoutParams lp = ivMatchVoice.getLayoutParams();
        // Each match button gets half of the screen width left after two dp_12 margins and one
        // dp_13 gap. For example, a 1080 px screen with dp_12 at 36 px and dp_13 at 39 px gives
        // (1080 - 72 - 39) / 2 = 484 px with integer division.
        lp.width = (int) (ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.dp_12) * 2 - getResources().getDimension(R.dimen.dp_13)) / 2;
        // Height keeps a fixed 0.473 ratio to the width, so a width of 484 px gives (int) 228.9 =
        // 228 px.
        lp.height = (int) (lp.width * 0.473);
        ivMatchVoice.setLayoutParams(lp);
        ivMatchVideo = findViewById(R.id.img_match_video);
        ViewGroup.LayoutParams params = ivMatchVideo.getLayoutParams();
        params.width = (int) (ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.dp_12) * 2 - getResources().getDimension(R.dimen.dp_13)) / 2;
        params.height = (int) (params.width * 0.473);
        ivMatchVideo.setLayoutParams(params);
        ivMatchVideo.setOnClickListener(this);
        llMakeFriendContainer = findViewById(R.id.ll_make_friend_container);
        loadRadar();

        // 排行榜
        findViewById(R.id.img_rank).setOnClickListener(this);
        // 搜索
        findViewById(R.id.img_search).setOnClickListener(this);

        initViewPager();
        initThunder();
        // Records tab 0 as the starting selection in the shared tab store, matching the pager's
        // first page.
        TabStateStore.getInstance().setTabState(0, new int[]{0});
        // index is still 0 at this point, so the pause branch in showView is skipped.
        showView(index);
        loadRealPersonInfo();
        // Paired with the unregister call in onDestroy.
        ScrollDispatcher.getInstance().register(this);
        initObserverRxBus();
        indexShowConfig();
        // 加载交友布局
        getFriendView();
        getRadarOpenStatus();
        // 预加载 SayHi 数据
        requestPushSayHiData();
        TaskUtils.refreshTasks();

        vSeiazeASeat = findViewById(R.id.v_seize_a_seat);
        ViewGroup.LayoutParams layoutParams = vSeiazeASeat.getLayoutParams();
        // Gives the spacer the height of the status bar, so the header content starts below the
        // bar.
        layoutParams.height = ScreenUtils.getStatusBarHeight(getContext());
        vSeiazeASeat.setLayoutParams(layoutParams);

        appBarLayout = findViewById(R.id.appBarLayout);

        initChatRoomList();

        initSevenDay();

        initGoddessWelfare();
    }

    @Override
    public void netWorkRequest() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rapid repeated taps are dropped before any dispatch on the view id.
        if (FastClickGuard.isFastClick())
            return;
        int id = v.getId();
        if (id == R.id.img_search) {
            // 搜索
            if (mViewPager != null) {
                // Search opens on the current page when the tab list has loaded. It falls back to
                // page 0 if the pager or the tab list is missing, or if the first call throws.
                if (homeTabEntities != null)
                    try {
                        ChannelBilling.openSearch(mViewPager.getCurrentItem());
                    } catch (Exception e) {
                        ChannelBilling.openSearch(0);
                    }
                else
                    ChannelBilling.openSearch(0);
            } else
                ChannelBilling.openSearch(0);
        } else if (id == R.id.img_rank) {
            // 排行榜
            ChannelBilling.openRank(true);
        } else if (id == R.id.llMatching) {
            // 点击匹配中
            if (matchType == 1) {
                // Resumes the minimized match of the type recorded by the last minimize event. The
                // bar is then hidden at once, without waiting for the match screen.
                CallRouter.resumeCallMatch(true, matchTypeGod);
            } else if (matchType == 2) {
                CallRouter.resumeVideoMatch(true, matchTypeGod);
            }
            llMatching.setVisibility(View.GONE);
        } else if (id == R.id.img_radar_play) {
            // 暂停恋爱雷达
            if (imgRadar.isSelected()) {
                Bundle data = new Bundle();
                data.putString("intent_cancel", "取消");
                data.putString("intent_submit", "确定");
                data.putString("intent_content", "暂停恋爱雷达后，你将不会再收到任何安排好的匹配");
                data.putString("intent_title", "确定要暂停吗？");
                final DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(getActivity(), DefaultDialogFragment.class);
                dialog.setArguments(data);
                dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                    @Override
                    public void selectCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void selectSubmit() {
                        dialog.dismiss();
                        radarRequest(0);
                    }
                });
            } else {
                radarRequest(0);
            }
        } else if (id == R.id.img_match_video) {
            //视频匹配
            routerClick(("{\"event\":\"MAIN_DIALOG_MATCH_VIDEO\"}"));
        } else if (id == R.id.img_match_voice) {
            //语音匹配
            routerClick("{\"event\":\"MAIN_DIALOG_MATCH_CALL\"}");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ScrollDispatcher.getInstance().unregister(this);
        // Cancels the endless rotation and stops the wave animation, so neither keeps running
        // after the fragment is destroyed.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        if (mChatRoomWv != null) {
            mChatRoomWv.stopWave();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
        }
    }

    /**
     * Repeats the installViews requests except the tab list, the seven-day status and the chat
     * room list. The spinner is closed only by getFriendView's onFinallyEnd, so that request must
     * stay in this list.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        indexShowConfig();
        getFriendView();
        getRadarOpenStatus();
        requestPushSayHiData();
        // Tells listening pages that a refresh happened, with the page that was visible at the
        // time.
        RxBus.getDefault().post(new SayuIndexRefreshEvent(position));
        initGoddessWelfare();
    }

    /**
     * Hides the thunder strip. Posted 10 ms after each scroll callback.
     */
    Runnable runnableHide = new Runnable() {
        @Override
        public void run() {
            mThunderView.hideThunder();
        }
    };
    /**
     * Brings the strip back and first cancels any pending hide, so a late hide cannot undo the
     * show.
     */
    Runnable runnableShow = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnableHide);
            mThunderView.showThunder();
        }
    };

    /**
     * Debounce: every scroll callback cancels and re-posts both runnables. The strip therefore
     * hides almost at once and reappears only after one quiet second. For example, callbacks at 0,
     * 300 and 600 ms give a single show at 1600 ms.
     */
    @Override
    public void onScrolled() {
        mThunderView.onScrolling();

        handler.removeCallbacks(runnableHide);
        handler.postDelayed(runnableHide, 10);

        handler.removeCallbacks(runnableShow);
        handler.postDelayed(runnableShow, 1000);
    }

    /**
     * Any tab other than 0 pauses the Jzvd player and the playback tracked by VoiceClipPlayer.
     * Returning to tab 0 resumes nothing.
     */
    public void showView(int index) {
        if (index != 0) {
            Jzvd.goOnPlayOnPause();
            VoiceClipPlayer.getInstance().stop();
        }
    }

    private void initObserverRxBus() {
        // A radar event always submits "1" through radarRequest(1), whatever the toggle's current
        // state.
        observerRxBus(RadarEvent.class, event -> radarRequest(1));

        // After a gender change, the make-friend block is reloaded 500 ms later.
        observerRxBus(SetSexEvent.class, event -> handler.postDelayed(() -> getFriendView(), 500));

        // 启动 指定 tabIndex
        observerRxBus(NearByEvent.class, event -> {
            // An index of -1 means no explicit tab, so the last remembered index is selected
            // again. The pager, the tab strip and the tab store are all updated so they stay in
            // step.
            int x = event.getIndex();
            if (x != -1) {
                index = x;
            }
            mViewPager.setCurrentItem(index);
            mTabLayout.setCurrentTab(index);
            TabStateStore.getInstance().setTabState(0, new int[]{index});
        });

        // 声音匹配
        observerRxBus(MatchCallMinimizeEvent.class, event -> {
            // llMatching is bound in initThunder. The guard covers events that arrive before then.
            if (llMatching == null) {
                return;
            }
            matchTypeGod = event.getMatchType();
            matchType = 1;
            // For voice, the animated call icon loads only when the bar opens. The video handler
            // below sets its icon on both open and close.
            if (event.isOpen()) {
                ImageLoader.loadResource(getContext(), R.mipmap.gif_call, ivCall);
                llMatching.setVisibility(View.VISIBLE);
            } else {
                llMatching.setVisibility(View.GONE);
            }
        });

        // 视频匹配
        observerRxBus(MatchVideoMinimizeEvent.class, event -> {
            if (llMatching == null) {
                return;
            }
            matchTypeGod = event.getMatchType();
            matchType = 2;
            ImageLoader.loadResource(getContext(), R.mipmap.icon_match_video, ivCall);
            if (event.isOpen()) {
                llMatching.setVisibility(View.VISIBLE);
            } else {
                llMatching.setVisibility(View.GONE);
            }
        });
    }

    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        // This fragment receives the pull gesture through onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The badge starts hidden and appears only after the status request returns a usable entity.
     * Its bottom margin depends on the thunder strip's visibility at this moment: 66 dp when the
     * strip is visible, 10 dp otherwise.
     */
    private void initSevenDay() {
        flSevenDay = findViewById(R.id.fl_seven_day);
        flSevenDay.setVisibility(View.GONE);
        if (mThunderView.getVisibility() == View.VISIBLE) {
            ((LinearLayout.LayoutParams) flSevenDay.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(66);
        } else {
            ((LinearLayout.LayoutParams) flSevenDay.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(10);
        }

        flSevenDay.setOnClickListener(v -> {
            if (!isHideSevenDayView) {
                showSevenDayDialog(false);
            }
        });

        ivSevenDay = findViewById(R.id.iv_seven_day);
        tvSevenDayHint = findViewById(R.id.tv_seven_day_hint);
        BizLayer.getInstance().getSayuModule().getSevenDayStatus(new AresSubscriber<SevenDayEntity>() {
            @Override
            protected void onSuccess(SevenDayEntity result) {
                // A null result or an empty title icon keeps the badge hidden and leaves
                // mSevenDayEntity as it was.
                if (result == null || TextUtils.isEmpty(result.getTitleIcon())) {
                    flSevenDay.setVisibility(View.GONE);
                } else {
                    mSevenDayEntity = result;
                    flSevenDay.setVisibility(View.VISIBLE);
                    // Only the small icon is loaded here. The whole entity is handed to the dialog
                    // when the badge is tapped.
                    ImageLoader.load(getContext(), result.getIconSmall(), ivSevenDay);
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                isInitSevenDay = true;
            }
        });

        // If the first status request has finished, the dialog uses the stored entity, even if
        // that is null. Before then, a fresh request is made and the dialog opens only for a
        // usable entity. In that case an unusable reply posts no MainTaskEvent.
        observerRxBus(SevenDayTaskEvent.class, event -> {
            if (isInitSevenDay) {
                showSevenDayDialog(true);
            } else {
                BizLayer.getInstance().getSayuModule().getSevenDayStatus(new AresSubscriber<SevenDayEntity>() {
                    @Override
                    protected void onSuccess(SevenDayEntity result) {
                        mSevenDayEntity = result;
                        if (result != null && !TextUtils.isEmpty(result.getTitleIcon())) {
                            showSevenDayDialog(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Two-stage slide. The badge first moves 95 dp right. Then the image grows to 90x99 dp, the
     * hint appears and the badge moves 155 dp left, a net shift of 60 dp left. When that stage
     * ends, hideSevenDay is scheduled.
     */
    private void showSevenDay() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, ScreenUtils.dp2px(95));
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> flSevenDay.setX(currentFlSevenDayX + (float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                // Captured at the start of the stage, so updates are offset from where this stage
                // began.
                currentFlSevenDayX = flSevenDay.getX();
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                tvSevenDayHint.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = ivSevenDay.getLayoutParams();
                params.width = ScreenUtils.dp2px(90);
                params.height = ScreenUtils.dp2px(99);
                ValueAnimator animator2 = ValueAnimator.ofFloat(0, -ScreenUtils.dp2px(155));
                animator2.addUpdateListener(animation2 -> flSevenDay.setX(currentFlSevenDayX + (float) animation2.getAnimatedValue()));
                animator2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        currentFlSevenDayX = flSevenDay.getX();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Cleared before hideSevenDay is called, so its early-return guard does
                        // not skip the collapse.
                        isHideSevenDayView = false;
                        hideSevenDay();
                    }
                });
                animator2.start();
            }
        });
        animator.start();
    }

    /**
     * After five seconds the badge moves 95 dp right, shrinks to 40x65 dp, hides the hint and
     * moves 35 dp back left, a net 60 dp right. After showSevenDay's net 60 dp left, this returns
     * the badge to its starting X. The guard is read when the block is scheduled, not when it
     * runs.
     */
    private void hideSevenDay() {
        if (isHideSevenDayView) {
            return;
        }
        MainHandler.postDelayed(() -> {
            ValueAnimator animator = ValueAnimator.ofFloat(0, ScreenUtils.dp2px(95));
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(animation -> flSevenDay.setX(currentFlSevenDayX + (float) animation.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                    super.onAnimationStart(animation, isReverse);
                    currentFlSevenDayX = flSevenDay.getX();
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    tvSevenDayHint.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = ivSevenDay.getLayoutParams();
                    params.width = ScreenUtils.dp2px(40);
                    params.height = ScreenUtils.dp2px(65);
                    // Set before the last slide, so taps on the collapsed badge are ignored from
                    // now on.
                    isHideSevenDayView = true;
                    ValueAnimator animator2 = ValueAnimator.ofFloat(0, -ScreenUtils.dp2px(35));
                    animator2.addUpdateListener(animation2 -> flSevenDay.setX(currentFlSevenDayX + (float) animation2.getAnimatedValue()));
                    animator2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            currentFlSevenDayX = flSevenDay.getX();
                        }
                    });
                    animator2.start();
                }
            });
            animator.start();
        }, 5 * 1000);
    }

    /**
     * isTask is true when the call comes from SevenDayTaskEvent. The dialog then shows at most
     * once per calendar day for each user and entity type. MainTaskEvent is posted when the dialog
     * closes or when no entity exists, but not when today's showing has already happened.
     */
    private void showSevenDayDialog(boolean isTask) {
        if (mSevenDayEntity == null) {
            if (isTask) {
                RxBus.getDefault().post(new MainTaskEvent());
            }
            return;
        }
        if (isTask) {
            // The key joins the prefix, the user id and the entity type. For example, user 42 with
            // type 1 gives seven_day_task_last_show_time421. The default 0 counts as a day other
            // than today.
            long lastShowTime = PreferenceStore.getInstance().getLong("seven_day_task_last_show_time" + UserSession.getUserId() + mSevenDayEntity.getType(), 0L);
            if (TimeFormatter.isToday(lastShowTime)) {
                return;
            }
            // The timestamp is written before the dialog is shown, so today's limit applies even
            // if the dialog is never displayed.
            PreferenceStore.getInstance().putLong("seven_day_task_last_show_time" + UserSession.getUserId() + mSevenDayEntity.getType(), System.currentTimeMillis());
        }
        Bundle data = new Bundle();
        data.putSerializable("data", mSevenDayEntity);
        data.putBoolean("isTaskDialogShow", isTask);
        BaseDialogFragment.showDialog(mActivity, SevenDayGiftPackageDialog.class, data).setOnBaseDialogDismiss(() -> {
            if (isTask) {
                RxBus.getDefault().post(new MainTaskEvent());
            }
        });
    }


    /**
     * Binds the minimized-match bar and the thunder strip. A push on the strip first checks online
     * status. Only a voice status of 1 calls doInFirst and then reloads the push data, so the
     * strip shows fresh counts. Any other status shows a toast, and a null status does nothing.
     */
    private void initThunder() {
        // 匹配中视图
        llMatching = findViewById(R.id.llMatching);
        llMatching.setOnClickListener(this);
        ivCall = findViewById(R.id.ivCall);
        mThunderView = findViewById(R.id.fl_thunder_push_more_people);
        mThunderView.setOnPushListener(() -> BizLayer.getInstance().getSayuModule().getSayuOnlineStatus(new AresSubscriber<SayuOnlineStatus>() {
            @Override
            protected void onSuccess(SayuOnlineStatus result) {
                if (result == null) {
                    return;
                }
                if (result.getVoiceStatus() == 1) {
                    BizLayer.getInstance().getSayuModule().doInFirst(new AresSubscriber<HttpResponse>() {
                        @Override
                        protected void onSuccess(HttpResponse result1) {
                            // 重新加载含有当前状态的数据
                            requestPushSayHiData();
                        }
                    });
                } else {
                    ToastUtils.showRes(R.string.sayu_toast);
                }
            }
        }));
    }

    private void initViewPager() {
        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);

        // The cached JSON, if present, builds the tabs at once. The server list is then requested
        // and applied only when its JSON text differs from the cache, so identical tabs are not
        // rebuilt. Without a cache, the tabs wait for the server.
        String cacheHomeTabList = PreferenceStore.getInstance().getString(getCacheHomeTabList(), "");
        if (!TextUtils.isEmpty(cacheHomeTabList)) {
            List<HomeTabEntity> homeTabEntities = JsonUtils.parseList(cacheHomeTabList, HomeTabEntity.class);
            loadHomeTabList(homeTabEntities, false);

            BizLayer.getInstance().getSayuModule().getHomeTabList(new AresSubscriber<List<HomeTabEntity>>() {
                @Override
                protected void onSuccess(List<HomeTabEntity> result) {
                    // The comparison is on serialized text, which matches only if JsonUtils writes
                    // an unchanged list exactly as it stored it.
                    if (JsonUtils.toJson(result).equals(cacheHomeTabList)) {
                        return;
                    }
                    loadHomeTabList(result, true);
                }
            });
        } else {
            BizLayer.getInstance().getSayuModule().getHomeTabList(new AresSubscriber<List<HomeTabEntity>>() {
                @Override
                protected void onSuccess(List<HomeTabEntity> result) {
                    loadHomeTabList(result, true);
                }
            });
        }

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showView(position);
            }

            @Override
            public void onTabReselect(int position) {
                // Tab 2 is never remembered as index, so a NearByEvent with -1 goes back to the
                // last other tab.
                if (position != 2) {
                    index = position;
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Qualified with the outer class because the parameter hides the field.
                SayuMainFragment.this.position = position;
                if (position != 2)
                    index = position;
                showView(position);
                TabStateStore.getInstance().setTabState(0, new int[]{position});
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one page per entry whose show flag is true. Id -100 becomes a tab fragment with fixed
     * arguments. The first other shown entry is built with a third argument of true and the rest
     * with false. The i passed to the factories indexes the full list, while pager positions count
     * only shown entries. For example, with A hidden then B and C, B is page 0 built with i = 1.
     */
    private void loadHomeTabList(List<HomeTabEntity> homeTabEntities, boolean recode) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        if (recode) {
            // Only server results are written back. The cached path passes false so the cache is
            // not rewritten with itself.
            saveHomeTabCache(homeTabEntities);
        }
        if (homeTabEntities == null) return;
        boolean isNearBy = true;
        for (int i = 0; i < homeTabEntities.size(); i++) {
            HomeTabEntity homeTabEntity = homeTabEntities.get(i);
            if (!homeTabEntity.show) continue;
            if (homeTabEntity.id == -100) {
                fragments.add(ChannelBilling.newTabFragment(-5, i, "18"));
            } else if (isNearBy) {
                fragments.add(ChannelBilling.newListFragment(homeTabEntity.id, i, true));
                isNearBy = false;
            } else {
                fragments.add(ChannelBilling.newListFragment(homeTabEntity.id, i, false));
            }
            strings.add(homeTabEntity.label);
        }
        this.homeTabEntities = homeTabEntities;
        tabLabels = strings;
        mViewPager.setAdapter(new com.eltalin.commonwidget.viewpager.ViewPagerAdapter(getChildFragmentManager(), fragments, strings));
        // Keeps every tab page alive, so switching tabs never recreates child fragments.
        mViewPager.setOffscreenPageLimit(strings.size());
        if (sceneIdPageListener != null) {
            mViewPager.removeOnPageChangeListener(sceneIdPageListener);
        }
        sceneIdPageListener = new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                setSceneId(strings, position);
            }

            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(sceneIdPageListener);
        mTabLayout.setViewPager(mViewPager);

        // Reports the first entry as the scene up front, so the opening page gets a scene as well.
        setSceneId(strings, 0);

        if (!isSwitchPageObserved) {
            isSwitchPageObserved = true;
            observerRxBus(SwitchPageEvent.class, switchPageEvent -> {
                // Coming back to main page 0 reports the scene of the current tab again.
                if (switchPageEvent.type.equals(SwitchPageEvent.PAGE_MAIN) && switchPageEvent.index == 0) {
                    setSceneId(tabLabels, mViewPager.getCurrentItem());
                }
            });
        }
    }

    @NonNull
    private static String getCacheHomeTabList() {
        return "cache_home_tab_list";
    }

    private void saveHomeTabCache(List<HomeTabEntity> homeTabEntities) {
        // A null server list leaves the stored cache untouched.
        if (homeTabEntities == null) return;
        PreferenceStore.getInstance().putString(getCacheHomeTabList(), JsonUtils.toJson(homeTabEntities));
    }

    /**
     * Sends the label at the given pager position (the shown entries' labels, in pager order) to
     * analytics as the current scene. An empty list sends nothing.
     */
    private static void setSceneId(List<String> labels, int position) {
        if (position < labels.size()) {
            Analytics.getInstance()
                    .setSceneId(labels.get(position));
        }
    }

    /**
     * Prepares the radar visuals without starting them. The circle image gets an endless, linear 2
     * s rotation around its own centre. The wave is a white fill starting at a 27 dp radius and
     * 20% alpha. startRadar attaches these and closeRadar detaches them.
     */
    private void loadRadar() {
        // 恋爱雷达信息
        imgRadar = findViewById(R.id.img_radar_play);
        imgRadar.setOnClickListener(this);
        imgRadarHeart = findViewById(R.id.img_radar_heart);
        imgCircleBg = findViewById(R.id.img_radar_circle_bg);
        viewCircleBg = findViewById(R.id.view_radar_circle_bg);
        radarContent = findViewById(R.id.tv_radar_content);
        mChatRoomWv = findViewById(R.id.wv_index);

        animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(false);
        animation.setInterpolator(new LinearInterpolator());

        mChatRoomWv.setDuration(3000);
        mChatRoomWv.setStyle(Paint.Style.FILL);
        mChatRoomWv.setColor(Color.parseColor("#FFFFFF"));
        mChatRoomWv.setInitialAlpha(0.2f);
        mChatRoomWv.setSpeed(1000);
        mChatRoomWv.setInitialRadius(ScreenUtils.dp2px(27));
        mChatRoomWv.setMaxRadiusRate(1.0f);
        mChatRoomWv.setInterpolator(new LinearInterpolator());
    }

    /*
     * 修改恋爱雷达开关设置，status 为 1 时固定提交 "1"
     * */
    private void radarRequest(int status) {
        boolean isStop = imgRadar.isSelected();
        String value = "0";
        switch (status) {
            default:
                // For any status other than 1, a running (selected) radar submits "1" and a
                // stopped one submits "0".
                value = isStop ? "1" : "0";
                break;
            case 1:
                value = "1";
                break;
        }
        BizLayer.getInstance().getSystemModule().modifyGeneralSettings("loveBellSwitch", value, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse result) {
                // The toggle flips only after the server accepts the change. A running radar
                // closes at once. A stopped one shows the opening overlay and starts its visuals 2
                // s later.
                if (imgRadar.isSelected()) {
                    imgRadar.setSelected(false);
                    closeRadar();
                } else {
                    // 恋爱雷达开启中浮层
                    BaseDialogFragment.showDialog(getActivity(), RadarOpenDialog.class);
                    MainHandler.postDelayed(() -> startRadar(), 2000);
                }
            }
        });
    }

    private void closeRadar() {
        imgRadarHeart.setSelected(false);
        imgCircleBg.setAnimation(null);
        mChatRoomWv.stopWave();
        imgCircleBg.setVisibility(View.GONE);
        viewCircleBg.setVisibility(View.VISIBLE);
        radarContent.setText("点击开启");
        imgRadar.setSelected(false);
    }

    private void startRadar() {
        imgRadarHeart.setSelected(true);
        imgCircleBg.setAnimation(animation);
        mChatRoomWv.startWave();
        imgCircleBg.setVisibility(View.VISIBLE);
        viewCircleBg.setVisibility(View.GONE);
        radarContent.setText("恋爱搜寻中...");
        imgRadar.setSelected(true);
    }

    private void getRadarOpenStatus() {
        BizLayer.getInstance().getSystemModule().getGeneralSettings(new AresSubscriber<GeneralSetEntity>() {
            @Override
            protected void onSuccess(GeneralSetEntity result) {
                showNormalView();
                // A null result leaves the radar views as they are.
                if (result == null) {
                    return;
                }
                try {
                    // A switch value of "0" means running and anything else means stopped. This
                    // matches radarRequest, which submits "1" when pausing a running radar.
                    if ("0".equals(result.getLoveBellSwitch())) {
                        startRadar();
                    } else {
                        closeRadar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 加载聊天室列表及点击
     * */
    private void initChatRoomList() {
        findViewById(R.id.ll_chatroom_list);
        RecyclerView rv_chatroom_list = findViewById(R.id.rv_chatroom_list);
        HomeChatRoomAdapter adapter = new HomeChatRoomAdapter();
        rv_chatroom_list.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Tapping a room asks the chat room service, found through ARouter, to switch to that
            // room's id.
            ARouter.getInstance().navigation(IChatRoomService.class).setCurrentRoom(adapter.getItem(position).getRoomId());
        });
    }

    /*
     *
     * 加载交友的topView
     * */
    private void getFriendView() {
        // A null or empty list hides the make-friend block. Otherwise the response is stored as
        // JSON under SP_KEY_TOP_MENU_ENTITY_NEW and the pager is rebuilt. onFinallyEnd ends the
        // pull-to-refresh on every outcome.
        BizLayer.getInstance().getSayuModule().getMultiPersonVoiceListNew(new AresSubscriber<IndexMakeFriendBaseBean>() {
            @Override
            protected void onSuccess(IndexMakeFriendBaseBean result) {
                if (result == null || result.getList() == null || result.getList().isEmpty()) {
                    llMakeFriendContainer.setVisibility(View.GONE);
                } else {
                    llMakeFriendContainer.setVisibility(View.VISIBLE);
                    PreferenceStore.getInstance().putString(SP_KEY_TOP_MENU_ENTITY_NEW, JsonUtils.toJson(result));
                    initFriendViewPager(result);
                }
            }

            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                if (llMakeFriendContainer != null) {
                    llMakeFriendContainer.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /*
     * 加载交友轮播逻辑
     *
     * */
    private void initFriendViewPager(IndexMakeFriendBaseBean baseBean) {
        // A null host means the fragment is no longer attached, so no child pages are built.
        if (baseBean == null || getHost() == null) {
            return;
        }
        TextView makeFriend = findViewById(R.id.tv_make_friend);
        // The block's title comes from the response on every load.
        makeFriend.setText(baseBean.getTitle());
        ViewPager vpFriend = findViewById(R.id.vp_friend);
        indicatorView = findViewById(R.id.indicator);
        List<IndexMakeFriendBean> dataList = baseBean.getList();
        if (dataList == null || baseBean.getList().isEmpty()) {
            //无数据
            makeFriend.setVisibility(View.GONE);
            vpFriend.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
        } else {
            List<String> title = new ArrayList<>();
            List<Fragment> listFragment = new ArrayList<>();
            // Up to 5 entries get one page. More than 5 add a second page with argument 1 and show
            // the indicator dots. For example, 7 entries and 40 entries both give 2 pages.
            listFragment.add(IndexMakeFriendFragment.newInstance(0));
            title.add("娱乐交友");
            if (baseBean.getList().size() > 5) {
                listFragment.add(IndexMakeFriendFragment.newInstance(1));
                title.add("娱乐交友");
            }
            com.eltalin.commonwidget.viewpager.ViewPagerAdapter adapter = new com.eltalin.commonwidget.viewpager.ViewPagerAdapter(getChildFragmentManager(), listFragment, title);
            vpFriend.setAdapter(adapter);
            vpFriend.setOffscreenPageLimit(title.size());
            indicatorView.setVisibility(baseBean.getList().size() > 5 ? View.VISIBLE : View.GONE);
            indicatorView.setupIndexDots(listFragment.size());
            vpFriend.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the indicator dot in step with the swiped page.
                    indicatorView.setIndexSelectedPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Shows the thunder strip for users whose isSayu() is true, or for gender 2 users who are real
     * persons, and hides it for everyone else. A missing personal detail throws inside the try and
     * leaves visibility unchanged. A later success in requestPushSayHiData makes the strip visible
     * anyway.
     */
    private void loadRealPersonInfo() {
        UserLoginInfo userLoginInfo = UserSession.getLoginInfo();
        try {
            PersonalDetail personalDetail = UserSession.getPersonalDetail();
            if (userLoginInfo != null && userLoginInfo.getUserInfo() != null) {
                boolean isRealPerson = personalDetail.getBasic().isRealPerson();
                if (!(userLoginInfo.getUserInfo().isSayu() || userLoginInfo.getUserInfo().getGender() == 2 && isRealPerson)) {
                    mThunderView.setVisibility(View.GONE);
                } else {
                    mThunderView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getBanner() {
    }

    private void initBanner() {
    }

    /**
     * Errors show no toast. Success shows the strip and loads its times and random number, while
     * an error hides the strip.
     */
    private void requestPushSayHiData() {
        BizLayer.getInstance().getSayuModule().inFirst(new AresSubscriber<SayHiAndThunderInFirst>() {
            @Override
            protected void onSuccess(SayHiAndThunderInFirst result) {
                mThunderView.setVisibility(View.VISIBLE);
                if (result != null) {
                    mThunderView.setPushData(result.getTimes(), result.getRandomNum());
                }
            }

            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                mThunderView.setVisibility(View.GONE);
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    /*
     * 首页展示 相关配置
     * */
    private void indexShowConfig() {
        // Server flags decide whether the radar block, the match buttons and the short-video entry
        // are shown. Match images are replaced only when non-empty URLs arrive, otherwise the
        // layout's images stay. Errors show no toast.
        BizLayer.getInstance().getSayuModule().indexShowConfig(new AresSubscriber<IndexConfigBean>() {
            @Override
            protected void onSuccess(IndexConfigBean result) {
                rlRadarContainer.setVisibility(result.isLoveBell() ? View.VISIBLE : View.GONE);
                llMatchContainer.setVisibility(result.isShowMatch() ? View.VISIBLE : View.GONE);
                if (result.isShowShortVideo()) {
                    ivVideoList.setVisibility(View.VISIBLE);
                    if (result.getShortVideo() != null) {
                        ImageLoader.load(getContext(), result.getShortVideo().getShortVideoImag(), ivVideoList);
                        ivVideoList.setOnClickListener(v -> {
                            // The router name is read when the entry is tapped, from the result
                            // captured in this callback.
                            String routerName = result.getShortVideo().getAndroid().getRouterName();
                            JumpHelper.openRouter(routerName);
                        });
                    }
                } else {
                    ivVideoList.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(result.getVoiceImg())) {
                    ImageLoader.load(getContext(), result.getVoiceImg(), ivMatchVoice);
                }
                if (!TextUtils.isEmpty(result.getVideoImg())) {
                    ImageLoader.load(getContext(), result.getVideoImg(), ivMatchVideo);
                }
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    private void routerClick(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Any call state above 0 counts as an active call and blocks starting a match.
        ICallService callService = ARouter.getInstance().navigation(ICallService.class);
        if (callService.getCurrentCallState() > 0) {
            ToastUtils.show("您当前正在通话中～");
            return;
        }
        try {
            // The JSON is parsed and passed to JumpHelper. If parsing or handling throws, the raw
            // JSON text is shown as a toast instead.
            JSONObject object = JSON.parseObject(json);
            JumpHelper.handleEvent(object);
        } catch (Exception e) {
            ToastUtils.show(json);
        }
    }

    /**
     * Called on creation and on every refresh. Each success replaces the click listener, so the
     * dialog always receives the latest result.
     */
    private void initGoddessWelfare() {
        ImageView iv_goddess_welfare = findViewById(R.id.iv_goddess_welfare);
        BizLayer.getInstance().getSayuModule().getGoddessWelfareInfo(new AresSubscriber<GoddessWelfareAuthBean>() {
            @Override
            protected void onSuccess(GoddessWelfareAuthBean result) {
                // A null result or an empty big icon URL hides the icon, and so does any request
                // error below.
                if (result == null || TextUtils.isEmpty(result.getBigIcon())) {
                    iv_goddess_welfare.setVisibility(View.GONE);
                } else {
                    iv_goddess_welfare.setVisibility(View.VISIBLE);
                    ImageLoader.load(mActivity, result.getBigIcon(), iv_goddess_welfare);
                    iv_goddess_welfare.setOnClickListener(v -> {
                        Bundle data = new Bundle();
                        data.putSerializable("data", result);
                        BaseDialogFragment.showDialog(mActivity, GoddessWelfareDialog.class, data);
                    });
                }
            }

            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                iv_goddess_welfare.setVisibility(View.GONE);
            }
        });
    }
}
