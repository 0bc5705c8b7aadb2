/*
 * Shows one gift ranking. The first entry of page one fills a header card with the avatar and
 * wings, name, badges, gift name and icon, and the other entries go into a paged list below it.
 * newInstance sets the king flag, rank type and detail mode before the views are built, and
 * installViews creates the adapter before it attaches the header. netWorkRequest and the load-more
 * callback both call requestRankList, and each response goes through bindResponse. The page-one
 * entries are kept in topItems so that header clicks can reach the leader, while scrolling
 * recolours the top bar and visibility changes start or stop the header animation.
 */
package com.eltalin.sayu.rank;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomGiftRankResponse;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankGiftInfo;
import com.eltalin.base.widget.PersonalOffAdapter;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.NobleView;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.find.widget.AvatarWingView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;
import com.eltalin.sayu.rank.adapter.GiftRankingAdapter;

import java.util.ArrayList;
import java.util.List;

import navigation.ChannelBilling;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

public class GiftRankingItemFragment extends BaseFragment {

    /**
     * Picks between the two ranking kinds: it is sent to the server as 1 when true and 2 when
     * false, and it chooses the header background and the top-bar colour.
     */
    private boolean isKingRank;
    /**
     * Passed unchanged to the request and the adapter; a value of 1 also changes the charm level
     * style and the gift-name suffix in the header.
     */
    private int rankType;

    private RecyclerView recyclerView;
    private RelativeLayout topLayout;
    private ImageView giftIconView;
    private TextView giftNameTv;

    private AvatarWingView avatarWing;
    private TextView nameTv;
    private GenderAgeView genderAgeView;
    private NobleView nobleView;
    private CharmLevelView charmLevelView;
    private VipView vipView;
    private RecyclerView offLabelList;

    private ArgbEvaluator argbEvaluator;

    private GiftRankingAdapter adapter;
    /**
     * Holds every entry of the latest first page, with the header entry at index 0; header clicks
     * read only that element.
     */
    private final List<ChatRoomRankGiftInfo> topItems = new ArrayList<>();

    /**
     * When true the list loads the detail ranking for detailId, and taps on gifts no longer open
     * another detail page.
     */
    private boolean isDetail;
    private int detailId;

