package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.mine.family.CreateFamilyActivity;
import com.eltalin.mine.family.FamilyApplyListActivity;
import com.eltalin.mine.family.FamilyInfoEditActivity;
import com.eltalin.mine.family.FamilyMainActivity;
import com.eltalin.mine.family.FamilyMemberListActivity;
import com.eltalin.mine.family.FamilySquareActivity;
import com.eltalin.mine.family.FamilySquareSearchActivity;
import com.eltalin.mine.family.FamilyThresholdSettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$family implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/family/CreateFamilyActivity", RouteMeta.build(RouteType.ACTIVITY, CreateFamilyActivity.class, "/family/createfamilyactivity", "family", null, -1, Integer.MIN_VALUE));
    atlas.put("/family/FamilyApplyListActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyApplyListActivity.class, "/family/familyapplylistactivity", "family", null, -1, Integer.MIN_VALUE));
    atlas.put("/family/FamilyInfoEditActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyInfoEditActivity.class, "/family/familyinfoeditactivity", "family", new HashMap<String, Integer>() {{put("familyId", 8); put("type", 3); put("content", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/family/FamilyMainActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyMainActivity.class, "/family/familymainactivity", "family", new HashMap<String, Integer>() {{put("familyId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/family/FamilyMemberListActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyMemberListActivity.class, "/family/familymemberlistactivity", "family", new HashMap<String, Integer>() {{put("familyId", 8); put("showSelect", 0); put("radio", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/family/FamilySquareActivity", RouteMeta.build(RouteType.ACTIVITY, FamilySquareActivity.class, "/family/familysquareactivity", "family", null, -1, Integer.MIN_VALUE));
    atlas.put("/family/FamilySquareSearchActivity", RouteMeta.build(RouteType.ACTIVITY, FamilySquareSearchActivity.class, "/family/familysquaresearchactivity", "family", null, -1, Integer.MIN_VALUE));
    atlas.put("/family/FamilyThresholdSettingActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyThresholdSettingActivity.class, "/family/familythresholdsettingactivity", "family", new HashMap<String, Integer>() {{put("familyId", 8); put("isRealPerson", 0); put("richGrade", 3); put("charmGrade", 3); }}, -1, Integer.MIN_VALUE));
  }
}
