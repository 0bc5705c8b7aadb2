package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.mine.MineFragment;
import com.eltalin.mine.VisitorMineFragment;
import com.eltalin.mine.wallet.WalletActivity;

import java.util.Map;

/** The entries of ARouter$$Group$$mine whose targets are in the build (see ARouter$$Root$$minebridge). */
public class ARouter$$Group$$minebridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mine/MineFragment", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/mine/minefragment", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/WalletActivity", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/mine/walletactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/VisibleListFragment", RouteMeta.build(RouteType.FRAGMENT, com.eltalin.mine.friend.fragment.VisibleListFragment.class, "/mine/visiblelistfragment", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/BlueIDSearchActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.friend.BlueIDSearchActivity.class, "/mine/blueidsearchactivity", "mine", new java.util.HashMap<String, Integer>() {{put("blueId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/FriendListActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.friend.FriendListActivity.class, "/mine/friendlistactivity", "mine", new java.util.HashMap<String, Integer>() {{put("familyId", 8); put("friendActionType", 3); put("mChatRoomShareOption", 9); put("isOnlyShowFollow", 0); put("mType", 3); put("isAtPeople", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/VisibleListActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.friend.VisibleListActivity.class, "/mine/visiblelistactivity", "mine", new java.util.HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/WalletDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.wallet.WalletDetailActivity.class, "/mine/walletdetailactivity", "mine", new java.util.HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/mine/WalletIncomeActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.wallet.WalletIncomeActivity.class, "/mine/walletincomeactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MineChatRoomActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.room.activity.MineChatRoomActivity.class, "/mine/minechatroomactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/skill/InvitationRecordActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.detail.InvitationRecordActivity.class, "/mine/skill/invitationrecordactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/skill/VoiceRecordingActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.skill.VoiceRecordingActivity.class, "/mine/skill/voicerecordingactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/VisitorMineFragment", RouteMeta.build(RouteType.FRAGMENT, VisitorMineFragment.class, "/mine/visitorminefragment", "mine", null, -1, Integer.MIN_VALUE));
  }
}
