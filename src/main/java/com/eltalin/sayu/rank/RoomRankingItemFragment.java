/*
 * Shows one chat-room ranking list, picked by rankType and isUBi. installViews sets up the list,
 * the header and the bottom "mine" panel. netWorkRequest fetches the ranking through BizLayer, and
 * showRankResponse splits the result three ways: the first room and up to three of its users go to
 * the header, the remaining rooms go to the adapter, and the caller's own room goes to
 * bindMineRoom. A scroll listener adds up the vertical scroll and uses the total to fade the top
 * bar background. The full room list is kept in a field so a tap on the header can open the first
 * room.
 */
package com.eltalin.sayu.rank;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankMineRoomInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankResponse;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankRoomInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankRoomTopsInfo;
import com.eltalin.base.widget.PersonalOffAdapter;
import com.eltalin.base.widget.app.LevelUrlView;
import com.eltalin.base.widget.app.NobleView;
import com.eltalin.base.widget.app.VipView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.find.widget.AvatarWingView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.sayu.R;
import com.eltalin.sayu.rank.adapter.RoomRankingAdapter;

import util.NicknameStyler;

import java.util.ArrayList;
import java.util.List;

import util.ScreenUtils;
import util.StringUtils;

import navigation.UserProfileNavigator;

/**
 * 房间排行榜
 */
public class RoomRankingItemFragment extends BaseFragment {


	private RecyclerView recyclerView;
	private RoomRankingAdapter adapter;
	private RelativeLayout topLayout;
	private ViewGroup topRootLayout;
	private List<ViewGroup> topLayouts = new ArrayList<>();

	private List<ImageView> topAvatars = new ArrayList<>();
	private List<TextView> topNicknames = new ArrayList<>();
	private List<LevelUrlView> topLevelViews = new ArrayList<>();
	private List<NobleView> topNobleViews = new ArrayList<>();
	private List<VipView> topVipViews = new ArrayList<>();
	private List<RecyclerView> topOffLabelLists = new ArrayList<>();
	private List<PersonalOffAdapter> offAdapters = new ArrayList<>();
	private List<TextView> topContributionTexts = new ArrayList<>();
	private boolean isUBi;
	private int rankType;
	private AvatarWingView avatarWing;
	private TextView topNameText;
	private TextView topNumText;
	private TextView myRankNumText;
	private RoundImageView myAvatarView;
	private TextView myNicknameText;
	private TextView myTopLabelText;
	private TextView myContentText;
	private TextView myLastNumText;
	private final List<ChatRoomRankRoomInfo> roomList = new ArrayList<>();

	private static final String ARG_RANK_TYPE = "rank_type";
	private static final String ARG_IS_UBI = "is_ubi";

	/**
	 * Sets the fields on the new instance and keeps them in the arguments so onCreate can restore
	 * them. installViews and the request read them later.
	 */
	public static RoomRankingItemFragment newInstance(int type, boolean isUBi) {
		RoomRankingItemFragment fragment = new RoomRankingItemFragment();
		fragment.rankType = type;
		fragment.isUBi = isUBi;
		Bundle args = new Bundle();
		args.putInt(ARG_RANK_TYPE, type);
		args.putBoolean(ARG_IS_UBI, isUBi);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			rankType = args.getInt(ARG_RANK_TYPE, rankType);
			isUBi = args.getBoolean(ARG_IS_UBI, isUBi);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_room_ranking_item;
	}

	@Override
	public void installViews() {
		topLayout = findViewById(R.id.top_layout);
		// initRecyclerView must run before initHeaderView. The header is inflated against
		// recyclerView and attached through adapter, and both are null until initRecyclerView has
		// run.
		initRecyclerView();
		initHeaderView();
		findViewById(R.id.mine_info_layout)
				.setOnClickListener(v -> {
					// 拦截点击，不做处理
				});
		// bindMineRoom can hide this panel but never shows it again, so in isUBi mode it stays
		// hidden even if the response contains a user room.
		findViewById(R.id.mine_info_layout).setVisibility(isUBi ? View.GONE : View.VISIBLE);
		myRankNumText = findViewById(R.id.num_tv);
		myAvatarView = findViewById(R.id.avater_riv);
		myNicknameText = findViewById(R.id.nickname_tv);
		myTopLabelText = findViewById(R.id.top_label_tv);
		myContentText = findViewById(R.id.content_tv);
		myLastNumText = findViewById(R.id.last_num_tv);
	}

