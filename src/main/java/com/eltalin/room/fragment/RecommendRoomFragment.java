/*
 * Shows a paged list of chat rooms for one room type, under a header that holds a banner carousel,
 * a rank entry and the first three rooms as large cards. The first load and each pull-to-refresh
 * fetch the banner, the rank photos and page 1. On page 1, the first three rooms fill the header
 * cards and the rest replace the adapter list, while later pages from load-more are merged in.
 * mCurrentPage is shared by refreshData and the load-more callback, and each response handler uses
 * the page its request asked for to choose between those two paths. Event bus subscriptions update noble effects in list
 * rows and refresh the list on a tab switch, and visibility changes pause or resume the banner
 * loop, marquees and GIFs.
 */
package com.eltalin.room.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.BannerData;
import com.eltalin.base.network.entity.chatroom.BannerResponse;
import com.eltalin.base.network.entity.chatroom.BroadCastNobleEffect;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.GetChatRoomListRequest;
import com.eltalin.base.rxbus.main.NobleEffectStatusEvent;
import com.eltalin.base.rxbus.main.TabSwitchEvent;
import com.eltalin.base.widget.smartrefresh.header.MySimpleHeader;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomListAdapter;
import com.eltalin.room.widget.MZBannerView1;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaweizi.marquee.MarqueeTextView;

import util.FastClickGuard;
import util.TabStateStore;

import banner.BannerViewCreator;

import eightbitlab.com.blurview.BlurView;

import navigation.RoomRouter;
import svga.SvgaLoader;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import navigation.ChannelBilling;
import navigation.WebNavigator;

import com.eltalin.base.rxbus.chatroom.RefreshRoomEvent;

/**
 * Create it through getInstance or give it a "type" int argument, because installViews reads that
 * argument with getArguments().
 */
@Keep()
public class RecommendRoomFragment extends BaseFragment implements OnRefreshListener {


    private SmartRefreshLayout mRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1-based page number. refreshData resets it to 1 and load-more increments it; onSuccess
     * treats the value 1 as a full reload of header cards and list.
     */
    private int mCurrentPage = 1;
    private RecyclerView mListRv;
    private ChatRoomListAdapter roomItemAdapter;
    private MZBannerView1<BannerData> bannerView;
    /**
     * The same list instance is handed to the banner by setPages and indexed by the page click
     * listener, so getBanner refills it in place rather than replacing it.
     */
    private final List<BannerData> bannerList = new ArrayList<>();
    /**
     * Titles of at least this many chars get marquee scrolling in setChatRoomName and updateAnim;
     * shorter titles stay still.
     */
    private static final int MARQUEE_SCROLL_LENGTH = 7; // 跑马灯滚动长度阈值
    private RoundImageView ivRankOne, ivRankTwo, ivRankThree;
    /**
     * Inflated once in installViews and reused; initTopChatRoom and updateAnim look up the three
     * top room cards inside it.
     */
    private View headerView;
    /**
     * Room type from the fragment arguments, sent with every list request.
     */
    private int type;

