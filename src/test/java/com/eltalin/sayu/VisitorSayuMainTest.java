package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.VisitorTab;

/** The visitor home's people tab (/sayu/VisitorSayuMainFragment): the bundled user cards; a tap asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class VisitorSayuMainTest {

  @Test
  public void visitorSeesBundledUsersAndIsAskedToLogIn() {
    RecyclerView list = VisitorTab.list("/sayu/VisitorSayuMainFragment", R.id.rv_content_list);
    assertEquals(3, list.getAdapter().getItemCount());
    View first = list.getChildAt(0);
    assertEquals("晴天", ((TextView) first.findViewById(R.id.nick_name_tv)).getText().toString());
    assertEquals("免费拨打", ((TextView) first.findViewById(R.id.tv_ubi_money)).getText().toString());
    assertEquals("房间中", ((TextView) list.getChildAt(1).findViewById(R.id.tvCanCall)).getText().toString());
    assertTrue(VisitorTab.tapAsksToLogIn(first));
  }
}
