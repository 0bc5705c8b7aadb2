package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.widget.ScrollThunderView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The home tab (/sayu/SayuMainFragment): the server's show config and thunder push offer. */
@RunWith(RobolectricTestRunner.class)
public class SayuMainTest {

  @Test
  public void homeTabShowsTheServersOfferAndPushes() throws Exception {
    Screen screen = new Screen();
    screen.server.homeShowConfig.put("showMatch", false);
    Fragment tab = (Fragment) ARouter.getInstance().build("/sayu/SayuMainFragment").navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    screen.settle();
    View root = tab.getView();
    assertEquals(View.GONE, root.findViewById(R.id.ll_match_container).getVisibility());
    assertEquals(View.VISIBLE, root.findViewById(R.id.ll_radar).getVisibility());
    ScrollThunderView thunder = root.findViewById(R.id.fl_thunder_push_more_people);
    assertEquals("一键推送给0人(剩余3次)", thunder.getText().toString());
  }
}
