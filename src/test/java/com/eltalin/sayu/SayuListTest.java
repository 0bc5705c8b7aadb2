package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.sayu.chat.adapter.SayuListAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The home tab's list (/make/SayuListFragment): the server's signed-up users as cards. */
@RunWith(RobolectricTestRunner.class)
public class SayuListTest {

  @Test
  public void listShowsTheSignedUpUsers() throws Exception {
    Screen screen = new Screen();
    screen.server.addUser("13800000001");
    screen.server.addUser("13800000002");
    Fragment tab = (Fragment) ARouter.getInstance().build("/make/SayuListFragment").withInt("mLableId", -5).navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    tab.setUserVisibleHint(true);
    screen.settle();
    RecyclerView list = tab.getView().findViewById(R.id.list_rv);
    for (int i = 0; i < 20 && ((SayuListAdapter) list.getAdapter()).getData().isEmpty(); i++) screen.settle();
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    assertEquals(2, ((SayuListAdapter) list.getAdapter()).getData().size());
    assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.nick_name_tv)).getText().toString().endsWith("100001"));
  }
}
