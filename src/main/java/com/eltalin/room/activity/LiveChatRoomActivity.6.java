/*
 * Builds the live video chat room screen and updates it as room state changes. initView inflates
 * the room layout and hosts it as the only page of a vertical ViewPager2 with swiping turned off.
 * It inflates a separate overlay and places it as page 1 of a horizontal ViewPager whose page 0 is
 * blank, so the user can swipe the overlay aside. It sizes the PK area from the screen width,
 * wires click handlers, and positions seats once the mic container has a window position. Nearly
 * every step reads the autowired mChatRoomDetailInfo, so that field must be filled before initView
 * runs. Package-level static accessors let helpers that receive the activity read or write its
 * private fields.
 */
package com.eltalin.room.activity;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.entity.chatroom.ChatRoomCannotSpeakBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.VideoChatRoomConfigResponse;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.ViewPager2Adapter;
import com.eltalin.room.adapter.ViewPagerAdapter;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkProgressView;
import com.eltalin.room.widget.VideoPkSeatView;
import com.xiaweizi.marquee.MarqueeTextView;

import eg.AudioEngine;
import fk.TurnTableDialog;
import gk.ActionSheetDialog;
import gk.ChatRoomNavigator;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import kh.KeyboardUtils;
import kh.ScreenUtils;
import kh.ToastUtils;

