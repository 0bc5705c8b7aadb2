package com.eltalin.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import navigation.UnionNavigator;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The unions (one searched by its name, its details with its members, an application to join it) and the family square. */
public class UnionTest extends MineTests {

  @Test
  public void aUnionIsFoundShownAndAppliedTo() {
    Map<String, Object> president = server.addUser("13900000005");
    president.put("userName", "小明");
    Map<String, Object> union = new LinkedHashMap<>(Map.of("id", "7", "label", "星光公会", "logo", "", "notice", "欢迎加入", "number", "1007"));
    server.unions.put("7", union);
    server.unionMembers.put("7", new ArrayList<>(Arrays.asList(String.valueOf(president.get("uid")))));
    UnionNavigator.openSearch();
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
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> server.unionApplications.containsKey("7"));
    assertEquals(Arrays.asList(uid()), server.unionApplications.get("7"));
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
}
