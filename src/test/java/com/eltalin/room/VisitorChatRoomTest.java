package com.eltalin.room;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.VisitorTab;

/** The visitor home's chat room tab (/meet/VisitorChatRoomFragment): the bundled room list; a tap asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class VisitorChatRoomTest {

  @Test
  public void visitorSeesBundledRoomsAndIsAskedToLogIn() {
    RecyclerView list = VisitorTab.list("/meet/VisitorChatRoomFragment", R.id.rv_content_list);
    View first = list.getChildAt(0);
    assertTrue(((TextView) first.findViewById(R.id.recommend_name_tv)).getText().toString().equals("深夜电台"));
    assertTrue(list.getAdapter().getItemCount() == 3);
    assertTrue(VisitorTab.tapAsksToLogIn(first));
  }
}
