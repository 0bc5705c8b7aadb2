/*
 * Shows a wall of confessions: a header card for the current top confession with a one-second
 * countdown, followed by a paged list loaded ten at a time. installViews reads the logged-in user,
 * builds the list and header, fires the top-info and list requests, then starts the countdown.
 * Clicks on rows or on the header record the chosen target in fromHeader, confessionId and
 * selectedPosition. That shared state later sends like responses and detail-screen results either
 * to the header card or to one list row. Likes are applied locally only after the server answers
 * with status 200.
 */
package com.eltalin.find.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.sayu.ConfessionInfo;
import com.eltalin.base.network.entity.sayu.ConfessionListInfo;
import com.eltalin.base.network.entity.sayu.LikePersonBean;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.find.adapter.CommentAvatarAdapter;
import com.eltalin.find.adapter.CommentContentAdapter;
import com.eltalin.find.adapter.ConfessionWallAdapter;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.sayu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.math.BigDecimal;
import java.util.List;

import util.TimeFormatter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import navigation.ChannelBilling;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

/**
 * Both navigation helpers below start child screens with request code 1, which is the only request
 * code onActivityResult handles.
 */
@Route(path = "/sayu/ConfessionWallActivity")
public class ConfessionWallActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Result codes a child screen returns for request code 1. REFRESH reloads after a delay,
     * UPDATE carries the edited confession under the extra "info", and DELETE drops the selected
     * row or reloads when the header was the target.
     */
    public static int RESULT_REFRESH = 2;
    public static int RESULT_UPDATE = 3;
    public static int RESULT_DELETE = 4;

    private RefreshLayout refreshLayout;
    private ConfessionWallAdapter confessionAdapter;
    /**
     * Page number of the list. A value of 1 replaces the adapter data and any higher value appends
     * to it. onRefresh resets it and b increments it.
     */
    private int page = 1;
    private ConfessionHeaderHolder headerHolder;
    private CommentContentAdapter commentAdapter;
    /**
     * True when the last action targeted the top confession in the header and false for a list
     * row. Both toggleLike's callback and onActivityResult branch on it.
     */
    private boolean fromHeader = false;

    /**
     * Tip text copied from the top-info response and passed to the push screen.
     */
    private String tipText;

    private String confessionId;
    /**
     * Data index of the row last clicked. Its adapter position is this value plus one, because the
     * header view comes first.
     */
    private int selectedPosition;
    private ConfessionInfo topInfo;
    /**
     * Countdown value seeded from the top-info response and decremented once per 1000 ms tick by
     * message 1.
     */
    private volatile long remainingTime;
    /**
     * Id opened when the header card itself is clicked. It is set in the same callback that sets
     * topInfo.
     */
    private String topConfessionId;

    /**
     * Runs on the main thread that created the activity. Message 1 is a self-rescheduling tick:
     * each delivery decrements remainingTime, redraws the header text and posts the next tick one
     * second later. The loop continues until onDestroy removes message 1. Message 2 reloads both
     * the header and the list.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    remainingTime--;
                    if (headerHolder != null) {
                        headerHolder.setCountdownText(remainingTime);
                    }
                    // Posting the next tick here keeps a single tick pending at a time, since
                    // scheduleCountdown posts only the first one.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                }
                case 2: {
                    page = 1;
                    loadTopInfo();
                    loadConfessionList();
                    break;
                }
                default: {
                    break;
                }
            }

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_confession_wall;
    }

    private String userId;
    private String userAvatar;

    @Override
    public void installViews() {
        // User id and avatar are cached for updateLikeState, which matches or inserts the current
        // user's entry in a liker list. Both stay null when no user info is available.
        UserLoginInfo.LoginInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            userId = String.valueOf(userInfo.getUid());
            userAvatar = userInfo.getAvatar();
        }
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setTitle(R.string.str_title_confession);
        findViewById(R.id.iv_push_confession).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPushConfession();
            }
        });

        // The list, the header and the refresh layout must exist before the requests fire, because
        // their callbacks write into confessionAdapter and headerHolder and call finishRefresh on
        // refreshLayout.
        initRecyclerView();
        initRefreshLayout();
        loadTopInfo();
        loadConfessionList();
        scheduleCountdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_REFRESH) {
                handler.sendEmptyMessageDelayed(2, 2000);
            } else if (resultCode == RESULT_UPDATE) {
                ConfessionInfo info = (ConfessionInfo) data.getSerializableExtra("info");
                if (info != null) {
                    if (fromHeader) {
                        topInfo = info;
                        headerHolder.bindConfession(info, commentAdapter);
                    } else {
                        confessionAdapter.getData().set(selectedPosition, info);
                        // Adds one because the header view sits at adapter position 0, so data
                        // index 2 is drawn at adapter position 3.
                        confessionAdapter.notifyItemChanged(selectedPosition + 1);
                    }
                }
            } else if (resultCode == RESULT_DELETE) {
                if (fromHeader) {
                    handler.sendEmptyMessageDelayed(2, 2000);
                } else {
                    confessionAdapter.getData().remove(selectedPosition);
                    // A full refresh is used after the removal so every later row is redrawn at
                    // its shifted position.
                    confessionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.iv_confession_song_icon) {
            if (topInfo != null && topInfo.getSendUid() > 0) {
                AnalyticsTracker.getInstance().trackUserClick(String.valueOf(topInfo.getSendUid()), topInfo.getSendName(), "表白墙");
                UserProfileNavigator.openProfile(String.valueOf(topInfo.getSendUid()));
            }
        } else if (v.getId() == R.id.iv_confession_gei_icon) {
            if (topInfo != null && topInfo.getReceiveUid() > 0) {
                AnalyticsTracker.getInstance().trackUserClick(String.valueOf(topInfo.getReceiveUid()), topInfo.getReceiveName(), "表白墙");
                UserProfileNavigator.openProfile(String.valueOf(topInfo.getReceiveUid()));
            }
        } else if (v.getId() == R.id.iv_like_num || v.getId() == R.id.tv_like_num) {
            if (topInfo != null && !TextUtils.isEmpty(topInfo.getConfessionId())) {
                // Set before the request, so the like response updates the header card rather than
                // a list row.
                fromHeader = true;
                toggleLike(topInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    /**
     * Builds the list adapter and makes the header card the adapter's first view. Row clicks open
     * details, while the four registered child ids send like and avatar taps to onItemChildClick.
     * The header's avatar and like views send clicks to this activity's onClick. commentAdapter is
     * created here and passed to every bindConfession call.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview_confession);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        confessionAdapter = new ConfessionWallAdapter();
        recyclerView.setAdapter(confessionAdapter);
        confessionAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        confessionAdapter.addChildClickViewIds(R.id.iv_like_num, R.id.tv_like_num,
                R.id.iv_confession_song_icon, R.id.iv_confession_gei_icon);
        confessionAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        View headerView = LayoutInflater.from(this).inflate(R.layout.include_confession_header, recyclerView, false);
        headerHolder = new ConfessionHeaderHolder(headerView);
        headerHolder.sendAvatarView.setOnClickListener(this);
        headerHolder.receiveAvatarView.setOnClickListener(this);
        headerHolder.likeIconView.setOnClickListener(this);
        headerHolder.likeCountText.setOnClickListener(this);
        commentAdapter = new CommentContentAdapter();
        commentAdapter.setOnItemClickListener((adapter, view, i) -> onCommentItemClick(adapter, view, i));

        headerView.setOnClickListener(v -> onHeaderClick(v));
        // Index 0 places the header before all rows, which is why row notifications add one to the
        // data index.
        confessionAdapter.addHeaderView(headerView, 0);
    }

    /**
     * Attaches a header view and a footer view, hands this activity to the layout, and enables
     * load-more, including automatic load-more.
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
    }

    /**
     * Positions below zero are ignored. Otherwise the row's id and index are recorded with
     * fromHeader cleared, so a later result from the detail screen is applied to this row.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= 0) {
            ConfessionInfo info = confessionAdapter.getItem(position);
            confessionId = info.getConfessionId();
            fromHeader = false;
            selectedPosition = position;
            openConfessionDetail();
        }
    }

    /**
     * Records the row as the current target before branching, so both a like response and a later
     * detail result refer to it. Like taps flip the like state, and the avatar icons log the click
     * and open the sender's or receiver's profile when the uid is positive.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ConfessionInfo info = confessionAdapter.getItem(position);
        fromHeader = false;
        confessionId = info.getConfessionId();
        selectedPosition = position;
        if (view.getId() == R.id.iv_like_num || view.getId() == R.id.tv_like_num) {
            toggleLike(info);
        } else if (view.getId() == R.id.iv_confession_song_icon) {
            if (info.getSendUid() > 0) {
                AnalyticsTracker.getInstance().trackUserClick(String.valueOf(info.getSendUid()), info.getSendName(), "表白墙");
                UserProfileNavigator.openProfile(String.valueOf(info.getSendUid()));
            }
        } else if (view.getId() == R.id.iv_confession_gei_icon) {
            if (info.getReceiveUid() > 0) {
                AnalyticsTracker.getInstance().trackUserClick(String.valueOf(info.getReceiveUid()), info.getReceiveName(), "表白墙");
                UserProfileNavigator.openProfile(String.valueOf(info.getReceiveUid()));
            }
        }
    }

    /**
     * Any comment tap opens the top confession's detail and marks the header as the target. The
     * tapped index itself is not used.
     */
    private void onCommentItemClick(BaseQuickAdapter adapter, View view, int i) {
        fromHeader = true;
        confessionId = topInfo.getConfessionId();
        openConfessionDetail();
    }

    /**
     * Uses topConfessionId. When it is null or empty, openConfessionDetail does nothing.
     */
    private void onHeaderClick(View v) {
        fromHeader = true;
        confessionId = topConfessionId;
        openConfessionDetail();
    }

    /**
     * Sends the opposite of the liked flag, which is read once before the request. On status 200
     * the local state is changed in place without refetching: the header card or the row at
     * selectedPosition, chosen by fromHeader as read when the request is sent. Exceptions during that
     * update are caught and printed. Any other status leaves the local state unchanged.
     */
    private void toggleLike(ConfessionInfo info) {
        boolean liked = info.isLiked();
        final boolean likeFromHeader = fromHeader;
        final int likePosition = selectedPosition;
        // 1 likes, 0 removes the like
        BizLayer.getInstance().getSayuModule().setLikeStatus(info.getConfessionId(), liked ? 0 : 1, new AresSubscriber<HttpResponse>() {
            @Override
            protected void onSuccess(HttpResponse httpResponse) {
                if (httpResponse.status == 200) {
                    try {
                        if (likeFromHeader) {
                            updateHeaderLike(liked, info);
                        } else {
                            updateListLike(liked, likePosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    /**
     * Requests the current page with a page size of 10. Page 1 replaces the adapter contents and
     * later pages append. onFinallyEnd uses the same page check to end either the refresh
     * indicator or the load-more indicator.
     */
    private void loadConfessionList() {
        BizLayer.getInstance().getSayuModule().confessionList(page, 10, new AresSubscriber<ConfessionListInfo>() {
            @Override
            protected void onSuccess(ConfessionListInfo confessionListInfo) {
                List<ConfessionInfo> list = confessionListInfo.getList();
                if (page == 1) {
                    confessionAdapter.setList(list);
                } else {
                    confessionAdapter.addData(list);
                }
                confessionAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Posts only the first tick; handleMessage keeps the loop going from there.
     */
    private void scheduleCountdown() {
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Does nothing when confessionId is null or empty. Request code 1 ties the returned result to
     * onActivityResult.
     */
    private void openConfessionDetail() {
        if (!TextUtils.isEmpty(confessionId)) {
            ChannelBilling.openDetail(ConfessionWallActivity.this, 1, confessionId, ConfessionDetailsActivity.firstPage);
        }
    }

    /**
     * Passes the latest tipText, which is null until top info has loaded.
     */
    private void openPushConfession() {
        ChannelBilling.openPush(tipText, this, 1);
    }

    /**
     * Fetches the top confession and copies its id, tip text and countdown into fields before
     * rebinding the header. The countdown is reset from the server value on every call, replacing
     * whatever the local ticks produced. A null response leaves the previous header and fields
     * untouched.
     */
    private void loadTopInfo() {
        BizLayer.getInstance().getSayuModule().topInfo(new AresSubscriber<ConfessionInfo>() {
            @Override
            protected void onSuccess(ConfessionInfo confessionInfo) {
                if (confessionInfo != null) {
                    topInfo = confessionInfo;
                    tipText = confessionInfo.getTipText();
                    topConfessionId = confessionInfo.getConfessionId();
                    remainingTime = confessionInfo.getRemainingTime();
                    if (headerHolder != null) {
                        headerHolder.setCountdownText(remainingTime);
                        headerHolder.bindConfession(confessionInfo, commentAdapter);
                    }
                }
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    /**
     * Changes the row object in place and redraws adapter position position + 1, which skips the
     * header.
     */
    private void updateListLike(boolean liked, int position) {
        ConfessionInfo info = confessionAdapter.getData().get(position);
        updateLikeState(info, liked);
        confessionAdapter.notifyItemChanged(position + 1);
    }

    private void updateHeaderLike(boolean liked, ConfessionInfo info) {
        if (headerHolder != null) {
            updateLikeState(info, liked);
            headerHolder.bindConfession(info, commentAdapter);
        }
    }

    /**
     * Applies a like change locally, where liked is the state before the toggle. The liker avatar
     * list is edited only at small counts. Unliking with likeNum 3 removes the current user's
     * entry if present, leaving 2. Liking with likeNum 2 puts the user's avatar first, giving 3.
     * With likeNum 5, only the count and the flag change.
     */
    private void updateLikeState(ConfessionInfo info, boolean liked) {
        List<LikePersonBean> likePersonBeans = info.getLikePerson();
        int likeNum = info.getLikeNum();
        if (liked) {
            if (likeNum <= 3) {
                int removedIndex = -1;
                for (int j = 0; j < likePersonBeans.size(); j++) {
                    if (TextUtils.equals(likePersonBeans.get(j).getUid(), userId)) {
                        removedIndex = j;
                        break;
                    }
                }
                if (removedIndex != -1) {
                    likePersonBeans.remove(removedIndex);
                }
            }
            info.subLikeNum();
            info.setLiked(false);
        } else {
            if (likeNum < 3) {
                LikePersonBean personBean = new LikePersonBean();
                personBean.setAvatar(userAvatar);
                personBean.setUid(userId);
                likePersonBeans.add(0, personBean);
            }
            info.addLikeNum();
            info.setLiked(true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadTopInfo();
        loadConfessionList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page += 1;
        loadConfessionList();
    }

    /**
     * Holds the header card's views. The activity wires the clicks, while bindConfession and
     * setCountdownText fill the content.
     */
    public static class ConfessionHeaderHolder {

        private long lastUpdateTime = 0;
        private long countdownStartTime = 0;
        private long countdownEndTime = 0;

        public View rootView;

        public TextView dateText;

        public ImageView sendAvatarView;
        public ImageView giftIconView;
        public ImageView receiveAvatarView;

        public TextView sendNameText;
        public View centerView;
        public TextView receiveNameText;
        public ImageView moneyIconView;
        public TextView moneyText;

        public TextView giftMultipleText;
        public RecyclerView photoList;
        public TextView blessingText;
        private TextView noZanTipText;
        public ImageView likeIconView;
        public TextView likeCountText;

        public RelativeLayout firstLayout;
        public ImageView heartIcon;
        public TextView vacantText;
        public TextView noDateNoteText;
        public RelativeLayout noDataLayout;
        private TextView firstCountDownText;

        /**
         * Called on every countdown tick and after each top-info load.
         */
        public void setCountdownText(long remainingTime) {
            firstCountDownText.setText(TimeFormatter.formatExpireTime(remainingTime, true));
        }

        /**
         * Looks up every view once by id, so later binds do not search the view tree again.
         */
        public ConfessionHeaderHolder(View rootView) {
            this.rootView = rootView;
            dateText = rootView.findViewById(R.id.tv_confession_date);

            sendAvatarView = rootView.findViewById(R.id.iv_confession_song_icon);
            giftIconView = rootView.findViewById(R.id.iv_confession_icon);
            receiveAvatarView = rootView.findViewById(R.id.iv_confession_gei_icon);

            sendNameText = rootView.findViewById(R.id.tv_confession_song_name);
            centerView = rootView.findViewById(R.id.view_center);
            receiveNameText = rootView.findViewById(R.id.tv_confession_gei_name);
            moneyIconView = rootView.findViewById(R.id.tv_confession_money_icon);
            moneyText = rootView.findViewById(R.id.tv_confession_money);

            giftMultipleText = rootView.findViewById(R.id.tv_confession_gift_multiple);
            photoList = rootView.findViewById(R.id.recyclerview_photo);
            blessingText = rootView.findViewById(R.id.tv_blessing);
            noZanTipText = rootView.findViewById(R.id.tv_no_zan_tip);
            likeIconView = rootView.findViewById(R.id.iv_like_num);
            likeCountText = rootView.findViewById(R.id.tv_like_num);

            firstLayout = rootView.findViewById(R.id.rl_first);
            heartIcon = rootView.findViewById(R.id.iv_heart);
            vacantText = rootView.findViewById(R.id.tv_vacant);
            noDateNoteText = rootView.findViewById(R.id.tv_no_date_note);
            noDataLayout = rootView.findViewById(R.id.rl_no_data);

            firstCountDownText = rootView.findViewById(R.id.tv_confession_first_count_down);
        }

        /**
         * Shows the empty-state layout when there is no confession or its id is empty, and the
         * filled card otherwise. Tip text is written only when non-empty, so an empty tip keeps
         * the previous text.
         */
        private void bindConfession(ConfessionInfo confessionInfo, CommentContentAdapter commentAdapter) {
            if (confessionInfo != null) {
                if (!TextUtils.isEmpty(confessionInfo.getTipText())) {
                    noDateNoteText.setText(confessionInfo.getTipText());
                }
                if (TextUtils.isEmpty(confessionInfo.getConfessionId())) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    firstLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    firstLayout.setVisibility(View.VISIBLE);
                    bindDetails(confessionInfo);
                }
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the card with the date, both avatars with a default placeholder, the gift icon,
         * both names, the worth, the gift name and count, the currency icon, the liker avatars and
         * the like summary.
         */
        private void bindDetails(ConfessionInfo confessionInfo) {
            dateText.setText(confessionInfo.getTime());
            ImageLoader.load(sendAvatarView.getContext(), confessionInfo.getSendAvatar(),
                    sendAvatarView, R.mipmap.default_photo);

            ImageLoader.loadImage(giftIconView.getContext(), confessionInfo.getGiftIcon(), giftIconView);
            ImageLoader.load(receiveAvatarView.getContext(), confessionInfo.getReceiveAvatar(),
                    receiveAvatarView, R.mipmap.default_photo);

            if (!TextUtils.isEmpty(confessionInfo.getSendName())) {
                sendNameText.setText(confessionInfo.getSendName());
            }

            if (!TextUtils.isEmpty(confessionInfo.getReceiveName())) {
                receiveNameText.setText(confessionInfo.getReceiveName());
            }
            String worth = confessionInfo.getWorth();
            // worth arrives as a string. BigDecimal parses it and intValue drops any fraction, so
            // "12.8" is shown as 12.
            BigDecimal bd = new BigDecimal(worth);
            moneyText.setText(String.valueOf(bd.intValue()));
            giftMultipleText.setText(confessionInfo.getGfitName() + " x" + confessionInfo.getGiftNum());

            if (confessionInfo.getUnit() == 0) {
                moneyIconView.setImageResource(R.mipmap.u);
            } else {
                moneyIconView.setImageResource(R.mipmap.z);
            }

            // A new avatar adapter and layout manager are created on every bind, so each rebind
            // replaces the previous liker list and its click listener.
            CommentAvatarAdapter avatarAdapter = new CommentAvatarAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(photoList.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            photoList.setLayoutManager(layoutManager);
            photoList.setAdapter(avatarAdapter);
            avatarAdapter.setList(confessionInfo.getLikePerson());
            avatarAdapter.setOnItemClickListener((adapter, view, i) -> onAvatarClick(avatarAdapter, adapter, view, i));

            // For the like summary, a count of 0 hides the blessing text and shows the no-like
            // tip. A count above 3, such as 4, uses the str_x_blessing_more format, and counts
            // from 1 to 3 use str_x_blessing. Both formats take the count as their argument.
            if (confessionInfo.getLikeNum() == 0) {
                blessingText.setVisibility(View.GONE);
                noZanTipText.setVisibility(View.VISIBLE);
            } else if (confessionInfo.getLikeNum() > 3) {
                blessingText.setVisibility(View.VISIBLE);
                blessingText.setText(String.format(blessingText.getContext().getString(R.string.str_x_blessing_more), confessionInfo.getLikeNum()));
                noZanTipText.setVisibility(View.GONE);
            } else {
                blessingText.setVisibility(View.VISIBLE);
                blessingText.setText(String.format(blessingText.getContext().getString(R.string.str_x_blessing), confessionInfo.getLikeNum()));
                noZanTipText.setVisibility(View.GONE);
            }

            // The icon follows the liked flag, which updateLikeState flips locally after a
            // successful toggle.
            if (confessionInfo.isLiked()) {
                likeIconView.setImageResource(R.mipmap.zan_icon);
            } else {
                likeIconView.setImageResource(R.mipmap.zan_icon1);
            }

            likeCountText.setText(String.valueOf(confessionInfo.getLikeNum()));
        }

        /**
         * Static because it needs only the adapter passed in. It logs the tap with a fixed name
         * label and opens the liker's profile by uid.
         */
        private static void onAvatarClick(CommentAvatarAdapter avatarAdapter, BaseQuickAdapter adapter, View view, int i) {
            LikePersonBean item = avatarAdapter.getItem(i);
            AnalyticsTracker.getInstance().trackUserClick(item.getUid(), "无法识别", "表白墙");
            UserProfileNavigator.openProfile(item.getUid());
        }

    }
}
