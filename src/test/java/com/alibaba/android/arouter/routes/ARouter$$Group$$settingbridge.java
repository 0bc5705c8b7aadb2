package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.mine.setting.activity.SettingActivity;

import java.util.Map;

/** The entries of ARouter$$Group$$setting whose targets are in the build (see ARouter$$Root$$minebridge). */
public class ARouter$$Group$$settingbridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/setting/CallTransferSettingActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.setting.activity.CallTransferSettingActivity.class, "/setting/calltransfersettingactivity", "setting", new java.util.HashMap<String, Integer>() {{put("showDialog", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/setting/WXNoticeServiceActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.setting.activity.WXNoticeServiceActivity.class, "/setting/wxnoticeserviceactivity", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/setting/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/setting/settingactivity", "setting", null, -1, Integer.MIN_VALUE));
  }
}
