package com.eltalin.call;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dp.call.R;
import com.eltalin.call.agore.adapter.CallRecordListAdapter;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The call record list (its route), filled from the server stand-in's records. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordListTest {
  private Screen screen;

  @After
  public void stop() {
    screen.server.stop();
  }

  @Test
  public void recordsAreListed() throws Exception {
    screen = new Screen();
    for (int i = 1; i <= 2; i++) {
      Map<String, Object> record = new LinkedHashMap<>();
      record.put("oid", "o" + i);
      record.put("targetUid", "10" + i);
      record.put("nickName", "user" + i);
      record.put("type", i == 1 ? 3 : 1);
      screen.server.callRecords.add(record);
    }
    Fragment list = (Fragment) ARouter.getInstance().build("/call/CallRecordListFragment").navigation();
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
    list.setUserVisibleHint(true); // as the message page's pager shows it
    screen.settle();
    RecyclerView rows = list.getView().findViewById(R.id.rv_call_record);
    assertEquals(2, ((CallRecordListAdapter) rows.getAdapter()).getData().size());
  }
}