import kp.BusEventListener;
import lk.ChatPresenter;
import ye.ChatMessage;
import ze.AnalyticsTracker;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {

    private View mLiveEnd;
    private TextView tvCount2;
    private TextView tvLiveEndTip;
    private ImageView mCurrentGiftIcon;
    private ChatPresenter chatPresenter;
    private RelativeLayout rlPersonGift;
    private Runnable mRunnable;
    private RelativeLayout pkSeatLayout;
    private VideoPkSeatView pkSeatLeft;
    private VideoPkSeatView pkSeatRight;
    private CountDownTimer countDownTimer;
    private TextView heatView;
    private ViewPager mViewPager;
    private ViewPager2 giftViewPager;
    public SVGAImageView svgaImageView;
    private View mEmojiView;
    private ImageView mBgImg;
    private RelativeLayout pkSeatLayoutCopy;
    private VideoPkSeatView pkSeatLeftCopy;
    private VideoPkSeatView pkSeatRightCopy;
    /**
     * Holds mEmptyView's layout params, whose height initView derives from the screen width.
     */
    private ViewGroup.LayoutParams params;
    private LinearLayout ll_pk;
    private VideoChatRoomConfigResponse.OsMode osMode;
    private LinearLayout llPkResult;
    private FrameLayout flMicContainer;
    private FrameLayout flMicContainer3;
    private View mEmptyView;
    private SensorManager mSensorManager;
    private FrameLayout flMicContainer2;
    private FrameLayout flPkParent;
    private View liveStartView;
    private View liveDataView;
    private View meiYanContainer;
    protected AgoraEventHandler rtcEventHandler;
    private View ivMeiYan;
    private MyLiveSeatView liveSeatView;
    private View ivMeiYanClose;
    private ShineRoomIdView mRoomIdView;
    private View tvLiveStart;
    private TextView mTvHotValue;
    private View ivLiveClose;
    private TextView tvBoxValue;
    private MarqueeTextView chatRoomNameTextView;
    private VideoPkProgressView myProgressBar;
    private LinearLayout llBottom;
    private LinearLayout llgift;
    private TurnTableDialog turnTableDialog;
    private Bitmap bitmap;

    /**
     * Filled by ARouter injection. initView, the fetchHostRunnable callback and the helpers all
     * dereference it without a null check, so injection has to happen before any of them run.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;

    private ChatRoomMsgAdapter chatRoomMsgAdapter;
    /**
     * isAtBottom compares this with the last adapter index to decide whether the message list is
     * at its end.
     */
    private int currentPosition;
    private ImageView ivPkResultLeft;
    private ImageView ivPkResultRight;
    private RelativeLayout rlRedLayout;
    private FrameLayout liveRoomLayout;
    private TextView countText2;
    private ScaleAnimation scaleAnimation;
    private TextView bottomText;
    private RoundImageView rivPkHead;
    private ImageView bottomIcon;
    private TextView tvPkName;
    private RelativeLayout rlPkUser;
    private RecyclerView recyclerView;
    private TextView tvGameTime;
    private View ivPking;
    private View ivClose;
    private ImageView ivPkCannot;
    /**
     * Taken from the AudioEngine singleton when the activity object is constructed, not in a
     * lifecycle callback.
     */
    private AudioEngine audioEngine = AudioEngine.getInstance();
    /**
     * Starts at 0; in this code it is written only through the static setRetryCount.
     */
    private int retryCount = 0;
    private boolean isPkStart = false;
    /**
     * A LinkedList used as a Queue, so MountsInfo items come out in the order they were added.
     */
    private Queue<MountsInfo> mountsQueue = new LinkedList<>();
    protected boolean isShowKeyboard = false;

    // 获取房主信息Runnable
    private Runnable fetchHostRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable may run after the activity has started finishing, so it returns early
            // instead of opening the host's profile on a closing screen.
            if (mActivity.isFinishing()) {
                return;
            }
            ChatRoomNavigator.getInstance().showUserInfo(mActivity, mChatRoomDetailInfo.getRoomHostUid());
        }
    };

    /**
     * Binds every view from the two inflated layouts, sizes the PK area, sets up both pagers and
     * the red-packet countdown, and loads the background last. It must run after
     * mChatRoomDetailInfo is injected.
     */
    private void initView() {
        giftViewPager = findViewById(R.id.viewpager2);
        giftViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // A single empty-string item gives the ViewPager2 adapter exactly one page, and that page
        // shows liveRoomLayout. The offscreen limit is then list.size(), which is 1.
        List<String> list = new ArrayList<>();
        list.add("");
        // Inflated with no parent, so the root's XML layout params only take effect once
        // ViewPager2Adapter attaches it.
        liveRoomLayout = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_live_chat_room, null);
        ViewPager2Adapter viewPagerAdapter = new ViewPager2Adapter(mActivity, list, liveRoomLayout);
        giftViewPager.setAdapter(viewPagerAdapter);
        giftViewPager.setOffscreenPageLimit(list.size());
        // Combined with the vertical orientation, this keeps the single room page fixed. Users
        // can't drag it.
        giftViewPager.setUserInputEnabled(false);

        // The overlay with the exit button, hot value, box value, red-packet widget and menu
        // button. It becomes page 1 of mViewPager further down.
        mEmojiView = LayoutInflater.from(mActivity).inflate(R.layout.layout_live_chat_room_base, null);
        mLiveEnd = liveRoomLayout.findViewById(R.id.fl_live_end_container);
        tvLiveEndTip = liveRoomLayout.findViewById(R.id.tv_live_end_tip);
        myProgressBar = liveRoomLayout.findViewById(R.id.video_progress);
        mEmojiView.findViewById(R.id.iv_exit).setOnClickListener(this);
        tvGameTime = liveRoomLayout.findViewById(R.id.tv_pk_time);
        ivPking = liveRoomLayout.findViewById(R.id.iv_pking);
        ivClose = liveRoomLayout.findViewById(R.id.iv_pk_close);
        ivPkCannot = liveRoomLayout.findViewById(R.id.iv_ban_wheat);
        ivClose.setOnClickListener(this);
        ivLiveClose = liveRoomLayout.findViewById(R.id.iv_live_close);
        flPkParent = liveRoomLayout.findViewById(R.id.fl_pk_parent);
        pkSeatLayoutCopy = liveRoomLayout.findViewById(R.id.layout_pk_seat_copy);
        pkSeatLeftCopy = liveRoomLayout.findViewById(R.id.pk_seat_left_copy);
        pkSeatRightCopy = liveRoomLayout.findViewById(R.id.pk_seat_right_copy);
        ll_pk = liveRoomLayout.findViewById(R.id.ll_pk);
        llPkResult = liveRoomLayout.findViewById(R.id.layout_pk_result);
        mEmptyView = mEmojiView.findViewById(R.id.view_empty);

        ViewGroup.LayoutParams layoutParams = ll_pk.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsParent = flPkParent.getLayoutParams();
        params = mEmptyView.getLayoutParams();
        FrameLayout.LayoutParams frameLayoutParamsParent = (FrameLayout.LayoutParams) pkSeatLayoutCopy.getLayoutParams();

        // Each height starts from 89% of the screen width, truncated to int before dp offsets are
        // added. With a 1080 px width, 0.89 × 1080 = 961.2, which becomes 961. So the PK row is
        // 961, the parent is 961 + dp_14, the empty view is 961 − dp_100, and the copy seat
        // layout's topMargin is the parent height + dp_128.
        layoutParamsParent.height = (int) (ScreenUtils.getScreenWidth() * 0.89f) + (int) getResources().getDimension(R.dimen.dp_14);
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 0.89f);
        params.height = (int) (ScreenUtils.getScreenWidth() * 0.89f) - (int) getResources().getDimension(R.dimen.dp_100);
        // This changes the copy seat layout's existing params object in place, whereas the three
        // params above are passed back through setLayoutParams.
        frameLayoutParamsParent.topMargin = layoutParamsParent.height + (int) getResources().getDimension(R.dimen.dp_128);

        // Passing the edited params back through setLayoutParams requests a new layout, so the new
        // heights are applied.
        ll_pk.setLayoutParams(layoutParams);
        mEmptyView.setLayoutParams(params);
        flPkParent.setLayoutParams(layoutParamsParent);

        flMicContainer2 = liveRoomLayout.findViewById(R.id.fl_local_video);
        flMicContainer = liveRoomLayout.findViewById(R.id.fl_remote_one);
        pkSeatLayout = liveRoomLayout.findViewById(R.id.layout_pk_seat);
        pkSeatLeft = liveRoomLayout.findViewById(R.id.pk_seat_left);
        pkSeatRight = liveRoomLayout.findViewById(R.id.pk_seat_right);
        // Left seat views get mode 1 and right seat views mode 2. The copy views are set the same
        // way as the originals.
        pkSeatLeft.setMode(1);
        pkSeatRight.setMode(2);
        pkSeatLeftCopy.setMode(1);
        pkSeatRightCopy.setMode(2);
        // Both sides open the same invite dialog for this room, passing the id of the seat that
        // was tapped.
        pkSeatLeft.setOnItemClickListener(new VideoPkSeatView.OnSeatClickListener() {
            @Override
            public void onSeatClick(String seatId) {
                showInviteDialog(LiveChatRoomActivity.this, mActivity, mChatRoomDetailInfo.getRoomId(), seatId);
            }
        });
        pkSeatRight.setOnItemClickListener(new VideoPkSeatView.OnSeatClickListener() {
            @Override
            public void onSeatClick(String seatId) {
                showInviteDialog(LiveChatRoomActivity.this, mActivity, mChatRoomDetailInfo.getRoomId(), seatId);
            }
        });
        View llRightView = mEmojiView.findViewById(R.id.ll_right_view);
        flMicContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters itself through getMicContainer, then reads that container's window
                // Y. setSelectedSeatId gets the top, setPkSeatState gets the bottom (top plus
                // height), and setPkState gets half the screen width.
                getMicContainer(LiveChatRoomActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                getMicContainer(LiveChatRoomActivity.this).getLocationInWindow(location);
                int y = location[1]; // 获取Y轴位置
                setSelectedSeatId(LiveChatRoomActivity.this, y);
                setPkSeatState(LiveChatRoomActivity.this, y + getMicContainer(LiveChatRoomActivity.this).getHeight());
                setPkState(LiveChatRoomActivity.this, ScreenUtils.getScreenWidth() / 2);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llRightView.getLayoutParams();
                // The overlay's right column gets a top margin equal to getSeatCountMode's value.
                // The params object is edited in place.
                layoutParams.setMargins(0, getSeatCountMode(LiveChatRoomActivity.this), 0, 0);

            }
        });

        // Runs the same positioning again 200 ms after posting, so the values are read again after
        // layout changes that land shortly after the first pass.
        flMicContainer.postDelayed(new Runnable() {

            @Override
            public void run() {
                int[] location = new int[2];
                getMicContainer(LiveChatRoomActivity.this).getLocationInWindow(location);
                int y = location[1]; // 获取Y轴位置
                setSelectedSeatId(LiveChatRoomActivity.this, y);
                setPkSeatState(LiveChatRoomActivity.this, y + getMicContainer(LiveChatRoomActivity.this).getHeight());
                setPkState(LiveChatRoomActivity.this, ScreenUtils.getScreenWidth() / 2);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llRightView.getLayoutParams();
                layoutParams.setMargins(0, getSeatCountMode(LiveChatRoomActivity.this), 0, 0);
            }
        }, 200);
        flMicContainer3 = liveRoomLayout.findViewById(R.id.fl_remote_two);

        ivPkResultLeft = liveRoomLayout.findViewById(R.id.iv_pk_result_left);
        ivPkResultRight = liveRoomLayout.findViewById(R.id.iv_pk_result_right);
        rivPkHead = liveRoomLayout.findViewById(R.id.riv_pk_head);
        tvPkName = liveRoomLayout.findViewById(R.id.tv_pk_name);
        rlPkUser = liveRoomLayout.findViewById(R.id.layout_pk_user);
        rlPkUser.setOnClickListener(this);
        // Grows from zero to full size around the view's centre, because both pivots are 0.5
        // relative to itself. It lasts 400 ms.
        scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);
        meiYanContainer = liveRoomLayout.findViewById(R.id.ll_meiyan_container);

        liveDataView = liveRoomLayout.findViewById(R.id.ll_live_data);
        mViewPager = liveRoomLayout.findViewById(R.id.view_pager);
        liveStartView = liveRoomLayout.findViewById(R.id.ll_live_start);
        ivMeiYan = liveRoomLayout.findViewById(R.id.iv_live_meiyan);
        tvLiveStart = liveRoomLayout.findViewById(R.id.tv_live_start);
        ivMeiYanClose = liveRoomLayout.findViewById(R.id.view_meiyan_close);

        ivLiveClose.setOnClickListener(this);
        tvLiveStart.setOnClickListener(this);
        ivMeiYanClose.setOnClickListener(this);
        ivMeiYan.setOnClickListener(this);

        rlPersonGift = mEmojiView.findViewById(R.id.rl_relieve_magic);
        mBgImg = liveRoomLayout.findViewById(R.id.iv_background);
        mRoomIdView = liveRoomLayout.findViewById(R.id.room_id_tv);
        mTvHotValue = mEmojiView.findViewById(R.id.tv_hot_value);
        tvBoxValue = mEmojiView.findViewById(R.id.tv_box_value);
        chatRoomNameTextView = liveRoomLayout.findViewById(R.id.tv_chatroom_name);
        svgaImageView = liveRoomLayout.findViewById(R.id.svgaKtLocal);
        rlRedLayout = mEmojiView.findViewById(R.id.rl_red_layout);
        countText2 = mEmojiView.findViewById(R.id.tv_red_get);
        bottomText = mEmojiView.findViewById(R.id.tv_red_time);
        heatView = mEmojiView.findViewById(R.id.tv_heat);
        bottomIcon = mEmojiView.findViewById(R.id.iv_chatroom_more);
        rlRedLayout.setOnClickListener(this);

        rlPersonGift.setOnClickListener(this);
        liveRoomLayout.findViewById(R.id.room_id_layout).setOnClickListener(this);
        mEmojiView.findViewById(R.id.ll_gonggao).setOnClickListener(this);
        bottomIcon.setOnClickListener(this);
        liveRoomLayout.findViewById(R.id.iv_collect_room).setOnClickListener(this);
        mEmojiView.findViewById(R.id.ll_hot_human).setOnClickListener(this);
        mEmojiView.findViewById(R.id.ll_box_gift_value).setOnClickListener(this);
        List<View> pageViews = new ArrayList<>();

        // Page 0 is a blank View and page 1 is the overlay. Starting on item 1 shows the overlay,
        // and swiping toward page 0 reveals an uncluttered room. An offscreen limit of 2 keeps
        // both pages alive.
        pageViews.add(new View(mActivity));
        pageViews.add(mEmojiView);

        mViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        mViewPager.setOffscreenPageLimit(pageViews.size());
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Runs on every scroll-state change, including the start of a drag, so the chat
                // keyboard never stays open while pages move.
                KeyboardUtils.hideKeyboard(LiveChatRoomActivity.getInputEditText(LiveChatRoomActivity.this));
            }
        });

        // The collect button shows only when the room is not yet favorited and the current user is
        // not the host.
        if (mChatRoomDetailInfo.isFavorited() || mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid())) {
            liveRoomLayout.findViewById(R.id.iv_collect_room).setVisibility(View.GONE);
        } else {
            liveRoomLayout.findViewById(R.id.iv_collect_room).setVisibility(View.VISIBLE);
        }
        if (mChatRoomDetailInfo.isHasEnchanted()) {
            rlPersonGift.setVisibility(View.VISIBLE);
        } else {
            rlPersonGift.setVisibility(View.GONE);
        }

        // The room id is shown with an "ID:" prefix, together with the shine id, a translucent
        // white colour string and size 10.
        mRoomIdView.setRoomId(String.format("ID:%s", mChatRoomDetailInfo.getRoomId()), mChatRoomDetailInfo.getShineId(), "#99FFFFFF", 10);
        setMarqueeText(mChatRoomDetailInfo.getRoomName());
        mTvHotValue.setText(String.format("人气值%s", mChatRoomDetailInfo.getPopularity()));
        tvBoxValue.setText(String.valueOf(mChatRoomDetailInfo.getBoxIntegral()));
        // The whole red-packet flow runs only when the room has an entry red-bag config. Otherwise
        // rlRedLayout keeps its layout default.
        if (mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
            rlRedLayout.setVisibility(View.VISIBLE);
            rlRedLayout.setAnimation(createRotateAnimation(3));

            mRunnable = () -> {
                onDeviceRefresh();
            };

            // The config value is in seconds and is multiplied into milliseconds. For example, 5
            // gives a 5000 ms delay before onDeviceRefresh runs on mHandler.
            mHandler.postDelayed(mRunnable, mChatRoomDetailInfo.getEnterRoomRedbagConfig().getSpringWasher() * 1000);
            // Counts down getGetTime seconds with a 1 s tick. For example, 10 gives 10000 ms. A
            // tick with 9400 ms left stores 9, because the integer division truncates.
            countDownTimer = new CountDownTimer(mChatRoomDetailInfo.getEnterRoomRedbagConfig().getGetTime() * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    setCountdownSeconds(LiveChatRoomActivity.this, millisUntilFinished / 1000);
                    // The label shows whatever getLastActionTime returns, followed by "s".
                    getCountText(LiveChatRoomActivity.this).setText(getLastActionTime(LiveChatRoomActivity.this) + "s");
                }

                @Override
                public void onFinish() {
                    // When the timer ends, the stored seconds are set to 0, the count text is
                    // hidden, and the title is switched to the claim-now label with 4 dp
                    // horizontal and 2 dp vertical padding.
                    setCountdownSeconds(LiveChatRoomActivity.this, 0);
                    getCountText(LiveChatRoomActivity.this).setVisibility(View.GONE);
                    getTitleText2(LiveChatRoomActivity.this).setText("立即领取");
                    getTitleText2(LiveChatRoomActivity.this).setPadding(ScreenUtils.dp2px(4f), ScreenUtils.dp2px(2f), ScreenUtils.dp2px(4f), ScreenUtils.dp2px(2f));
                }
            }.start();
        }
        // Runs last, after every view field above has been bound.
        loadRoomBackground();
    }

    /**
     * Gives package-level helpers access to the PK row container.
     */
    static LinearLayout getPkLayout(LiveChatRoomActivity activity) {
        return activity.ll_pk;
    }

    /**
     * Lets helpers store the OS mode from the video room config response.
     */
    static void setOsMode(LiveChatRoomActivity activity, VideoChatRoomConfigResponse.OsMode mode) {
        activity.osMode = mode;
    }

    /**
     * Returns true whenever the adapter holds 3 items or fewer. Above that, it returns true only
     * when currentPosition is the last index. With 10 items, position 9 gives true and position 8
     * gives false.
     */
    private boolean isAtBottom() {
        if (chatRoomMsgAdapter.getItemCount() <= 3) {
            return true;
        } else if (chatRoomMsgAdapter.getItemCount() == 0
                || currentPosition == chatRoomMsgAdapter.getItemCount() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Mutes through the seat view first, then logs the action against the room with event type 3.
     */
    private void closeSound() {
        liveSeatView.closeVoice();
        AnalyticsTracker.getInstance().trackEvent(mChatRoomDetailInfo, "关闭声音", 3);
    }

    /**
     * Opens the master action dialog for the seat and passes false as its third argument.
     */
    private void refreshSeatInfo(ChatRoomSeatInfo seatInfo, boolean isMyUid) {
        showMasterActionDialog(seatInfo, isMyUid, false);
    }

    static ChatPresenter getChatPresenter(LiveChatRoomActivity activity) {
        return activity.chatPresenter;
    }

    /**
     * Lets helpers outside the activity reset or advance the retry counter.
     */
    static void setRetryCount(LiveChatRoomActivity activity, int retryCount) {
        activity.retryCount = retryCount;
    }

    /**
     * True for user types 1 or 2 in this room, or when the logged-in user is a super admin,
     * whatever the room's user type.
     */
    private boolean isRoomAdmin() {
        return mChatRoomDetailInfo.getUserType() == 1 || mChatRoomDetailInfo.getUserType() == 2 || UserSession.getInstance().getUserInfo().isSuperAdmin();
    }

    /**
     * Messages whose elapsed value is over 3500 are dropped. So 3500 is handled and 4000 is
     * ignored. Newer messages are parsed into a mute bean.
     */
    private void handleCannotSpeak(ChatMessage message) {
        if (message.elapsed > 3500) {
            return;
        }
        ChatRoomCannotSpeakBean cannotSpeakBean = parseJson(message.data, ChatRoomCannotSpeakBean.class);
        // When the target is the current user, the local gag flag is updated and a toast is shown.
        // Status 1 gives the muted message, and any other status gives the unmuted message.
        if (cannotSpeakBean.getTargetUserId().equals(UserSession.getUid())) {
            mChatRoomDetailInfo.setGagFlag(cannotSpeakBean.getStatus() == 1);
            ToastUtils.showToast(cannotSpeakBean.getStatus() == 1 ? "您已被禁言" : "禁言状态已被解除");
        }
        // This check is separate from the one above. If the target also sits in liveSeatView, that
        // seat's send-message flag is updated too, even when the target is the current user.
        if (liveSeatView.getChatRoomSeatInfo().getUid().equals(cannotSpeakBean.getTargetUserId())) {
            liveSeatView.getChatRoomSeatInfo().setCloseSendMessage(cannotSpeakBean.getStatus() == 1);
        }
    }
}
