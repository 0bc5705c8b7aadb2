package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import java.util.Map;
import navigation.UserProfileNavigator;
import org.junit.Test;

/** A user's profile page (/user/PersonalDetailActivity), opened by the route that the app sends. */
public class ProfileTest extends MineTests {

  @Test
  public void showsAnotherUsersProfileAndSavesAFollow() {
    Map<String, Object> other = server.addUser("13800000002");
    other.put("slogan", "你好");
    String otherId = String.valueOf(other.get("uid"));
    UserProfileNavigator.openProfile(otherId);
    Activity page = follow();
    View root = page.getWindow().getDecorView();
    await(() -> text(root, "tvPersonName").endsWith(otherId));
    assertTrue(text(root, "tvPersonName").endsWith(otherId));
    assertEquals("关注", text(root, "tv_content"));
    assertEquals(View.VISIBLE, view(root, "personal_bottom_layout").getVisibility());

    view(root, "personal_follow_tv").performClick();
    await(() -> server.follows.getOrDefault(uid(), new java.util.ArrayList<>()).contains(otherId));
    settle();
    assertTrue(server.follows.get(uid()).contains(otherId));
    assertEquals("送礼", text(root, "tv_content"));
  }
}
