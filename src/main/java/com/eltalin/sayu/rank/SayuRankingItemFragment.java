/*
 * Shows one leaderboard page: a header card for the top-ranked user, a scrolling list of the
 * remaining entries, and a bar with the viewer's own standing. The factory stores the board flags,
 * and installViews builds the list, the header and the viewer bar in that order. netWorkRequest
 * then fetches one of three ranking feeds, and the success callbacks bind the data into the
 * header, list and viewer views. rankType 5 on a non-UCoin board takes a separate path with its
 * own adapter, bean type and user list. Scrolling the list tints topLayout according to the
 * accumulated scroll offset.
 */
package com.eltalin.sayu.rank;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomFengYunRankBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomFengYunRankUserInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankUserInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomUserRankResponse;
import com.eltalin.base.widget.PersonalOffAdapter;
import com.eltalin.base.widget.app.CharmLevelView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.LevelView;
import com.eltalin.base.widget.app.NobleView;
import com.eltalin.base.widget.app.OffiView;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.find.widget.AvatarWingView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;
import com.eltalin.sayu.rank.adapter.SayuRankingAdapter;
import com.eltalin.sayu.rank.adapter.SayuRankingFengYunAdapter;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

import navigation.ChannelBilling;
import navigation.UserProfileNavigator;

import analytics.AnalyticsTracker;

public class SayuRankingItemFragment extends BaseFragment {

    /**
     * Hosts the ranking adapter; it is also the parent used to inflate the header, so it must be
     * found before initHeaderView runs.
     */
    private RecyclerView listRecyclerView;
    private RoundImageView rankAvatarView;
    private TextView rankNameView;
    private CharmLevelView rankLevelView;
    private VipView rankVipView;
    private NobleView rankMedalView;
    private RecyclerView rankOffLabelList;

    /**
     * Receives the scroll-driven background colour in the onScrolled callback.
     */
    private RelativeLayout topLayout;
    /**
     * Chooses the getUCoinListBoard request, the UCoin header backgrounds and the UCoin scroll
     * colours; it also selects the first argument passed to openHallOfFame.
     */
    private boolean isUCoinBoard;
    private int rankType; // 1，魅力榜，2，财富榜
    /**
     * Periods 2, 3 and 5 map to 1, 2 and 3 for the hall-of-fame and FengYun requests, and any
     * other value maps to 0; periods 4 and 6 blank the top user's score in bindRankingResponse.
     */
    private int rankPeriod;
    /**
     * Hides the viewer bar, keeps the short header background for most boards, and is passed to
     * the adapter and the non-FengYun requests.
     */
    private boolean hideMineInfo;
    private HorizontalScrollView userTagScroll;
    /**
     * Holds the whole of page 1, including index 0, which the adapter does not receive, so the
     * header click can still reach the top user.
     */
    private final List<ChatRoomRankUserInfo> rankUsers = new ArrayList<>();
    /**
     * Has the same role as rankUsers, but is filled by showFengYunRank.
     */
    private final List<ChatRoomFengYunRankUserInfo> fengYunRankUsers = new ArrayList<>();


    /**
     * Exactly one of these two adapters is created, chosen by rankType in initListView; code that
     * touches the other one for the same rankType finds it null.
     */
    private SayuRankingAdapter rankingAdapter;
    private SayuRankingFengYunAdapter fengYunAdapter;

    /**
     * 修改顶部渐变色
     */
    private ArgbEvaluator colorEvaluator;
    /**
     * Running sum of every dy reported to onScrolled, so it tracks how far the list has moved from
     * its top in pixels.
     */
    private int scrollOffset = 0;
    /**
     * Offset in pixels past which the header bar takes a fully solid colour; below it the fraction
     * scrollOffset / scrollThreshold is used.
     */
    private final float scrollThreshold = 600;

    private static final String ARG_UCOIN_BOARD = "isUCoinBoard";
    private static final String ARG_RANK_TYPE = "rankType";
    private static final String ARG_RANK_PERIOD = "rankPeriod";
    private static final String ARG_HIDE_MINE_INFO = "hideMineInfo";

