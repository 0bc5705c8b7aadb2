package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.find.activity.CallEvaluateActivity;
import com.eltalin.find.activity.ConfessionDetailsActivity;
import com.eltalin.find.activity.ConfessionPushActivity;
import com.eltalin.find.activity.ConfessionWallActivity;
import com.eltalin.sayu.VisitorSayuMainFragment;
import com.eltalin.sayu.chat.fragment.SayuMainFragment;
import com.eltalin.sayu.rank.GiftRankingDetailActivity;
import com.eltalin.sayu.rank.HallOfFameActivity;
import com.eltalin.sayu.rank.RoomRankingActivity;
import com.eltalin.sayu.rank.SayuRankingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$sayu implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sayu/CallEvaluateActivity", RouteMeta.build(RouteType.ACTIVITY, CallEvaluateActivity.class, "/sayu/callevaluateactivity", "sayu", new HashMap<String, Integer>() {{put("channelName", 8); put("callType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/ConfessionDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, ConfessionDetailsActivity.class, "/sayu/confessiondetailsactivity", "sayu", new HashMap<String, Integer>() {{put("fromType", 3); put("confessionId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/ConfessionPushActivity", RouteMeta.build(RouteType.ACTIVITY, ConfessionPushActivity.class, "/sayu/confessionpushactivity", "sayu", new HashMap<String, Integer>() {{put("tipText", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/ConfessionWallActivity", RouteMeta.build(RouteType.ACTIVITY, ConfessionWallActivity.class, "/sayu/confessionwallactivity", "sayu", null, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/GiftRankingDetailActivity", RouteMeta.build(RouteType.ACTIVITY, GiftRankingDetailActivity.class, "/sayu/giftrankingdetailactivity", "sayu", new HashMap<String, Integer>() {{put("giftId", 3); put("isUBi", 0); put("defaultType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/HallOfFameActivity", RouteMeta.build(RouteType.ACTIVITY, HallOfFameActivity.class, "/sayu/halloffameactivity", "sayu", new HashMap<String, Integer>() {{put("rankType", 3); put("coinsType", 3); put("periodsType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/RoomRankingActivity", RouteMeta.build(RouteType.ACTIVITY, RoomRankingActivity.class, "/sayu/roomrankingactivity", "sayu", new HashMap<String, Integer>() {{put("isLast", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/SayuMainFragment", RouteMeta.build(RouteType.FRAGMENT, SayuMainFragment.class, "/sayu/sayumainfragment", "sayu", null, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/SayuTopListActivity", RouteMeta.build(RouteType.ACTIVITY, SayuRankingActivity.class, "/sayu/sayutoplistactivity", "sayu", new HashMap<String, Integer>() {{put("isLast", 0); put("type", 3); put("isUBi", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/VisitorSayuMainFragment", RouteMeta.build(RouteType.FRAGMENT, VisitorSayuMainFragment.class, "/sayu/visitorsayumainfragment", "sayu", null, -1, Integer.MIN_VALUE));
  }
}