    /**
     * Requests page mCurrentPage for this fragment's type. The callback uses the page captured
     * when the request is sent to decide between replacing and merging.
     */
    private void getChatRoomList() {
        GetChatRoomListRequest request = new GetChatRoomListRequest();
        final int page = mCurrentPage;
        request.setPage(page);
        request.setSize(PAGE_SIZE);
        request.setType(type);
        BizLayer.getInstance().getChatRoomModule().getChatRoomList(request, new AresSubscriber<ArrayList<ChatRoomBasicInfo>>() {
            @Override
            protected void onSuccess(ArrayList<ChatRoomBasicInfo> chatRoomBasisList) {
                // A null response is treated as an empty page, so the empty-page handling below
                // still runs.
                if (chatRoomBasisList == null) {
                    chatRoomBasisList = new ArrayList<>();
                }
                // Page 1 splits the rooms. For example, 5 rooms send indices 0–2 to the header
                // cards and 3–4 to the list, and fewer than 4 rooms leave the list empty. Header
                // cards beyond the returned count keep whatever they showed before.
                if (page == 1) {
                    List<ChatRoomBasicInfo> chatRoomList1 = new ArrayList<>();
                    List<ChatRoomBasicInfo> chatRoomList2 = new ArrayList<>();
                    for (int i = 0; i < chatRoomBasisList.size(); i++) {
                        if (i < 3) {
                            chatRoomList1.add(chatRoomBasisList.get(i));
                        } else {
                            chatRoomList2.add(chatRoomBasisList.get(i));
                        }
                    }
                    initTopChatRoom(headerView, chatRoomList1);
                    roomItemAdapter.setList(chatRoomList2);
                } else {
                    // Later pages are handed to mergeRooms instead of replacing the list contents.
                    roomItemAdapter.mergeRooms(chatRoomBasisList);
                }
                mListRv.setItemViewCacheSize(0);
                // q() runs after every successful page, and an empty page also calls s(true). A
                // page with zero rooms is the only case here that calls s.
                roomItemAdapter.getLoadMoreModule().loadMoreComplete();
                if (chatRoomBasisList.size() == 0) {
                    roomItemAdapter.getLoadMoreModule().loadMoreEnd(true);
                }
            }

            @Override
            public boolean onErrorToast() {
                return true;
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                if (page > 1) {
                    if (mCurrentPage == page) {
                        mCurrentPage = page - 1;
                    }
                    roomItemAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            protected void onFinallyEnd() {
                // Stops the refresh animation, reveals the list that installViews hid until the
                // first response, and hides the page shown by showLoadingView in netWorkRequest.
                super.onFinallyEnd();
                mRefreshLayout.finishRefresh();
                if (mListRv.getVisibility() == View.GONE) {
                    mListRv.setVisibility(View.VISIBLE);
                }
                hideLayoutPage();
            }
        });

    }

    private void getHttpData() {
        getChatRoomList();
    }

    /**
     * Stores the room type under the "type" key that installViews reads back.
     */
    public static RecommendRoomFragment getInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RecommendRoomFragment fragment = new RecommendRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected int getPageBgColor() {
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }


    @Override
    public void installViews() {
        // Builds the list and its header, then wires the click, load-more and event bus handlers.
        // The callbacks use these fields directly, so this must run before netWorkRequest or any
        // response.
        type = getArguments().getInt("type");
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new MySimpleHeader(mActivity));
        mRefreshLayout.setOnRefreshListener(this);
        mListRv = findViewById(R.id.list_rv);
        roomItemAdapter = new ChatRoomListAdapter(0);
        mListRv.setAdapter(roomItemAdapter);
        mListRv.setItemViewCacheSize(0);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        mListRv.setLayoutManager(linearLayoutManager);
        // Hidden until the first list response reaches onFinallyEnd.
        mListRv.setVisibility(View.GONE);
        // Inflated with the RecyclerView as parent but not attached, so it gets the list's layout
        // params and is then added as the adapter header below.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_recommend, mListRv, false);
        initBanner(headerView);
        initRank(headerView);
        roomItemAdapter.addHeaderView(headerView);
        // Ignores rapid repeat taps, stamps the room with the entrance text and its position, then
        // opens the password flow or the room directly, depending on isNeedPwd.
        roomItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (FastClickGuard.isFastClick()) {
                return;
            }
            ChatRoomBasicInfo item = roomItemAdapter.getItem(position);
            item.setEntrance("房间-热门");
            item.setRoom_index(position);
            if (item.isNeedPwd()) {
                RoomRouter.enterPasswordRoom(item.getRoomid(), item);
            } else {
                RoomRouter.enterRoom(item.getRoomid(), item);
            }
        });
        // Each load-more callback advances mCurrentPage first, so getChatRoomList asks for the
        // next page and onSuccess takes the merge path.
        roomItemAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mCurrentPage++;
            getChatRoomList();
        });
        // Finds the list room whose id matches the broadcast room id and sets or clears its noble
        // effect icon. Only adapter data is searched, so the three header rooms are not changed by
        // this event.
        observerRxBus(NobleEffectStatusEvent.class, event -> {
            BroadCastNobleEffect broadCastNobleEffect = event.getBroadCastNobleEffect();
            List<ChatRoomBasicInfo> temp = roomItemAdapter.getData();
            for (int i = 0, size = temp.size(); i < size; i++) {
                ChatRoomBasicInfo item = temp.get(i);
                if (item.getRoomid().equals(broadCastNobleEffect.getRoomId())) {
                    item.setNobleSpecialEffect(broadCastNobleEffect.isEnter() ? broadCastNobleEffect.getIconUrl() : "");
                    // 列表带一个头部，位置需要加一
                    roomItemAdapter.notifyItemChanged(i + 1);
                    // The search stops at the first matching room id.
                    break;
                }
            }
        });

        observerRxBus(TabSwitchEvent.class, event -> {
            // On a switch to tab index 2 with flag value 1 at index 0 of TabStateStore's state for
            // tab 2, scrolls back to the top when the adapter has items and then calls
            // autoRefresh.
            if (event.getTabIndex() == 2 && TabStateStore.getInstance().getTabState(2)[0] == 1) {
                if (mListRv.getAdapter() != null) {
                    if (mListRv.getAdapter().getItemCount() > 0) {
                        mListRv.scrollToPosition(0);
                    }
                }
                mRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void netWorkRequest() {
        // Initial load: shows the loading view, then starts the banner, rank and page-1 requests.
        // The list request's onFinallyEnd hides the loading view again.
        showLoadingView();
        getBanner();
        getRank();
        refreshData();
    }

    @Override
    public void onDestroyView() {
        // Detaches the banner click listener and stops its auto loop when the view is destroyed.
        super.onDestroyView();
        if (bannerView != null) {
            bannerView.setBannerPageClickListener(null);
            bannerView.pauseLoop();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh repeats the netWorkRequest loads without the loading view; the list
        // request's onFinallyEnd calls finishRefresh.
        getBanner();
        getRank();
        refreshData();
    }

    private void getBanner() {
        BizLayer.getInstance().getChatRoomModule().getBannerList(10, new AresSubscriber<BannerResponse>() {
            @Override
            protected void onSuccess(BannerResponse bannerResponse) {
                // Clears and refills bannerList in place and gives it to the banner. A null or
                // empty result hides the banner, but the pages are still set and the loop is
                // resumed.
                bannerList.clear();
                if (bannerResponse.getBannerLists() != null) {
                    bannerList.addAll(bannerResponse.getBannerLists());
                }
                bannerView.setVisibility(bannerList.size() > 0 ? View.VISIBLE : View.GONE);
                // Each page view is made by a new BannerViewCreator built with 16.0F.
                bannerView.setPages(bannerList, () -> new BannerViewCreator(16.0F));
                bannerView.resumeLoop();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    private void getRank() {
        // Loads rank photos in list order into the first, second and third rank images. A null or
        // empty list changes nothing, and a list of 2 fills only the first two images.
        BizLayer.getInstance().getChatRoomModule().getAllRankPhotoList(new AresSubscriber<List<String>>() {
            @Override
            protected void onSuccess(List<String> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                ImageLoader.loadImage(mActivity, list.get(0), ivRankOne);
                if (list.size() >= 2) {
                    ImageLoader.loadImage(mActivity, list.get(1), ivRankTwo);
                }
                if (list.size() >= 3) {
                    ImageLoader.loadImage(mActivity, list.get(2), ivRankThree);
                }
            }
        });
    }

    /**
     * Sets up the banner inside the header: indicator drawables, a 14dp right and bottom margin on
     * the indicator container, looping on, and hidden until getBanner has data.
     */
    private void initBanner(View headerView) {
        bannerView = headerView.findViewById(R.id.banner_view);
        bannerView.setIndicatorDrawables(R.drawable.tab_advertise_unselected, R.drawable.tab_advertise_selected);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerView.getIndicatorContainer().getLayoutParams();
        lp.setMargins(0, 0, ScreenUtils.dp2px(14.0F), ScreenUtils.dp2px(14.0F));
        bannerView.getIndicatorContainer().setLayoutParams(lp);
        bannerView.setVisibility(View.GONE);
        bannerView.setCanLoop(true);
        // The click position indexes bannerList, the same list given to setPages, so each position
        // maps to the page that was shown.
        bannerView.setBannerPageClickListener((view, position) -> WebNavigator.navigate(bannerList.get(position).getUrl()));
    }

    /**
     * Sizes the rank block and the first room card to one square side. For example, with a 1080 px
     * screen, dp_12 at 36 px and dp_6 at 18 px, (1080 - 72 - 18) / 2 = 495 px. Tapping the rank
     * block calls ChannelBilling.openBilling unless FastClickGuard rejects the tap.
     */
    private void initRank(View headerView) {
        ivRankOne = headerView.findViewById(R.id.iv_rank_one);
        ivRankTwo = headerView.findViewById(R.id.iv_rank_two);
        ivRankThree = headerView.findViewById(R.id.iv_rank_three);
        View llRankLayout = headerView.findViewById(R.id.ll_rank_layout);
        ViewGroup.LayoutParams layoutParams = llRankLayout.getLayoutParams();
        // 宽：（屏幕宽度 - 边距 * 2 - 间距）/ 2；
        layoutParams.width = (int) (((ScreenUtils.getScreenWidth() - (getContext().getResources().getDimension(R.dimen.dp_12) * 2) - getContext().getResources().getDimension(R.dimen.dp_6)) / 2));
        layoutParams.height = layoutParams.width;
        llRankLayout.setLayoutParams(layoutParams);

        View clRoot1 = headerView.findViewById(R.id.cl_root1);
        ViewGroup.LayoutParams lp = clRoot1.getLayoutParams();
        lp.width = (int) (((ScreenUtils.getScreenWidth() - (getContext().getResources().getDimension(R.dimen.dp_12) * 2) - getContext().getResources().getDimension(R.dimen.dp_6)) / 2));
        // The height reuses the rank block's width, so both views come out as equal squares.
        lp.height = layoutParams.width;
        clRoot1.setLayoutParams(lp);

        llRankLayout.setOnClickListener(v -> {
            if (FastClickGuard.isFastClick()) {
                return;
            }
            ChannelBilling.openBilling();
        });
    }

    /**
     * Resets to page 1 so the response replaces the header rooms and the list, then posts
     * RefreshRoomEvent on RxBus for its subscribers.
     */
    private void refreshData() {
        mCurrentPage = 1;
        getHttpData();
        RxBus.getDefault().post(new RefreshRoomEvent());

    }

    /**
     * Fills header cards 1, 2 and 3 from list indices 0, 1 and 2, passing each card's own view ids
     * to resetRoom. Missing entries leave their cards as they were.
     */
    private void initTopChatRoom(View view, List<ChatRoomBasicInfo> chatRoomList1) {
        for (int i = 0; i < chatRoomList1.size(); i++) {
            ChatRoomBasicInfo chatRoomBasicInfo = chatRoomList1.get(i);
            if (i == 0) {
                resetRoom(chatRoomBasicInfo,
                        view.findViewById(R.id.riv_1),
                        view.findViewById(R.id.tv_fire_1),
                        view.findViewById(R.id.image_custom_lable),
                        view.findViewById(R.id.recommend_label_iv),
                        view.findViewById(R.id.iv_room_tag),
                        view.findViewById(R.id.recommend_lock_iv),
                        view.findViewById(R.id.tv_room_people_num),
                        view.findViewById(R.id.iv_room_anim_1),
                        view.findViewById(R.id.ellipsizeTextView),
                        view.findViewById(R.id.viewBorder),
                        view.findViewById(R.id.recommend_red_pack_iv),
                        view.findViewById(R.id.blurView1),
                        view.findViewById(R.id.rv_avatar_list1),
                        view.findViewById(R.id.cl_root1));
            } else if (i == 1) {
                resetRoom(chatRoomBasicInfo,
                        view.findViewById(R.id.riv_2),
                        view.findViewById(R.id.tv_fire_2),
                        view.findViewById(R.id.image_custom_lable2),
                        view.findViewById(R.id.recommend_label_iv2),
                        view.findViewById(R.id.iv_room_tag2),
                        view.findViewById(R.id.recommend_lock_iv2),
                        view.findViewById(R.id.tv_room_people_num2),
                        view.findViewById(R.id.iv_room_anim_2),
                        view.findViewById(R.id.ellipsizeTextView2),
                        view.findViewById(R.id.viewBorder2),
                        view.findViewById(R.id.recommend_red_pack_iv_2),
                        view.findViewById(R.id.blurView2),
                        view.findViewById(R.id.rv_avatar_list2),
                        view.findViewById(R.id.cl_root2));
            } else if (i == 2) {
                resetRoom(chatRoomBasicInfo,
                        view.findViewById(R.id.riv_3),
                        view.findViewById(R.id.tv_fire_3),
                        view.findViewById(R.id.image_custom_lable3),
                        view.findViewById(R.id.recommend_label_iv3),
                        view.findViewById(R.id.iv_room_tag3),
                        view.findViewById(R.id.recommend_lock_iv3),
                        view.findViewById(R.id.tv_room_people_num3),
                        view.findViewById(R.id.iv_room_anim_3),
                        view.findViewById(R.id.ellipsizeTextView3),
                        view.findViewById(R.id.viewBorder3),
                        view.findViewById(R.id.recommend_red_pack_iv_3),
                        view.findViewById(R.id.blurView3),
                        view.findViewById(R.id.rv_avatar_list3),
                        view.findViewById(R.id.cl_root3));
            }
        }
    }

    /**
     * Binds one room to one header card. It squares the card; sets the label, red bag, tag and
     * lock views, the heat, people count and title; then sets up the noble border, click handling,
     * blur and avatar row. The same views are rebound on every page-1 load, so each optional view
     * is set both shown and hidden, and old listeners are replaced.
     */
    private void resetRoom(ChatRoomBasicInfo chatRoomBasicInfo,
                           RoundImageView riv,
                           TextView tvFire,
                           ImageView imageCustomLable, ImageView ivRoomLabel,
                           TextView tvRoomLabel,
                           ImageView ivRoomLock,
                           TextView tvRoomPeopleNum, ImageView ivRoomAnim, MarqueeTextView ellipsizeTextView, SVGAImageView svgaViewBorder,
                           ImageView recommendRedPackIv,
                           BlurView blurView, RecyclerView rvAvatarList, ConstraintLayout clRoot
    ) {
        ViewGroup.LayoutParams layoutParams = clRoot.getLayoutParams();
        // 宽：（屏幕宽度 - 边距 * 2 - 间距）/ 2；
        layoutParams.width = layoutParams.height = (int) (((ScreenUtils.getScreenWidth() - (getContext().getResources().getDimension(R.dimen.dp_12) * 2) - getContext().getResources().getDimension(R.dimen.dp_6)) / 2));
        clRoot.setLayoutParams(layoutParams);

        if (chatRoomBasicInfo.getLabelInfo() != null) {
            imageCustomLable.setVisibility(View.VISIBLE);
            ImageLoader.loadIcon(getContext(), chatRoomBasicInfo.getLabelInfo().getIcon(), imageCustomLable);
        } else {
            imageCustomLable.setVisibility(View.GONE);
        }
        ImageLoader.loadGif(getContext(), R.drawable.gif_in_room, ivRoomAnim);
        recommendRedPackIv.setVisibility(chatRoomBasicInfo.getHaveRedBag() ? View.VISIBLE : View.GONE);
        // The red bag image loads only when the room has one, with the default red pack icon as
        // placeholder.
        if (chatRoomBasicInfo.getHaveRedBag()) {
            ImageLoader.loadWithPlaceholder(getContext(), chatRoomBasicInfo.getRedBagUrl(), recommendRedPackIv, R.mipmap.icon_chat_room_list_red_pack);
        }
        if (!TextUtils.isEmpty(chatRoomBasicInfo.getTag())) {
            ivRoomLabel.setVisibility(View.VISIBLE);
            ImageLoader.loadIcon(getContext(), chatRoomBasicInfo.getTag(), ivRoomLabel);
        } else {
            ivRoomLabel.setVisibility(View.GONE);
        }
        ImageLoader.loadWithPlaceholder(getContext(), chatRoomBasicInfo.getIcon(), riv, R.mipmap.default_photo);
        // The text is cleared first so a card rebound to 陪伴 or 交友, which get dedicated background
        // images, shows no leftover text. Any other label is shown as text on the generic
        // background.
        tvRoomLabel.setText("");
        if (TextUtils.equals(chatRoomBasicInfo.getLabel(), "陪伴")) {
            tvRoomLabel.setBackgroundResource(R.mipmap.icon_room_list_accompany_tag);
        } else if (TextUtils.equals(chatRoomBasicInfo.getLabel(), "交友")) {
            tvRoomLabel.setBackgroundResource(R.mipmap.icon_room_list_make_friend_tag);
        } else {
            tvRoomLabel.setText(chatRoomBasicInfo.getLabel());
            tvRoomLabel.setBackgroundResource(R.drawable.chatroom_type_video);
        }
        ivRoomLock.setVisibility(chatRoomBasicInfo.isNeedPwd() ? View.VISIBLE : View.GONE);
        // The heat value is turned into a string with any 热力 substring removed before display.
        tvFire.setText(String.valueOf(chatRoomBasicInfo.getTheHeat()).replace("热力", ""));
        tvRoomPeopleNum.setText(String.valueOf(chatRoomBasicInfo.getNum()));
        setChatRoomName(ellipsizeTextView, chatRoomBasicInfo.getTitle());
        // The border starts hidden; the attach listener below loads it or keeps it hidden.
        svgaViewBorder.setVisibility(View.GONE);
        // Posted so riv has been laid out and reports its real size. The border gets 15% more in
        // each direction; for example, a 200 px image gives 230 px.
        riv.post(() -> {
            final ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) svgaViewBorder.getLayoutParams();
            lp.height = (int) (riv.getHeight() + riv.getHeight() * 0.15f);
            lp.width = (int) (riv.getWidth() + riv.getWidth() * 0.15f);
        });
        // The previous listener is kept in the view's tag. Removing it here stops listeners from
        // piling up across rebinds, each loading the effect of an earlier room.
        if (svgaViewBorder.getTag() != null) {
            svgaViewBorder.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) svgaViewBorder.getTag());
        }
        View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Each time the border attaches, it plays the room's noble effect with SvgaLoader
                // if one is set; otherwise it is hidden.
                if (!TextUtils.isEmpty(chatRoomBasicInfo.getNobleSpecialEffect())) {
                    SvgaLoader.load(svgaViewBorder, chatRoomBasicInfo.getNobleSpecialEffect());
                    svgaViewBorder.setVisibility(View.VISIBLE);
                } else {
                    svgaViewBorder.setVisibility(View.GONE);
                }

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        svgaViewBorder.addOnAttachStateChangeListener(onAttachStateChangeListener);
        if (svgaViewBorder.isAttachedToWindow()) {
            onAttachStateChangeListener.onViewAttachedToWindow(svgaViewBorder);
        }
        // Stored so the next resetRoom call on this view can remove it.
        svgaViewBorder.setTag(onAttachStateChangeListener);

        // Opens the same password or direct room flow as list items, guarded by FastClickGuard.
        // Unlike list items, it does not set the entrance or index first.
        riv.setOnClickListener(v -> {
            if (FastClickGuard.isFastClick()) {
                return;
            }

            if (chatRoomBasicInfo.isNeedPwd()) {
                RoomRouter.enterPasswordRoom(chatRoomBasicInfo.getRoomid(), chatRoomBasicInfo);
            } else {
                RoomRouter.enterRoom(chatRoomBasicInfo.getRoomid(), chatRoomBasicInfo);
            }
        });

        // 设置圆角轮廓
        blurView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        blurView.setClipToOutline(true);

        // Uses clRoot as the blur source, with a radius of 16.
        blurView.setupWith(clRoot)
                .setBlurRadius(16f)
        ;

        // The avatar row shows only when avatars exist, and a new AvatarAdapter is created on
        // every bind.
        if (chatRoomBasicInfo.getAvatars() != null && !chatRoomBasicInfo.getAvatars().isEmpty()) {
            rvAvatarList.setVisibility(View.VISIBLE);
            BaseQuickAdapter<String, BaseViewHolder> avatarAdapter = new ChatRoomListAdapter.AvatarAdapter();
            // 取List前3个
            if (chatRoomBasicInfo.getAvatars().size() > 3) {
                // subList is a view over the room's own avatar list; for example, with 5 avatars
                // it shows items 0–2.
                List<String> subAvatars = chatRoomBasicInfo.getAvatars().subList(0, 3);
                avatarAdapter.setList(subAvatars);
            } else {
                avatarAdapter.setList(chatRoomBasicInfo.getAvatars());
            }
            rvAvatarList.setAdapter(avatarAdapter);

        } else {
            rvAvatarList.setVisibility(View.GONE);
        }
    }

    // 房间名称不少于7个字时跑马灯滚动（第一个房间除外），不足则不滚动
    private void setChatRoomName(MarqueeTextView marqueeTextView, String title) {
        // Calls i() before the new title is set. The scroll starts 300 ms later, with a 3000
        // duration. For example, a 7-char title on card 2 or 3 scrolls and a 6-char one does not;
        // card 1, whose id is ellipsizeTextView, never scrolls here.
        marqueeTextView.i();
        marqueeTextView.setText(title);
        if (title.length() >= MARQUEE_SCROLL_LENGTH && marqueeTextView.getId() != R.id.ellipsizeTextView) {
            marqueeTextView.postDelayed(() -> {
                marqueeTextView.setRndDuration(3000);
                marqueeTextView.h();
            }, 300L);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // bannerView is null until installViews runs, hence the check. Visibility toggles the
        // marquees, GIFs and banner loop together.
        super.setUserVisibleHint(isVisibleToUser);
        updateAnim(isVisibleToUser);
        if (bannerView != null) {
            if(isVisibleToUser){
                bannerView.resumeLoop();
            }else {
                bannerView.pauseLoop();
            }
        }
    }


    public void updateAnim(boolean isVisibleToUser) {
        // Does nothing until installViews has created the header and adapter.
        if (headerView == null || roomItemAdapter == null || roomItemAdapter.getItemCount() <= 0) {
            return;
        }
        MarqueeTextView ellipsizeTextView2 = headerView.findViewById(R.id.ellipsizeTextView2);
        MarqueeTextView ellipsizeTextView3 = headerView.findViewById(R.id.ellipsizeTextView3);
        // Only cards 2 and 3 are toggled, matching setChatRoomName, which never scrolls card 1.
        // g() runs only for titles long enough to scroll, while f() runs for both cards regardless
        // of length.
        if (isVisibleToUser) {
            if (ellipsizeTextView2.getText().length() >= MARQUEE_SCROLL_LENGTH) {
                ellipsizeTextView2.g();
            }
            if (ellipsizeTextView3.getText().length() >= MARQUEE_SCROLL_LENGTH) {
                ellipsizeTextView3.g();
            }
        } else {
            ellipsizeTextView2.f();
            ellipsizeTextView3.f();

        }
        // 处理头部的三个房间动画
        updateGifState(isVisibleToUser, headerView.findViewById(R.id.iv_room_anim_1));
        updateGifState(isVisibleToUser, headerView.findViewById(R.id.iv_room_anim_2));
        updateGifState(isVisibleToUser, headerView.findViewById(R.id.iv_room_anim_3));
        // 处理列表中可见的房间动画
        roomItemAdapter.updateGifAnimation(isVisibleToUser, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition());
    }

    // 通用方法：根据可见性启动或停止 GIF
    private void updateGifState(boolean isVisibleToUser, ImageView imageView) {
        // Only GIF drawables are touched. start and stop are called only when the running state
        // must change, so repeated calls with the same visibility do nothing.
        if (imageView != null && imageView.getDrawable() instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
            if (isVisibleToUser && !gifDrawable.isRunning()) {
                gifDrawable.start();
            } else if (!isVisibleToUser && gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
        }
    }


}
