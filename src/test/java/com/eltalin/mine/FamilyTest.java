package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

/** The families: the square's search page finding a family, an application to the user's family accepted. */
public class FamilyTest extends MineTests {

  @Test
  public void theSquaresSearchPageFindsAFamily() {
    Map<String, Object> f = new LinkedHashMap<>(Map.of("familyId", 3, "nickname", "晨星家族", "avatar", "", "membersNum", 4, "rank", 1));
    f.put("touristMode", false);
    server.families.put("3", f);
    Activity square = openRoute("/family/FamilySquareActivity");
    view(square.getWindow().getDecorView(), "img_search").performClick();
    Activity search = follow();
    View root = search.getWindow().getDecorView();
    EditText input = view(root, "input_data_et");
    input.setText("晨星");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    RecyclerView found = view(root, "list_rv");
    await(() -> found.getAdapter().getItemCount() == 1);
    assertEquals("晨星家族", text(row(found, 0), "tvFamilyName"));
  }

  @Test
  public void anApplicationToTheFamilyIsAccepted() {
    Map<String, Object> applicant = server.addUser("13900000006");
    applicant.put("userName", "小明");
    String applicantUid = String.valueOf(applicant.get("uid"));
    server.familyMembers.put("5", new ArrayList<>(Arrays.asList(uid())));
    server.familyApplications.put("5", new ArrayList<>(Arrays.asList(applicantUid)));
    Activity list = openRoute("/family/FamilyApplyListActivity");
    RecyclerView applied = view(list.getWindow().getDecorView(), "list_rv");
    await(() -> applied.getAdapter().getItemCount() == 1);
    assertEquals("小明", text(row(applied, 0), "nickname_tv"));
    view(row(applied, 0), "tv_agree").performClick();
    await(() -> server.familyMembers.get("5").contains(applicantUid));
    await(() -> applied.getAdapter().getItemCount() == 0);
    assertEquals(Arrays.asList(), server.familyApplications.get("5"));
  }

  @Test
  public void theFamilyPageOpensFromTheSquareAndTakesAnApplication() {
    Map<String, Object> f = new LinkedHashMap<>(Map.of("familyId", 3, "nickname", "晨星家族", "avatar", "", "membersNum", 2, "rank", 4));
    f.put("touristMode", false);
    server.families.put("3", f);
    Map<String, Object> leader = server.addUser("13900000007");
    server.familyMembers.put("3", new ArrayList<>(Arrays.asList(String.valueOf(leader.get("uid")))));
    FragmentActivity square = (FragmentActivity) openRoute("/family/FamilySquareActivity");
    await(() -> !square.getSupportFragmentManager().getFragments().isEmpty());
    RecyclerView hot = view(square.getSupportFragmentManager().getFragments().get(0).getView(), "list_rv");
    await(() -> hot.getAdapter().getItemCount() == 1);
    row(hot, 0).performClick();
    Activity page = follow();
    View root = page.getWindow().getDecorView();
    await(() -> text(root, "tv_family_action").equals("申请加入") && text(root, "tvFamilyName").equals("晨星家族"));
    assertEquals("1/50", text(root, "tvFamilyMemberList"));
    assertEquals("LV.5", text(root, "tvNextLevel"));
    view(root, "llApplyJoin").performClick();
    await(() -> server.familyApplications.getOrDefault("3", new ArrayList<>()).contains(uid()));
    assertEquals(Arrays.asList(uid()), server.familyApplications.get("3"));
  }

  /** The user's own family 5 (the user leads it, with a member) shown on its page. */
  private FragmentActivity leadersPage(Map<String, Object> member) {
    Map<String, Object> f = new LinkedHashMap<>(Map.of("familyId", 5, "nickname", "晨星家族", "avatar", "", "membersNum", 2, "rank", 1));
    f.put("touristMode", false);
    f.put("prestige", 120);
    server.families.put("5", f);
    server.familyMembers.put("5", new ArrayList<>(Arrays.asList(uid(), String.valueOf(member.get("uid")))));
    navigation.UnionNavigator.openFamilyMain("5");
    FragmentActivity page = (FragmentActivity) follow();
    View root = page.getWindow().getDecorView();
    await(() -> text(root, "tv_family_action").equals("签到") && text(root, "tvFamilyName").equals("晨星家族"));
    return page;
  }

  @Test
  public void theLeaderSignsInAndRenamesTheFamily() {
    FragmentActivity page = leadersPage(server.addUser("13900000008"));
    View root = page.getWindow().getDecorView();
    view(root, "llApplyJoin").performClick();
    await(() -> text(root, "tv_family_action").equals("已签到"));
    assertTrue(server.familySignedIn.contains(uid()));
    view(root, "layout_family_prestige_rule").performClick();
    settle();
    androidx.fragment.app.Fragment rule = page.getSupportFragmentManager().getFragments().get(0);
    assertTrue(text(rule.getView(), "tvPrestigeTotal").endsWith(" 120"));
    ((androidx.fragment.app.DialogFragment) rule).dismiss();
    view(root, "iv_right_menu").performClick();
    settle();
    androidx.fragment.app.Fragment menu = page.getSupportFragmentManager().getFragments().get(0);
    view(menu.getView(), "tv_edit_name").performClick();
    Activity edit = follow();
    ((EditText) view(edit.getWindow().getDecorView(), "et_name")).setText("暮光家族");
    view(edit.getWindow().getDecorView(), "rl_right").performClick();
    await(edit::isFinishing);
    assertEquals("暮光家族", server.families.get("5").get("nickname"));
  }

