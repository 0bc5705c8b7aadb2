package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.sayu.VisitorSayuMainFragment;

import java.util.Map;

/** The entries of ARouter$$Group$$sayu whose targets are in the build (see ARouter$$Root$$sayubridge). */
public class ARouter$$Group$$sayubridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sayu/VisitorSayuMainFragment", RouteMeta.build(RouteType.FRAGMENT, VisitorSayuMainFragment.class, "/sayu/visitorsayumainfragment", "sayu", null, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/CallEvaluateActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.find.activity.CallEvaluateActivity.class, "/sayu/callevaluateactivity", "sayu", new java.util.HashMap<String, Integer>() {{put("channelName", 8); put("callType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/GiftRankingDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.sayu.rank.GiftRankingDetailActivity.class, "/sayu/giftrankingdetailactivity", "sayu", new java.util.HashMap<String, Integer>() {{put("giftId", 3); put("isUBi", 0); put("defaultType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/HallOfFameActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.sayu.rank.HallOfFameActivity.class, "/sayu/halloffameactivity", "sayu", new java.util.HashMap<String, Integer>() {{put("rankType", 3); put("coinsType", 3); put("periodsType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/RoomRankingActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.sayu.rank.RoomRankingActivity.class, "/sayu/roomrankingactivity", "sayu", new java.util.HashMap<String, Integer>() {{put("isLast", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/SayuTopListActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.sayu.rank.SayuRankingActivity.class, "/sayu/sayutoplistactivity", "sayu", new java.util.HashMap<String, Integer>() {{put("isLast", 0); put("type", 3); put("isUBi", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/SayuMainFragment", RouteMeta.build(RouteType.FRAGMENT, com.eltalin.sayu.chat.fragment.SayuMainFragment.class, "/sayu/sayumainfragment", "sayu", null, -1, Integer.MIN_VALUE));
  }
}
