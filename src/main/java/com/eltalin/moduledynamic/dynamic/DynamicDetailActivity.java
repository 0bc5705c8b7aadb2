/*
 * Shows one dynamic, looked up by mDynamicId, on a single screen: an author header, a content
 * area, like and dislike counts, liker avatars, a paged comment list and a separate good-comment
 * list. The content area is inflated according to the dynamic type, as text with an image banner,
 * voice, or one of three video layouts. Each resume reloads the detail in mode 800, which rebuilds
 * the whole page. Later actions reload it with other mode codes, and handleUpdate maps each code
 * to a partial redraw. Tapping a comment sets replyMode, replyEntity and replyTarget, and
 * replyDynamic reads these when the emoji panel sends text. Every successful detail load posts a
 * DynamicDataUpdateEvent on RxBus.
 */
package com.eltalin.moduledynamic.dynamic;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.dynamic.CommentDetailListEntity;
import com.eltalin.base.network.entity.dynamic.CommentInfo;
import com.eltalin.base.network.entity.dynamic.DynamicDetailBean;
import com.eltalin.base.network.entity.dynamic.DynamicLike;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.richtext.EmojiTextView;
import com.eltalin.base.rxbus.dynamic.AtPeopleEvent;
import com.eltalin.base.rxbus.dynamic.DynamicDataUpdateEvent;
import com.eltalin.base.rxbus.dynamic.NoInterestedEvent;
import com.eltalin.base.rxbus.dynamic.SetVisibleTypeEvent;
import com.eltalin.base.rxbus.dynamic.ShareDynamicEvent;
import com.eltalin.base.rxbus.user.FollowStatusChangeEvent;
import com.eltalin.base.util.TAnimationDrawable;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.moduledynamic.R;
import com.eltalin.moduledynamic.adapter.DynamicCommentAdapter;
import com.eltalin.moduledynamic.widget.CustomJZVD;
import com.eltalin.moduledynamic.widget.DynamicVideoView;
import com.eltalin.moduledynamic.widget.EmojiPanelView;
import com.eltalin.network.response.HttpResponse;
import com.zhouwei.mzbanner.MZBannerView;

import util.FastClickGuard;
import common.JumpHelper;

import holder.BannerHolderCreator;

import java.util.ArrayList;
import java.util.List;

import util.AppContext;
import util.ClickGuard;
import util.CollectionUtils;
import util.DensityUtils;
import util.LogUtils;
import util.PreferenceStore;
import util.ScreenUtils;
import util.StatusBarHelper;
import util.StringUtils;
import util.ToastUtils;

import voice.VoiceManager;

import menu.DynamicMenuManager;

import preview.BannerItem;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import preview.PhotoPreviewHelper;

import navigation.ChatNavigator;
import navigation.DynamicNavigator;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

@Route(path = "/dinamic/DynamicDetailActivity")
public class DynamicDetailActivity extends BaseActivity implements VoiceManager.PlayListener {

    private RoundImageView headImage;
    private TextView nameText;
    private ImageView nameMarkerIcon;
    private GenderAgeView genderView;
    private TextView actionText;
    private ImageView moreIcon;
    private TextView descText;

    /**
     * inflateContentView empties and refills this container on every full (800) update. The
     * banner, player, voice and text views below are then taken from the newly inflated layout.
     */
    private FrameLayout contentContainer;
    private MZBannerView<String> bannerView;

    /**
     * Used by both the long-video layout and the normal-video layout. The small-video layout uses
     * smallVideoView and smallVideoCard instead.
     */
    private CustomJZVD jzvdView;
    private DynamicVideoView smallVideoView;
    private CardView smallVideoCard;

    private ImageView likeIcon;
    private TextView likeCountText;

    private ImageView notLikeIcon;
    private TextView notLikeCountText;

    private TextView commentCountText;

    /**
     * Up to three liker avatars, filled by updateLikeAvatars.
     */
    private RoundImageView likeHead1, likeHead2, likeHead3;
    private LinearLayout likedPeopleLayout;
    private TextView likedDescText;

    private TextView newCommentText;
    private RecyclerView commentRecycler;
    private LinearLayout goodCommentLayout;
    private RecyclerView goodCommentRecycler;

    private LinearLayout titleLayout;
    private ImageView titleLeftIcon;

    private EmojiPanelView emojiPanel;

    /**
     * Filled from the intent extra of the same name. Every request and every posted event in this
     * class is keyed by it.
     */
    @Autowired
    String mDynamicId;
    /**
     * Holds the latest detail from the server. It is replaced by loadDetail and by the detail call
     * in loadDynamicAndReplies, and changed locally after a like or a follow. It is null until the
     * first response arrives, so the click handlers that read it depend on the page having loaded.
     */
    private DynamicDetailBean detailBean;
    /**
     * Two adapters of the same type: replyAdapter holds the paged list and goodReplyAdapter the
     * good comments. addCommentLike tells them apart by source 1 or 2.
     */
    private DynamicCommentAdapter replyAdapter, goodReplyAdapter;

    /**
     * replyMode 0 replies to the dynamic itself, 1 to the top-level comment in replyEntity, and 2
     * to the nested comment replyTarget under replyEntity. dynamicType is copied from detailBean
     * in handleUpdate and chooses the content layout.
     */
    private int replyMode, dynamicType;
    private CommentInfo replyTarget;
    private CommentDetailListEntity replyEntity;
    private EmojiTextView textContent;
    private ImageView voicePlayIcon;
    private TextView voiceTimeText;
    /**
     * URL of the first voice clip. playVoice does nothing while it is empty.
     */
    private String voiceUrl;
    private TAnimationDrawable voiceDrawable;
    private EmojiTextView videoContentText;
    /**
     * For a video dynamic, true selects the long or normal layout by aspect ratio, while false
     * selects the small-video layout.
     */
    @Autowired
    boolean isClickChild;
    /**
     * When true, initView opens the comment input 300 ms after start.
     */
    @Autowired
    boolean isShowKeyboard;
    private NestedScrollView scrollView;

    /**
     * Set by resolveVideoLayoutType to 1 (small), 2 (normal) or 3 (long). It stays 0 until a video
     * dynamic is loaded.
     */
    private int videoType;
    private Animation animation;
    private TUITextView topicText;