    /**
     * Running sum of all vertical scroll deltas since the listener was added; nothing in this
     * class resets it.
     */
    private int scrollOffset = 0;
    /**
     * Scroll distance in pixels after which the top bar takes its solid colour.
     */
    private final float scrollThreshold = 600;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift_ranking_item;
    }

    @Override
    public void installViews() {
        Bundle args = getArguments();
        if (args != null) {
            isKingRank = args.getBoolean("isKingRank");
            rankType = args.getInt("rankType");
            isDetail = args.getBoolean("isDetail");
            detailId = args.getInt("detailId");
        }
        topLayout = findViewById(R.id.top_layout);
        // The list and adapter must exist first, because addHeader inflates into recyclerView and
        // hands the header to adapter.
        initRecyclerView();
        addHeader();
    }

    /**
     * Requests page mCurrentPage with 20 entries per page. Both branches report completion to the
     * load-more module and mark the end when a page comes back null or empty; a null response
     * skips both calls.
     */
    private void requestRankList() {
        if (isDetail) {
            BizLayer.getInstance().getSayuModule().getGiftRankingListDetail(rankType, detailId, mCurrentPage, 20, new AresSubscriber<ChatRoomGiftRankResponse>() {
                @Override
                protected void onSuccess(ChatRoomGiftRankResponse response) {
                    if (response != null) {
                        bindResponse(response);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        if (response.getVoList() == null || response.getVoList().size() == 0) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                }
            });
        } else {
            // Outside detail mode the king flag becomes 1 or 2, so isKingRank false with rankType
            // 3 requests (2, 3, page, 20).
            BizLayer.getInstance().getSayuModule().getGiftRankingList(isKingRank ? 1 : 2, rankType, mCurrentPage, 20, new AresSubscriber<ChatRoomGiftRankResponse>() {
                @Override
                protected void onSuccess(ChatRoomGiftRankResponse response) {
                    if (response != null) {
                        bindResponse(response);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        if (response.getVoList() == null || response.getVoList().size() == 0) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void netWorkRequest() {
        requestRankList();
    }

    /**
     * Inflates the header against recyclerView without attaching it, keeps its views for
     * bindResponse, and makes this fragment the click handler for the avatar and gift area.
     */
    private void addHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_gift_ranking, recyclerView, false);
        FrameLayout layout_bg = header.findViewById(R.id.layout_bg);
        if (isKingRank) {
            layout_bg.setBackgroundResource(R.mipmap.icon_gift_top_lengthen_bg);
        } else {
            layout_bg.setBackgroundResource(R.mipmap.icon_zuanshi_top_lengthen_bg);
        }
        avatarWing = header.findViewById(R.id.view_avatar_wing);
        avatarWing.setOnClickListener(this);
        nameTv = header.findViewById(R.id.name_tv1);
        genderAgeView = header.findViewById(R.id.gender_age_view1);
        nobleView = header.findViewById(R.id.medal_svga1);
        charmLevelView = header.findViewById(R.id.charm_level1);
        vipView = header.findViewById(R.id.vip_view1);
        offLabelList = header.findViewById(R.id.off_label_rv1);
        giftNameTv = header.findViewById(R.id.tv_gift_name);
        giftIconView = header.findViewById(R.id.iv_gift_icon);
        header.findViewById(R.id.ll_gift_area).setOnClickListener(this);
        adapter.setHeaderView(header);
    }

    /**
     * Both header targets read topItems.get(0), so clicks before the first page arrives, or after
     * an empty first page, do nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_avatar_wing) {
            if (topItems.size() >= 1) {
                AnalyticsTracker.getInstance().trackProfileClick(String.valueOf(topItems.get(0).getUid()), topItems.get(0).getNickName(), "排行榜");
                UserProfileNavigator.openUserProfile(String.valueOf(topItems.get(0).getUid()));
            }
        } else if (id == R.id.ll_gift_area) {
            // In detail mode the gift area does nothing; otherwise it opens the detail ranking for
            // the leader's gift with the same king flag and rank type.
            if (!isDetail && topItems.size() >= 1) {
                ChannelBilling.toGiftRankingDetail(isKingRank, topItems.get(0).getGiftId(), rankType);
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.list_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GiftRankingAdapter();
        // rankType and isDetail are read here, so newInstance must have set them before
        // installViews runs.
        adapter.setRankConfig(rankType, isDetail);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
        recyclerView.setAdapter(adapter);

        argbEvaluator = new ArgbEvaluator();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;

                int beginColor = ContextCompat.getColor(mActivity, R.color.transparent);
                int lastBannerColor = isKingRank ? ContextCompat.getColor(mActivity, R.color.color_6E6DF2) : ContextCompat.getColor(mActivity, R.color.color_3685ED);
                int topBottomColor;
                // Maps the offset to a colour: below 0 it is transparent, above 600 it is the
                // solid colour for the king or the other ranking, and in between ArgbEvaluator
                // blends beginColor and lastBannerColor at offset/600, so an offset of 300 gives a
                // fraction of 0.5.
                if (scrollOffset < 0) {
                    topBottomColor = ContextCompat.getColor(mActivity, R.color.transparent);
                } else if (scrollOffset > scrollThreshold) {
                    topBottomColor = lastBannerColor;
                } else {
                    topBottomColor =(int) argbEvaluator.evaluate((float) scrollOffset / scrollThreshold, beginColor, lastBannerColor);
                }
                topLayout.setBackgroundColor(topBottomColor);
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Only the avater_riv view inside a row sends child clicks, and each one opens that row's
        // user profile.
        adapter.addChildClickViewIds(R.id.avater_riv);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    /**
     * mCurrentPage is shared with bindResponse, which treats page 1 as a full refresh and later
     * pages as appends.
     */
    private void loadNextPage() {
        mCurrentPage++;
        requestRankList();
    }

    /**
     * Row taps open the gift's detail ranking only outside detail mode.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatRoomRankGiftInfo item = (ChatRoomRankGiftInfo) adapter.getItem(position);
        if (!isDetail) {
            ChannelBilling.toGiftRankingDetail(isKingRank, item.getGiftId(), rankType);
        }
    }

    private static void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ChatRoomRankGiftInfo item = (ChatRoomRankGiftInfo) adapter.getItem(position);
        if (view.getId() == R.id.avater_riv) {
            AnalyticsTracker.getInstance().trackProfileClick(String.valueOf(item.getUid()), item.getNickName(), "排行榜");
            UserProfileNavigator.openUserProfile(String.valueOf(item.getUid()));
        }
    }

    /**
     * Sets the configuration fields on the new instance and keeps them in its arguments, from which
     * installViews restores them when the system recreates the fragment; they must be in place
     * before installViews hands rankType and isDetail to the adapter.
     */
    public static GiftRankingItemFragment newInstance(boolean isKingRank, int rankType, boolean isDetail, int detailId) {
        GiftRankingItemFragment fragment = new GiftRankingItemFragment();
        fragment.isKingRank = isKingRank;
        fragment.rankType = rankType;
        fragment.isDetail = isDetail;
        fragment.detailId = detailId;
        Bundle args = new Bundle();
        args.putBoolean("isKingRank", isKingRank);
        args.putInt("rankType", rankType);
        args.putBoolean("isDetail", isDetail);
        args.putInt("detailId", detailId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early on a null list. On page 1 the first entry fills the header and the rest
     * replace the adapter data; later pages are appended whole, since only page 1 supplies the
     * header entry.
     */
    public void bindResponse(ChatRoomGiftRankResponse response) {
        List<ChatRoomRankGiftInfo> list = response.getVoList();
        if (list == null) {
            return;
        }
        if (mCurrentPage == 1 && list.size() > 0) {
            ChatRoomRankGiftInfo topInfo = list.get(0);
            nobleView.setUrl(topInfo.getNobleDynamicImage());
            // The second argument is 2 when rankType is 1 and 1 otherwise.
            charmLevelView.setLevel(topInfo.getRiChGrade(), rankType == 1 ? 2 : 1);
            avatarWing.setAvatarAndWings(topInfo.getAvatar(), R.mipmap.icon_gift_rank_num_one_avatar_frame, R.mipmap.icon_gift_rank_left_wing, R.mipmap.icon_gift_rank_right_wing);
            avatarWing.startAnimation();

            charmLevelView.setVisibility(View.VISIBLE);

            nameTv.setText(topInfo.getNickName());
            //offlabel
            LinearLayoutManager labelListLayoutManager = new LinearLayoutManager(mActivity);
            labelListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            offLabelList.setLayoutManager(labelListLayoutManager);
            PersonalOffAdapter personalOffAdapter = new PersonalOffAdapter();
            // Full width is used when the leader has zero or one official label, and the label row
            // is hidden when there are none.
            personalOffAdapter.setFullWidth(topInfo.getOfficialIdentifyIconList().size() <= 1);
            personalOffAdapter.setOffPadding(14);
            offLabelList.setAdapter(personalOffAdapter);
            personalOffAdapter.setList(topInfo.getOfficialIdentifyIconList());
            offLabelList.setVisibility(topInfo.getOfficialIdentifyIconList().size() > 0 ? View.VISIBLE : View.GONE);

            genderAgeView.setGenderAge(topInfo.getGender(), topInfo.getAge());
            genderAgeView.setVisibility(View.VISIBLE);

            vipView.setVipInfo(topInfo.getVip());

            giftNameTv.setText(topInfo.getGiftName() + (rankType == 1 ? "之王" : "之星"));
            ImageLoader.loadImage(giftIconView.getContext(), topInfo.getGiftIcon(), giftIconView);
        }
        // topItems is replaced on every first page. The adapter list is set only when more than
        // one entry came back: 5 entries put index 0 in the header and entries 1 to 4 in the list,
        // while a single entry fills the header and leaves the list as it was.
        if (mCurrentPage == 1) {
            topItems.clear();
            topItems.addAll(list);
            if (list.size() > 1) {
                adapter.setList(list.subList(1, list.size()));
            }
        } else {
            adapter.addData(list);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // avatarWing stays null until addHeader runs, so visibility hints that arrive before
        // installViews are ignored.
        if (avatarWing != null) {
            if (isVisibleToUser) {
                avatarWing.startAnimation();
            } else {
                avatarWing.stopAnimation();
            }
        }
    }
}
