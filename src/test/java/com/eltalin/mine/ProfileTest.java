package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import navigation.UserProfileNavigator;
import org.junit.Test;
import start.NativeStart;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** A user's profile page (/user/PersonalDetailActivity), opened by the route that the app sends: a follow, the blacklist from its more page, the editor. */
public class ProfileTest extends MineTests {

  @Test
  public void showsAnotherUsersProfileAndSavesAFollow() {
    Map<String, Object> other = server.addUser("13800000002");
    other.put("slogan", "你好");
    String otherId = String.valueOf(other.get("uid"));
    // what the honour and gift-wall tabs show: a car, a game played in a room, gifts received
    server.cars.put(otherId, new java.util.ArrayList<>(java.util.List.of(Map.of("name", "跑车", "coverImage", "", "dynamicImage", ""))));
    server.chessGames.add(new String[] {otherId, uid()});
    server.sentGifts.add(Map.of("uid", uid(), "incomeUid", otherId, "giftId", 32, "num", 2, "worth", 20));
    UserProfileNavigator.openProfile(otherId);
    Activity page = follow();
    View root = page.getWindow().getDecorView();
    await(() -> text(root, "tvPersonName").endsWith(otherId));
    assertTrue(text(root, "tvPersonName").endsWith(otherId));
    RecyclerView cars = view(root, "rv_car"), games = view(root, "rv_game"), gifts = view(root, "personal_gift_rv");
    await(() -> gifts.getAdapter().getItemCount() == 3 && games.getAdapter().getItemCount() == 1);
    assertEquals(com.eltalin.language.AppLanguageUtils.converter("跑车"), text(row(cars, 0), "tv_name")); // as the app converts it
    assertEquals("五子棋", text(row(games, 0), "tv_name"));
    assertEquals("棒棒糖 x2", text(row(gifts, 0), "tv_name"));
    assertEquals("1", text(root, "tv_light"));
    assertEquals("关注", text(root, "tv_content"));
    assertEquals(View.VISIBLE, view(root, "personal_bottom_layout").getVisibility());

    view(root, "personal_follow_tv").performClick();
    await(() -> server.follows.getOrDefault(uid(), new java.util.ArrayList<>()).contains(otherId));
    settle();
    assertTrue(server.follows.get(uid()).contains(otherId));
    assertEquals("送礼", text(root, "tv_content"));
  }

