package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.dialog.ScreenDialogFragment;
import com.eltalin.base.network.entity.sayu.ScreenEntity;
import com.eltalin.base.network.entity.sayu.ScreenItemEntity;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import core.AppConfigManager;

/** The filter dialog: groups from the server with one choice each, kept for the next opening. */
public class ScreenDialogTest extends BaseDialogsTest {

  private static Map<String, Object> item(int id, String name) {
    Map<String, Object> m = new LinkedHashMap<>();
    m.put("id", id);
    m.put("name", name);
    m.put("express", String.valueOf(id));
    return m;
  }

  private static boolean[] selection(ScreenEntity group) {
    boolean[] s = new boolean[group.getItemList().size()];
    for (int i = 0; i < s.length; i++) s[i] = group.getItemList().get(i).isSelect();
    return s;
  }

  @Test
  public void nearbyFilterChoosesOneItemPerGroupAndIsKept() {
    Map<String, Object> age = new LinkedHashMap<>();
    age.put("name", "年龄");
    age.put("type", 1);
    age.put("itemList", List.of(item(10, "不限"), item(11, "18-25"), item(12, "26-35")));
    server.filterGroups.add(age);
    Bundle args = new Bundle();
    args.putInt("intent_type", 0);
    ScreenDialogFragment d = show(ScreenDialogFragment.class, args);
    await(() -> ((RecyclerView) view(d, "list_rv")).getAdapter().getItemCount() == 1);
    List<ScreenEntity> kept = AppConfigManager.getInstance().nearbyFilterList;
    assertTrue("first item chosen", java.util.Arrays.equals(new boolean[]{true, false, false}, selection(kept.get(0))));
    tapRow(d, "list_rv", -1);
    RecyclerView inner = ((RecyclerView) view(d, "list_rv")).findViewHolderForAdapterPosition(0).itemView
        .findViewById(app().getResources().getIdentifier("list_rv", "id", app().getPackageName()));
    inner.measure(0, 0);
    inner.layout(0, 0, 1080, 400);
    inner.findViewHolderForAdapterPosition(2).itemView.findViewById(app().getResources().getIdentifier("item_tv", "id", app().getPackageName())).performClick();
    assertTrue(java.util.Arrays.equals(new boolean[]{false, false, true}, selection(AppConfigManager.getInstance().nearbyFilterList.get(0))));
    tap(d, "submit_tv");
    assertFalse(d.isShowing());
    int requests = server.requests().size();
    show(ScreenDialogFragment.class, args);
    assertEquals("the kept groups are shown without a request", requests, server.requests().size());
  }

  @Test
  public void labelFilterSubmittedBeforeItsGroupsArriveCloses() {
    server.stop(); // the label's groups do not arrive
    Bundle args = new Bundle();
    args.putInt("intent_type", 2);
    args.putInt("intent_labelId", 7);
    ScreenDialogFragment d = show(ScreenDialogFragment.class, args);
    tap(d, "submit_tv");
    assertFalse(d.isShowing());
  }

  @Test
  public void genderFilterOffersTheOtherGender() {
    com.eltalin.base.network.entity.login.UserLoginInfo me = new com.eltalin.base.network.entity.login.UserLoginInfo();
    me.getUserInfo().setGender(1);
    UserSession.saveLoginInfo(me);
    Bundle args = new Bundle();
    args.putInt("intent_type", 4);
    show(ScreenDialogFragment.class, args);
    List<ScreenItemEntity> items = AppConfigManager.getInstance().defaultFilterList.get(0).getItemList();
    assertEquals("女", items.get(2).getName());
    assertTrue(items.get(2).isSelect() && !items.get(0).isSelect() && !items.get(1).isSelect());
  }
}
