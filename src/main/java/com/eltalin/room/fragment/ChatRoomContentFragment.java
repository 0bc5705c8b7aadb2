/*
 * Runs the main content area of a chat room. It covers the seat grid and host seat, the online
 * member strip, the headline, the lucky-star entry, the wish-gift banner and two PK modes: a
 * cross-room PK between two hosts and an in-room PK drawn by a lazily inflated view. Data comes
 * from server calls on start and from room events in handleRoomEvent, which switches on the
 * message type. Two pieces of shared state steer most drawing: pkStatus, where values below 2 mean
 * no cross-room PK, and innerPkActive. Both are read by refreshSeatLayout, which rebuilds columns,
 * spacing and orientation whenever the mode or the seat count changes. One CountDownTimer drives
 * the PK and penalty phases and a second drives resurrection. The PK result animation finishes
 * through VideoPkResultAnimationListener, which moves the view into the penalty or final state.
 */
package com.eltalin.room.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.model.message.HeadlineBean;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkContributeChangeBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkRankContributor;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkStatusChangeBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomPkInfoEntity;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.InvitePkData;
import com.eltalin.base.network.entity.chatroom.LuckyStarChallenge;
import com.eltalin.base.network.entity.chatroom.PkBossSeatResponse;
import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.base.network.entity.message.IsFollowRequest;
import com.eltalin.base.network.entity.message.IsFollowResponse;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber;
import com.eltalin.base.rxbus.chatroom.ChatRoomRefreshSeatInfo;
import com.eltalin.base.rxbus.chatroom.HourMessageEvent;
import com.eltalin.base.widget.MyWaveView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListAdapter;
import com.eltalin.room.dialog.InvitePkDialog;
import com.eltalin.room.dialog.ReceivedPkInvitationDialog;
import com.eltalin.room.dialog.innerpk.ChatRoomInnerPkResultDialog;
import com.eltalin.room.widget.ChatRoomInnerPkView;
import com.eltalin.room.widget.HeadLineView;
import com.eltalin.room.widget.MySeatView;
import com.eltalin.room.widget.RelationshipLineLayerFragmentLayout;
import com.eltalin.room.widget.VideoPkProgressView;
import com.eltalin.room.widget.VideoPkResultView;
import com.eltalin.room.widget.VideoPkSeatView;
import com.eltalin.wishgift.dialog.WishGiftCallDialog;
import com.zhouwei.mzbanner.MZBannerView;

import svga.SvgaLoader;

import dg.WishGiftViewHolder;

import navigation.ChatRoomNavigator;
import chatroom.QueueManager;
import navigation.RoomRouter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import util.ActivityStack;
import util.CacheUtils;
import util.JsonUtils;
import util.ScreenUtils;
import util.TimeFormatter;
import util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;


import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import wd.MicStateHolder;

import navigation.WebNavigator;

import chat.CallMessage;
import model.ChatMessage;

import yj.MatchTimeoutEvent;

import analytics.AnalyticsTracker;

/**
 * The base fragment supplies roomInfo, seatAdapter, chatList, handler and the message list. This
 * subclass must set up its own views in initAdapters before any of the layout or PK methods below
 * can run.
 */
public class ChatRoomContentFragment extends ChatRoomBaseFragment {

    private FrameLayout wishGiftLayout;
    private MZBannerView<WishGiftData> wishGiftBanner;
    private TextView boxValueView;
    private LinearLayout luckStarLayout;
    private TextView luckStarHintView;

    /**
     * pk相关的视图
     */
    private View pkLayout;//pk
    private TextView exitPkView, pkTimeView;
    private ImageView pkingImage;
    private ImageView banWheatUserImage;
    private ImageView banWheatHostImage;
    private TextView enterOtherRoomTv, leftNameTv, rightNameTv;
    private MyWaveView leftSpeakWave, rightSpeakWave;
    private String otherHostUid;//主播pk方id
    private String otherRoomId;//PK方房间号

    private ImageView leftPkResultImage;//pk名次左
    private ImageView rightPkResultImage;//pk名次右

    private VideoPkSeatView leftPkSeatView;
    private VideoPkSeatView rightPkSeatView;
    private VideoPkProgressView pkProgressView;
    private ScaleAnimation scaleAnimation;//缩放动画
    /**
     * Written by the start and show methods, by the exit dialog and by room event 36.
     * refreshSeatLayout checks pkStatus > 1, startSpeakAnim checks < 2, and the exit dialog text
     * changes when it is 2. getMaxSeatCount returns it unchanged.
     */
    private int pkStatus = 0;//pk状态：2 pk中，3 惩罚，4 闲聊，5 复活
    private boolean otherHostBanMic = false;//对方主播是否被禁麦
    /**
     * Shared by the PK and penalty phases. Each start method cancels the running timer before it
     * creates a new one, so only one phase ticks at a time.
     */
    private CountDownTimer pkCountDownTimer;//pk倒计时
    private CountDownTimer resurrectionCountDownTimer;//复活倒计时

    private View leftResurrectionView;//复活view
    private View rightResurrectionView;//复活view
    private TextView rightResurrectionTime;//复活倒计时
    private TextView leftResurrectionTime;//复活倒计时

    private ReceivedPkInvitationDialog pkInvitationDialog;

    private HeadLineView headLineView;

