package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.mine.setting.activity.CallTransferSettingActivity;
import com.eltalin.mine.setting.activity.ChatSettingActivity;
import com.eltalin.mine.setting.activity.SettingActivity;
import com.eltalin.mine.setting.activity.WXNoticeServiceActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/setting/CallTransferSettingActivity", RouteMeta.build(RouteType.ACTIVITY, CallTransferSettingActivity.class, "/setting/calltransfersettingactivity", "setting", new HashMap<String, Integer>() {{put("showDialog", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/setting/ChatSettingActivity", RouteMeta.build(RouteType.ACTIVITY, ChatSettingActivity.class, "/setting/chatsettingactivity", "setting", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/setting/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/setting/settingactivity", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/setting/WXNoticeServiceActivity", RouteMeta.build(RouteType.ACTIVITY, WXNoticeServiceActivity.class, "/setting/wxnoticeserviceactivity", "setting", null, -1, Integer.MIN_VALUE));
  }
}