	/**
	 * Opens the profile of the tapped top user, passing the uid as a string. The view argument is
	 * not used.
	 */
	private static void onTopUserClick(ChatRoomRankRoomTopsInfo info, View view) {
		UserProfileNavigator.openUserProfile(String.valueOf(info.getUid()));
	}

	/**
	 * Running sum of every dy passed to onScrolled. It is never reset, so it matches the scroll
	 * distance only when the list starts at the top.
	 */
	private int scrollOffset = 0;

	/**
	 * 顶部背景渐变的滚动距离
	 */
	private float scrollRange = 200 * 3;


	/**
	 * Only the success callback is overridden, and it hands the whole response to
	 * showRankResponse.
	 */
	private void requestRoomRanking() {
		BizLayer.getInstance()
				.getSayuModule()
				.getRoomRankingList(rankType, isUBi, new AresSubscriber<ChatRoomRankResponse>() {
					@Override
					protected void onSuccess(ChatRoomRankResponse chatRoomOnlineListResponse) {
						showRankResponse(chatRoomOnlineListResponse);
					}
				});
	}

	/**
	 * Created in initRecyclerView and used only by the scroll listener to blend the two colors.
	 */
	private ArgbEvaluator argbEvaluator;

	/**
	 * Each list below gets its entries in slot order 1, 2, 3, so index i lines up with the index
	 * bindTopUser receives. Calling this method twice would append a second set of views, and
	 * indexes 0 to 2 would still point at the first set.
	 */
	private void initHeaderView() {
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_room_ranking, recyclerView, false);
		// The fragment itself handles this click. onClick opens the first-ranked room.
		headerView.findViewById(R.id.user_layout1).setOnClickListener(this);
		avatarWing = headerView.findViewById(R.id.view_avatar_wing);
		topNameText = headerView.findViewById(R.id.name_tv1);
		topNumText = headerView.findViewById(R.id.num_tv1);

		topRootLayout = headerView.findViewById(R.id.root_room_rank_top);

		topLayouts.add(headerView.findViewById(R.id.layout_room_rank_top_1));
		topLayouts.add(headerView.findViewById(R.id.layout_room_rank_top_2));
		topLayouts.add(headerView.findViewById(R.id.layout_room_rank_top_3));

		topAvatars.add(headerView.findViewById(R.id.iv_room_rank_top_1_avatar));
		topAvatars.add(headerView.findViewById(R.id.iv_room_rank_top_2_avatar));
		topAvatars.add(headerView.findViewById(R.id.iv_room_rank_top_3_avatar));

		topNicknames.add(headerView.findViewById(R.id.iv_room_rank_top_1_nickname));
		topNicknames.add(headerView.findViewById(R.id.iv_room_rank_top_2_nickname));
		topNicknames.add(headerView.findViewById(R.id.iv_room_rank_top_3_nickname));

		topLevelViews.add(headerView.findViewById(R.id.charm_room_rank_top_1_level));
		topLevelViews.add(headerView.findViewById(R.id.charm_room_rank_top_2_level));
		topLevelViews.add(headerView.findViewById(R.id.charm_room_rank_top_3_level));

		topNobleViews.add(headerView.findViewById(R.id.medal_room_rank_top_1_svga));
		topNobleViews.add(headerView.findViewById(R.id.medal_room_rank_top_2_svga));
		topNobleViews.add(headerView.findViewById(R.id.medal_room_rank_top_3_svga));

		topVipViews.add(headerView.findViewById(R.id.vip_view_room_rank_top_1));
		topVipViews.add(headerView.findViewById(R.id.vip_view_room_rank_top_2));
		topVipViews.add(headerView.findViewById(R.id.vip_view_room_rank_top_3));

		topOffLabelLists.add(headerView.findViewById(R.id.off_label_rv_room_rank_top_1));
		topOffLabelLists.add(headerView.findViewById(R.id.off_label_rv_room_rank_top_2));
		topOffLabelLists.add(headerView.findViewById(R.id.off_label_rv_room_rank_top_3));

		topContributionTexts.add(headerView.findViewById(R.id.tv_room_rank_top_1_contribution));
		topContributionTexts.add(headerView.findViewById(R.id.tv_room_rank_top_2_contribution));
		topContributionTexts.add(headerView.findViewById(R.id.tv_room_rank_top_3_contribution));