  @Test
  public void theLeaderRemovesAMemberFromTheMemberList() {
    Map<String, Object> member = server.addUser("13900000009");
    member.put("userName", "小红");
    member.put("gender", 2);
    view(leadersPage(member).getWindow().getDecorView(), "tvFamilyMemberList").performClick();
    FragmentActivity list = (FragmentActivity) follow();
    view(list.getWindow().getDecorView(), "rl_right").performClick();
    RecyclerView women = view(list.getSupportFragmentManager().getFragments().get(0).getView(), "list_rv");
    await(() -> women.getAdapter().getItemCount() == 1);
    view(row(women, 0), "tvKickOut").performClick();
    settle();
    androidx.fragment.app.Fragment confirm = list.getSupportFragmentManager().getFragments().get(list.getSupportFragmentManager().getFragments().size() - 1);
    view(confirm.getView(), "submint_tv").performClick();
    await(() -> women.getAdapter().getItemCount() == 0);
    assertEquals(Arrays.asList(uid()), server.familyMembers.get("5"));
  }

  @Test
  public void theJoinRulesAreSetFromTheFamilyPage() {
    view(leadersPage(server.addUser("13900000010")).getWindow().getDecorView(), "item_setting_join_family").performClick();
    Activity rules = follow();
    RecyclerView grades = view(rules.getWindow().getDecorView(), "setting_rv");
    row(grades, 0).performClick();
    android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    android.view.ViewGroup wheels = (android.view.ViewGroup) picker.findViewById(android.R.id.content);
    android.widget.LinearLayout content = (android.widget.LinearLayout) wheels.getChildAt(0);
    ((android.widget.NumberPicker) content.getChildAt(1)).setValue(2);
    content.getChildAt(0).performClick();
    await(() -> text(row(grades, 0), "content_tv").equals("10级以上"));
    assertEquals(10, server.families.get("5").get("richGrade"));
  }

  @Test
  public void aFamilyIsCreatedFromTheSquareWithItsPictureAndName() throws Exception {
    com.eltalin.base.UserSession.setFamilyId(""); // a user in no family (an earlier test's family is kept on the device)
    Activity square = openRoute("/family/FamilySquareActivity");
    view(square.getWindow().getDecorView(), "ivCreateFamily").performClick();
    Activity create = follow();
    View root = create.getWindow().getDecorView();
    assertTrue(view(root, "tv_commit").getTop() > view(root, "et_union_name").getBottom()); // 提交 last, under the name
    view(root, "img_header").performClick();
    java.io.File picture = java.io.File.createTempFile("family", ".jpg");
    java.nio.file.Files.write(picture.toPath(), new byte[] {1, 2, 3});
    com.yanzhenjie.album.AlbumFile picked = new com.yanzhenjie.album.AlbumFile();
    picked.setPath(picture.getPath());
    com.yanzhenjie.album.app.album.AlbumActivity.sResult.onAction(new ArrayList<>(Arrays.asList(picked)));
    await(() -> view(root, "img_show_camera").getVisibility() == View.VISIBLE);
    ((EditText) view(root, "et_union_name")).setText("星河家族");
    view(root, "tv_commit").performClick();
    await(() -> server.families.values().stream().anyMatch(f -> "星河家族".equals(f.get("nickname"))));
    Map<String, Object> made = server.families.values().stream().filter(f -> "星河家族".equals(f.get("nickname"))).findFirst().get();
    assertEquals(Arrays.asList(uid()), server.familyMembers.get(String.valueOf(made.get("familyId"))));
    settle();
    androidx.fragment.app.Fragment tip = ((FragmentActivity) create).getSupportFragmentManager().getFragments().get(0);
    view(tip.getView(), "submit_tv").performClick();
    await(create::isFinishing);
    Activity page = follow();
    await(() -> text(page.getWindow().getDecorView(), "tvFamilyName").equals("星河家族"));
    assertEquals("星河家族", text(page.getWindow().getDecorView(), "tvFamilyName"));
  }

  /** The square shows its title, its back and the search entry with a word or a shape. */
  @Test
  public void theSquaresBackAndSearchShow() {
    View square = openRoute("/family/FamilySquareActivity").getWindow().getDecorView();
    assertTrue(((android.widget.TextView) view(square, "rl_left1")).getCompoundDrawablesRelative()[0] != null);
    assertEquals("搜索", text(square, "img_search"));
  }

  /** With no family to list, the square's list shows its empty view, readable on its own background. */
  @Test
  public void theSquareWithNoFamiliesShowsItsEmptyView() {
    FragmentActivity square = (FragmentActivity) openRoute("/family/FamilySquareActivity");
    await(() -> !square.getSupportFragmentManager().getFragments().isEmpty());
    RecyclerView hot = view(square.getSupportFragmentManager().getFragments().get(0).getView(), "list_rv");
    await(() -> hot.getAdapter().getItemCount() == 1);
    android.widget.TextView empty = view(row(hot, 0), "text_empty");
    assertEquals("暂无数据", empty.getText().toString());
    assertTrue(readsOnOpaque(empty));
  }
}
