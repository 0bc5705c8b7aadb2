package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import com.eltalin.mine.skill.CustomPhotoAlbumActivity;
import com.eltalin.mine.skill.SkillOpenActivity;

import java.util.HashMap;
import java.util.Map;

/** The entries of ARouter$$Group$$skill whose targets are in the build (see ARouter$$Root$$minebridge). */
public class ARouter$$Group$$skillbridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/skill/AuthenticationAudioActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.mine.skill.AuthenticationAudioActivity.class, "/skill/authenticationaudioactivity", "skill", new HashMap<String, Integer>() {{put("title", 8); put("categoryId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/skill/CustomPhotoAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, CustomPhotoAlbumActivity.class, "/skill/customphotoalbumactivity", "skill", null, -1, Integer.MIN_VALUE));
    atlas.put("/skill/SkillOpenActivity", RouteMeta.build(RouteType.ACTIVITY, SkillOpenActivity.class, "/skill/skillopenactivity", "skill", null, -1, Integer.MIN_VALUE));
  }
}