		adapter.setHeaderView(headerView);
	}

	private void initRecyclerView() {
		recyclerView = findViewById(R.id.list_rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		adapter = new RoomRankingAdapter();
		adapter.setHideDivider(isUBi);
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
				// Example with scrollRange 600: a total of 150 gives a fraction of 0.25, so the
				// bar is a quarter of the way from transparent to color_3685ED. A negative total
				// gives transparent, anything above 600 gives the solid color, and exactly 600
				// gives fraction 1.0, which is the same solid color.
				scrollOffset += dy;
				int color1;
				color1 = ContextCompat.getColor(mActivity, R.color.color_3685ED);
				int color2;
				if (scrollOffset < 0) {
					color2 = ContextCompat.getColor(mActivity, R.color.transparent);
				} else if (scrollOffset > scrollRange) {
					color2 = ContextCompat.getColor(mActivity, R.color.color_3685ED);
				} else {
					color2 = (int) argbEvaluator.evaluate(scrollOffset / scrollRange, ContextCompat.getColor(mActivity, R.color.transparent), color1);
				}
				topLayout.setBackgroundColor(color2);
			}

		});
		// Rows in the adapter hold only the second room onward. The first room is opened from the
		// header through onClick.
		adapter.setOnItemClickListener((adapter, view, position) -> onRoomItemClick(adapter, view, position));
	}

	/**
	 * Casts the clicked adapter item to a room and passes its id, as a string, to the chat room
	 * service's setCurrentRoom.
	 */
	private static void onRoomItemClick(BaseQuickAdapter adapter, View view, int position) {
		ChatRoomRankRoomInfo room = (ChatRoomRankRoomInfo) adapter.getItem(position);
		ARouter.getInstance()
				.navigation(IChatRoomService.class)
				.setCurrentRoom(String.valueOf(room.getRoomId()));
	}

	@Override
	public void netWorkRequest() {
		requestRoomRanking();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The header may not exist yet when the visibility hint arrives, so the null check covers
		// calls made before installViews. After that, the wing animation runs only while the page
		// is marked visible.
		if (avatarWing != null) {
			if (isVisibleToUser) {
				avatarWing.startAnimation();
			} else {
				avatarWing.stopAnimation();
			}
		}
	}

	/**
	 * 展示房间榜数据
	 *
	 * @param response 房间榜数据
	 */
	public void showRankResponse(ChatRoomRankResponse response) {
		// A null response or a null room list returns before anything is touched, so the header,
		// the list, the stored rooms and the mine panel all keep their previous content.
		if (response == null) {
			return;
		}
		List<ChatRoomRankRoomInfo> roomList = response.getRoomList();
		if (roomList == null) {
			return;
		}

		// An empty list skips the header entirely. Execution still goes on to clear the stored
		// rooms and bind the mine room.
		if (roomList.size() > 0) {
			ChatRoomRankRoomInfo chatRoomRankRoomInfo = roomList.get(0);
			avatarWing.setAvatarAndWings(chatRoomRankRoomInfo.getRoomIcon(),
					R.mipmap.icon_room_rank_num_one_avatar_frame,
					R.mipmap.icon_room_rank_left_wing,
					R.mipmap.icon_room_rank_right_wing);
			avatarWing.startAnimation();
			topNameText.setText(chatRoomRankRoomInfo.getRoomName());
			topNumText.setText(chatRoomRankRoomInfo.getHeatNum());
			// The top-three block is shown only when the user list is non-null. bindTopUser
			// ignores any index above 2.
			if (chatRoomRankRoomInfo.getUserInfoList() != null) {
				topRootLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < chatRoomRankRoomInfo.getUserInfoList().size(); i++) {
					bindTopUser(i, chatRoomRankRoomInfo.getUserInfoList().get(i));
				}
			}
		}

		// The local list shadows this field. The field keeps every room, including the first, so
		// onClick can read index 0.
		this.roomList.clear();
		this.roomList.addAll(roomList);
		// Example: 5 rooms give the header room 0 and adapter rows for rooms 1 to 4. With exactly
		// one room setList is not called, so rows from an earlier response remain.
		if (roomList.size() > 1) {
			adapter.setList(roomList.subList(1, roomList.size()));
		}

		bindMineRoom(response.getUserRoom());
	}

	private void bindTopUser(int i, ChatRoomRankRoomTopsInfo user) {
		// There are only three slots, so users past index 2 are dropped. A null user leaves its
		// slot as it was, which is hidden unless an earlier bind showed it.
		if (i > 2) {
			return;
		}
		if (user == null) {
			return;
		}
		topLayouts.get(i).setVisibility(View.VISIBLE);
		ImageLoader.loadImage(topAvatars.get(i).getContext(), user.getAvatar(), topAvatars.get(i), ScreenUtils.dp2px(70.0F));
		topAvatars.get(i).setOnClickListener(view -> onTopUserClick(user, view));
		topNicknames.get(i).setText(user.getNickName());
		topLevelViews.get(i).release();
		topLevelViews.get(i).loadUrl(user.getRoleIcon(), ScreenUtils.dp2px(14.0F));
		topNobleViews.get(i).setUrl(user.getNobleDynamicImage());
		topVipViews.get(i).setVipInfo(user.getVip());
		NicknameStyler.applyVipStyle(topNicknames.get(i), user.getVip());


		// Each bind creates a new horizontal layout manager and adapter for this slot. When the
		// icon list is null, the row keeps whatever an earlier bind put there.
		if (user.getOfficialIdentifyIconList() != null) {
			final RecyclerView offLabelRv = topOffLabelLists.get(i);
			final LinearLayoutManager offLabelLayoutM = new LinearLayoutManager(offLabelRv.getContext(), LinearLayoutManager.HORIZONTAL, false);
			offLabelRv.setLayoutManager(offLabelLayoutM);
			final PersonalOffAdapter offAdapter = new PersonalOffAdapter();
			offAdapter.setOffPadding(14);
			offAdapter.setList(user.getOfficialIdentifyIconList());
			offLabelRv.setAdapter(offAdapter);
			// The label row is visible only when the icon list has at least one entry.
			offLabelRv.setVisibility(user.getOfficialIdentifyIconList().size() > 0 ? View.VISIBLE : View.GONE);
		}


		topContributionTexts.get(i).setText(StringUtils.formatNumber(user.getContributionHeatNum()));
	}

	public void bindMineRoom(ChatRoomRankMineRoomInfo room) {
		// A null room hides the panel. This is also the only path in this file that changes the
		// panel's visibility after installViews.
		if (room == null) {
			findViewById(R.id.mine_info_layout).setVisibility(View.GONE);
			return;
		}
		ImageLoader.loadImage(mActivity, room.getRoomIcon(), myAvatarView);
		myNicknameText.setText(room.getRoomName());
		// Rank 0 is treated as unranked: a dash with no badge, and the gap shown is the distance
		// to getting onto the list. This branch never sets myLastNumText visibility, so it keeps
		// whatever an earlier call left, for example GONE after a rank-1 bind.
		if (room.getRankNo() == 0) {
			myRankNumText.setText("-");
			myRankNumText.setBackgroundResource(0);
			myTopLabelText.setText("未上榜");
			myLastNumText.setText("距上榜还差\t" + room.getDiffHeatNum());
		} else {
			// Ranks 1 to 3 show an image badge with empty text. Any other rank shows the number as
			// plain text with no background.
			if (room.getRankNo() == 1) {
				myRankNumText.setText("");
				myRankNumText.setBackgroundResource(R.mipmap.icon_rank_num_one);
			} else if (room.getRankNo() == 2) {
				myRankNumText.setText("");
				myRankNumText.setBackgroundResource(R.mipmap.icon_rank_num_two);
			} else if (room.getRankNo() == 3) {
				myRankNumText.setText("");
				myRankNumText.setBackgroundResource(R.mipmap.icon_rank_num_three);
			} else {
				myRankNumText.setText(String.valueOf(room.getRankNo()));
				myRankNumText.setBackgroundResource(0);
			}
			myTopLabelText.setText("已上榜");
			// First place has no one above it, so the gap line is hidden. Every other rank shows
			// the distance to the room one place higher.
			if (room.getRankNo() == 1) {
				myLastNumText.setVisibility(View.GONE);
			} else {
				myLastNumText.setVisibility(View.VISIBLE);
				myLastNumText.setText("距上一名还差\t" + room.getDiffHeatNum());
			}
		}
		myContentText.setText(room.getHeatNum());
		// Draws the hot icon at the right end of the heat text.
		myContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_rank_room_hot, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.user_layout1) {
			// Guards against taps made before any data has arrived or after an empty response
			// cleared the stored rooms.
			if (roomList.size() < 1) {
				return;
			}
			ARouter.getInstance()
					.navigation(IChatRoomService.class)
					.setCurrentRoom(String.valueOf(roomList.get(0).getRoomId()));
		}
	}
}