    /**
     * Writes the configuration into the new instance's fields and its arguments, from which
     * installViews restores the fields when the system recreates the fragment.
     */
    public static SayuRankingItemFragment newInstance(boolean isUCoinBoard, int rankType, int rankPeriod, boolean hideMineInfo) {
        SayuRankingItemFragment popularRankingItemFragment = new SayuRankingItemFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_UCOIN_BOARD, isUCoinBoard);
        args.putInt(ARG_RANK_TYPE, rankType);
        args.putInt(ARG_RANK_PERIOD, rankPeriod);
        args.putBoolean(ARG_HIDE_MINE_INFO, hideMineInfo);
        popularRankingItemFragment.setArguments(args);
        popularRankingItemFragment.isUCoinBoard = isUCoinBoard;
        popularRankingItemFragment.rankType = rankType;
        popularRankingItemFragment.rankPeriod = rankPeriod;
        popularRankingItemFragment.hideMineInfo = hideMineInfo;
        return popularRankingItemFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sayu_ranking_item;
    }

    /**
     * initListView has to run before initHeaderView, because the header is inflated against
     * listRecyclerView and then handed to the adapter that initListView creates.
     */
    @Override
    public void installViews() {
        Bundle args = getArguments();
        if (args != null) {
            isUCoinBoard = args.getBoolean(ARG_UCOIN_BOARD);
            rankType = args.getInt(ARG_RANK_TYPE);
            rankPeriod = args.getInt(ARG_RANK_PERIOD);
            hideMineInfo = args.getBoolean(ARG_HIDE_MINE_INFO);
        }
        topLayout = findViewById(R.id.top_layout);
        initListView();
        initHeaderView();
        findViewById(R.id.mine_info_layout).setOnClickListener(v -> {

        });
        // The viewer bar starts out visible only when hideMineInfo is false.
        findViewById(R.id.mine_info_layout).setVisibility(hideMineInfo ? View.GONE : View.VISIBLE);
        if (rankType == 5) {//封云的话，直接隐藏
            findViewById(R.id.mine_info_layout).setVisibility(View.GONE);
        }
        // Looks up the viewer-bar views and creates personalOffAdapter, both of which bindUserInfo
        // depends on.
        rankRecordInfo();

    }


    /**
     * Views in the viewer bar, populated by bindUserInfo.
     */
    private TextView mineRankView;
    private RoundImageView mineAvatarView;
    private TextView mineNameView;
    private TextView mineRankLabelView;
    private TextView mineCharmView;
    private TextView mineDiffView;
    private VipView mineVipView;
    private OffiView mineOffiView;
    /**
     * Created once in rankRecordInfo; bindUserInfo only swaps its list.
     */
    private PersonalOffAdapter personalOffAdapter;

    /**
     * Binds the viewer-bar views and attaches a horizontal PersonalOffAdapter with padding 14 to
     * their label row.
     */
    private void rankRecordInfo() {
        mineRankView = findViewById(R.id.num_tv);
        mineAvatarView = findViewById(R.id.avater_riv);
        mineNameView = findViewById(R.id.nickname_tv);
        mineRankLabelView = findViewById(R.id.top_label_tv);
        mineCharmView = findViewById(R.id.content_tv);
        mineDiffView = findViewById(R.id.last_num_tv);
        mineVipView = findViewById(R.id.mine_vip_view);
        mineOffiView = findViewById(R.id.mine_off_view);
        RecyclerView mineLabelRecyclerView = findViewById(R.id.off_label_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mineLabelRecyclerView.setLayoutManager(linearLayoutManager);
        personalOffAdapter = new PersonalOffAdapter();
        personalOffAdapter.setOffPadding(14);

        mineLabelRecyclerView.setAdapter(personalOffAdapter);
    }


    /**
     * Picks the adapter by rankType: 5 on a non-UCoin board uses the FengYun adapter and bean
     * type, and every other case uses SayuRankingAdapter, which is configured with rankType, hideMineInfo and
     * rankPeriod. The item click handlers cast to the entry type their adapter holds, then log a
     * profile click with the source label used elsewhere in this class and open the profile by
     * uid.
     */
    private void initListView() {
        listRecyclerView = findViewById(R.id.list_rv);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        if (rankType == 5 && !isUCoinBoard) {
            fengYunAdapter = new SayuRankingFengYunAdapter();
            listRecyclerView.setAdapter(fengYunAdapter);
            fengYunAdapter.setOnItemClickListener((adapter, view, position) -> {
                ChatRoomFengYunRankUserInfo chatRoomRankUserInfo = (ChatRoomFengYunRankUserInfo) adapter.getItem(position);
                AnalyticsTracker.getInstance().trackProfileClick(String.valueOf(chatRoomRankUserInfo.getUid()), chatRoomRankUserInfo.getNickname(), "排行榜");
                UserProfileNavigator.openUserProfile(String.valueOf(chatRoomRankUserInfo.getUid()));
            });
        } else {
            rankingAdapter = new SayuRankingAdapter();
            rankingAdapter.setRankConfig(rankType, hideMineInfo, rankPeriod);
            listRecyclerView.setAdapter(rankingAdapter);
            rankingAdapter.setOnItemClickListener((adapter, view, position) -> {
                ChatRoomRankUserInfo chatRoomRankUserInfo = (ChatRoomRankUserInfo) adapter.getItem(position);
                AnalyticsTracker.getInstance().trackProfileClick(String.valueOf(chatRoomRankUserInfo.getUid()), chatRoomRankUserInfo.getNickName(), "排行榜");
                UserProfileNavigator.openUserProfile(String.valueOf(chatRoomRankUserInfo.getUid()));
            });
        }

        colorEvaluator = new ArgbEvaluator();
        listRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling back up, so the sum drops again as the list
                // returns toward its top.
                scrollOffset += dy;
                int color = ContextCompat.getColor(mActivity, R.color.transparent);
                if (scrollOffset < 0) {
                    color = ContextCompat.getColor(mActivity, R.color.transparent);
                } else {
                    if (isUCoinBoard) {
                        switch (rankType) {
                            case 1:
                                color = ContextCompat.getColor(mActivity, R.color.color_F079BB);
                                break;
                            case 2:
                                color = ContextCompat.getColor(mActivity, R.color.color_FCBB6A);
                                break;
                            case 3:
                                color = ContextCompat.getColor(mActivity, R.color.color_F079BB);
                                break;
                            case 4:
                            case 5:
                                color = ContextCompat.getColor(mActivity, R.color.color_51AEEF);
                                break;
                        }
                    } else {
                        color = ContextCompat.getColor(mActivity, R.color.color_3685ED);

                    }

                    if (scrollOffset <= scrollThreshold) {
                        // The fraction is a float because scrollThreshold is a float; for example an
                        // offset of 300 gives 300 / 600 = 0.5. It is evaluated against the colours
                        // passed here.
                        Integer eval = (Integer) colorEvaluator.evaluate(scrollOffset / scrollThreshold, ContextCompat.getColor(mActivity, R.color.transparent), color);
                        color = eval;
                    }
                }
                topLayout.setBackgroundColor(color);
            }
        });
    }

    /**
     * Loads the data after the views exist, because every result callback writes into views bound
     * in installViews.
     */
    @Override
    public void netWorkRequest() {
        requestRanking();
    }

    /**
     * Handles the two header views registered in initHeaderView.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.user_layout1) {
            // Each list is checked on its own, and index 0 of whichever one has been filled
            // identifies the top user to track and open.
            if (!rankUsers.isEmpty()) {
                AnalyticsTracker.getInstance().trackProfileClick(String.valueOf(rankUsers.get(0).getUid()), rankUsers.get(0).getNickName(), "排行榜");
                UserProfileNavigator.openUserProfile(String.valueOf(rankUsers.get(0).getUid()));
            }
            if (!fengYunRankUsers.isEmpty()) {
                AnalyticsTracker.getInstance().trackProfileClick(String.valueOf(fengYunRankUsers.get(0).getUid()), fengYunRankUsers.get(0).getNickname(), "排行榜");
                UserProfileNavigator.openUserProfile(String.valueOf(fengYunRankUsers.get(0).getUid()));
            }
        } else if (v.getId() == R.id.layout_hall_of_fame) {
            // Converts rankPeriod to the floor index with the same mapping requestRanking uses for
            // FengYun; rankPeriod 3, for example, gives floorType 2. The board kind is sent as 1
            // for UCoin and 2 otherwise, along with rankType.
            int floorType = 0;
            if (rankPeriod == 2) {
                floorType = 1;
            } else if (rankPeriod == 3) {
                floorType = 2;
            } else if (rankPeriod == 5) {
                floorType = 3;
            }
            ChannelBilling.openHallOfFame(isUCoinBoard ? 1 : 2, floorType, rankType);
        }
    }

    /**
     * Chooses one of three feeds. UCoin boards call getUCoinListBoard, non-UCoin boards with
     * rankType 5 call the FengYun endpoint with only a mapped period, and every other case calls
     * getRankingListBoard. Both list endpoints get the period and type as strings plus
     * hideMineInfo, and a null result is dropped without updating any view.
     */
    private void requestRanking() {
        if (isUCoinBoard) {
            BizLayer.getInstance().getSayuModule().getUCoinListBoard(String.valueOf(rankPeriod), String.valueOf(rankType), hideMineInfo, new AresSubscriber<ChatRoomUserRankResponse>() {
                @Override
                protected void onSuccess(ChatRoomUserRankResponse result) {
                    if (result != null) {
                        bindRankingResponse(result);
                    }
                }
            });
        } else {
            if (rankType == 5) {
                // Maps rankPeriod 2, 3 and 5 to 1, 2 and 3, and any other value to 0; for example
                // rankPeriod 5 sends "3".
                int type = 0;
                if (rankPeriod == 2) {
                    type = 1;
                } else if (rankPeriod == 3) {
                    type = 2;
                } else if (rankPeriod == 5) {
                    type = 3;
                }
                BizLayer.getInstance().getSayuModule().getRankingListBoardByFengYun(type + "", new AresSubscriber<ChatRoomFengYunRankBean>() {
                    @Override
                    protected void onSuccess(ChatRoomFengYunRankBean result) {
                        if (result != null) {
                            showFengYunRank(result);
                        }
                    }
                });

            } else {
                BizLayer.getInstance().getSayuModule().getRankingListBoard(String.valueOf(rankPeriod), String.valueOf(rankType), hideMineInfo, new AresSubscriber<ChatRoomUserRankResponse>() {
                    @Override
                    protected void onSuccess(ChatRoomUserRankResponse result) {
                        if (result != null) {
                            bindRankingResponse(result);
                        }
                    }
                });
            }

        }
    }

    /**
     * Views in the header card for the first list entry, filled from list index 0 rather than from
     * getRankFirst.
     */
    private AvatarWingView avatarWingView;
    private TextView firstNameView;
    private GenderAgeView firstGenderAgeView;
    private NobleView firstMedalView;
    private CharmLevelView firstCharmLevelView;
    private VipView firstVipView;
    private LevelView firstLevelView;
    private TextView firstNumView;
    private RecyclerView firstOffLabelList;

    /**
     * Inflates the header with listRecyclerView as parent but without attaching it, so the adapter
     * can insert it as its header row. The hall-of-fame entry starts hidden and becomes visible
     * only for the combinations below, and each of those also switches to a taller background
     * resource.
     */
    private void initHeaderView() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_sayu_ranking, listRecyclerView, false);
        userTagScroll = header.findViewById(R.id.sv_user_tag);
        userTagScroll.setVisibility(View.VISIBLE);

        FrameLayout layout_bg = header.findViewById(R.id.layout_bg);
        LinearLayout layout_hall_of_fame = header.findViewById(R.id.layout_hall_of_fame);

        rankAvatarView = header.findViewById(R.id.rank_avatar);
        rankNameView = header.findViewById(R.id.tv_name);
        rankLevelView = header.findViewById(R.id.view_level);
        rankVipView = header.findViewById(R.id.vip_view);
        rankMedalView = header.findViewById(R.id.medal_view);
        rankOffLabelList = header.findViewById(R.id.off_label_rv);

        layout_hall_of_fame.setVisibility(View.GONE);
        if (isUCoinBoard) {
            switch (rankType) {
                case 1:
                    // Java precedence groups this as (period not 2, 3 or 5) || hideMineInfo; for
                    // example rankPeriod 3 with hideMineInfo false takes the lengthened branch and
                    // shows the hall-of-fame entry.
                    if (rankPeriod != 2 && rankPeriod != 3 && rankPeriod != 5 || hideMineInfo) {
                        layout_bg.setBackgroundResource(R.mipmap.icon_charm_top_bg);
                    } else {
                        layout_bg.setBackgroundResource(R.mipmap.icon_charm_top_lengthen_bg);
                        layout_hall_of_fame.setVisibility(View.VISIBLE);
                    }

                    break;
                case 2:
                    if (rankPeriod != 2 && rankPeriod != 3 && rankPeriod != 5 || hideMineInfo) {
                        layout_bg.setBackgroundResource(R.mipmap.icon_rich_top_bg);
                    } else {
                        layout_bg.setBackgroundResource(R.mipmap.icon_rich_top_lengthen_bg);
                        layout_hall_of_fame.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    layout_bg.setBackgroundResource(R.mipmap.icon_charm_top_bg);
                    break;
                case 4:
                    if (!hideMineInfo) {
                        layout_bg.setBackgroundResource(R.mipmap.icon_haoqi_top_lengthen_bg);
                        layout_hall_of_fame.setVisibility(View.VISIBLE);
                    } else {
                        layout_bg.setBackgroundResource(R.mipmap.icon_haoqi_top_bg);
                    }
                    break;
                // When hideMineInfo is true, nothing is set here, so the layout's own background
                // remains.
                case 5:
                    if (!hideMineInfo) {
                        layout_bg.setBackgroundResource(R.mipmap.icon_haoqi_top_bg);
                        layout_hall_of_fame.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // Non-UCoin boards use the same period rule, and rankType 3 also forces the short
            // background.
            if (rankPeriod != 2 && rankPeriod != 3 && rankPeriod != 5 || hideMineInfo || rankType == 3) {
                layout_bg.setBackgroundResource(R.mipmap.icon_zuanshi_top_bg);
            } else {
                layout_bg.setBackgroundResource(R.mipmap.icon_zuanshi_top_lengthen_bg);
                layout_hall_of_fame.setVisibility(View.VISIBLE);
            }
            // rankType 5 overrides the branch above and always ends with the short background and
            // a hidden hall-of-fame entry.
            if (rankType == 5) {
                layout_bg.setBackgroundResource(R.mipmap.icon_zuanshi_top_bg);
                layout_hall_of_fame.setVisibility(View.GONE);
            }
        }
        // Both header clicks are routed to this fragment's onClick.
        header.findViewById(R.id.user_layout1).setOnClickListener(this);
        layout_hall_of_fame.setOnClickListener(this);

        avatarWingView = header.findViewById(R.id.view_avatar_wing);
        firstNameView = header.findViewById(R.id.name_tv1);
        firstGenderAgeView = header.findViewById(R.id.gender_age_view1);
        firstMedalView = header.findViewById(R.id.medal_svga1);
        firstCharmLevelView = header.findViewById(R.id.charm_level1);
        firstVipView = header.findViewById(R.id.vip_view1);
        firstLevelView = header.findViewById(R.id.level_view1);
        OffiView firstOffView = header.findViewById(R.id.off_iv1);
        firstOffLabelList = header.findViewById(R.id.off_label_rv1);
        firstNumView = header.findViewById(R.id.num_tv1);

        // The header goes to whichever adapter initListView built for this rankType.
        if (rankType == 5 && !isUCoinBoard) {
            fengYunAdapter.setHeaderView(header);
        } else {
            rankingAdapter.setHeaderView(header);
        }
    }

    /**
     * 是否当前页展示，动画处理
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before installViews has created the header, so avatarWingView may
        // still be null at that point.
        if (avatarWingView != null) {
            if (isVisibleToUser) {
                avatarWingView.startAnimation();
            } else {
                avatarWingView.stopAnimation();
            }
        }
    }

    /**
     * Hides the user-tag row and the badge, level, gender and VIP views of the first-user card
     * before checking the list, so a null list still leaves them hidden. On page 1, index 0 goes
     * into the header with its luck score and wing frame, and the whole list is saved for the
     * header click. The adapter receives entries 1 to n-1: a page of 10 entries shows index 0 in
     * the header and 9 rows in the list. Later pages are appended whole.
     */
    private void showFengYunRank(ChatRoomFengYunRankBean bean) {
        userTagScroll.setVisibility(View.GONE);

        firstMedalView.setVisibility(View.GONE);
        firstCharmLevelView.setVisibility(View.GONE);
        firstGenderAgeView.setVisibility(View.GONE);
        firstVipView.setVisibility(View.GONE);
        firstLevelView.setVisibility(View.GONE);
        List<ChatRoomFengYunRankUserInfo> list = bean.getList();
        if (list == null) {
            return;
        }
        if (mCurrentPage == 1) {
            if (!list.isEmpty()) {
                ChatRoomFengYunRankUserInfo chatRoomRankUserInfo = list.get(0);
                firstNumView.setVisibility(View.VISIBLE);
                // Clears any score icon, since this board shows the value as text only.
                firstNumView.setCompoundDrawables(null, null, null, null);
                firstNumView.setText("幸运值:" + chatRoomRankUserInfo.getScore());
                avatarWingView.setAvatarAndWings(chatRoomRankUserInfo.getAvatar(), R.mipmap.icon_haoqi_rank_num_one_avatar_frame, R.mipmap.icon_haoqi_rank_left_wing, R.mipmap.icon_haoqi_rank_right_wing);
                avatarWingView.startAnimation();
                firstNameView.setText(chatRoomRankUserInfo.getNickname());
            }
        }
        if (mCurrentPage == 1) {
            this.fengYunRankUsers.clear();
            this.fengYunRankUsers.addAll(list);
            if (list.size() > 1)
                fengYunAdapter.setList(list.subList(1, list.size()));
        } else {
            fengYunAdapter.addData(list);
        }

    }

    /**
     * Fills the rankFirst card first when present, independently of the list; a null list then
     * stops before the first-user card, the adapter and the viewer bar are touched. Page 1 puts
     * list index 0 into the header card and gives the adapter the rest, and later pages are
     * appended whole. bindUserInfo runs last, and only when the list is non-null.
     */
    public void bindRankingResponse(ChatRoomUserRankResponse result) {
        List<ChatRoomRankUserInfo> list = result.getList();
        ChatRoomRankUserInfo chatRoomRankFirstInfo = result.getRankFirst();
        if (chatRoomRankFirstInfo != null) {
            ImageLoader.displayImage(mActivity, chatRoomRankFirstInfo.getAvatar(), rankAvatarView);
            rankNameView.setText(chatRoomRankFirstInfo.getNickName());
            // The second argument is 2 when gender equals 1 and 1 otherwise.
            rankLevelView.setLevel(chatRoomRankFirstInfo.getCharmGrade(), chatRoomRankFirstInfo.getGender() == 1 ? 2 : 1);
            rankVipView.setVipInfo(chatRoomRankFirstInfo.getVip());
            rankMedalView.setUrl(chatRoomRankFirstInfo.getNobleDynamicImage());

            // A new horizontal layout manager and adapter are built on every bind; with no icons
            // the row is hidden.
            if (chatRoomRankFirstInfo.getOfficialIdentifyIconList().size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rankOffLabelList.setLayoutManager(linearLayoutManager);
                PersonalOffAdapter personalOffAdapter = new PersonalOffAdapter();

                personalOffAdapter.setOffPadding(14);
                personalOffAdapter.setList(chatRoomRankFirstInfo.getOfficialIdentifyIconList());
                rankOffLabelList.setAdapter(personalOffAdapter);
                rankOffLabelList.setVisibility(View.VISIBLE);
            } else {
                rankOffLabelList.setVisibility(View.GONE);
            }
        }
        if (list == null) {
            return;
        }
        if (mCurrentPage == 1) {
            if (list.size() > 0) {
                ChatRoomRankUserInfo chatRoomRankUserInfo = list.get(0);
                firstMedalView.setUrl(chatRoomRankUserInfo.getNobleDynamicImage());
                // Types 1 to 4 pick the score icon, the charm-level variant and the wing artwork.
                // For types 1 to 3 the score is blanked when rankPeriod is 4 or 6 or the count is
                // 0, and type 4 always shows no score. Any other type skips the switch and leaves
                // these views as they were.
                switch (rankType) {
                    case 1:
                        if (rankPeriod == 4 || rankPeriod == 6 || chatRoomRankUserInfo.getCharmNum() == 0) {
                            firstNumView.setText("");
                            firstNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            firstNumView.setText(StringUtils.formatNumber(chatRoomRankUserInfo.getCharmNum()));
                            firstNumView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_rank_meili, 0, 0, 0);
                        }
                        firstCharmLevelView.setLevel(chatRoomRankUserInfo.getCharmGrade(), 1);
                        avatarWingView.setAvatarAndWings(chatRoomRankUserInfo.getAvatar(), R.mipmap.icon_charm_rank_num_one_avatar_frame, R.mipmap.icon_charm_rank_left_wing, R.mipmap.icon_charm_rank_right_wing);
                        avatarWingView.startAnimation();
                        break;
                    case 2:
                        if (rankPeriod == 4 || rankPeriod == 6 || chatRoomRankUserInfo.getCharmNum() == 0) {
                            firstNumView.setText("");
                            firstNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            firstNumView.setText(StringUtils.formatNumber(chatRoomRankUserInfo.getCharmNum()));
                            firstNumView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_rank_rich, 0, 0, 0);
                        }
                        firstCharmLevelView.setLevel(chatRoomRankUserInfo.getCharmGrade(), 2);
                        avatarWingView.setAvatarAndWings(chatRoomRankUserInfo.getAvatar(), R.mipmap.icon_rich_rank_num_one_avatar_frame, R.mipmap.icon_rich_rank_left_wing, R.mipmap.icon_rich_rank_right_wing);
                        avatarWingView.startAnimation();
                        break;
                    case 3:
                        if (rankPeriod == 4 || rankPeriod == 6 || chatRoomRankUserInfo.getCharmNum() == 0) {
                            firstNumView.setText("");
                            firstNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            firstNumView.setText(StringUtils.formatNumber(chatRoomRankUserInfo.getCharmNum()));
                            firstNumView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_rank_meili, 0, 0, 0);
                        }
                        firstCharmLevelView.setLevel(chatRoomRankUserInfo.getCharmGrade(), 1);
                        avatarWingView.setAvatarAndWings(chatRoomRankUserInfo.getAvatar(), R.mipmap.icon_charm_rank_num_one_avatar_frame, R.mipmap.icon_charm_rank_left_wing, R.mipmap.icon_charm_rank_right_wing);
                        avatarWingView.startAnimation();
                        break;
                    case 4:
                        firstNumView.setText("");
                        firstNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        firstCharmLevelView.setLevel(chatRoomRankUserInfo.getCharmGrade(), 2);
                        avatarWingView.setAvatarAndWings(chatRoomRankUserInfo.getAvatar(), R.mipmap.icon_haoqi_rank_num_one_avatar_frame, R.mipmap.icon_haoqi_rank_left_wing, R.mipmap.icon_haoqi_rank_right_wing);
                        avatarWingView.startAnimation();
                        break;
                }

                firstCharmLevelView.setVisibility(View.VISIBLE);
                firstNameView.setText(chatRoomRankUserInfo.getNickName());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                firstOffLabelList.setLayoutManager(linearLayoutManager);
                PersonalOffAdapter personalOffAdapter = new PersonalOffAdapter();
                // Full width is chosen when there are 0 or 1 icons, and the row is shown only when
                // there is at least one.
                personalOffAdapter.setFullWidth(chatRoomRankUserInfo.getOfficialIdentifyIconList().size() <= 1);
                personalOffAdapter.setOffPadding(14);
                firstOffLabelList.setAdapter(personalOffAdapter);
                personalOffAdapter.setList(chatRoomRankUserInfo.getOfficialIdentifyIconList());
                firstOffLabelList.setVisibility(1 <= chatRoomRankUserInfo.getOfficialIdentifyIconList().size() ? View.VISIBLE : View.GONE);
                firstGenderAgeView.setGenderAge(chatRoomRankUserInfo.getGender(), chatRoomRankUserInfo.getAge());
                firstGenderAgeView.setVisibility(View.VISIBLE);
                firstVipView.setVipInfo(chatRoomRankUserInfo.getVip());
                firstLevelView.setLevel(chatRoomRankUserInfo.getUserLevel());
                // The level value is bound, but the view is kept hidden.
                firstLevelView.setVisibility(View.GONE);
            }
        }
        if (mCurrentPage == 1) {
            this.rankUsers.clear();
            this.rankUsers.addAll(list);
            // With a single-entry list the header shows that entry and the adapter is not updated.
            if (list.size() > 1)
                rankingAdapter.setList(list.subList(1, list.size()));
        } else {
            rankingAdapter.addData(list);
        }

        bindUserInfo(result);
    }

    /**
     * Returns early when the response carries no viewer entry, leaving the bar as it was. Rank 0
     * means the viewer is not on the board: the bar shows "-" and the gap to enter the board.
     * Ranks 1 to 3 replace the number with medal artwork. Rank 1 hides the gap line, and every
     * other rank shows the gap to the next position up.
     */
    public void bindUserInfo(ChatRoomUserRankResponse result) {
        ChatRoomRankUserInfo chatRoomMineRankInfo = result.getUserInfo();
        if (chatRoomMineRankInfo == null) {
            return;
        }
        mineVipView.setVipInfo(chatRoomMineRankInfo.getVip());

        mineOffiView.setUrl(chatRoomMineRankInfo.getNobleDynamicImage());
        personalOffAdapter.setList(chatRoomMineRankInfo.getOfficialIdentifyIconList());

        String avatar = chatRoomMineRankInfo.getAvatar();
        ImageLoader.loadAvatar(mActivity, avatar, mineAvatarView);
        String nickName = chatRoomMineRankInfo.getNickName();
        mineNameView.setText(nickName);
        if (chatRoomMineRankInfo.getOnRank() == 0) {
            mineRankView.setText("-");
            mineRankView.setBackgroundResource(0);
            mineRankLabelView.setText("未上榜");
            mineDiffView.setText("距上榜还差\t" + chatRoomMineRankInfo.getDifference());
        } else {
            if (chatRoomMineRankInfo.getOnRank() == 1) {
                mineRankView.setText("");
                mineRankView.setBackgroundResource(R.mipmap.icon_rank_num_one);
            } else if (chatRoomMineRankInfo.getOnRank() == 2) {
                mineRankView.setText("");
                mineRankView.setBackgroundResource(R.mipmap.icon_rank_num_two);
            } else if (chatRoomMineRankInfo.getOnRank() == 3) {
                mineRankView.setText("");
                mineRankView.setBackgroundResource(R.mipmap.icon_rank_num_three);
            } else {
                mineRankView.setText(String.valueOf(chatRoomMineRankInfo.getOnRank()));
                mineRankView.setBackgroundResource(0);
            }
            mineRankLabelView.setText("已上榜");
            if (chatRoomMineRankInfo.getOnRank() == 1)
                mineDiffView.setVisibility(View.GONE);
            else {
                mineDiffView.setVisibility(View.VISIBLE);
                mineDiffView.setText("距上一名还差\t" + chatRoomMineRankInfo.getDifference());
            }
        }

        // The count is always shown; rankType picks the icon drawn at its right side, type 3
        // clears it, and types outside 1 to 4 keep whatever icon was set before.
        mineCharmView.setText(String.valueOf(chatRoomMineRankInfo.getCharmNum()));
        switch (rankType) {
            case 1:
                mineCharmView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rank_meili, 0);
                break;
            case 2:
                mineCharmView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rank_rich, 0);
                break;
            case 3:
                mineCharmView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 4:
                mineCharmView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rank_haoqi, 0);
                break;
        }
    }
}
