package com.eltalin.moduledynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.VisitorTab;

/** The visitor home's moments tab (/dinamic/VisitorFindMainFragment): the bundled posts; a tap asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class VisitorFindMainTest {

  @Test
  public void visitorSeesBundledPostsAndIsAskedToLogIn() {
    RecyclerView list = VisitorTab.list("/dinamic/VisitorFindMainFragment", R.id.rv_content_list);
    assertEquals(3, list.getAdapter().getItemCount());
    View first = list.getChildAt(0);
    assertEquals("小雨", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
    assertEquals("3分钟前 · 浏览12次 · 上海", ((TextView) first.findViewById(R.id.tv_time_location)).getText().toString());
    assertTrue(VisitorTab.tapAsksToLogIn(first));
  }
}
