package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import com.eltalin.mine.R;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import start.Screen;
import start.NativeStart;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The unions (one searched by its name from the unions page's search icon, its details with its members, an application to join it; the user's unions page
 * from the mine tab: one created, joined from the list, its members, leaving) and the family square.
 */
public class UnionTest extends MineTests {

  @Test
  public void aUnionIsFoundShownAndAppliedTo() {
    Map<String, Object> president = server.addUser("13900000005");
    president.put("userName", "小明");
    Map<String, Object> union = new LinkedHashMap<>(Map.of("id", "7", "label", "星光公会", "logo", "", "notice", "欢迎加入", "number", "1007"));
    server.unions.put("7", union);
    server.unionMembers.put("7", new ArrayList<>(Arrays.asList(String.valueOf(president.get("uid")))));
    openUnions().findViewById(R.id.img_search).performClick(); // the unions page's search icon
    Activity search = follow();
    View root = search.getWindow().getDecorView();
    ((EditText) view(root, "input_data_et")).setText("星光");
    RecyclerView found = view(root, "recyclerView");
    await(() -> found.getAdapter().getItemCount() == 1);
    assertEquals("成员 1", text(row(found, 0), "tv_member"));
    row(found, 0).performClick();

    Activity details = follow();
    View page = details.getWindow().getDecorView();
    RecyclerView members = view(page, "recyclerView");
    await(() -> members.getAdapter().getItemCount() == 2);
    View header = row(members, 0);
    assertEquals("公会ID：1007", text(header, "tv_id"));
    assertEquals("公会成员(1)", text(header, "tv_people_number"));
    assertEquals("小明", text(row(members, 1), "tv_username"));
    view(header, "ll_state").performClick();
    confirm();
    await(() -> server.unionApplications.containsKey("7"));
    assertEquals(Arrays.asList(uid()), server.unionApplications.get("7"));
  }

  private static void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /** The unions page with its two tabs (all unions, the user's own), opened as the mine tab's menu opens it. */
  private androidx.fragment.app.FragmentActivity openUnions() {
    server.centerMenu.get("listTwo").add(new LinkedHashMap<>(Map.of("id", 12, "icon", "", "title", "我的公会", "androidUrl", "{\"path\":\"/union/MineUnionActivity\"}")));
    View tab = showFragment("/mine/MineFragment").getView();
    await(() -> view(tab, "mine_item_rv") != null && ((RecyclerView) view(tab, "mine_item_rv")).getAdapter().getItemCount() == 3);
    row(view(tab, "mine_item_rv"), 2).performClick();
    androidx.fragment.app.FragmentActivity page = (androidx.fragment.app.FragmentActivity) follow();
    await(() -> page.getSupportFragmentManager().getFragments().size() == 2);
    return page;
  }

  private static View tabView(androidx.fragment.app.FragmentActivity page, int index) {
    return page.getSupportFragmentManager().getFragments().get(index).getView();
  }

  /** The rows of a list's data (without its header, footer and load-more rows). */
  private static int rows(RecyclerView list) {
    return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
  }

  private void addUnion(String... memberUids) {
    server.unions.put("7", new LinkedHashMap<>(Map.of("id", "7", "label", "Star", "logo", "", "notice", "欢迎加入", "number", "1007")));
    server.unionMembers.put("7", new ArrayList<>(Arrays.asList(memberUids)));
  }

  @Test
  public void aUnionIsCreatedFromTheUserUnionsTab() throws Exception {
    androidx.fragment.app.FragmentActivity page = openUnions();
    View mine = tabView(page, 1);
    view(mine, "ll_create_union").performClick();
    Activity form = follow();
    ((EditText) form.findViewById(R.id.et_union_name)).setText("Dawn");
    ((EditText) form.findViewById(R.id.et_union_slogan)).setText("一起来玩吧朋友们");
    java.io.File logo = java.io.File.createTempFile("logo", ".jpg");
    java.nio.file.Files.write(logo.toPath(), new byte[] {1, 2, 3});
    java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
    result.setAccessible(true);
    result.invoke(form, 21, Activity.RESULT_OK, new android.content.Intent().putExtra("path", logo.getPath()));
    await(() -> !server.uploads.isEmpty());
    settle();
    form.findViewById(R.id.tv_commit).performClick();
    confirm();
    await(() -> server.unionCreations.containsKey(uid()));
    assertEquals("Dawn", server.unionCreations.get(uid()).get("label"));
    assertTrue(server.uploads.containsKey(server.unionCreations.get(uid()).get("logo")));
    await(() -> form.isFinishing() && "审核中".equals(text(mine, "tv_status_text")));
    assertEquals("审核中", text(mine, "tv_status_text"));
    assertEquals("Dawn", text(mine, "tv_name"));
  }

