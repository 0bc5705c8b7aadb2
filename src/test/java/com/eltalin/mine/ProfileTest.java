package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import navigation.UserProfileNavigator;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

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

  @Test
  public void ownProfileEditorSavesANicknameAndShowsItAgain() {
    UserProfileNavigator.openProfile(uid());
    Activity profile = follow();
    await(() -> text(profile.getWindow().getDecorView(), "tvPersonName").endsWith(uid()));
    view(profile.getWindow().getDecorView(), "ll_edit_info").performClick();
    Activity editor = follow();
    RecyclerView rows = view(editor.getWindow().getDecorView(), "item_layout_rv");
    await(() -> rows.getAdapter().getItemCount() > 0);
    row(rows, 0).performClick();

    ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult();
    Activity edit = Robolectric.buildActivity(com.eltalin.mine.detail.EditInfoActivity.class, asked.intent).setup().get();
    ((EditText) view(edit.getWindow().getDecorView(), "edit_info_et")).setText("小新");
    view(edit.getWindow().getDecorView(), "rl_right").performClick();
    await(edit::isFinishing);
    assertEquals("小新", user.get("userName"));

    org.robolectric.Shadows.shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
    await(() -> text(row(rows, 0), "content_tv").equals("小新"));
    assertEquals("小新", text(row(rows, 0), "content_tv"));
  }

  @Test
  public void aLabelChosenFromTheEditorIsSavedAndListed() {
    UserProfileNavigator.openEditProfile(uid());
    Activity editor = follow();
    RecyclerView groups = view(editor.getWindow().getDecorView(), "rv_tag");
    await(() -> groups.getAdapter().getItemCount() == 2);
    view(row(groups, 0), "tv_tag_edit").performClick();

    ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult();
    Activity choice = Robolectric.buildActivity(com.eltalin.mine.detail.PersonalDetailLabelActivity.class, asked.intent).setup().get();
    RecyclerView labels = view(choice.getWindow().getDecorView(), "rv_content_list");
    await(() -> labels.getAdapter().getItemCount() == 3);
    row(labels, 2).performClick();
    view(choice.getWindow().getDecorView(), "btn_submit").performClick();
    await(choice::isFinishing);
    assertEquals(java.util.List.of(13), user.get("labels"));

    org.robolectric.Shadows.shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, null);
    await(() -> text(row(groups, 0), "tv_tag_labels").equals("幽默"));
    assertEquals("幽默", text(row(groups, 0), "tv_tag_labels"));

    UserProfileNavigator.openLabelPage(uid());
    RecyclerView list = view(follow().getWindow().getDecorView(), "personal_label_rv");
    await(() -> list.getAdapter().getItemCount() == 2);
    assertEquals(1, ((android.view.ViewGroup) view(row(list, 0), "fl_label_content")).getChildCount());
  }

  @Test
  public void ownCarHeaderWithNoCarsOpensThePropMallByItsJsonRoute() {
    UserProfileNavigator.openProfile(uid());
    View root = follow().getWindow().getDecorView();
    await(() -> view(root, "tv_car") != null);
    view(root, "tv_car").performClick();
    Activity web = follow();
    assertEquals(com.eltalin.base.activity.WebViewActivity.class, web.getClass());
    assertTrue(web.getIntent().getStringExtra("mUrl").endsWith("/activity/show/page/prop_mall_new"));
  }
}