    @Override
    public void onPause() {
        super.onPause();
        // Releases every Jzvd player, which covers both video views here, whenever the screen
        // leaves the foreground.
        JzvdStd.releaseAllVideos();

        // Voice playback is torn down only when the activity is finishing and shows a voice
        // dynamic. A plain pause leaves the clip playing and the listener registered.
        if (isFinishing() && dynamicType == 3) {
            VoiceManager ins = VoiceManager.getInstance();
            ins.stop();
            ins.removeListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each player and the panel is released and then nulled; onScrollTouch checks emojiPanel
        // for null before using it.
        if (emojiPanel != null) {
            emojiPanel.destroy();
            emojiPanel = null;
        }

        if (jzvdView != null) {
            jzvdView.reset();
            jzvdView = null;
        }

        if (smallVideoView != null) {
            smallVideoView.reset();
            smallVideoView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, the first one included. Mode 800 reinflates the content view and
        // sets the players up again, so returning from another screen starts autoplay once more.
        loadDetail(800);
        // Reloads the first comment page together with the good-comment list.
        mCurrentPage = 1;
        loadDynamicAndReplies();
        loadGoodReplies();
    }

    private void adjustStatusBarPlaceholder() {
        View statusView = this.findViewById(R.id.view_status);
        // Sizes the placeholder to the status bar height so the content starts below the status
        // bar in full-screen mode. The cast requires the placeholder's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        layoutParams.height = StatusBarHelper.getStatusBarHeight(this);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        statusView.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    public void onBackPressed() {
        // Jzvd gets the first chance to handle back, for example to leave full-screen playback.
        // The activity closes only when Jzvd does not consume the press.
        if (Jzvd.backPress()) {
            return;
        }

        super.onBackPressed();
    }

    public void initView() {
        // Binds the fixed header, count and comment views. The content area stays empty until the
        // first detail arrives.
        adjustStatusBarPlaceholder();
        /*头部*/
        topicText = findViewById(R.id.tv_topic);
        topicText.setOnClickListener(this);
        scrollView = findViewById(R.id.nsl_dynamic_detail);
        titleLayout = findViewById(R.id.fl_dynamic_detail_title);
        titleLeftIcon = findViewById(R.id.iv_detail_title_left);
        findViewById(R.id.rl_detail_title_left).setOnClickListener(this);
        headImage = findViewById(R.id.riv_head_photo);
        headImage.setOnClickListener(this);
        nameText = findViewById(R.id.tv_dynamic_user_name);
        nameMarkerIcon = findViewById(R.id.iv_detail_title_name_marker);
        genderView = findViewById(R.id.gender_view);
        actionText = findViewById(R.id.tv_dynamic_action);
        actionText.setOnClickListener(this);
        moreIcon = findViewById(R.id.iv_dynamic_right_more);
        moreIcon.setOnClickListener(this);
        /*内容*/
        contentContainer = this.findViewById(R.id.fl_dynamic_detail_container);
        descText = findViewById(R.id.tv_dynamic_detail_content_des);
        /*底部*/
        notLikeIcon = findViewById(R.id.iv_not_like);
        notLikeIcon.setOnClickListener(this);
        likeIcon = findViewById(R.id.iv_dynamic_like);
        likeIcon.setOnClickListener(this);
        likeCountText = findViewById(R.id.tv_dynamic_detail_liked_num);
        notLikeCountText = this.findViewById(R.id.tv_not_like_num);
        commentCountText = findViewById(R.id.tv_dynamic_detail_conment_num);

        likeHead1 = findViewById(R.id.iv_liked_head_1);
        likeHead2 = findViewById(R.id.iv_liked_head_2);
        likeHead3 = findViewById(R.id.iv_liked_head_3);
        likedDescText = findViewById(R.id.tv_dynamic_detail_liked_des);

        /*评论*/
        newCommentText = findViewById(R.id.tv_dynamic_new_comment);
        commentRecycler = findViewById(R.id.rv_dynamic_comment);
        goodCommentLayout = findViewById(R.id.ll_dynamic_good_comment);
        goodCommentRecycler = findViewById(R.id.rv_dynamic_good_comment);

        this.findViewById(R.id.view_title_placeholder);
        emojiPanel = this.findViewById(R.id.emoji_panel_view);
        emojiPanel.showEditText();
        emojiPanel.setIsFixed(true);
        // With isShowKeyboard set, the comment input opens after 300 ms through mHandler.
        // Otherwise the input is cleared with no reply name.
        if (isShowKeyboard) {
            mHandler.postDelayed(this::showKeyboardDelayed, 300);
        } else {
            emojiPanel.clearInput("");
        }

        likedPeopleLayout = findViewById(R.id.ll_liked_people);
        likedPeopleLayout.setOnClickListener(this);
    }

    @Override
    public void installViews() {
        // Views must be found before the adapters and listeners refer to them. The loading view
        // stays up until loadDetail calls showNormalView or showEmptyView.
        setFullScreen(true);
        initView();
        initCommentList();
        initGoodCommentList();
        initListener();
        showLoadingView();
        registerRxEvents();
    }

    private void registerRxEvents() {
        // Subscribes to visibility changes, more-menu action codes and the not-interested event,
        // which closes the page.
        observerRxBus(SetVisibleTypeEvent.class, this::onVisibleTypeEvent);
        observerRxBus(ShareDynamicEvent.class, this::onShareEvent);
        observerRxBus(NoInterestedEvent.class, this::onNoInterested);
    }

    private void initCommentList() {
        // Sets up the paged list of all comments. A row tap or a tap on its text selects that
        // comment for a reply, a nested-comment tap selects that nested comment, and the like icon
        // likes the comment with source 1.
        commentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        replyAdapter = new DynamicCommentAdapter();
        replyAdapter.setDynamicId(mDynamicId);
        commentRecycler.setAdapter(replyAdapter);
        replyAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        replyAdapter.setOnItemClickListener(this::onReplyItemClick);

        replyAdapter.setActionListener(new DynamicCommentAdapter.CommentActionListener() {

            @Override
            public void onCommentItemClick(int position, CommentInfo commentInfo) {
                // The parent comment is kept as replyEntity so the reply is posted under it.
                // replyTarget is the nested comment, and its author becomes toUid in
                // replyDynamic.
                replyEntity = replyAdapter.getItem(position);
                replyMode = 2;
                replyTarget = commentInfo;
                openCommentInput(commentInfo.getNickName());
            }

            @Override
            public void onCommentItemLongClick(CommentInfo commentInfo) {
                // A long press on a nested comment opens the report dialog with that comment's id,
                // its author and the dynamic's author.
                showReportDialog(commentInfo.getReplyId(), commentInfo.getUid(), detailBean.getUserId());
            }
        });

        replyAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                CommentDetailListEntity item = DynamicDetailActivity.this.replyAdapter.getData().get(position);
                // Only the comment's own author gets the comment menu; the uid is turned into a
                // string and compared with the session id. Returning false for anyone else leaves
                // the long press unhandled.
                if (("" + item.getUid()).equals(UserSession.getUserId())) {
                    showCommentMenu(item.getReplyId());
                    return true;
                }
                return false;
            }
        });

