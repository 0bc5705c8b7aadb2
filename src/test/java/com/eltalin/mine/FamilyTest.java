package com.eltalin.mine;

import static org.junit.Assert.assertEquals;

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
}