  @Test
  public void aUnionIsJoinedFromAllUnionsAndItsRulesShown() {
    server.appTextConfig.put("guildRuleText", "Rules");
    core.AppConfigManager.getInstance().requestStartup();
    await(() -> "Rules".equals(core.AppConfigManager.getInstance().getAppTextConfig().getGuildRuleText()));
    addUnion("2");
    androidx.fragment.app.FragmentActivity page = openUnions();
    RecyclerView all = view(tabView(page, 0), "recyclerView");
    await(() -> rows(all) == 1);
    assertEquals("Star", text(row(all, 1), "tv_name"));
    assertEquals("加入", text(row(all, 1), "tv_action"));
    view(row(all, 1), "tv_action").performClick();
    confirm();
    await(() -> server.unionApplications.containsKey("7") && "申请中".equals(text(row(all, 1), "tv_action")));
    assertEquals(Arrays.asList(uid()), server.unionApplications.get("7"));

    page.findViewById(R.id.iv_union_rule).performClick();
    settle();
    androidx.fragment.app.DialogFragment rules = (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag("UnionRuleDialog");
    assertEquals("Rules", text(rules.getDialog().getWindow().getDecorView(), "tv_content"));
  }

  @Test
  public void thePresidentRemovesAMember() {
    Map<String, Object> member = server.addUser("13900000006");
    member.put("userName", "Rose");
    addUnion(uid(), String.valueOf(member.get("uid")));
    androidx.fragment.app.FragmentActivity page = openUnions();
    View mine = tabView(page, 1);
    RecyclerView members = view(mine, "recyclerView");
    await(() -> rows(members) == 2);
    assertEquals(1, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
    assertEquals("Star", text(mine, "tv_name"));
    assertEquals("公会成员(2)", text(mine, "tv_people_number"));
    assertEquals("Rose", text(row(members, 2), "tv_username"));
    view(row(members, 2), "tv_union_remove").performClick();
    confirm();
    await(() -> server.unionMembers.get("7").size() == 1 && rows(members) == 1);
    assertEquals("公会成员(1)", text(mine, "tv_people_number"));
  }

  /** On the start's phone the user's union tab shows its header, both members and the leave button inside the window. */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void theUserUnionFitsThePhone() {
    addUnion(uid(), String.valueOf(server.addUser("13800000006").get("uid")));
    androidx.fragment.app.FragmentActivity page = openUnions();
    View mine = tabView(page, 1);
    RecyclerView members = view(mine, "recyclerView");
    await(() -> rows(members) == 2 && members.getChildCount() >= 3);
    // the page drawn, as the screen shows it: the pager's turn to this tab moves as it is drawn
    View window = page.getWindow().getDecorView();
    window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    for (int i = 0; i < 3; i++) assertTrue(Screen.inWindow(members.getChildAt(i)));
    assertTrue(Screen.inWindow(view(mine, "tv_status")));
  }

  @Test
  public void aMemberAsksToLeave() {
    addUnion("2", uid());
    androidx.fragment.app.FragmentActivity page = openUnions();
    View mine = tabView(page, 1);
    await(() -> "Star".equals(text(mine, "tv_name")));
    view(mine, "tv_status").performClick();
    confirm();
    await(() -> server.unionExits.contains(uid()));
    assertTrue(server.unionMembers.get("7").contains(uid()));
  }

  /** The user's unions page whose status request fails ends its loading and shows the error; a tap on its button then does nothing. */
  @Test
  public void theUserUnionsPageShowsAFailedLoad() {
    server.stop();
    androidx.fragment.app.FragmentActivity page = (androidx.fragment.app.FragmentActivity) openRoute("/union/MineUnionActivity");
    await(() -> page.getSupportFragmentManager().getFragments().size() == 2 && tabView(page, 1) != null);
    View mine = tabView(page, 1);
    await(() -> view(mine, "recyclerView").isShown());
    assertTrue(view(mine, "recyclerView").isShown());
    assertEquals(View.GONE, view(mine, "fl_create_container").getVisibility());
    view(mine, "tv_status").performClick();
    assertTrue(!page.isFinishing());
  }

  private static Map<String, Object> family(int id, String name, int members, int rank) {
    Map<String, Object> f = new LinkedHashMap<>(Map.of("familyId", id, "nickname", name, "avatar", "", "membersNum", members, "rank", rank));
    f.put("touristMode", false);
    return f;
  }

  @Test
  public void theFamilySquareListsAndFindsFamilies() {
    server.families.put("1", family(1, "月光家族", 3, 2));
    server.families.put("2", family(2, "星光家族", 8, 1));
    androidx.fragment.app.FragmentActivity square = (androidx.fragment.app.FragmentActivity) openRoute("/family/FamilySquareActivity");
    View root = square.getWindow().getDecorView();
    await(() -> square.getSupportFragmentManager().getFragments().size() == 2);
    com.eltalin.commonwidget.tablayout.SlidingTabLayout tabs = view(root, "tablayout");
    assertEquals("排行", tabs.getTitleView(1).getText().toString());
    RecyclerView hot = view(square.getSupportFragmentManager().getFragments().get(0).getView(), "list_rv");
    await(() -> hot.getAdapter().getItemCount() == 2);
    assertEquals("星光家族", text(row(hot, 0), "tvFamilyName"));
    ((EditText) view(root, "input_data_et")).setText("月");
    view(root, "iv_search").performClick();
    await(() -> hot.getAdapter().getItemCount() == 1);
    assertEquals("月光家族", text(row(hot, 0), "tvFamilyName"));
  }

  /** A union's name, notice and member count read on the list's background (the page behind is dark). */
  @Test
  public void theUnionsRowReadsOnItsBackground() {
    addUnion("2");
    RecyclerView all = view(tabView(openUnions(), 0), "recyclerView");
    await(() -> rows(all) == 1);
    for (String id : new String[] {"tv_name", "tv_desc", "tv_member"}) assertTrue(id, contrast(view(row(all, 1), id)) > 3);
  }
}
