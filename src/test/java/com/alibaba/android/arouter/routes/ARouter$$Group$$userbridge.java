package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.mine.detail.PersonalDetailActivity;

import java.util.HashMap;
import java.util.Map;

/** The entries of ARouter$$Group$$user whose targets are in the build (see ARouter$$Root$$minebridge). */
public class ARouter$$Group$$userbridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/PersonalDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalDetailActivity.class, "/user/personaldetailactivity", "user", new HashMap<String, Integer>() {{put("mUserId", 8); put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/PersonDetailEditActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.detail.PersonalDetailEditActivity.class, "/user/persondetaileditactivity", "user", new HashMap<String, Integer>() {{put("mUserId", 8); put("isShowGuide", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/PersonalLabelActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.detail.PersonalDetailLabelActivity.class, "/user/personallabelactivity", "user", new HashMap<String, Integer>() {{put("bigLabelGroupId", 3); put("labelGroupId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/PersonalLabelListActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.detail.PersonalLabelListActivity.class, "/user/personallabellistactivity", "user", new HashMap<String, Integer>() {{put("mUserId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/PersonalRecordActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.detail.PersonalRecordActivity.class, "/user/personalrecordactivity", "user", new HashMap<String, Integer>() {{put("mUserId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/PersonalRealAvaterActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.detail.PersonaRealAvaterActivity.class, "/user/personalrealavateractivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/PersonaRealAvaterCompleteActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.detail.PersonaRealAvaterCompleteActivity.class, "/user/personarealavatercompleteactivity", "user", new HashMap<String, Integer>() {{put("orderNo", 8); put("realUrl", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/PersonalDynamicActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.detail.PersonalDynamicActivity.class, "/user/personaldynamicactivity", "user", new HashMap<String, Integer>() {{put("mUserId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