    /**
     * Posted 30 seconds after checkFollowHost finds that the user does not follow the host, and
     * removed in onDestroy. The finishing check keeps the follow prompt from opening on an
     * activity that is going away.
     */
    private Runnable refreshRoomTask = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing()) {
                return;
            }
            ChatRoomNavigator.getInstance().showFollowHost(mActivity, roomInfo.getRoomHostUid());
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_chat_room_content;
    }

    /**
     * True from showInnerPk until resetInnerPk. While it is set, the seat, speaking, admin and
     * gift overrides send their work to innerPkView, and refreshSeatLayout hides the normal seat
     * grid.
     */
    protected boolean innerPkActive = false;

    private FrameLayout bigHostSeatLayout;

    private RelativeLayout seatAllLayout;
    private LinearLayout msgAndSeatLayout;
    private FrameLayout seatLayout;
    private FrameLayout ktvLayout;

    private ChatRoomInnerPkView innerPkView;

    /**
     * The cache key is built per room and per user, so each user keeps a separate choice for each
     * room. The default of -1 means no cached seat, and initSeatViews passes the value to the
     * adapter as the exchange seat id.
     */
    private int getTransEditSeatNum() {
        return (int) CacheUtils.get(
                "chatroom_trans_edit_" + roomInfo.getRoomId() + "_" + UserSession.getUid(),
                -1);
    }

    /**
     * Writes under the same key that getTransEditSeatNum reads. The seat-exchange handler stores
     * -1 here once a swap request has been sent.
     */
    private void saveTransEditMode(int mode) {
        CacheUtils.put(
                "chatroom_trans_edit_" + roomInfo.getRoomId() + "_" + UserSession.getUid(),
                mode);
    }


    /**
     * Rooms in play mode 3 never show a headline. Any other mode fetches the current headline
     * once, and later headlines arrive through onHeadlineReceived.
     */
    private void initHeadLine() {
        headLineView = findViewById(R.id.hl_head_line);
        if (roomInfo != null) {
            if (roomInfo.getPlayModeType() != 3) {
                BizLayer.getInstance().getChatRoomModule()
                        .getHeadline(new AresSubscriber<HeadlineBean>() {
                            @Override
                            protected void onSuccess(HeadlineBean obj) {
                                // bindHeadline drops a headline while the view is detached: an answer before the
                                // room's window is attached waits for the attach (a view's post does).
                                headLineView.post(() -> headLineView.bindHeadline(obj));
                            }
                        });
            } else {
                headLineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换至普通模式
     */
    private void resetInnerPk() {
        // The flag and the queue mode must be cleared before refreshSeatLayout runs, or the layout
        // would keep the normal grid hidden. The background and the seat list are then reloaded
        // without a server-side update.
        innerPkActive = false;
        QueueManager.getInstance().setInnerPkMode(false);
        innerPkView.reset();
        refreshSeatLayout(roomInfo.getSeatNum());
        loadRoomBackground();
        fetchSeatList(false);
    }


    /**
     * Lays out the seats right away from the cached seat count, then fetches the seat list and the
     * inner PK state in parallel. The responses can arrive in either order. Runs on every onStart
     * and on reloadData.
     */
    private void refreshSeatsAndPk() {
        if (roomInfo == null) {
            return;
        }
        final int initSeatNum = roomInfo.getSeatNum();
        refreshSeatLayout(initSeatNum);
        BizLayer.getInstance().getChatRoomModule()
                .getChatRoomSeatInfoList(roomInfo.getRoomId(),
                        new AresSubscriber<ArrayList<ChatRoomSeatInfo>>() {
                            @Override
                            protected void onSuccess(
                                    ArrayList<ChatRoomSeatInfo> result) {
                                // In 8-seat rooms outside play mode 3 and outside inner PK mode,
                                // each seat's headWear is replaced with headWearNew before the
                                // list is stored. The queue mode is read when the response
                                // arrives, so it may already be false because of the reset sent
                                // further down.
                                if (initSeatNum == 8
                                        && roomInfo.getPlayModeType() != 3 && !QueueManager.getInstance()
                                        .isInnerPkMode()) {
                                    //默认使用新装扮
                                    for (int i = 0; i < result.size(); i++) {
                                        ChatRoomSeatInfo seatInfo = result.get(i);
                                        seatInfo.setHeadWear(seatInfo.getHeadWearNew());
                                    }
                                }
                                // The seat list is stored first, because the reload, seat UI, role
                                // and mic refreshes that follow all read roomInfo's seats.
                                roomInfo.setSeatInfos(result);
                                reloadSeatList();
                                refreshSeatUi();
                                refreshClientRole();
                                refreshMicState();
                            }
                        });
        // Cleared before the inner PK query is made. If the room has an inner PK, showInnerPk sets
        // the mode back to true; if the result is null, the room stays in normal mode.
        QueueManager.getInstance().setInnerPkMode(false);
        BizLayer.getInstance().getChatRoomModule()
                .getInnerPkInfo(roomInfo.getRoomId(),
                        new AresSubscriber<ChatRoomInnerPkInfo>() {
                            @Override
                            protected void onSuccess(ChatRoomInnerPkInfo result) {
                                if (result != null) {
                                    showInnerPk(result);
                                }
                            }
                        });
    }

    /**
     * A non-null challenge, as room event 39 delivers, is applied directly. Null makes a server
     * fetch. In both paths an empty label hides the entry and removes its click listener, so a
     * hidden entry cannot open a stale jumpUrl.
     */
    private void updateLuckyStar(LuckyStarChallenge challenge) {
        if (challenge != null) {
            if (TextUtils.isEmpty(challenge.label)) {
                luckStarLayout.setVisibility(View.GONE);
                luckStarLayout.setOnClickListener(null);
            } else {
                luckStarLayout.setVisibility(View.VISIBLE);
                luckStarHintView.setText(challenge.label);
                luckStarLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebNavigator.openWebPage(challenge.jumpUrl, "");
                    }
                });
            }
        } else {
            String roomId = roomInfo.getRoomId();
            BizLayer.getInstance().getChatRoomModule().getLuckStarData(roomId, new AresSubscriber<LuckyStarChallenge>() {
                @Override
                protected void onSuccess(LuckyStarChallenge t) {
                    if (!TextUtils.isEmpty(t.label)) {
                        luckStarLayout.setVisibility(View.VISIBLE);
                        luckStarHintView.setText(t.label);
                        luckStarLayout.setOnClickListener(v -> jumpLuckyStarUrl(t, v));

                    } else {
                        luckStarLayout.setVisibility(View.GONE);
                        luckStarLayout.setOnClickListener(null);
                    }
                }
            });
        }
    }

    /**
     * Used by the click listener of the fetched challenge. It opens the challenge's jumpUrl with
     * an empty second argument, and the clicked view is not read.
     */
    private static void jumpLuckyStarUrl(LuckyStarChallenge challenge, View view) {
        WebNavigator.openWebPage(challenge.jumpUrl, "");
    }


    /**
     * Builds the horizontal online-member strip. Tapping an entry opens that member's profile in
     * this room, and refreshOnlineMembers fills the list at the end.
     */
    private void initMemberList() {
        countView = (TextView) findViewById(R.id.tv_people_number);
        countView.setOnClickListener(this);
        RecyclerView roomMemberListView = findViewById(R.id.rl_member_list);
        roomMemberListView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        roomMemberListView.setLayoutManager(layoutManager);

        memberListAdapter = new ChatRoomSimpleMemberListAdapter(mActivity);
        memberListAdapter.setHasStableIds(true);
        roomMemberListView.setAdapter(memberListAdapter);
        memberListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ChatRoomMemberOnlineNumber.UserListDTO mb = (ChatRoomMemberOnlineNumber.UserListDTO) adapter.getData().get(position);
                showUserInfo(mActivity,
                        roomInfo.getRoomId(), mb.getUid());
            }
        });

        this.refreshOnlineMembers();
    }


    /**
     * Turns a host's contributor ranking into seat entries for one PK side. The second Seat
     * argument counts down from 3 by list position: the first rank gets 3, the second 2, the third
     * 1. A null or empty list passes an empty list, which clears that side.
     */
    private void setPkSeatList(List<ChatRoomPkInfoEntity.Rank> rankList, VideoPkSeatView videoPkSeatViewType01) {
        List<PkBossSeatResponse.Seat> dtoList = new ArrayList<>();

        if (rankList != null && rankList.size() > 0) {
            for (int i = 0; i < rankList.size(); i++) {
                ChatRoomPkInfoEntity.Rank rank = rankList.get(i);
                PkBossSeatResponse.Seat item = new PkBossSeatResponse.Seat(rank.getAvatar(), 3 - i, rank.getUid());
                dtoList.add(item);
            }
        }
        videoPkSeatViewType01.setPkSeatInfoList(dtoList);
    }

    /**
     * A mode-3 room hides the view instead of binding. Outside mode 3, the null check covers
     * headlines that arrive before initHeadLine has found the view.
     */
    @Override
    public void onHeadlineReceived(HeadlineBean msg) {
        super.onHeadlineReceived(msg);
        if (roomInfo != null) {
            if (roomInfo.getPlayModeType() != 3) {
                if (headLineView != null) {
                    headLineView.bindHeadline(msg);
                }
            } else if (headLineView != null) {
                headLineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless both host infos are present. The progress values are set inside post()
     * so the bar is laid out before setMinWidth and addProgress run. The getContext check stops
     * the work if the fragment has been detached by then.
     */
    private void updatePkInfo(ChatRoomPkInfoEntity bean) {
        if (bean == null || bean.getOtherHostInfo() == null || bean.getHostInfo() == null) {
            return;
        }
        bigHostSeatLayout.setVisibility(View.GONE);
        pkLayout.setVisibility(View.VISIBLE);
        updateRoomBackground();
        pkProgressView.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                pkProgressView.setMinWidth(getResources().getDimension(R.dimen.dp_8));
                pkProgressView.addProgress(bean.getHostInfo().getPkNum(),
                        bean.getOtherHostInfo().getPkNum());
            }
        });
        // isRoomHostOnMic only compares the host uid with the session uid. So the host sees the
        // exit-PK button and everyone else sees the button that enters the rival room.
        exitPkView.setVisibility(isRoomHostOnMic() ? View.VISIBLE : View.GONE);
        enterOtherRoomTv.setVisibility(isRoomHostOnMic() ? View.GONE : View.VISIBLE);
        //主播头像
        leftNameTv.setText(bean.getHostInfo().getNickName());
        setPkSeatList(bean.getHostInfo().getRankList(), leftPkSeatView);
        ImageLoader.loadAvatar(mActivity, bean.getHostInfo().getAvatar(), avatarImage);

        //pk方头像
        otherHostUid = bean.getOtherHostInfo().getUid();
        otherRoomId = bean.getOtherHostInfo().getRoomId();
        rightNameTv.setText(bean.getOtherHostInfo().getNickName());
        setPkSeatList(bean.getOtherHostInfo().getRankList(), rightPkSeatView);
        ImageLoader.loadAvatar(mActivity, bean.getOtherHostInfo().getAvatar(), avatarImage2);
        // Needed by the ban-mic click, which sends the opposite of this flag. Room event 38
        // updates it later.
        otherHostBanMic = bean.getOtherHostInfo().getBanMic();

        // The host gets banWheatHostImage, which has a click listener that toggles the rival's
        // mic. Other users get banWheatUserImage, which only shows the state.
        if (isRoomHostOnMic()) {
            banWheatUserImage.setVisibility(View.GONE);
            banWheatHostImage.setVisibility(View.VISIBLE);
            if (bean.getOtherHostInfo().getBanMic()) {//禁麦
                banWheatHostImage.setImageResource(R.mipmap.icon_pk_closed_wheat);
            } else {//开麦
                banWheatHostImage.setImageResource(R.mipmap.icon_pk_open_wheat);
            }

        } else {
            banWheatUserImage.setVisibility(View.VISIBLE);
            banWheatHostImage.setVisibility(View.GONE);
            if (bean.getOtherHostInfo().getBanMic()) {//禁麦
                banWheatUserImage.setImageResource(R.mipmap.icon_pk_closed_wheat);
            } else {//开麦
                banWheatUserImage.setImageResource(R.mipmap.icon_pk_open_wheat);
            }
        }

        // This local shadows the field. The start methods and showPkWinState set the field
        // themselves. Status values outside 2–5 leave the timers and the result images as they
        // are.
        int pkStatus = bean.getPkStatus();
        switch (pkStatus) {
            case 2://pk中
                pkProgressView.resetProgress();
                startPkCountdown(bean.getPkDealTimes());
                break;
            case 3://惩罚
                startPenaltyCountdown(bean.getPkDealTimes(), bean.getPkResult());
                break;
            case 4://pk结果
                showPkWinState(bean.getPkResult());
                break;
            case 5://复活倒计时
                startResurrectionCountdown(bean.getPkDealTimes(), bean.getLoseRoomId());
                break;
        }
    }


    private void initPkViews() {
        // Grows a view from zero to full size around its centre in 400 ms. The PK result handoff
        // plays it on the right result image once the overlay animation ends.
        scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);
        pkLayout = findViewById(R.id.layout_pk);
        exitPkView = findViewById(R.id.exit_pk);
        pkTimeView = findViewById(R.id.tv_pk_time);
        pkingImage = findViewById(R.id.iv_pking);
        banWheatUserImage = findViewById(R.id.iv_ban_wheat_user);
        banWheatHostImage = findViewById(R.id.iv_ban_wheat_host);
        enterOtherRoomTv = findViewById(R.id.tv_enter_other_room);
        pkProgressView = findViewById(R.id.view_pk_progress);
        leftSpeakWave = findViewById(R.id.pk_speak_left);
        rightSpeakWave = findViewById(R.id.pk_speak_right);
        avatarImage2 = (RoundImageView) findViewById(R.id.riv_pk_right_avatar);
        avatarImage = (RoundImageView) findViewById(R.id.riv_pk_left_avatar);
        leftNameTv = findViewById(R.id.tv_name_left);
        rightNameTv = findViewById(R.id.tv_name_right);
        leftPkResultImage = findViewById(R.id.iv_pk_result_left);
        rightPkResultImage = findViewById(R.id.iv_pk_result_right);

        avatarImage.setOnClickListener(this);
        avatarImage2.setOnClickListener(this);
        exitPkView.setOnClickListener(this);
        banWheatHostImage.setOnClickListener(this);
        enterOtherRoomTv.setOnClickListener(this);

        leftPkResultImage.setVisibility(View.INVISIBLE);
        rightPkResultImage.setVisibility(View.INVISIBLE);

        leftResurrectionView = findViewById(R.id.left_resurrection_view);
        rightResurrectionView = findViewById(R.id.right_resurrection_view);

        rightResurrectionTime = findViewById(R.id.tv_right_resurrection_time);
        leftResurrectionTime = findViewById(R.id.tv_left_resurrection_time);

        leftPkSeatView = findViewById(R.id.pk_seat_left);
        rightPkSeatView = findViewById(R.id.pk_seat_right);

        // The modes set here (1 for the left side, 2 for the right) are passed to the seat views
        // as given.
        leftPkSeatView.setMode(1);
        rightPkSeatView.setMode(2);

        leftPkSeatView.setOnItemClickListener(new VideoPkSeatView.OnSeatClickListener() {
            @Override
            public void onSeatClick(String uid) {
                showUserInfo(mActivity, roomInfo.getRoomId(), uid);
            }
        });

        rightPkSeatView.setOnItemClickListener(new VideoPkSeatView.OnSeatClickListener() {
            @Override
            public void onSeatClick(String uid) {
                // Right-side seats belong to the rival room, so the profile opens with otherRoomId
                // and the flag set to true instead of with this room's id.
                showUserInfoFlagged(mActivity, otherRoomId, uid, true);
            }
        });

        // A status below 2 means no cross-room PK is running, so the PK panel is hidden. The seats
        // are laid out again in every case, because the new pkStatus changes the grid.
        BizLayer.getInstance().getChatRoomModule()
                .getChatRoomPkInfo(roomInfo.getRoomId(),
                        new AresSubscriber<ChatRoomPkInfoEntity>() {
                            @Override
                            protected void onSuccess(ChatRoomPkInfoEntity result) {
                                pkStatus = result.getPkStatus();
                                if (result.getPkStatus() < 2) {
                                    pkLayout.setVisibility(View.GONE);
                                } else {
                                    updatePkInfo(result);
                                }
                                refreshSeatLayout(roomInfo.getSeatNum());
                            }
                        });
    }


    /**
     * Sets up the seat grid and the seat-exchange handler. The grid starts with five columns and
     * vertical scrolling turned off; refreshSeatLayout later replaces this layout manager.
     */
    private void initSeatViews() {
        int seatNum = getTransEditSeatNum();
        seatLayout = findViewById(R.id.layout_seat);
        // The relationship line layer is added only when no view with its id exists, so a repeated
        // call adds no second copy. Index 0 puts it first among the seat container's children.
        if (seatLayout.findViewById(R.id.layout_relationship_line_layer) == null) {
            relationLayer = new RelationshipLineLayerFragmentLayout(getContext());
            relationLayer.setId(R.id.layout_relationship_line_layer);
            relationLayer.removeAllViews();
            relationLayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            seatLayout.addView(relationLayer, 0);
        }
        msgAndSeatLayout = findViewById(R.id.ll_msg_list_and_seat);
        msgAndSeatLayout.setOrientation(LinearLayout.VERTICAL);
        setSeatOrientation(LinearLayout.VERTICAL);
        seatAllLayout = findViewById(R.id.layout_seat_all);
        seatAllLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        bigHostSeatLayout = findViewById(R.id.layout_big_host_seat);
        chatList.setHasFixedSize(true);
        chatList.setLayoutManager(new GridLayoutManager(mActivity, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        seatAdapter.setHasStableIds(true);
        chatList.setAdapter(seatAdapter);
        seatAdapter.setOnItemClickListener((adapter, view, position) -> onSeatItemClick(adapter, view, position));
        seatAdapter.addChildClickViewIds(R.id.tv_seat_exchange);
        seatAdapter.setOriginalSeatId(seatNum);
        seatAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A swap request is sent only when the tapped seat differs from the selected
                // exchange seat. The cached choice is then cleared. The adapter selection is
                // cleared whether or not a swap was sent.
                if (view.getId() == R.id.tv_seat_exchange) {
                    ChatRoomSeatInfo seatInfo = seatAdapter.getItem(position);
                    if (seatAdapter.getOriginalSeatId() != seatInfo.getSeatId()) {
                        BizLayer.getInstance()
                                .getChatRoomModule()
                                .changeSeat(roomInfo.getRoomId(), seatAdapter.getOriginalSeatId(),
                                        seatInfo.getSeatId(),
                                        new AresSubscriber<HttpResponse>() {
                                            @Override
                                            protected void onFinallyEnd() {
                                                super.onFinallyEnd();
                                            }

                                            @Override
                                            protected void onSuccess(HttpResponse result) {


                                            }

                                        });

                        saveTransEditMode(-1);
                    }

                    seatAdapter.clearOriginalSeat();
                }
            }
        });
    }

    /**
     * The banner loops, uses a duration of 2000 and a delay of 3000, and shows no indicator. The
     * mask over it opens the wish-gift dialog in mode 1 for the room host and in mode 2 for
     * everyone else.
     */
    private void initWishGiftBanner() {
        wishGiftBanner = (MZBannerView) findViewById(R.id.mzbv_day_desire);
        wishGiftBanner.setCanLoop(true);
        wishGiftBanner.setDuration(2000);
        wishGiftBanner.setIndicatorVisible(false);
        wishGiftBanner.setDelayedTime(3000);
        loadTodayWishGift();
        findViewById(R.id.day_desire_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWishGiftCallDialog(isSelfHostStatic(ChatRoomContentFragment.this) ? 1 : 2);
            }
        });
    }

    /**
     * String.valueOf turns a null host uid into the text "null", so a missing host uid compares as
     * not the host instead of throwing.
     */
    private boolean isSelfRoomHost() {
        if (UserSession.getUid().equals(String.valueOf(roomInfo.getRoomHostUid()))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the PK status, not a seat count. The host-seat click handler ignores taps in 3-seat
     * rooms when this is 2 or more.
     */
    @Override
    public int getMaxSeatCount() {
        return pkStatus;
    }

    /**
     * Checks only that the session user is the room host; mic state is not read. updatePkInfo uses
     * it to choose between the host controls and the viewer controls.
     */
    private boolean isRoomHostOnMic() {
        return TextUtils.equals(roomInfo.getRoomHostUid(), UserSession.getUid());
    }


    @Override
    public void reloadData() {
        refreshSeatsAndPk();
    }

    /**
     * Empty values are ignored, and the call does nothing until initAdapters has found
     * boxValueView.
     */
    public void setBoxValue(String val) {
        if (boxValueView != null && !TextUtils.isEmpty(val)) {
            boxValueView.setText(val);
        }
    }


    @Override
    public void onSeatChanged(int newSeatType) {
        roomInfo.setSeatNum(newSeatType);
        refreshWishGiftLayout();
        updateLuckyStar(null);
        fetchSeatList(true);

    }

    @Override
    public RecyclerView findSeatRecycler() {
        return (RecyclerView) findViewById(R.id.rv_seat);
    }

    @Override
    public RecyclerView findMainMsgList() {
        return (RecyclerView) findViewById(R.id.rv_chat_room_msg);
    }

    @Override
    public LinearLayout findNewMessageLayout() {
        return (LinearLayout) findViewById(R.id.ll_new_msg);
    }

    @Override
    public TextView findNewMessageText() {
        return (TextView) findViewById(R.id.tv_new_msg);
    }

    public void initPlaceholder() {

    }

    /**
     * One-seat rooms use the large host seat with its own animation and name label and show the
     * room icon. All other rooms use the normal host seat and hide the large name. A placeholder
     * seat built with 8 is set before real seat data arrives.
     */
    @Override
    public void initHostSeat() {
        if (roomInfo.getSeatNum() == 1) {
            firstSeatView = (MySeatView) findViewById(R.id.noeHostSeatView);
            findViewById(R.id.hostSeatView).setVisibility(View.GONE);
            voteLayout = (LinearLayout) findViewById(R.id.ll_big_ticket);
            voteCountText = (TextView) findViewById(R.id.tv_big_ticket_num);
            firstSeatView.setSvgHost((SVGAImageView) findViewById(R.id.svg_big_host));
            firstSeatView.setTv_big_host_name((TextView) findViewById(R.id.tv_big_host_name));
        } else {
            firstSeatView = (MySeatView) findViewById(R.id.hostSeatView);
            findViewById(R.id.noeHostSeatView).setVisibility(View.GONE);
            if (roomInfo.getSeatNum() == 3) {
                voteLayout = (LinearLayout) findViewById(R.id.ll_my_seat_ticket);
                voteCountText = (TextView) findViewById(R.id.tv_my_seat_ticket_num);
            } else {
                voteLayout = (LinearLayout) findViewById(R.id.ll_ticket);
                voteCountText = (TextView) findViewById(R.id.tv_ticket_num);
            }
            firstSeatView.setSvgHost((SVGAImageView) findViewById(R.id.svg_host));
            findViewById(R.id.tv_big_host_name).setVisibility(View.GONE);
        }
        firstSeatView.setVisibility(View.VISIBLE);

        //设置房间头像 显示
        roomAvatarView = (RoundImageView) findViewById(R.id.iv_chat_room_icon);
        if (roomInfo.getSeatNum() == 1) {
            roomAvatarView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mActivity, roomInfo.getIcon(), roomAvatarView);
        } else {
            roomAvatarView.setVisibility(View.GONE);
        }

        firstSeatView.setChatRoomSeatInfo(new ChatRoomSeatInfo(8));
        firstSeatView.setOnSeatClickListener(new MySeatView.OnSeatClickListener() {
            @Override
            public void onClick(View v) {
                // In 3-seat rooms, taps on the host seat are ignored while getMaxSeatCount, the PK
                // status, is 2 or more.
                if (roomInfo.getSeatNum() == 3 && getMaxSeatCount() >= 2) {
                    return;
                }
                // Users who are neither managers nor admins can only view an occupied host seat,
                // after 500 ms and a permission check; an empty host seat shows a no-permission
                // toast. Managers and admins get onHostSeatClick.
                if (!isRoomManager() && !isAdmin) {
                    if (!TextUtils.isEmpty(firstSeatView.getChatRoomSeatInfo().getUid()) && Integer.parseInt(firstSeatView.getChatRoomSeatInfo().getUid()) > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (checkSeatPermission(firstSeatView.getChatRoomSeatInfo().getSeatId(), firstSeatView.getChatRoomSeatInfo())) {
                                    showUserInfo(mActivity,
                                            roomInfo.getRoomId(), firstSeatView.getChatRoomSeatInfo().getUid());
                                }
                            }
                        }, 500);
                    } else {
                        ToastUtils.show("你当前没有权限上主持麦位");
                    }
                } else {
                    onHostSeatClick();
                }
            }
        });
        // The vote counter shows only when the host seat's vote flag is set. This reads the
        // placeholder seat set just above.
        if (firstSeatView.getChatRoomSeatInfo() != null) {
            voteLayout.setVisibility(
                    firstSeatView.getChatRoomSeatInfo().isStartVoteFlag() ? View.VISIBLE : View.GONE);
            voteCountText
                    .setText(String.valueOf(firstSeatView.getChatRoomSeatInfo().getVoteNum()));
        } else {
            voteLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void reloadSeatList() {
        super.reloadSeatList();
        if (innerPkActive && innerPkView != null) {
            if (innerPkView.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < seatAdapter.getItemCount(); i++) {
                    innerPkView.updateSeat(seatAdapter.getItem(i));
                }
            }
        }

    }

    /**
     * Returning 0 makes setKtvLayout hide the KTV container. Any other layout id is inflated into
     * the container.
     */
    public int getKtvLayoutResId() {
        return 0;
    }

    /**
     * The order matters. initSeatViews creates seatLayout, seatAllLayout and bigHostSeatLayout,
     * which refreshSeatLayout needs. initPkViews starts a request whose response calls
     * refreshSeatLayout, so it must come after initSeatViews.
     */
    @Override
    public void initAdapters() {
        TextView hotValue = findViewById(R.id.tv_hot_value);
        boxValueView = findViewById(R.id.tv_box_value);

        // The popularity text is shortened by formatCount, for example "25600" becomes 2W, before
        // the prefix is added.
        hotValue.setText(String.format("人气值%s", formatCount(roomInfo.getPopularity())));
        boxValueView.setText(String.valueOf(roomInfo.getBoxIntegral()));
        ktvLayout = findViewById(R.id.layout_ktv);
        wishGiftLayout = findViewById(R.id.fl_wish_gift);
        // The wish-gift banner exists only in 3-seat rooms; refreshWishGiftLayout applies the same
        // rule when the seat count changes.
        if (roomInfo.getSeatNum() == 3) {
            wishGiftLayout.setVisibility(View.VISIBLE);
            initWishGiftBanner();
        } else {
            wishGiftLayout.setVisibility(View.GONE);
        }

        luckStarLayout = findViewById(R.id.ll_luck_star);
        luckStarHintView = findViewById(R.id.tv_luck_star_hint);
        updateLuckyStar(null);

        containerView = (ViewGroup) findViewById(R.id.fl_chat_room_msg_container);
        editFrame = (FrameLayout) findViewById(R.id.layout_chat_room_msg);
        initMemberList();
        initSeatViews();
        reloadSeatList();
        initPkViews();
        initClickListeners();
        initObserverRxBus();
        checkFollowHost();
        panelView.setVisibility(View.GONE);
        inputBarView.setVisibility(View.VISIBLE);
        messageListLayout.setVisibility(View.VISIBLE);
        setKtvLayout(getKtvLayoutResId());
        initPlaceholder();
        initHeadLine();
    }

    /**
     * 人气值格式化：一万及以上显示W，一千以上显示K
     */
    private String formatCount(String count) {
        // Text that does not parse, including null, counts as 0. Results are truncated, not
        // rounded: 9999 gives 9K, 10000 gives 1W, 25600 gives 2W, 999 stays 999, and 0 gives 0.
        long value;
        try {
            value = Long.parseLong(count);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0L;
        }
        // value / 1000 >= 10 holds from 10000 up, so 10000 and above use W, a unit of ten
        // thousand, and 1000 to 9999 use K.
        if (value / 1000L >= 10L) {
            return (long) (value / 10000.0) + "W";
        }
        if (value > 999L) {
            return (long) (value / 1000.0) + "K";
        }
        return "" + value;
    }

    /**
     * Old content is removed before inflating, so calling this again with a layout id never stacks
     * two copies of the KTV layout.
     */
    private void setKtvLayout(int layoutResId) {
        if (layoutResId == 0) {
            ktvLayout.setVisibility(View.GONE);
        } else {
            ktvLayout.setVisibility(View.VISIBLE);
            ktvLayout.removeAllViews();
            mInflater.inflate(layoutResId, ktvLayout);
        }
    }


    private void initClickListeners() {
        findViewById(R.id.ll_hot_human).setOnClickListener(this);
        findViewById(R.id.ll_box_gift_value).setOnClickListener(this);
    }

    @Override
    public void updateTurnTable(TurnTableGameInfo turnTableGameInfo) {
        super.updateTurnTable(turnTableGameInfo);
        if (!turnTableGameInfo.getNow_info().is_winner
                || turnTableGameInfo.getNow_info().show_content == null
                || turnTableGameInfo.getNow_info().show_content.length() <= 0) {
            return;
        }
        CallMessage callMessage = new CallMessage();
        callMessage.setType(130);
        callMessage.setContent(turnTableGameInfo.getNow_info().show_content);
        callMessage.setTextColor("#009BFC");
        this.addMessage(callMessage);
        if (!this.isLastPosition()) {
            this.unreadCount++;
            this.newMsgText.setText(this.getNewMessage());
            this.newMsgLayout.setVisibility(View.VISIBLE);

        } else {
            mActivity.runOnUiThread(() -> refreshMsgList());
        }
    }

    @Override
    protected boolean shouldShowSpecialPower() {
        return !innerPkActive;
    }

    private void refreshMsgList() {
        updateMsgList();
    }

    private static boolean isSelfHostStatic(ChatRoomContentFragment fragment) {
        return fragment.isSelfRoomHost();
    }


    private void initObserverRxBus() {
        ChatRoomContentFragment fragment = this;

        // Hourly events reset the wish-gift banner, seat-refresh events redraw the room header,
        // and posted CallMessages go into the message queue.
        observerRxBus(HourMessageEvent.class, event -> fragment.onHourMessage(event));
        observerRxBus(ChatRoomRefreshSeatInfo.class, info -> fragment.onRefreshSeatInfo(info));
        observerRxBus(CallMessage.class, callMessage -> fragment.onMessageEvent(callMessage));
    }

    private void onHourMessage(HourMessageEvent event) {
        if (roomInfo == null) return;
        // The room host in a 3-seat room gets one placeholder page, a WishGiftData of -1, and the
        // banner is paused. In every other case the wish-gift area is hidden.
        if (isSelfRoomHost() && wishGiftBanner != null && roomInfo != null && roomInfo.getSeatNum() == 3) {
            List<WishGiftData> wishGiftDataList = new ArrayList<>();
            wishGiftDataList.add(new WishGiftData(-1));
            wishGiftBanner.setPages(wishGiftDataList, () -> new WishGiftViewHolder());
            wishGiftBanner.pause();
        } else {
            if (wishGiftLayout != null) {
                wishGiftLayout.setVisibility(View.GONE);
            }
        }
    }

    private void onRefreshSeatInfo(ChatRoomRefreshSeatInfo info) {
        // Only the room header is redrawn. The event's contents are not read.
        if (roomInfo != null) {
            updateRoomHeader();
        }
    }

    private void onMessageEvent(CallMessage callMessage) {
        queueMessage(callMessage);
    }

    private void onSeatItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSeatClick(position);
    }

    private void onSeatClick(int position) {
        // Handles taps on the seat grid and the inner PK seats, using the index as an adapter
        // position. Blocked seats open the manager menu or show a toast. Empty seats (uid 0) open
        // the menu or the boss-seat mic application. Occupied seats open the seat menu or the
        // user's profile.
        ChatRoomSeatInfo seatInfo = seatAdapter.getData().get(position);

        if (seatInfo.isSeatBlocked()) {//封麦
            if (isRoomManager()) {
                showSeatMenu(seatInfo, false);
            } else {
                ToastUtils.show("该座位已被封");
            }
        } else if (TextUtils.isEmpty(seatInfo.getUid()) || Integer.parseInt(seatInfo.getUid()) == 0) {
            if (isRoomManager()) {
                showSeatMenu(seatInfo, false);
            } else {
                // When isMuted is set, the toast says the user is already on a seat, and no menu
                // opens.
                if (!isMuted) {
                    //boss麦需要权限
                    if (seatInfo.isBoosSeat()) {
                        // Users whose user type is not 1 and who are not super admins cannot take
                        // a boss seat directly. The tap is tracked and opens the mic application
                        // with type 2 and the room's seat count.
                        if (roomInfo.getUserType() != 1 && !UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                            AnalyticsTracker.getInstance().trackEvent("申请上麦", roomInfo.getRoomId(), "2");
                            ChatRoomNavigator.getInstance().openMicApply(mActivity, roomInfo.getRoomId(), 2, roomInfo.getSeatNum());
                            return;
                        } else {
                            showSeatMenu(seatInfo, false);
                        }

                    } else {
                        showSeatMenu(seatInfo, false);
                    }
                } else {
                    ToastUtils.show("您已在座位上了");
                }
            }
        } else if (Integer.parseInt(seatInfo.getUid()) > 0) {
            // Non-managers get the seat menu, with true, only for their own seat. Another user's
            // seat opens a profile only after the permission check passes.
            if (!isRoomManager()) {
                if (seatInfo.getUid().equals(UserSession.getUid())) {
                    showSeatMenu(seatInfo, true);
                } else {
                    if (checkSeatPermission(seatInfo.getSeatId(), null)) {
                        showUserInfo(mActivity,
                                roomInfo.getRoomId(), seatInfo.getUid());
                    }
                }
            } else {
                showSeatMenu(seatInfo, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            if (refreshRoomTask != null) {
                handler.removeCallbacks(refreshRoomTask);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wishGiftBanner != null) {
            wishGiftBanner.pause();
        }
        cancelPkTimers();
    }

    /**
     * Cancels the PK and resurrection timers, if running, and forgets them.
     */
    private void cancelPkTimers() {
        if (pkCountDownTimer != null) {
            pkCountDownTimer.cancel();
            pkCountDownTimer = null;
        }
        if (resurrectionCountDownTimer != null) {
            resurrectionCountDownTimer.cancel();
            resurrectionCountDownTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshSeatsAndPk();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_hot_human) {//点击聊天室人气值
            ChatRoomNavigator.getInstance().openPopularity(mActivity,
                    roomInfo.getRoomId());
        } else if (id == R.id.ll_box_gift_value) {//点击查看宝盒礼物
            WebNavigator.open(roomInfo.getBoxText());
        } else if (id == R.id.ll_new_msg) {//有新消息
            // The unread count is reset before the banner text is rebuilt, so the text reflects
            // zero before the banner is hidden.
            updateMsgList();
            unreadCount = 0;//点击了新消息
            newMsgText.setText(getNewMessage());
            newMsgLayout.setVisibility(View.GONE);
        } else if (id == R.id.riv_pk_right_avatar) {
            showUserInfoFlagged(mActivity,
                    otherRoomId, otherHostUid, true);
        } else if (id == R.id.riv_pk_left_avatar) {
            showUserInfo(mActivity,
                    roomInfo.getRoomId(), roomInfo.getRoomHostUid());
        } else if (id == R.id.tv_enter_other_room) {//进入pk对方房间
            RoomRouter.enterRoom(otherRoomId);
        } else if (id == R.id.iv_ban_wheat_host) {
            //禁麦/开麦对方主播
            BizLayer.getInstance().getChatRoomModule()
                    .pkKickingRule(roomInfo.getRoomId(), otherHostUid, otherHostBanMic ? 0 : 1, 2,
                            new AresSubscriber() {
                                @Override
                                protected void onSuccess(Object result) {

                                }
                            });
        } else if (id == R.id.exit_pk) {//结束pk
            Bundle bundle = new Bundle();
            bundle.putString("intent_cancel", "确认退出");
            bundle.putString("intent_submit", "回到PK");
            // The dialog text warns more strongly while the PK is running (status 2). The button
            // labelled as confirming the exit is the cancel action.
            String tips = pkStatus == 2 ? "pk未结束时退出pk将会判定对方胜利，确定退出吗？" : "退出pk将会中止pk连麦，确定退出吗？";
            bundle.putString("intent_content", tips);
            DefaultDialogFragment defaultDialogFragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity,
                    DefaultDialogFragment.class);
            defaultDialogFragment.setArguments(bundle);
            defaultDialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                @Override
                public void selectCancel() {
                    // On success the media relay stops and pkStatus becomes 0. This callback does
                    // not hide the PK panel or lay out the seats again.
                    BizLayer.getInstance().getChatRoomModule()
                            .endChatRoomPk(roomInfo.getRoomId(),
                                    new AresSubscriber() {
                                        @Override
                                        protected void onSuccess(Object result) {
                                            MicStateHolder.rtcEngine.stopChannelMediaRelay();
                                            pkStatus = 0;
                                        }
                                    });
                }

                // The submit button, labelled as returning to the PK, only closes the dialog and
                // sends nothing.
                @Override
                public void selectSubmit() {

                }
            });
        }
    }

    @Override
    public void startSpeakAnim(String uid) {
        if (innerPkActive) {
            try {
                List<ChatRoomSeatInfo> seatInfos = seatAdapter.getData();
                for (int i = 0; i < seatInfos.size(); i++) {
                    ChatRoomSeatInfo seatInfo = seatInfos.get(i);
                    if (!seatInfo.isSeatBlocked() && TextUtils.equals(uid, seatInfo.getUid())) {
                        if (innerPkView != null) {
                            innerPkView.stopSpeakAnim(i);
                        }
                    }
                }
                if (getSelfSeatUid().equals(uid)) {
                    firstSeatView.startSpeakAnim();
                }
                if (secondSeatView != null) {
                    if (secondSeatView.getChatRoomSeatInfo().getUid().equals(uid)) {
                        secondSeatView.startSpeakAnim();
                    }
                }
            } catch (Exception e) {
            }
            return;
        }
        super.startSpeakAnim(uid);
        try {
            if (pkStatus < 2) {//判断是否是pk状态
                return;
            }
            if (getSelfSeatUid().equals(uid)) {
                leftSpeakWave.startWave();
            }
            rightSpeakWave.startWave();
        } catch (Exception e) {
        }
    }

    @Override
    public void onMicMuteChanged(int uid, boolean muted) {
        super.onMicMuteChanged(uid, muted);
        if (uid != Integer.parseInt(UserSession.getUid())) {
            return;
        }
        if (muted) {
            String uid2 = getSelfSeatUid();
            if (uid2.equals(String.valueOf(uid))) {
                leftSpeakWave.startWave();
            }
        }
    }

    /**
     * When the banner is not created yet, initWishGiftBanner is called, and it starts a fresh
     * fetch. The room host always sees the area: an empty result becomes one placeholder page of
     * -1. Other users see it only when the result has gifts. Autoplay starts only with more than
     * one page.
     */
    private void loadTodayWishGift() {
        BizLayer.getInstance().getChatRoomModule()
                .getTodayWishGift(roomInfo.getRoomId(), new AresSubscriber<List<WishGiftData>>() {
                    @Override
                    protected void onSuccess(List<WishGiftData> result) {
                        if (wishGiftBanner == null) {
                            initWishGiftBanner();
                        } else {
                            List<WishGiftData> banners = new ArrayList<>();
                            banners.addAll(result);
                            if (isSelfHostStatic(ChatRoomContentFragment.this)) {
                                if (result.size() > 0) {
                                    wishGiftBanner.setPages(banners, () -> new WishGiftViewHolder());
                                } else {
                                    banners.add(new WishGiftData(-1));
                                    wishGiftBanner.setPages(banners, () -> new WishGiftViewHolder());
                                }
                                if (banners.size() > 1) {
                                    wishGiftBanner.start();
                                }
                                wishGiftLayout.setVisibility(View.VISIBLE);
                            } else {
                                if (result.size() > 0) {
                                    wishGiftBanner.setPages(banners, () -> new WishGiftViewHolder());
                                    if (banners.size() > 1) {
                                        wishGiftBanner.start();
                                    }
                                    wishGiftLayout.setVisibility(View.VISIBLE);
                                } else {
                                    wishGiftLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    private void showWishGiftCallDialog(int showRoomMode) {
        // The dialog gets the room id, the mode (1 for host, 2 for others) and a fixed channel
        // status of 2. Gifts it publishes replace the banner pages; a send request opens the gift
        // dialog aimed at the room host with the chosen gift id.
        Bundle bundle = new Bundle();
        bundle.putString("chatChannelName", roomInfo.getRoomId());
        bundle.putInt("showRoomMode", showRoomMode);
        bundle.putInt("chatChannelStatus", 2);

        WishGiftCallDialog wishGiftCallDialog = (WishGiftCallDialog) BaseDialogFragment
                .showDialog(mActivity, WishGiftCallDialog.class, bundle);
        wishGiftCallDialog.setCallback(new WishGiftCallDialog.WishGiftCallCallback() {
            @Override
            public void onPushWishGift(List<WishGiftData> banner) {
                List<WishGiftData> wishGiftDatas = new ArrayList<>();
                wishGiftDatas.addAll(banner);
                wishGiftBanner.setPages(wishGiftDatas, () -> new WishGiftViewHolder());
                if (wishGiftDatas.size() > 1) {
                    wishGiftBanner.start();
                }
            }

            @Override
            public void sendGift(WishGiftData wishGiftData) {
                showGiftDialog(
                        createSendGiftPerson(roomInfo.getRoomHostAvatar(), "", 0, roomInfo.getRoomHostUid(), 1,
                                0), 0,
                        wishGiftData.giftId);

            }
        });
    }


    @Override
    public void handleRoomEvent(ChatMessage chatMessage) {
        super.handleRoomEvent(chatMessage);
        switch (chatMessage.type) {
            case 15:
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                refreshRoom(false);
                break;
            case 35:
                //pk邀请
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                InvitePkData invitePkData = parseObject(chatMessage.data, InvitePkData.class);
                // Only invitations addressed to the current user are handled. Type 1 opens the
                // invitation dialog. Type 3 is a rejection, which offers to open the PK invite
                // list on the top activity.
                if (TextUtils.equals(invitePkData.getUid(), UserSession.getUid())) {
                    if (invitePkData.getType() == 1) {
                        showPkInvitation(invitePkData);
                    } else if (invitePkData.getType() == 3) {
                        Bundle pkHintBundle = new Bundle();
                        pkHintBundle.putString("intent_title", "温馨提示");
                        pkHintBundle.putString("intent_cancel", "暂不pk");
                        pkHintBundle.putString("intent_submit", "找人pk");
                        pkHintBundle.putString("intent_content", "对方拒绝了您的pk邀请，是否再次打开pk列表寻找用户pk？");
                        pkHintBundle.putBoolean("intent_show_close", true);
                        DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment
                                .showDialog(ActivityStack.getInstance().getTopActivity(),
                                        DefaultDialogFragment.class, pkHintBundle);
                        dialog.setArguments(pkHintBundle);
                        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                            @Override
                            public void selectCancel() {
                                dialog.dismissAllowingStateLoss();
                            }

                            @Override
                            public void selectSubmit() {
                                Bundle bundle = new Bundle();
                                bundle.putString("roomId", roomInfo.getRoomId());
                                bundle.putBoolean("isChatRoom", true);
                                BaseDialogFragment.showDialog(mActivity, InvitePkDialog.class, bundle);
                                dialog.dismissAllowingStateLoss();
                            }
                        });
                    }
                }
                break;
            case 36:
                //开启pk
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                InvitePkData invite = parseObject(chatMessage.data, InvitePkData.class);
                // Type 1 starts the PK. The PK state is fetched, the room host starts the media
                // relay to the inviting room, and the panel and seats are rebuilt. Type 2 plays
                // the result animation, type 3 ends the PK and type 4 starts the resurrection
                // countdown.
                if (invite.getType() == 1) {
                    //开启pk
                    BizLayer.getInstance().getChatRoomModule()
                            .getChatRoomPkInfo(roomInfo.getRoomId(),
                                    new AresSubscriber<ChatRoomPkInfoEntity>() {
                                        @Override
                                        protected void onSuccess(ChatRoomPkInfoEntity result) {
                                            if (TextUtils.equals(roomInfo.getRoomHostUid(),
                                                    UserSession.getUid())) {
                                                startMediaRelay(invite.getRoomId());
                                            }
                                            pkStatus = result.getPkStatus();
                                            updatePkInfo(result);
                                            refreshSeatLayout(roomInfo.getSeatNum());
                                        }
                                    });
                } else if (invite.getType() == 2) {
                    //惩罚
                    pkStatus = 3;
                    // pkStatus is set to 3 before the animation starts. The penalty countdown or
                    // the final state begins when VideoPkResultAnimationListener sees the
                    // animation end.
                    playPkResultAnimation(invite.getResult(), invite.getPenaltyTime());
                } else if (invite.getType() == 3) {
                    //结束pk
                    pkStatus = 0;
                    MicStateHolder.rtcEngine.stopChannelMediaRelay();
                    pkLayout.setVisibility(View.GONE);
                    refreshSeatLayout(roomInfo.getSeatNum());
                } else if (invite.getType() == 4) {
                    //复活
                    pkStatus = 5;
                    startResurrectionCountdown(invite.getResurrectionTime(), invite.getLoseRoomId());
                }
                break;
            case 37:
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                // Progress updates when both sides are present. A side's seat list is replaced only when that side has
                // a non-empty rank list, so an update without ranks keeps the previous
                // contributors on screen.
                ChatRoomPkInfoEntity bean = parseObject(chatMessage.data, ChatRoomPkInfoEntity.class);
                if (bean.getHostInfo() != null && bean.getOtherHostInfo() != null) {
                    pkProgressView.addProgress(bean.getHostInfo().getPkNum(), bean.getOtherHostInfo().getPkNum());
                }
                if (bean.getHostInfo() != null && bean.getHostInfo().getRankList() != null && bean.getHostInfo()
                        .getRankList().size() > 0) {
                    setPkSeatList(bean.getHostInfo().getRankList(), leftPkSeatView);
                }
                if (bean.getOtherHostInfo() != null && bean.getOtherHostInfo().getRankList() != null
                        && bean.getOtherHostInfo().getRankList().size() > 0) {
                    setPkSeatList(bean.getOtherHostInfo().getRankList(), rightPkSeatView);
                }
                break;
            case 38:
                //pk禁麦
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                int banMic = JSON.parseObject(chatMessage.data).getIntValue("status");
                // Status 1 means the rival host is banned. The stored flag lets the next ban-mic
                // click send the opposite value.
                otherHostBanMic = banMic == 1;
                //禁麦
                if (!isAdmin) {
                    if (banMic == 1) {
                        banWheatUserImage.setImageResource(R.mipmap.icon_pk_closed_wheat);
                    } else {
                        banWheatUserImage.setImageResource(R.mipmap.icon_pk_open_wheat);
                    }
                } else {
                    if (banMic == 1) {
                        banWheatHostImage.setImageResource(R.mipmap.icon_pk_closed_wheat);
                    } else {
                        banWheatHostImage.setImageResource(R.mipmap.icon_pk_open_wheat);
                    }
                }
                break;
            case 34:
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                List<WishGiftData> wishGiftDatas = JSON.parseArray(chatMessage.data).toJavaList(WishGiftData.class);
                // An empty list is ignored, so the banner keeps its current pages.
                if (wishGiftBanner != null && !wishGiftDatas.isEmpty()) {
                    wishGiftBanner.setPages(wishGiftDatas, () -> new WishGiftViewHolder());
                    if (wishGiftDatas.size() > 1) {
                        wishGiftBanner.start();
                    }
                }
                break;
            case 39:
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                // A message that fails to parse falls back to a server fetch, through the null
                // path of updateLuckyStar.
                try {
                    LuckyStarChallenge im_LuckStarChallenge = JSON.parseObject(chatMessage.data, LuckyStarChallenge.class);
                    updateLuckyStar(im_LuckStarChallenge);
                } catch (Exception e) {
                    e.printStackTrace();
                    updateLuckyStar(null);
                }
                break;
            case 45:
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(chatMessage.data);
                    // An inner PK that was just opened is shown with status 0, the background from
                    // the message and empty red and blue info. Later events 47 and 48 fill in the
                    // start time and the contributions.
                    ChatRoomInnerPkInfo chatRoomInnerPkInfo = new ChatRoomInnerPkInfo();
                    chatRoomInnerPkInfo.setPkStatus(0);
                    chatRoomInnerPkInfo.setBackgroundImage(data.optString("backgroundImage"));
                    chatRoomInnerPkInfo.setRedInfo(new ChatRoomInnerPkInfo.PkInfo());
                    chatRoomInnerPkInfo.setBlueInfo(new ChatRoomInnerPkInfo.PkInfo());
                    showInnerPk(chatRoomInnerPkInfo);
                    updateRoomHeader();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 46:
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                resetInnerPk();
                break;
            case 47:
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                // Inner PK status and contribution events are ignored unless showInnerPk has run
                // and created the view.
                if (!innerPkActive || innerPkView == null) {
                    return;
                }
                ChatRoomInnerPkStatusChangeBean bean1 = JsonUtils
                        .fromJson(chatMessage.data, ChatRoomInnerPkStatusChangeBean.class);
                if (bean1 == null) {
                    return;
                }
                // Type 1 plays the start animation and begins the countdown from pkPlanTime. Type
                // 2 shows the winner on the view and opens the result dialog.
                if (bean1.getType() == 1) {
                    playInnerPkStartAnimation();
                    innerPkView.startPk(bean1.getPkPlanTime());
                    updateRoomHeader();
                } else if (bean1.getType() == 2) {
                    innerPkView.showResult(bean1.getWin());
                    showInnerPkResult(bean1);
                }
                break;
            case 48:
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                if (!innerPkActive || innerPkView == null) {
                    return;
                }
                ChatRoomInnerPkContributeChangeBean bean2 = JsonUtils
                        .fromJson(chatMessage.data, ChatRoomInnerPkContributeChangeBean.class);
                if (bean2 == null) {
                    return;
                }
                innerPkView.updateContribution(bean2);
                break;
            case 49:
                if (chatMessage.elapsedTime > 3000L) {
                    return;
                }
                ToastUtils.show("随机匹配已超时");
                RxBus.getDefault().post(new MatchTimeoutEvent());
                break;
        }
    }


    /**
     * Picks the dialog variant: 0 for a draw, 1 for the winner view, 2 for the loser view. Seats
     * 0–3 count as the side that wins when win is 1, and higher seats win when win is not 1. A
     * user on no seat gets the winner view. For example, seat 5 with win 2 gives winUser 1 with
     * the win info.
     */
    private void showInnerPkResult(ChatRoomInnerPkStatusChangeBean bean) {
        int winUser;
        ChatRoomInnerPkStatusChangeBean.ResultInfo info;
        if (bean.getWin() == 0) {
            winUser = 0;
            info = bean.getDrawInfo();
        } else {
            int mySeatPosition = -1;
            // The loop does not break, so if the uid appears more than once, the last matching
            // position is used.
            for (int i = 0; i < seatAdapter.getItemCount(); i++) {
                if (seatAdapter.getItem(i).getUid().equals(UserSession.getUid())) {
                    mySeatPosition = i;
                }
            }
            if (mySeatPosition == -1) {
                winUser = 1;
                info = bean.getWinInfo();
            } else if (mySeatPosition <= 3) {
                if (bean.getWin() == 1) {
                    winUser = 1;
                    info = bean.getWinInfo();
                } else {
                    winUser = 2;
                    info = bean.getLossInfo();
                }
            } else {
                if (bean.getWin() != 1) {
                    winUser = 1;
                    info = bean.getWinInfo();
                } else {
                    winUser = 2;
                    info = bean.getLossInfo();
                }
            }
        }
        ChatRoomInnerPkResultDialog dialog = ChatRoomInnerPkResultDialog
                .newInstance(winUser, info);
        dialog.show(getActivity().getSupportFragmentManager(), "ChatRoomInnerPkResultDialog");
    }

    private void showInnerPk(ChatRoomInnerPkInfo innerPkInfo) {
        // Sets the flags first, because refreshSeatLayout further down reads innerPkActive to hide
        // the normal grid.
        innerPkActive = true;
        QueueManager.getInstance().setInnerPkMode(true);
        // The ViewStub can be inflated only once. Later calls reuse innerPkView and only bind the
        // new info. The delegate reads roomInfo and isAdmin at call time, so it always gives
        // current values.
        if (innerPkView == null) {
            ViewStub viewStub = findViewById(R.id.stub_inner_pk_layout);
            viewStub.setLayoutResource(R.layout.layout_chat_room_inner_pk);
            innerPkView = (ChatRoomInnerPkView) viewStub.inflate();
            innerPkView.setChatRoomInnerPkDelegate(new ChatRoomInnerPkView.InnerPkDelegate() {
                @Nullable
                @Override
                public ChatRoomDetailInfo getRoomInfo() {
                    return roomInfo;
                }

                @Override
                public boolean isAdminUser() {
                    return isAdmin;
                }
            });
            innerPkView.setSeatItemClickListener(new ChatRoomInnerPkView.SeatItemClickListener() {
                @Override
                public void onSeatClick(int index) {
                    onInnerPkSeatClick(index);
                }

                @Override
                public void onContributorClick(@NonNull ChatRoomInnerPkRankContributor contributor) {
                    showUserInfo(mActivity,
                            roomInfo.getRoomId(), String.valueOf(contributor.getUid()));
                }
            });
        }
        innerPkView.bindPkInfo(innerPkInfo);
        for (int i = 0; i < seatAdapter.getItemCount(); i++) {
            innerPkView.updateSeat(seatAdapter.getItem(i));
        }
        refreshSeatLayout(roomInfo.getSeatNum());
        if (backgroundView != null) {
            // With no background image from the server, the built-in inner PK background is loaded
            // instead.
            if (TextUtils.isEmpty(innerPkInfo.getBackgroundImage())) {
                ImageLoader.loadResource(getContext(),
                        R.mipmap.chat_room_inner_pk_bg, backgroundView);
            } else {
                ImageLoader
                        .loadImage(getContext(), innerPkInfo.getBackgroundImage(),
                                backgroundView);
            }
        }
    }

    /**
     * Adds a centred 322dp square to the room layout, plays the start animation once and removes
     * the view in onFinished, so no overlay stays behind.
     */
    private void playInnerPkStartAnimation() {
        final SVGAImageView svgaImageView = new SVGAImageView(getContext());
        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        svgaImageView.setLoops(1);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onFinished() {
                chatRoomLayout.removeView(svgaImageView);
            }

            @Override
            public void onPause() {
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dp_322),
                (int) getResources().getDimension(R.dimen.dp_322));
        layoutParams.gravity = Gravity.CENTER;
        svgaImageView.setLayoutParams(layoutParams);
        chatRoomLayout.addView(svgaImageView);
        SvgaLoader.loadAsset(getContext(), "chat_room_inner_pk_start.svga", svgaImageView);
    }

    /**
     * Result 0 (draw) maps to animation type 3, result 1 (own side won) to type 1, and any other
     * value to type 2. The animation is started in post() so the left result image has been laid
     * out. It ends at that image's lower-left corner at a scale of 0.175.
     */
    private void playPkResultAnimation(int result, int penaltyTime) {
        final VideoPkResultView resultView = new VideoPkResultView(mActivity);
        resultView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        chatRoomLayout.addView(resultView);
        int type;
        resultView.setOnAnimationFinishListener(new VideoPkResultAnimationListener(this, resultView, result, penaltyTime));
        if (result == 0) {//平局
            type = 3;
        } else if (result == 1) {//自己胜利
            type = 1;
        } else {//对方胜利
            type = 2;
        }
        final int animType = type;
        leftPkResultImage.post(new Runnable() {
            @Override
            public void run() {
                int[] xy = new int[2];
                leftPkResultImage.getLocationInWindow(xy);
                final int x = xy[0];
                final int y = xy[1];
                resultView.setScale(0.175F);
                resultView.playResult(animType, x, y + leftPkResultImage.getHeight());
            }
        });
    }

    private void showPkWinState(int result) {
        // Stops any PK or penalty timer first, so a late tick cannot write over the finished
        // state.
        if (this.pkCountDownTimer != null) {
            this.pkCountDownTimer.cancel();
            this.pkCountDownTimer = null;
        }
        pkStatus = 4;
        this.pkingImage.setVisibility(View.GONE);
        this.pkTimeView.setText("闲聊中");

        leftPkResultImage.setVisibility(View.VISIBLE);
        rightPkResultImage.setVisibility(View.VISIBLE);
        // Result 0 shows a draw on both sides, and 1 shows a win on the left and a loss on the
        // right. Any other value is treated as the rival winning.
        if (result == 0) {
            this.leftPkResultImage.setImageResource(R.mipmap.pk_result_draw);
            this.rightPkResultImage.setImageResource(R.mipmap.pk_result_draw);
        } else if (result == 1) {
            this.leftPkResultImage.setImageResource(R.mipmap.pk_result_victory);
            this.rightPkResultImage.setImageResource(R.mipmap.pk_result_fail);
        } else {
            this.leftPkResultImage.setImageResource(R.mipmap.pk_result_fail);
            this.rightPkResultImage.setImageResource(R.mipmap.pk_result_victory);
        }
    }


    @Override
    public void fetchSeatList(boolean updateServer) {
        if (updateServer) {
            this.initHostSeat();
            this.refreshSeatLayout(roomInfo.getSeatNum());
        }
        super.fetchSeatList(updateServer);
    }

    @Override
    protected View getSeatHeadView(int position) {
        if (innerPkActive) {
            if (innerPkView != null) {
                return innerPkView.getSeatHeadView(position);
            }
        }
        return super.getSeatHeadView(position);
    }

    /**
     * Resets the shared defaults on every call, then chooses columns, padding and spacing from the
     * seat count. 1 seat gives one column, 2 give two, 3 give three, 4 to 8 give four and more
     * than 8 give five. For example, 8 seats on a 1080 px screen use four columns with (int)(1080
     * × 0.072) = 77 px of horizontal spacing and an item ratio of about 1.45.
     */
    private void refreshSeatLayout(int seatNum) {
        bigHostSeatLayout.setPadding(0, 0, 0, 0);
        bigHostSeatLayout.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.VISIBLE);
        messageListLayout.setVisibility(View.VISIBLE);
        bottomIcon.setVisibility(View.GONE);
        seatAdapter.avatarScale = 1.73F;
        // The inner PK view draws its own seats, so the normal grid and the line layer are hidden
        // and none of the column work below is done.
        if (innerPkActive) {
            chatList.setVisibility(View.GONE);
            if (relationLayer != null) {
                relationLayer.setVisibility(View.GONE);
            }
        } else {
            chatList.setVisibility(View.VISIBLE);
            if (relationLayer != null) {
                relationLayer.setVisibility(View.VISIBLE);
            }
            // The adapter's PK mode is turned on for any status above 1.
            seatAdapter.setBossDisabled(pkStatus > 1);
            seatAdapter.setSimpleMode(false);
            seatAdapter.setSeatMode(seatNum);
            float padding = 0;//座位列表padding
            float horizontalSpacing;//水平间距
            float verticalSpacing = 0;//垂直间距
            float verticalPadding = 0;
            int columnCount;
            int screenWidth = ScreenUtils.getScreenWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seatLayout
                    .getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.topMargin = 0;
            if (seatNum <= 1) {
                verticalPadding = ScreenUtils.getDimen(R.dimen.dp_10);
                horizontalSpacing = screenWidth * 0.39F;
                columnCount = 1;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = ScreenUtils.getDimenPx(R.dimen.dp_30);
                // In a one-seat room, users who are not managers see no seat while the host seat
                // is empty, which means no data, an empty uid or uid "0". The line layer is hidden
                // with it.
                if (!isRoomManager()) {
                    if (seatAdapter.getData().size() == 0 || TextUtils
                            .isEmpty(seatAdapter.getData().get(0).getUid()) || TextUtils
                            .equals("0", seatAdapter.getData().get(0).getUid())) {
                        chatList.setVisibility(View.INVISIBLE);
                        if (relationLayer != null) {
                            relationLayer.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                bottomBarView.setVisibility(View.GONE);
            } else if (seatNum <= 2) {
                columnCount = 2;
                padding = screenWidth * 0.1F;
                verticalPadding = ScreenUtils.getDimen(R.dimen.dp_10);
                horizontalSpacing = padding;
            } else if (seatNum <= 3) {
                columnCount = 3;
                messageListLayout.setVisibility(View.GONE);
                bottomBarView.setVisibility(View.VISIBLE);
                // During a cross-room PK, the 3-seat grid is limited to the left half of the
                // screen by a right margin of screenWidth / 2, which leaves room for the PK panel.
                if (pkStatus > 1) {
                    layoutParams.rightMargin = screenWidth / 2;
                    layoutParams.topMargin = ScreenUtils.getDimenPx(R.dimen.dp_5);
                    padding = screenWidth * 0.02F;
                    horizontalSpacing = screenWidth * 0.025F;
                    bigHostSeatLayout.setVisibility(View.GONE);
                } else {
                    layoutParams.rightMargin = ScreenUtils.dp2px(5.0F);
                    layoutParams.topMargin = ScreenUtils.dp2px(5.0F);
                    horizontalSpacing = ScreenUtils.dp2px(18.0F);
                    verticalSpacing = ScreenUtils.dp2px(8.0F);
                    bigHostSeatLayout.setVisibility(View.GONE);
                }
                if (roomInfo.getRoomHostUid() != null && roomInfo.getRoomHostUid()
                        .equals(UserSession.getUid())) {
                    bottomIcon.setVisibility(View.VISIBLE);
                } else {
                    bottomIcon.setVisibility(View.GONE);
                }
            } else if (seatNum > 8) {
                padding = screenWidth * 0.015F;
                verticalPadding = ScreenUtils.getDimen(R.dimen.dp_10);
                horizontalSpacing = screenWidth * 0.038F;
                columnCount = 5;
            } else {
                columnCount = 4;
                verticalPadding = ScreenUtils.getDimen(R.dimen.dp_10);
                horizontalSpacing = screenWidth * 0.072F;
                seatAdapter.avatarScale = 1.4545455F;
            }
            ViewGroup.LayoutParams layoutParams2 = seatAllLayout.getLayoutParams();
            // Three columns outside a PK switch to a side-by-side layout: the seats become a
            // 93dp-wide vertical list beside the messages. Every other case keeps the stacked
            // layout with a grid of columnCount.
            if (columnCount == 3 && pkStatus <= 1) {
                msgAndSeatLayout.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams2.width = ScreenUtils.dp2px(93.0F);
                setSeatOrientation(LinearLayout.HORIZONTAL);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                chatList.setLayoutManager(linearLayoutManager);
            } else {
                msgAndSeatLayout.setOrientation(LinearLayout.VERTICAL);
                setSeatOrientation(LinearLayout.VERTICAL);
                layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                chatList.setLayoutManager(new GridLayoutManager(mActivity, columnCount) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
            }
            chatList.setPadding((int) padding, (int) verticalPadding, (int) padding,
                    (int) verticalPadding);
            seatAdapter.setHorizontalMargin((int) horizontalSpacing);
            seatAdapter.setVerticalMargin((int) verticalSpacing);
            seatAdapter.notifyDataSetChanged();
            // Delayed by 300 ms so seatAllLayout has been laid out again. contentView is then
            // placed 111dp below its new bottom edge.
            chatList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentView.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams layoutParams1 = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                    layoutParams1.setMargins(0, seatAllLayout.getBottom() + ScreenUtils.getDimenPx(R.dimen.dp_111), 0, 0);
                    contentView.setLayoutParams(layoutParams1);
                }
            }, 300);
        }
    }


    /**
     * Gives the message container a height of 0 when stacked and match_parent when side by side.
     * The children of msgAndSeatLayout are reversed only when the wrong one comes first: stacked
     * needs the seat block first, side-by-side needs the message container first. Calling it twice
     * with the same orientation leaves the order unchanged.
     */
    private void setSeatOrientation(int orientation) {
        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        if (orientation == LinearLayout.VERTICAL) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < msgAndSeatLayout.getChildCount(); i++) {
            View view = msgAndSeatLayout.getChildAt(i);
            views.add(view);
        }
        if (!views.isEmpty()) {
            if (orientation == LinearLayout.VERTICAL && views.get(0).getId() == R.id.layout_seat_all) {
                return;
            }
            if (orientation != LinearLayout.VERTICAL && views.get(0).getId() == R.id.fl_chat_room_msg_container) {
                return;
            }
        }
        Collections.reverse(views);
        msgAndSeatLayout.removeAllViews();
        for (View view : views) {
            msgAndSeatLayout.addView(view);
        }
    }


    private void refreshWishGiftLayout() {
        // Only 3-seat rooms show the wish-gift area. An existing banner is reloaded, and a missing
        // one is created, which loads the data too.
        if (wishGiftLayout == null) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        if (roomInfo.getSeatNum() == 3) {
            wishGiftLayout.setVisibility(View.VISIBLE);
            if (wishGiftBanner == null) {
                initWishGiftBanner();
            } else {
                loadTodayWishGift();
            }
        } else {
            wishGiftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only on the first entry into the room and never for the host. A user who does not
     * follow the host gets the follow prompt after 30000 ms. Errors from the check show no toast.
     */
    private void checkFollowHost() {
        if (!roomInfo.isFirstEnter()) {
            return;
        }
        if (roomInfo.getRoomHostUid().equals(UserSession.getUid())) {
            return;
        }
        IsFollowRequest requestDTO = new IsFollowRequest();
        requestDTO.setUserId(roomInfo.getRoomHostUid());
        BizLayer.getInstance().getAccountModule()
                .postIsFollow(requestDTO, new AresSubscriber<IsFollowResponse>() {
                    @Override
                    protected void onSuccess(
                            IsFollowResponse result) {
                        if (result.getIsFollow() == 0) {
                            handler.postDelayed(refreshRoomTask, 30000);
                        }
                    }

                    @Override
                    public boolean onErrorToast() {
                        return false;
                    }

                });
    }

    /**
     * These static accessors give VideoPkResultAnimationListener, which lives in another file,
     * access to private fields and the phase methods.
     */
    static ScaleAnimation getScaleAnimation(ChatRoomContentFragment fragment) {
        return fragment.scaleAnimation;
    }

    static ImageView getLeftPkResultImage(ChatRoomContentFragment fragment) {
        return fragment.leftPkResultImage;
    }

    static ImageView getRightPkResultImage(ChatRoomContentFragment fragment) {
        return fragment.rightPkResultImage;
    }

    static void callShowPkWinState(ChatRoomContentFragment fragment, int result) {
        fragment.showPkWinState(result);
    }

    static void startPenaltyFromFragment(ChatRoomContentFragment fragment, int penaltyTime, int result) {
        fragment.startPenaltyCountdown(penaltyTime, result);
    }

    /**
     * Cancels both timers, sets status 5 and shows a timer only on the losing side: the right side
     * when loseRoomId equals otherRoomId, the left side otherwise. For example, 30 seconds gives a
     * 30000 ms timer that ticks every 1000 ms. When it finishes, both resurrection views are
     * hidden and pkStatus stays 5.
     */
    private void startResurrectionCountdown(int second, final String loseRoomId) {
        cancelPkTimers();
        pkingImage.setVisibility(View.VISIBLE);
        leftPkResultImage.setVisibility(View.INVISIBLE);
        rightPkResultImage.setVisibility(View.INVISIBLE);
        pkStatus = 5;
        pkTimeView.setText(
                TimeFormatter.format(0, new SimpleDateFormat("mm:ss", Locale.getDefault())));

        // loseRoomId is dereferenced here, so a null value from the server or from event data
        // throws before the timer starts.
        if (loseRoomId.equals(otherRoomId)) {
            leftResurrectionView.setVisibility(View.GONE);
            rightResurrectionView.setVisibility(View.VISIBLE);
            rightResurrectionTime.setText("00:00");//复活倒计时
        } else {
            leftResurrectionView.setVisibility(View.VISIBLE);
            rightResurrectionView.setVisibility(View.GONE);
            leftResurrectionTime.setText("00:00");//复活倒计时
        }
        resurrectionCountDownTimer = new CountDownTimer(1000 * second, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (loseRoomId.equals(otherRoomId)) {
                    rightResurrectionTime.setText(TimeFormatter.format(millisUntilFinished,
                            new SimpleDateFormat("mm:ss", Locale.getDefault())));
                } else {
                    leftResurrectionTime.setText(TimeFormatter.format(millisUntilFinished,
                            new SimpleDateFormat("mm:ss", Locale.getDefault())));
                }
            }

            @Override
            public void onFinish() {
                leftResurrectionView.setVisibility(View.GONE);
                rightResurrectionView.setVisibility(View.GONE);
            }
        };
        resurrectionCountDownTimer.start();
    }


    /**
     * 开始pk倒计时
     */
    private void startPkCountdown(int second) {
        if (this.pkCountDownTimer != null) {
            this.pkCountDownTimer.cancel();
            this.pkCountDownTimer = null;
        }
        pkStatus = 2;
        this.pkingImage.setVisibility(View.VISIBLE);
        leftPkResultImage.setVisibility(View.INVISIBLE);
        rightPkResultImage.setVisibility(View.INVISIBLE);
        this.pkTimeView.setText(TimeFormatter
                .format(second * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
        this.pkCountDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pkTimeView.setText(TimeFormatter
                        .format(millisUntilFinished, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }

            @Override
            public void onFinish() {
                pkingImage.setVisibility(View.GONE);
            }
        };
        this.pkCountDownTimer.start();
    }


    /**
     * 开始惩罚倒计时
     */
    private void startPenaltyCountdown(int second, final int result) {
        if (this.pkCountDownTimer != null) {
            this.pkCountDownTimer.cancel();
            this.pkCountDownTimer = null;
        }
        pkStatus = 3;
        leftPkResultImage.setVisibility(View.VISIBLE);
        rightPkResultImage.setVisibility(View.VISIBLE);
        pkingImage.setVisibility(View.GONE);
        this.pkTimeView.setText("惩罚 " + TimeFormatter
                .format(second * 1000, new SimpleDateFormat("mm:ss", Locale.getDefault())));
        this.pkCountDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pkTimeView.setText("惩罚 " + TimeFormatter
                        .format(millisUntilFinished, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }

            @Override
            public void onFinish() {
                callShowPkWinState(ChatRoomContentFragment.this, result);
            }
        };
        this.pkCountDownTimer.start();
        if (result == 0) {
            this.leftPkResultImage.setImageResource(R.mipmap.pk_result_draw);
            this.rightPkResultImage.setImageResource(R.mipmap.pk_result_draw);
        } else if (result == 1) {
            this.leftPkResultImage.setImageResource(R.mipmap.pk_result_victory);
            this.rightPkResultImage.setImageResource(R.mipmap.pk_result_fail);
        } else {
            this.leftPkResultImage.setImageResource(R.mipmap.pk_result_fail);
            this.rightPkResultImage.setImageResource(R.mipmap.pk_result_victory);
        }
    }


    @Override
    protected void updateSeatInfo(ChatRoomSeatInfo info) {
        super.updateSeatInfo(info);
        if (innerPkActive) {
            if (innerPkView != null) {
                innerPkView.updateSeat(info);
            }
        }
    }

    private void onInnerPkSeatClick(int index) {
        onSeatClick(index);
    }

    @Override
    public void updateAdminIconState(boolean isBeAdmin) {
        super.updateAdminIconState(isBeAdmin);
        if (innerPkActive) {
            if (innerPkView != null) {
                innerPkView.setAdmin(isBeAdmin);
            }
        }

    }

    @Override
    protected boolean canShowGift() {
        // Gifts can always be shown during an inner PK, whatever the base class decides.
        if (innerPkActive) {
            return true;
        }
        return super.canShowGift();
    }

    /**
     * Shows at most one invitation dialog at a time; a new invitation is dropped while one is
     * showing. The dialog opens on the top activity when that activity's class name is in the
     * list, and on this fragment's activity otherwise. Declining sends 1 and accepting sends 0,
     * and the dialog closes only after the server call succeeds.
     */
    private void showPkInvitation(final InvitePkData invitePkData) {
        synchronized (this) {
            if (pkInvitationDialog == null || !pkInvitationDialog.isShowing()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("invitePkData", invitePkData);
                FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
                List<String> targetList = new ArrayList<>();
                targetList.add("MessageListActivity");
                targetList.add("AppWebViewActivity");
                targetList.add("TransWebViewActivity");
                targetList.add("ChatRoomRightMoreActivity");
                pkInvitationDialog = (ReceivedPkInvitationDialog) BaseDialogFragment
                        .showDialog((activity != null && targetList
                                        .contains(activity.getClass().getSimpleName())) ? activity : mActivity,
                                ReceivedPkInvitationDialog.class, bundle);
                pkInvitationDialog
                        .setListener(new ReceivedPkInvitationDialog.InvitationActionListener() {
                            @Override
                            public void onCancel() {
                                BizLayer.getInstance().getChatRoomModule()
                                        .agreeRejectInvitePk(invitePkData.getPkOid(), 1,
                                                new AresSubscriber() {
                                                    @Override
                                                    protected void onSuccess(Object result) {
                                                        pkInvitationDialog.dismissAllowingStateLoss();
                                                    }
                                                });
                            }

                            @Override
                            public void onAccept() {
                                BizLayer.getInstance().getChatRoomModule()
                                        .agreeRejectInvitePk(invitePkData.getPkOid(), 0,
                                                new AresSubscriber() {
                                                    @Override
                                                    protected void onSuccess(Object result) {
                                                        pkInvitationDialog.dismissAllowingStateLoss();
                                                    }
                                                });
                            }
                        });
            }
        }

    }

}