        // Only these child views reach onReplyItemChildClick.
        replyAdapter.addChildClickViewIds(R.id.riv_head_photo, R.id.tv_dynamic_item_name,
                R.id.iv_comment_like, R.id.tv_dynamic_comment_detail);
        replyAdapter.setOnItemChildClickListener(this::onReplyItemChildClick);
    }

    private boolean isSmallVideo() {
        return videoType == 1;
    }

    private boolean isLongVideo() {
        return videoType == 3;
    }

    private boolean isAutoPlay() {
        // Returns true, so both video paths start playback as soon as they are set up.
        return true;
    }

    // 视频动态：从子项点击进入时按宽高比区分长视频(3)与普通视频(2)，否则为小视频(1)
    private void resolveVideoLayoutType() {
        if (dynamicType == 2) {
            if (isClickChild) {
                // Without any video entry the layout type is left as it is.
                if (CollectionUtils.isEmpty(detailBean.getVideo())) {
                    return;
                }
                DynamicDetailBean.VideoBean videoBean = detailBean.getVideo().get(0);
                LogUtils.v("处理后的高度：" + (double) videoBean.getHeight());
                // The cast to double avoids integer division. Height 1280 over width 720 gives
                // 1.78, a long video (3). Height 720 over width 1280 gives 0.56, a normal video
                // (2). A square video gives exactly 1.0 and is also normal.
                if ((double) videoBean.getHeight() / videoBean.getWidth() > 1.0) {
                    videoType = 3;
                } else {
                    videoType = 2;
                }
            } else {
                videoType = 1;
            }
        }
    }

    private void loadNextPage() {
        // Advances the page first, so loadDynamicAndReplies fetches the next 20 comments and
        // appends them instead of replacing the list.
        mCurrentPage++;
        loadDynamicAndReplies();
    }

    private void onReplyItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectReplyItem(position);
    }

    private void onReplyItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_comment_like) {
            List<CommentDetailListEntity> data = replyAdapter.getData();
            // Checks that an item exists at the position before liking. Source 1 tells
            // addCommentLike to read from the main list.
            if (CollectionUtils.isNotEmpty(data) && data.get(position) != null) {
                addCommentLike(1, position, view);
            }
        } else if (view.getId() == R.id.riv_head_photo || view.getId() == R.id.tv_dynamic_item_name) {
            if (adapter != null && adapter.getData() != null && CollectionUtils.isNotEmpty(adapter.getData())) {
                CommentDetailListEntity entity = (CommentDetailListEntity) adapter.getData().get(position);
                if (entity != null) {
                    // Records the profile click, then opens the commenter's profile.
                    AnalyticsTracker.getInstance().trackUserClick(String.valueOf(entity.getUid()), entity.getNickName(), "动态详情页");
                    UserProfileNavigator.openProfile(String.valueOf(entity.getUid()), 1, "动态");
                }
            }
        } else if (view.getId() == R.id.tv_dynamic_comment_detail) {
            selectReplyItem(position);
        }
    }

    private void onVisibleTypeEvent(SetVisibleTypeEvent event) {
        changeVisibleType(event.visibleType);
    }

    private void onShareEvent(ShareDynamicEvent shareDynamicEvent) {
        // Handles codes sent from the more menu. 605 deletes the dynamic, 602 and 603 both call
        // toggleTop, 600 follows and 601 unfollows the author, and 607 reloads the whole page
        // after one second. Any other code is ignored.
        int event = shareDynamicEvent.type;
        if (event == 605) {
            deleteDynamic();
        } else if (event == 602) {
            toggleTop();
        } else if (event == 603) {
            toggleTop();
        } else if (event == 600) {
            setFollow(true);
        } else if (event == 601) {
            setFollow(false);
        } else if (event == 607) {
            new Handler().postDelayed(this::reloadAll, 1000);
        }
    }

    private void reloadAll() {
        // Mode 802 redraws only the comment counts. The list restarts at page 1 so the reload
        // replaces it rather than appending.
        loadDetail(802);
        mCurrentPage = 1;
        loadDynamicAndReplies();
        loadGoodReplies();
    }

    private void onNoInterested(NoInterestedEvent event) {
        finish();
    }

    private void previewImages(View view, int position) {
        List<BannerItem> dataList = new ArrayList<>();
        // Wraps each image URL in a BannerItem so the preview opens at the tapped banner page.
        for (String url : detailBean.getImage()) {
            BannerItem bannerItem = new BannerItem(url);
            dataList.add(bannerItem);
        }

        PhotoPreviewHelper.getInstance(AppContext.getContext()).show(view, dataList, position);
    }

    private void initBanner() {
        // The banner is made as tall as the screen.
        bannerView.getLayoutParams().height = ScreenUtils.getScreenHeight();
        bannerView.w(R.drawable.shape_indicator_selected, R.drawable.shape_indicator_normal);
        bannerView.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
        bannerView.setBannerPageClickListener(this::previewImages);
    }

    private void initListener() {
        // The panel's send action goes through sendComment, and any touch on the scroll view
        // dismisses the panel.
        emojiPanel.setmSendCommentListener(this::sendComment);
        scrollView.setOnTouchListener(this::onScrollTouch);

        // The title fade below applies only to the long-video layout. For every other case the
        // title keeps its default look.
        if (!isLongVideo()) {
            return;
        }
        //长视频逻辑
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            int lastScrollY = 0;
            // The fade distance in pixels: 200 dp minus the status bar height, computed once when
            // the listener is created.
            final int threshold = ScreenUtils.dp2px(200) - ScreenUtils.getStatusBarHeight(mActivity);
            final int whiteColor = ContextCompat.getColor(mActivity, R.color.white);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                lastScrollY = scrollY;
                // Within the threshold, the title background is blended from transparent toward
                // white by the scroll fraction, with white icons and name and light status bar
                // mode off. For example, a threshold of 500 px and scrollY 250 give f = 0.5, a
                // half-transparent white. Past the threshold the bar is solid white, the icons are
                // dark and light status bar mode is on.
                if (scrollY <= threshold) {
                    float f = scrollY * 1.0f / threshold;
                    Integer integer = (Integer) argbEvaluator.evaluate(f,
                            ContextCompat.getColor(mActivity, R.color.transparent), whiteColor);
                    titleLayout.setBackgroundColor(integer);
                    setAndroidNativeLightStatusBar(false);
                    titleLeftIcon.setImageResource(R.mipmap.title_back_white);
                    nameText.setTextColor(getResources().getColor(R.color.white));
                    moreIcon.setImageResource(R.mipmap.icon_dynamic_more_white);
                } else {
                    setAndroidNativeLightStatusBar(true);
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    titleLeftIcon.setImageResource(R.mipmap.img_back);
                    nameText.setTextColor(getResources().getColor(R.color.color_262628));
                    moreIcon.setImageResource(R.mipmap.icon_black_more);
                }
            }
        });
    }

    private boolean onScrollTouch(View v, MotionEvent event) {
        //滑动或触碰页面时隐藏表情面板
        if (emojiPanel != null) {
            emojiPanel.simpleDismiss();
        }

        // Returning false lets the scroll view still handle the touch after the panel is
        // dismissed.
        return false;
    }

    private void openCommentInput(String name) {
        // Resets the input with the given name and opens the panel. The name does not change
        // replyMode, so callers set it beforehand.
        emojiPanel.clearInput(name);
        emojiPanel.showEmojiPanel(true);
    }

    private void showKeyboardDelayed() {
        openCommentInput("");
    }

    private void setBannerImages(List<String> list) {
        bannerView.v(0, 0, 0, ScreenUtils.dp2px(1));
        bannerView.y(list, BannerHolderCreator::new);
        // A single image neither loops nor shows an indicator; two or more images do both.
        bannerView.setCanLoop(list.size() != 1);
        bannerView.setIndicatorVisible(list.size() != 1);
    }

    private void sendComment(String content) {
        // A send that follows the previous one too quickly is dropped. The @-mentioned users are
        // read from the panel at send time.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        replyDynamic(content, emojiPanel.getAllAtPeoples());
    }

    public void replyDynamic(String content, List<AtPeopleEvent> atPeoples) {
        // The defaults reply to the dynamic: replyId is null and the author is the recipient. Mode
        // 1 targets the selected comment and its author. Mode 2 keeps the parent comment's replyId
        // but addresses the nested comment's author. The dynamic author is always first in the
        // notification list.
        String replyId = null;
        int toUid = detailBean.getUserId();
        List<Integer> sendMsgToUserIdList = new ArrayList<>();
        sendMsgToUserIdList.add(detailBean.getUserId());

        // In modes 1 and 2, a missing entity or target falls back to the dynamic-level defaults
        // above.
        if (replyMode == 1) {
            if (replyEntity != null) {
                sendMsgToUserIdList.add(replyEntity.getUid());
                replyId = replyEntity.getReplyId();
                toUid = replyEntity.getUid();
            }
        } else if (replyMode == 2) {
            if (replyTarget != null && replyEntity != null) {
                replyId = replyEntity.getReplyId();
                toUid = replyTarget.getUid();
                sendMsgToUserIdList.add(replyTarget.getUid());
            }
        }

        // Collects each mentioned uid. A null or empty mention list gives an empty id list.
        List<Integer> atUserIdList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(atPeoples)) {
            for (AtPeopleEvent atPerson : atPeoples) {
                atUserIdList.add(atPerson.uid);
            }
        }

        // The progress dialog stays up until onSuccess or onError closes it.
        showMProgress();

        AnalyticsTracker.getInstance().trackDynamic(detailBean.getId(), String.valueOf(detailBean.getUserId()), detailBean.getNickName(), "评论", detailBean.getTimeDesc());
        BizLayer.getInstance().getDynamicModule().replyDynamic(detailBean.getId(), replyId, toUid, content, atUserIdList,
                sendMsgToUserIdList, new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        ToastUtils.show("回复失败！");
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object bean) {
                        ToastUtils.show("回复成功！");
                        closeProgress();
                        emojiPanel.dismiss();
                        // The reload runs one second after success. The list restarts at page 1 so
                        // the new comment appears in the first page.
                        boolean repliedToDynamic = replyMode == 0;
                        replyMode = 0;
                        replyEntity = null;
                        replyTarget = null;
                        new Handler().postDelayed(() -> {
                            //直接回复动态时，刷新评论数
                            if (repliedToDynamic) {
                                loadDetail(806);
                            }

                            mCurrentPage = 1;
                            loadDynamicAndReplies();
                            loadGoodReplies();
                        }, 1000);
                        // Clears the sent text together with any reply name in the panel.
                        emojiPanel.clearInput("");
                    }
                });
    }

    private void addCommentLike(int mFrom, int position, View view) {
        // Likes tapped too quickly in a row are ignored.
        if (ClickGuard.isFastClick()) {
            return;
        }

        // mFrom chooses the target. 0 is the dynamic itself: replyId stays null and only the
        // author is notified. 1 is a comment in the main list and 2 a comment in the good list;
        // for both, the comment's author is also notified.
        String replyId = null;
        List<Integer> sendMsgToUserIdList = new ArrayList<>();
        sendMsgToUserIdList.add(detailBean.getUserId());
        if (mFrom == 1) {
            CommentDetailListEntity commentDetailListEntity = replyAdapter.getData().get(position);
            if (commentDetailListEntity != null) {
                replyId = commentDetailListEntity.getReplyId();
                sendMsgToUserIdList.add(commentDetailListEntity.getUid());
            }
        } else if (mFrom == 2) {
            CommentDetailListEntity commentDetailListEntity = goodReplyAdapter.getData().get(position);
            if (commentDetailListEntity != null) {
                replyId = commentDetailListEntity.getReplyId();
                sendMsgToUserIdList.add(commentDetailListEntity.getUid());
            }
        }

        BizLayer.getInstance().getDynamicModule().addLike(detailBean.getId(),
                replyId, sendMsgToUserIdList,
                new AresSubscriber<DynamicLike>() {
                    @Override
                    protected void onSuccess(final DynamicLike like) {
                        // A zero delay still posts the update to run after the current message on
                        // the handler's thread.
                        new Handler().postDelayed(() -> {
                            if (mFrom == 0) {
                                // Status 1 is treated as a new like: the icon animates and the
                                // count rises. Any other status clears the like and lowers the
                                // count. For example, 12 likes become 13 after liking and 11 after
                                // unliking.
                                if (like.getStatus() == 1) {
                                    animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_scale_in);
                                    likeIcon.startAnimation(animation);

                                    detailBean.setLike(true);
                                    detailBean.setLikeCount(detailBean.getLikeCount() + 1);
                                } else {
                                    detailBean.setLike(false);
                                    detailBean.setLikeCount(detailBean.getLikeCount() - 1);
                                }

                                // Mode 801 redraws only the like icon, count and avatars from the
                                // local bean, with no new server request.
                                handleUpdate(801);
                                //动态点赞用户的状态改变了
                                DynamicDataUpdateEvent dynamicInteractionEvent = new DynamicDataUpdateEvent(mDynamicId,
                                        detailBean.isNotLike(),
                                        detailBean.getNotLikeCount(),
                                        detailBean.getLikeCount(),
                                        detailBean.isLike(),
                                        detailBean.isFollow(),
                                        detailBean.isTop(),
                                        toVisibleTypeValue(detailBean.getVisibleType()),
                                        detailBean.getCommentCount());

                                RxBus.getDefault().post(dynamicInteractionEvent);
                            } else if (mFrom == 1 || mFrom == 2) {
                                // Comment likes are not counted locally. Both lists reload from
                                // page 1 so they show the counts from the server.
                                mCurrentPage = 1;
                                //Comment点赞之后的状态更新
                                if (like.getStatus() == 1) {
                                    if (view != null) {
                                        animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_scale_in);
                                        view.startAnimation(animation);
                                    }
                                }

                                loadDynamicAndReplies();
                                loadGoodReplies();
                            }
                        }, 0);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                    }
                });
    }

    private void addNotLike() {
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Unlike the like path, the dislike state is not changed locally. One second after success
        // the detail reloads in mode 807, which redraws only the dislike icon and count.
        BizLayer.getInstance().getDynamicModule().addNotLike(detailBean.getId(),
                new AresSubscriber<DynamicLike>() {
                    @Override
                    protected void onSuccess(final DynamicLike like) {
                        new Handler().postDelayed(() -> {
                            if (like.getStatus() == 1) {
                                animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_scale_in);
                                notLikeIcon.startAnimation(animation);
                            }

                            loadDetail(807);
                        }, 1000);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                    }
                });
    }

    private void loadDynamicAndReplies() {
        // Fetches the detail again only to refresh the comment counts. It replaces detailBean
        // without rebinding the rest of the page.
        BizLayer.getInstance().getDynamicModule().getDynamicDetail(mDynamicId,
                new AresSubscriber<DynamicDetailBean>() {
                    @Override
                    protected void onSuccess(DynamicDetailBean dynamicDetailBean) {
                        if (dynamicDetailBean != null) {
                            detailBean = dynamicDetailBean;
                            updateCounts();
                        }
                    }
                });

        // Requests page mCurrentPage with 20 items per page, passing an empty string as the fourth
        // argument.
        BizLayer.getInstance().getDynamicModule().getReplyList(mDynamicId, mCurrentPage, 20, "",
                new AresSubscriber<List<CommentDetailListEntity>>() {
                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        // The error view replaces the list only on the first page. A failed later
                        // page keeps the comments already shown.
                        if (mCurrentPage == 1) {
                            replyAdapter.setEmptyView(getErrorView(message));
                        } else {
                            mCurrentPage--;
                            replyAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                    }

                    @Override
                    protected void onSuccess(List<CommentDetailListEntity> bean) {
                        // Page 1 replaces the list and chooses between the empty view and the
                        // content. Later pages append, so any reload meant to replace the list
                        // must reset mCurrentPage to 1 first.
                        if (mCurrentPage == 1) {
                            if (CollectionUtils.isEmpty(bean)) {
                                replyAdapter.setEmptyView(getEmptyView());
                            } else {
                                replyAdapter.removeEmptyView();
                            }

                            replyAdapter.setList(bean);
                        } else {
                            replyAdapter.addData(bean);
                        }

                        replyAdapter.getLoadMoreModule().loadMoreComplete();
                        if (bean == null || bean.size() == 0) {
                            replyAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                });
    }

    /**
     * The mode chooses how much of the page handleUpdate redraws. A null body or an error shows
     * the empty view only for the initial mode 800; other modes leave the current page as it is.
     */
    private void loadDetail(int mode) {
        BizLayer.getInstance().getDynamicModule().getDynamicDetail(mDynamicId,
                new AresSubscriber<DynamicDetailBean>() {
                    @Override
                    protected void onSuccess(DynamicDetailBean bean) {
                        if (bean != null) {
                            // Every successful load, whatever its mode, posts the current like,
                            // dislike, follow, top, visibility and comment state. An empty
                            // visibility string is sent as 1, visible to all.
                            showNormalView();
                            detailBean = bean;
                            handleUpdate(mode);

                            //动态点赞用户的状态改变了
                            DynamicDataUpdateEvent dynamicInteractionEvent = new DynamicDataUpdateEvent(mDynamicId,
                                    bean.isNotLike(),
                                    bean.getNotLikeCount(),
                                    bean.getLikeCount(),
                                    bean.isLike(),
                                    bean.isFollow(),
                                    bean.isTop(),
                                    toVisibleTypeValue(bean.getVisibleType()),
                                    bean.getCommentCount());

                            RxBus.getDefault().post(dynamicInteractionEvent);
                        } else if (mode == 800) {
                            showEmptyView();
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        if (mode == 800) {
                            showEmptyView();
                        }
                    }
                });
    }

    private void loadGoodReplies() {
        BizLayer.getInstance().getDynamicModule().getGoodReplyList(mDynamicId,
                new AresSubscriber<List<CommentDetailListEntity>>() {
                    @Override
                    protected void onSuccess(List<CommentDetailListEntity> bean) {
                        // The good-comment section is only ever made visible here. A null or empty
                        // result leaves both the section and its adapter unchanged.
                        if (bean != null && bean.size() > 0) {
                            goodCommentLayout.setVisibility(View.VISIBLE);
                            goodReplyAdapter.setList(bean);
                        }
                    }
                });
    }

    private void handleUpdate(int mode) {
        // dynamicType and videoType are recomputed from the new bean before any layout decision is
        // made.
        dynamicType = detailBean.getDynamicType();
        resolveVideoLayoutType();

        // Only 800 breaks out of the switch to the content binding below. 801, 802, 803, 806 and
        // 807 each redraw one part and return. Any other mode, such as 804 from toggleTop or 805
        // from setFollow, redraws nothing.
        switch (mode) {
            case 800: {
                //刷新视图
                inflateContentView();
                initListener();
                // inflateContentView must run first, so the content views exist before the media
                // binding after the switch.
                updateFollowState();
                bindAuthorInfo();
                updateTopicAndVisibility();
                updateLikeView();
                updateNotLikeView();
                updateCounts();
                updateLikeAvatars();
                break;
            }
            case 801:
                updateLikeView();
                updateLikeAvatars();
                return;
            case 807:
                updateNotLikeView();
                return;
            case 802:
            case 806:
                updateCounts();
                return;
            case 803:
                updateTopicAndVisibility();
                return;
            default:
                return;
        }

        if (dynamicType == 2) {
            //视频
            List<DynamicDetailBean.VideoBean> videoBeans = detailBean.getVideo();
            // A video dynamic without any video entry leaves the freshly inflated layout unbound.
            if (CollectionUtils.isEmpty(videoBeans)) {
                return;
            }
            DynamicDetailBean.VideoBean videoBean = videoBeans.get(0);

            // The stored preference defaults to "close". Jzvd.WIFI_TIP_DIALOG_SHOWED is set to
            // false exactly when the preference equals "4G".
            boolean use4G = "4G".equals(PreferenceStore.getInstance().getString("dynamic_video", "close"));
            Jzvd.WIFI_TIP_DIALOG_SHOWED = !use4G;
            //视频图片填充模式
            Jzvd.setVideoImageDisplayType(2);
            if (isLongVideo()) {
                // The poster image is loaded from the video URL itself, and the video's width and
                // height become the player's ratio fields.
                jzvdView.setUp(videoBeans.get(0).getUrl(), null, Jzvd.SCREEN_NORMAL);
                if (isAutoPlay()) {
                    jzvdView.startVideo();
                }
                jzvdView.widthRatio = videoBean.getWidth();
                jzvdView.heightRatio = videoBean.getHeight();
                ImageLoader.loadImage(this, videoBeans.get(0).getUrl(), jzvdView.posterImageView);
                if (StringUtils.isNotEmpty(detailBean.getContent())) {
                    setContentWithLink(videoContentText);
                }
            } else if (isSmallVideo()) {
                ViewGroup.LayoutParams layoutParams = smallVideoCard.getLayoutParams();
                // Width greater than or equal to height counts as horizontal. A 1920×1080 video
                // gets the screen width minus 30 dp by 216 dp, and a 1080×1920 video gets 191×255
                // dp; a square video is treated as horizontal.
                boolean horizontal = videoBean.getWidth() >= videoBean.getHeight();
                if (horizontal) {
                    layoutParams.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 30);
                    layoutParams.height = DensityUtils.dp2px(this, 216);
                } else {
                    layoutParams.width = DensityUtils.dp2px(this, 191);
                    layoutParams.height = DensityUtils.dp2px(this, 255);
                }

                smallVideoCard.setLayoutParams(layoutParams);
                smallVideoView.setUp(videoBeans.get(0).getUrl(), null, Jzvd.SCREEN_NORMAL);
                if (isAutoPlay()) {
                    smallVideoView.startVideo();
                }
                ImageLoader.loadImage(this, videoBeans.get(0).getUrl(), smallVideoView.posterImageView);
                if (StringUtils.isNotEmpty(detailBean.getContent())) {
                    // Only the small-video layout hides the text when there is no content. The
                    // long and normal layouts change the text only when content exists.
                    videoContentText.setVisibility(View.VISIBLE);
                    setContentWithLink(videoContentText);
                } else {
                    videoContentText.setVisibility(View.GONE);
                }
                // Tapping the small player opens the video page for this dynamic.
                smallVideoView.setOnScreenClickListener(this::openVideoPage);
            } else {
                jzvdView.setUp(videoBeans.get(0).getUrl(), null, Jzvd.SCREEN_NORMAL);
                if (isAutoPlay()) {
                    jzvdView.startVideo();
                }

                jzvdView.widthRatio = videoBean.getWidth();
                jzvdView.heightRatio = videoBean.getHeight();
                ImageLoader.loadImage(this, videoBeans.get(0).getUrl(), jzvdView.posterImageView);
                if (StringUtils.isNotEmpty(detailBean.getContent())) {
                    setContentWithLink(videoContentText);
                }
            }
        } else if (dynamicType == 3) {
            // Registers for voice callbacks on every full update. onPause unregisters only when
            // the activity is finishing.
            VoiceManager.getInstance().addListener(this);
            if (StringUtils.isNotEmpty(detailBean.getContent())) {
                setContentWithLink(textContent);
            }

            if (CollectionUtils.isNotEmpty(detailBean.getVoice())) {
                // Only the first voice clip is used, and its duration is shown in seconds with an
                // "s" suffix.
                voiceUrl = detailBean.getVoice().get(0).getUrl();
                voiceTimeText.setText(detailBean.getVoice().get(0).getDuration() + "s");
            }
        } else {
            if (StringUtils.isNotEmpty(detailBean.getContent())) {
                textContent.setVisibility(View.VISIBLE);
                setContentWithLink(textContent);
            } else {
                textContent.setVisibility(View.GONE);
            }

            // With no images, the banner keeps its initial visibility and gets no data.
            if (CollectionUtils.isEmpty(detailBean.getImage())) {
                return;
            }

            //图片添加
            if (detailBean.getImage() != null && !detailBean.getImage().isEmpty()) {
                bannerView.setVisibility(View.VISIBLE);
                setBannerImages(detailBean.getImage());
            }
        }
    }

    private void openVideoPage() {
        DynamicNavigator.openVideo(mDynamicId, true, false);
    }

    private void playVoice(View v) {
        // Does nothing while voiceUrl is empty. The TAG string is passed to VoiceManager along
        // with the URL.
        if (!TextUtils.isEmpty(voiceUrl)) {
            VoiceManager instance = VoiceManager.getInstance();
            String TAG = "dynamic_detail_activity";
            instance.play(this, TAG, voiceUrl);
        }
    }

    private void setContentWithLink(TextView contentTextView) {
        // The text is built as an optional link prefix followed by the dynamic's content, with no
        // separator. contentLink is JSON whose "content" becomes a blue, non-underlined clickable
        // span that jumps to "routerName". For example, content "Event" and body "hello" show
        // "Eventhello", and only the first five characters are clickable.
        contentTextView.setVisibility(View.VISIBLE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(detailBean.getContentLink())) {
            JSONObject jsonObject = JSON.parseObject(detailBean.getContentLink());
            String content = jsonObject.getString("content");
            if (!TextUtils.isEmpty(content)) {
                builder.append(content);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        //跳转到相应链接
                        JumpHelper.jump(jsonObject.getString("routerName"));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#3F91FF"));
                    }

                }, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is needed for the span to receive clicks; it is set only when
                // a link prefix exists.
                contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        builder.append(detailBean.getContent());
        contentTextView.setText(builder, TextView.BufferType.SPANNABLE);
    }

    private void inflateContentView() {
        // Removing the old views first stops each 800 reload from stacking a second layout in the
        // container.
        contentContainer.removeAllViews();

        // Types 0 and 1 get the text-and-image layout, 3 the voice layout, and 2 a video layout
        // chosen by videoType. Any other type leaves the container empty.
        if (dynamicType == 0 || dynamicType == 1) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dynamic_detail_text_and_image, null);
            textContent = view.findViewById(R.id.tv_dynamic_comment_detail);
            bannerView = view.findViewById(R.id.banner_view);
            initBanner();

            contentContainer.addView(view);
        } else if (dynamicType == 3) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dynamic_detail_voice, null);
            textContent = view.findViewById(R.id.tv_dynamic_comment_detail);
            contentContainer.addView(view);
            voicePlayIcon = view.findViewById(R.id.voice_play_iv);
            voiceTimeText = view.findViewById(R.id.voice_time_tv);
            LinearLayout voiceLayout = view.findViewById(R.id.voice_layout);
            voiceLayout.setOnClickListener(this::playVoice);
        } else if (dynamicType == 2) {
            if (isLongVideo()) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_dynamic_detail_video, null);
                videoContentText = view.findViewById(R.id.tv_dynamic_comment_detail);
                jzvdView = view.findViewById(R.id.jz_video_detail);
                if (jzvdView.posterImageView != null) {
                    jzvdView.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                contentContainer.addView(view);
                // The long-video layout switches the more icon to its dark version at inflation.
                moreIcon.setImageResource(R.mipmap.icon_black_more);
            } else if (isSmallVideo()) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_dynamic_detail_video_small, null);
                videoContentText = view.findViewById(R.id.tv_dynamic_comment_detail);
                smallVideoView = view.findViewById(R.id.dynamic_small_video);
                if (smallVideoView.posterImageView != null) {
                    smallVideoView.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                smallVideoCard = view.findViewById(R.id.dynamic_small_video_card);
                contentContainer.addView(view);
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_dynamic_detail_video, null);
                jzvdView = view.findViewById(R.id.jz_video_detail);
                if (jzvdView.posterImageView != null) {
                    jzvdView.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                videoContentText = view.findViewById(R.id.tv_dynamic_comment_detail);
                contentContainer.addView(view);
            }
        }
    }

    private void bindAuthorInfo() {
        // A VIP icon, when present, is bounded to dp_22 by dp_13 and placed to the right of the
        // name. Otherwise the compound drawables are cleared so an earlier icon does not remain.
        ImageLoader.load(this, detailBean.getAvatar(), headImage);
        nameText.setText(detailBean.getNickName());
        if ((detailBean.getVip() != null) && !TextUtils.isEmpty(detailBean.getVip().getVipIcon())) {
            ImageLoader.load(this, detailBean.getVip().getVipIcon(), new ImageLoader.LoadCallback() {
                @Override
                public void onResourceReady(@NonNull Drawable resource) {
                    resource.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_22),
                            getResources().getDimensionPixelSize(R.dimen.dp_13));
                    nameText.setCompoundDrawables(null, null, resource, null);
                }

                @Override
                public void onError() {
                }
            });
        } else {
            nameText.setCompoundDrawables(null, null, null, null);
        }

        // The verified marker follows isIsAuth, and the gender view gets the author's sex and age.
        nameMarkerIcon.setVisibility(detailBean.isIsAuth() ? View.VISIBLE : View.GONE);
        genderView.setGenderAge(detailBean.getSex(), detailBean.getAge());
    }

    private void updateFollowState() {
        // The author's own dynamic hides the action button. For anyone else it is shown with the
        // conversation icon, whatever the follow state.
        if (isSelfDynamic()) {
            actionText.setVisibility(View.GONE);
        } else {
            actionText.setVisibility(View.VISIBLE);
            if (detailBean != null) {
                actionText.setBackgroundResource(R.mipmap.icon_start_a_conversation);
            }
        }
    }

    private void updateLikeView() {
        likeIcon.setImageResource(detailBean.isLike() ? R.mipmap.icon_dynamic_zan_like : R.mipmap.icon_dynamic_zan);
        likeCountText.setText(String.valueOf(detailBean.getLikeCount()));
    }

    private void updateNotLikeView() {
        notLikeIcon.setImageResource(detailBean.isNotLike() ? R.mipmap.icon_dynamic_zan_not_like : R.mipmap.icon_dynamic_not_zan);
        notLikeCountText.setText(String.valueOf(detailBean.getNotLikeCount()));
    }

    private void updateCounts() {
        commentCountText.setText(String.valueOf(detailBean.getCommentCount()));

        // Fills the last-comment heading from a format string with the comment count.
        newCommentText.setText(String.format(getString(R.string.dynamic_last_comment),
                detailBean.getCommentCount()));
    }

    private void updateLikeAvatars() {
        List<String> likeUrls = detailBean.getLikeUrls();
        // With no liker URLs the row is hidden. It is shown only on the viewer's own dynamic, with
        // at most three avatars. For example, five URLs show the first three avatars and the text
        // "5人点赞".
        if (likeUrls == null || likeUrls.size() == 0) {
            likedPeopleLayout.setVisibility(View.GONE);
            return;
        }

        if (!isSelfDynamic()) {
            likedPeopleLayout.setVisibility(View.GONE);
        } else {
            likedPeopleLayout.setVisibility(View.VISIBLE);
            likeHead1.setVisibility(View.VISIBLE);
            likeHead2.setVisibility(View.GONE);
            likeHead3.setVisibility(View.GONE);
            if (likeUrls.size() == 1) {
                likeHead1.setVisibility(View.VISIBLE);
                ImageLoader.load(this, likeUrls.get(0), likeHead1);
            } else if (likeUrls.size() == 2) {
                likeHead1.setVisibility(View.VISIBLE);
                ImageLoader.load(this, likeUrls.get(0), likeHead1);
                likeHead2.setVisibility(View.VISIBLE);
                ImageLoader.load(this, likeUrls.get(1), likeHead2);
            } else if (likeUrls.size() >= 3) {
                likeHead1.setVisibility(View.VISIBLE);
                ImageLoader.load(this, likeUrls.get(0), likeHead1);
                likeHead2.setVisibility(View.VISIBLE);
                ImageLoader.load(this, likeUrls.get(1), likeHead2);
                likeHead3.setVisibility(View.VISIBLE);
                ImageLoader.load(this, likeUrls.get(2), likeHead3);
            }

            likedDescText.setText(likeUrls.size() + "人点赞");
        }
    }

    private boolean isSelfDynamic() {
        if (detailBean == null) {
            return false;
        }

        if (StringUtils.isEmpty(UserSession.getUserId())) {
            return false;
        }

        // Compares the session user id with the author's id as strings. Without a detail or a
        // session id the result is false.
        return UserSession.getUserId().equals(String.valueOf(detailBean.getUserId()));
    }

    private static int toVisibleTypeValue(String visibleType) {
        return StringUtils.isEmpty(visibleType) ? 1 : Integer.parseInt(visibleType);
    }


    private void updateTopicAndVisibility() {
        // The topic is set only when both its id and name are non-empty. A blank id leaves
        // topicText as it was, and a blank name hides it.
        if (detailBean.getTopicId() == null || "".equals(detailBean.getTopicId())) {
        } else {
            //设置话题
            topicText.setVisibility(View.VISIBLE);
            if (detailBean.getTopicName() == null || "".equals(detailBean.getTopicName())) {
                topicText.setVisibility(View.GONE);
            } else {
                topicText.setText(detailBean.getTopicName());
            }
        }

        //描述
        descText.setText(detailBean.getTimeDesc() + " · 浏览" + detailBean.getLookCount() + "次");
        // Only on the viewer's own dynamic is a visibility label appended to the description.
        if (isSelfDynamic()) {
            //动态可见性
            String visibleType = detailBean.getVisibleType();
            String typeString = "";
            // A null, empty or "1" visibility appends nothing. "2", "3" and "5" each append their
            // own label, and any other value appends nothing.
            if (StringUtils.isEmpty(visibleType) || "1".equals(visibleType)) {
                //全部可见时不追加
            } else if ("2".equals(visibleType)) {
                typeString = "仅好友可见";
            } else if ("3".equals(visibleType)) {
                typeString = "仅粉丝可见";
            } else if ("5".equals(visibleType)) {
                typeString = "仅自己可见";
            }

            if (StringUtils.isNotEmpty(typeString)) {
                descText.append("·" + typeString);
            }
        }
    }

    private void changeVisibleType(int visibleType) {
        // The progress dialog is closed in onFinallyEnd whatever the outcome. On success the
        // detail reloads in mode 803 after one second, which redraws the topic and description.
        showMProgress();
        BizLayer.getInstance().getDynamicModule().setVisibleType(mDynamicId,
                visibleType, new AresSubscriber<Object>() {
                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object bean) {
                        ToastUtils.show("设置成功！");
                        new Handler().postDelayed(() -> loadDetail(803), 1000);
                    }
                });
    }

    private void deleteDynamic() {
        // On success the page closes. The progress dialog is closed in onFinallyEnd either way.
        showMProgress();
        BizLayer.getInstance().getDynamicModule().deleteDynamic(mDynamicId,
                new AresSubscriber<Object>() {
                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object bean) {
                        ToastUtils.show("删除成功！");
                        DynamicDetailActivity.this.finish();
                    }
                });
    }

    private void toggleTop() {
        showMProgress();
        // Sends 1 when the bean says the dynamic is topped and 0 otherwise. The reload then uses
        // mode 804, which handleUpdate does not redraw; it still replaces detailBean and posts the
        // new top state.
        int top = detailBean.isTop() ? 1 : 0;

        BizLayer.getInstance().getDynamicModule().setDynamicTop(mDynamicId, top,
                new AresSubscriber<Object>() {
                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(Object bean) {
                        ToastUtils.show("设置成功！");
                        new Handler().postDelayed(() -> loadDetail(804), 1000);
                    }
                });
    }

    private void setFollow(boolean follow) {
        // Without a loaded detail there is no author to follow, so nothing happens.
        if (detailBean == null) {
            return;
        }
        showMProgress();

        FollowUserStatusRequest request = new FollowUserStatusRequest();
        List<String> uids = new ArrayList<>();
        uids.add("" + detailBean.getUserId());
        request.setUidRels(uids);
        // Status 1 follows the author and 0 unfollows.
        request.setStatus(follow ? 1 : 0);
        BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(request, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(HttpResponse httpResponse) {
                if (follow) {
                    ToastUtils.show("关注成功！");
                } else {
                    ToastUtils.show("取消关注成功！");
                }

                // The follow flag is set locally and a FollowStatusChangeEvent is posted before
                // the delayed reload in mode 805, which redraws nothing.
                detailBean.setFollow(follow);
                updateFollowState();

                RxBus rxBus = RxBus.getDefault();
                rxBus.post(new FollowStatusChangeEvent(String.valueOf(detailBean.getUserId()), follow));
                new Handler().postDelayed(() -> loadDetail(805), 1000);
            }
        });
    }

    private void showCommentMenu(String replyId) {
        DynamicMenuManager.getInstance().showCommentMenu(this, replyId);
    }

    private void showReportDialog(String replyId, int toUid, int dynamicUid) {
        DynamicMenuManager.getInstance().showReport(this, replyId, toUid, dynamicUid);
    }

    private void selectReplyItem(int position) {
        // Mode 1 replies to this top-level comment, and its author's nickname is shown in the
        // input.
        replyEntity = replyAdapter.getItem(position);
        replyMode = 1;
        CommentDetailListEntity entity = replyAdapter.getData().get(position);
        if (entity != null) {
            openCommentInput(entity.getNickName());
        }
    }

    private void initGoodCommentList() {
        // Mirrors the main list's wiring, but it reads goodReplyAdapter, uses like source 2, and
        // has no paging.
        goodCommentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        goodReplyAdapter = new DynamicCommentAdapter();
        goodReplyAdapter.setDynamicId(mDynamicId);
        goodCommentRecycler.setAdapter(goodReplyAdapter);
        goodReplyAdapter.setOnItemClickListener(this::onGoodReplyItemClick);
        goodReplyAdapter.setActionListener(new DynamicCommentAdapter.CommentActionListener() {
            @Override
            public void onCommentItemClick(int position, CommentInfo commentInfo) {
                replyEntity = goodReplyAdapter.getItem(position);
                replyMode = 2;
                replyTarget = commentInfo;
                openCommentInput(commentInfo.getNickName());
            }

            @Override
            public void onCommentItemLongClick(CommentInfo commentInfo) {
                showReportDialog(commentInfo.getReplyId(), commentInfo.getUid(), detailBean.getUserId());
            }
        });

        goodReplyAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                CommentDetailListEntity item = DynamicDetailActivity.this.goodReplyAdapter.getData().get(position);
                if (("" + item.getUid()).equals(UserSession.getUserId())) {
                    showCommentMenu(item.getReplyId());
                    return true;
                }
                return false;
            }
        });

        goodReplyAdapter.addChildClickViewIds(R.id.riv_head_photo, R.id.tv_dynamic_item_name,
                R.id.iv_comment_like, R.id.tv_dynamic_comment_detail);
        goodReplyAdapter.setOnItemChildClickListener(this::onGoodReplyItemChildClick);
    }

    private void onGoodReplyItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectGoodReplyItem(position);
    }

    private void onGoodReplyItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_comment_like) {
            List<CommentDetailListEntity> data = goodReplyAdapter.getData();
            if (CollectionUtils.isNotEmpty(data) && data.get(position) != null) {
                addCommentLike(2, position, view);
            }
        } else if (view.getId() == R.id.riv_head_photo || view.getId() == R.id.tv_dynamic_item_name) {
            if (adapter != null && adapter.getData() != null && CollectionUtils.isNotEmpty(adapter.getData())) {
                CommentDetailListEntity entity = (CommentDetailListEntity) adapter.getData().get(position);
                if (entity != null) {
                    AnalyticsTracker.getInstance().trackUserClick(String.valueOf(entity.getUid()), entity.getNickName(), "动态详情页");
                    UserProfileNavigator.openProfile(String.valueOf(entity.getUid()), 1, "动态");
                }
            }
        } else if (view.getId() == R.id.tv_dynamic_comment_detail) {
            selectGoodReplyItem(position);
        }
    }

    private void selectGoodReplyItem(int position) {
        // Same as selectReplyItem but reads from the good list. It opens the input only if an item
        // exists at that position.
        replyEntity = goodReplyAdapter.getItem(position);
        replyMode = 1;
        if (replyEntity != null) {
            openCommentInput(replyEntity.getNickName());
        }
    }

    @Override
    public void onClick(View v) {
        // The topic, avatar, action, more and like handlers read detailBean, so they need the
        // detail to have loaded.
        int id = v.getId();
        if (id == R.id.tv_topic) {
            DynamicNavigator.openTopic(detailBean.getTopicId());
        } else if (id == R.id.rl_detail_title_left) {
            finish();
        } else if (id == R.id.riv_head_photo) {
            AnalyticsTracker.getInstance().trackUserClick(String.valueOf(detailBean.getUserId()), detailBean.getNickName(), "动态详情页");
            UserProfileNavigator.openProfile(String.valueOf(detailBean.getUserId()), 1, "动态详情页");
        } else if (id == R.id.tv_dynamic_action) {
            ChatNavigator.startConversation("" + detailBean.getUserId(), detailBean.getNickName());
        } else if (id == R.id.iv_dynamic_right_more) {
            new ChatRoomDetailInfo().setUserType(1);
            DynamicMenuManager.getInstance().showMoreMenu(this, detailBean, isSelfDynamic());
        } else if (id == R.id.iv_not_like) {
            addNotLike();
        } else if (id == R.id.iv_dynamic_like) {
            AnalyticsTracker.getInstance().trackDynamic(detailBean.getId(), String.valueOf(detailBean.getUserId()), detailBean.getNickName(), "点赞", detailBean.getTimeDesc());
            // The dynamic's own like uses source 0, with no position and no view to animate.
            addCommentLike(0, -1, null);
        } else if (id == R.id.ll_liked_people) {
            DynamicNavigator.openLikedPeople(mDynamicId);
        }
    }

    @Override
    public void startPlay(String string, int voiceTime) {
        // Builds a new frame animation on each start, tied to this activity's lifecycle. It cycles
        // eight frames on voicePlayIcon at 100 ms each.
        voiceDrawable = new TAnimationDrawable(getLifecycle());
        voiceDrawable.stop();
        List<Integer> frames = new ArrayList<>();
        frames.add(R.mipmap.yuyin1);
        frames.add(R.mipmap.yuyin2);
        frames.add(R.mipmap.yuyin3);
        frames.add(R.mipmap.yuyin4);
        frames.add(R.mipmap.yuyin5);
        frames.add(R.mipmap.yuyin6);
        frames.add(R.mipmap.yuyin7);
        frames.add(R.mipmap.yuyin8);
        voiceDrawable.setFrames(voicePlayIcon, frames);
        voiceDrawable.start(true, 100, new TAnimationDrawable.AnimationCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        });
    }

    @Override
    public void stopPlay(String string, int voiceTime) {
        // On stop the full duration is shown again; countDown below shows the remaining seconds
        // while the clip plays.
        voiceTimeText.setText(voiceTime + "s");
        if (voiceDrawable != null) {
            voiceDrawable.stop();
        }
    }

    @Override
    public void countDown(String string, int voiceTime, int restTime) {
        voiceTimeText.setText(restTime + "s");
    }
}
