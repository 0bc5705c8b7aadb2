package com.eltalin.call;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dp.call.R;
import com.eltalin.call.agore.adapter.CallRecordListAdapter;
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

  /** A call another user started (through the same create route as the app's), answered and hung up here, is listed in the records. */
  @Test
  public void aCallHungUpIsListed() throws Exception {
    screen = new Screen();
    com.eltalin.account.AccountTests.signInByCode(screen.server, "13800000041");
    Map<String, Object> her = screen.server.addUser("13800000042");
    // her phone places the call
    java.net.HttpURLConnection create = (java.net.HttpURLConnection) new java.net.URL(screen.server.baseUrl() + "api/chat/call/create").openConnection();
    create.setRequestMethod("POST");
    create.setRequestProperty("apiToken", (String) her.get("apiToken"));
    create.setDoOutput(true);
    create.getOutputStream().write(("{\"toUid\":\"" + com.eltalin.base.UserSession.getUid() + "\",\"type\":3}").getBytes());
    assertEquals(200, create.getResponseCode());
    com.eltalin.call.core.CallInfoManager.getInstance().setAgoraChannel("channel1");
    com.eltalin.call.core.CallInfoManager.getInstance().setCallState(3);
    com.eltalin.call.core.CallInfoManager.getInstance().hangUp();
    for (int i = 0; i < 50 && screen.server.callHangUps.isEmpty(); i++) {
      screen.settle();
    }
    Fragment list = (Fragment) ARouter.getInstance().build("/call/CallRecordListFragment").navigation();
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
    list.setUserVisibleHint(true); // as the message page's pager shows it
    screen.settle();
    RecyclerView rows = list.getView().findViewById(R.id.rv_call_record);
    CallRecordListAdapter records = (CallRecordListAdapter) rows.getAdapter();
    assertEquals(1, records.getData().size());
    assertEquals(String.valueOf(her.get("uid")), records.getData().get(0).getTargetUid());
    // received (callType 1), by video (type 3): the row's icons and its redial read these
    assertEquals(1, records.getData().get(0).getCallType());
    assertEquals(3, records.getData().get(0).getType());
  }
}