  /** On the start's phone another user's profile shows its back, name, follow and chat buttons and its tab strip in the window (not under a banner as tall as the half); its honour tab, dragged up, shows its car list above the bottom bar. */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void anotherUsersProfileShowsItsButtonsAndTabsInTheWindow() {
    String otherId = String.valueOf(server.addUser("13800000002").get("uid"));
    server.cars.put(otherId, new java.util.ArrayList<>(java.util.List.of(Map.of("name", "跑车", "coverImage", "", "dynamicImage", ""))));
    UserProfileNavigator.openProfile(otherId);
    View root = follow().getWindow().getDecorView();
    await(() -> text(root, "tvPersonName").endsWith(otherId));
    for (String id : new String[] {"title_left_layout", "tvPersonName", "personal_follow_tv", "ll_chat", "tablayout"}) {
      assertTrue(id, start.Screen.inWindow(view(root, id)));
    }
    // the honour tab dragged up as a finger does: the header gives way and the car list shows above the bottom bar
    ((androidx.viewpager.widget.ViewPager) view(root, "viewPager")).setCurrentItem(3, false); // 荣誉
    RecyclerView cars = view(root, "rv_car");
    await(() -> cars.findViewHolderForAdapterPosition(0) != null);
    int[] at = new int[2], bar = new int[2];
    view(root, "tablayout").getLocationInWindow(at);
    int y0 = at[1] + view(root, "tablayout").getHeight() + 60;
    long t = android.os.SystemClock.uptimeMillis();
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 540, y0, 0));
    for (int y = y0; y >= 0; y -= 60) root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (y0 - y) / 6, android.view.MotionEvent.ACTION_MOVE, 540, y, 0));
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, 540, 0, 0));
    settle();
    View car = cars.findViewHolderForAdapterPosition(0).itemView;
    car.getLocationInWindow(at);
    view(root, "personal_bottom_layout").getLocationInWindow(bar);
    assertTrue(at[1] + " " + bar[1], start.Screen.inWindow(car) && at[1] + car.getHeight() <= bar[1]);
    // the tabs stay pinned below the top bar, not under it
    view(root, "tablayout").getLocationInWindow(at);
    view(root, "toolbar").getLocationInWindow(bar);
    assertTrue(at[1] + " " + bar[1], start.Screen.inWindow(view(root, "tablayout")) && at[1] >= bar[1] + view(root, "toolbar").getHeight());
  }

  /** On the start's phone one's profile without photos shows a placeholder in its photo pager, not a white block. */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void anEmptyPhotoPagerShowsAPlaceholder() {
    UserProfileNavigator.openProfile(uid());
    View banner = view(follow().getWindow().getDecorView(), "banner_view");
    assertTrue(banner.getBackground() instanceof android.graphics.drawable.GradientDrawable);
    assertTrue(((android.graphics.drawable.GradientDrawable) banner.getBackground()).getColor().getDefaultColor() != android.graphics.Color.WHITE);
  }

  /** A profile without a last-seen text still binds the rest of its header (here the visitor count). */
  @Test
  public void aProfileWithoutLastSeenShowsTheRestOfItsHeader() {
    Map<String, Object> other = server.addUser("13800000002");
    other.put("latestTimeDesc", null);
    UserProfileNavigator.openProfile(String.valueOf(other.get("uid")));
    View root = follow().getWindow().getDecorView();
    await(() -> text(root, "tvVisitorCount").endsWith("访客"));
    assertTrue(text(root, "tvVisitorCount").endsWith("访客"));
  }

  @Test
  public void anotherUserIsBlacklistedFromTheProfilesMorePage() {
    String otherId = String.valueOf(server.addUser("13800000002").get("uid"));
    UserProfileNavigator.openProfile(otherId);
    Activity page = follow();
    await(() -> text(page.getWindow().getDecorView(), "tvPersonName").endsWith(otherId));
    view(page.getWindow().getDecorView(), "title_more_iv").performClick();
    ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult();
    Activity more = Robolectric.buildActivity(com.eltalin.mine.detail.PersonalDetailMoreActivity.class, asked.intent).setup().get();
    RecyclerView rows = view(more.getWindow().getDecorView(), "more_layout_rv");
    await(() -> rows.getAdapter().getItemCount() >= 4);
    View black = row(rows, 2);
    assertEquals(more.getString(R.string.black_list_add), text(black, "title_tv"));
    assertEquals(View.VISIBLE, view(black, "switch_view").getVisibility());
    assertEquals(View.GONE, view(black, "lable_layout").getVisibility());

    view(black, "switch_check").performClick();
    ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    await(() -> server.blacks.getOrDefault(uid(), java.util.List.of()).contains(otherId));
    assertEquals(java.util.List.of(otherId), server.blacks.get(uid()));
  }

  @Test
  public void ownProfileEditorSavesNicknameAndSignatureAndShowsThemAgain() {
    UserProfileNavigator.openProfile(uid());
    Activity profile = follow();
    await(() -> text(profile.getWindow().getDecorView(), "tvPersonName").endsWith(uid()));
    view(profile.getWindow().getDecorView(), "ll_edit_info").performClick();
    Activity editor = follow();
    RecyclerView photos = view(editor.getWindow().getDecorView(), "photo_rv");
    await(() -> photos.getAdapter().getItemCount() > 0);
    View addTile = row(photos, 0); // the photo wall's add tile, a square cell of the grid
    assertEquals(addTile.getLayoutParams().width, addTile.getLayoutParams().height);
    RecyclerView rows = view(editor.getWindow().getDecorView(), "item_layout_rv");
    await(() -> rows.getAdapter().getItemCount() > 0);

    Activity edit = editRow(editor, rows, 0, "");
    assertTrue(!edit.isFinishing()); // an empty nickname is refused
    edit = editRow(editor, rows, 0, "小新");
    await(edit::isFinishing);
    assertEquals("小新", user.get("userName"));
    edit = editRow(editor, rows, 4, "今天很好");
    await(edit::isFinishing);
    assertEquals("今天很好", user.get("slogan"));

    UserProfileNavigator.openProfile(uid());
    View again = follow().getWindow().getDecorView();
    await(() -> text(again, "tvPersonName").equals("小新") && text(again, "tv_sign").equals("今天很好"));
    assertEquals("今天很好", text(again, "tv_sign"));
  }

  /** A nickname longer than the edit page's six characters opens cut to its first six. */
  @Test
  public void aLongNicknameOpensWithItsFirstSixCharacters() {
    user.put("userName", "一二三四五六七");
    UserProfileNavigator.openEditProfile(uid());
    Activity editor = follow();
    RecyclerView rows = view(editor.getWindow().getDecorView(), "item_layout_rv");
    await(() -> rows.getAdapter().getItemCount() > 0);
    row(rows, 0).performClick();
    ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult();
    Activity edit = Robolectric.buildActivity(com.eltalin.mine.detail.EditInfoActivity.class, asked.intent).setup().get();
    assertEquals("一二三四五六", text(edit.getWindow().getDecorView(), "edit_info_et"));
  }

  /** Taps the editor's row, types the text into the edit page it opens and saves it. */
  private static Activity editRow(Activity editor, RecyclerView rows, int position, String typed) {
    row(rows, position).performClick();
    ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult();
    Activity edit = Robolectric.buildActivity(com.eltalin.mine.detail.EditInfoActivity.class, asked.intent).setup().get();
    ((EditText) view(edit.getWindow().getDecorView(), "edit_info_et")).setText(typed);
    view(edit.getWindow().getDecorView(), "rl_right").performClick();
    settle();
    return edit;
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

  /** The labels chosen show on the own profile's space tab, before the two add entries. */
  @Test
  public void chosenLabelsShowOnTheOwnProfile() {
    user.put("labels", new java.util.ArrayList<>(java.util.List.of(13, 22)));
    UserProfileNavigator.openProfile(uid());
    android.view.ViewGroup labels = view(follow().getWindow().getDecorView(), "personal_label_rv");
    await(() -> labels.getChildCount() == 4);
    String[] shown = {"幽默", "旅行", "个性标签 +", "兴趣标签 +"};
    for (int i = 0; i < shown.length; i++) assertEquals(shown[i], ((android.widget.TextView) labels.getChildAt(i)).getText().toString());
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

  /** The editor's 年龄/星座 row reads the age and sign that the birthday gives (it read "0岁  null  <birthday>"). */
  @Test
  public void theEditorShowsTheBirthdaysAgeAndSign() {
    java.time.LocalDate born = java.time.LocalDate.now().minusYears(30).plusDays(1); // the 30th birthday is tomorrow
    user.put("birthday", born.toString());
    UserProfileNavigator.openEditProfile(uid());
    RecyclerView rows = view(follow().getWindow().getDecorView(), "item_layout_rv");
    await(() -> rows.getAdapter().getItemCount() > 2);
    String sign = util.DateUtils.getConstellation(java.sql.Date.valueOf(born)); // as the app names it after an edit
    assertEquals("29岁  " + sign + "  " + born, text(row(rows, 2), "content_tv"));
  }

  /** On the start's phone the editor's back shows in the window and its rows' texts read on their background (the page is dark). */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void theEditorsBackShowsAndItsRowsRead() {
    UserProfileNavigator.openEditProfile(uid());
    View editor = follow().getWindow().getDecorView();
    RecyclerView rows = view(editor, "item_layout_rv");
    await(() -> rows.getChildCount() > 0);
    View back = view(editor, "left_layout");
    assertTrue(((android.widget.TextView) back).getCompoundDrawablesRelative()[0] != null && start.Screen.inWindow(back));
    for (String id : new String[] {"title_label_tv", "content_tv"}) assertTrue(id, contrast(view(rows.getChildAt(0), id)) > 3);
  }
}
