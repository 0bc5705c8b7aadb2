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
    com.eltalin.base.UserSession.logout();
    screen.server.stop();
  }

  /** Calls (through the same create route as the app's) hung up here: one she placed and this user refused, one this user placed; the records show them apart. */
  @Test
  public void callsHungUpAreListedOutgoingAndRefusedApart() throws Exception {
    screen = new Screen();
    com.eltalin.account.AccountTests.signInByCode(screen.server, "13800000041");
    Map<String, Object> her = screen.server.addUser("13800000042");
    call((String) her.get("apiToken"), com.eltalin.base.UserSession.getUid(), "channel1", 2);
    call(com.eltalin.base.UserSession.getApiToken(), String.valueOf(her.get("uid")), "channel2", 3);
    Fragment list = showList();
    RecyclerView rows = list.getView().findViewById(R.id.rv_call_record);
    CallRecordListAdapter records = (CallRecordListAdapter) rows.getAdapter();
    assertEquals(2, records.getData().size());
    assertEquals(String.valueOf(her.get("uid")), records.getData().get(1).getTargetUid());
    // by video (type 3): the row's call icon and its redial read it
    assertEquals(3, records.getData().get(1).getType());
    int[] icons = new int[2];
    for (int i = 0; i < 2; i++) {
      android.widget.TextView result = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_record_call_result);
      icons[i] = org.robolectric.Shadows.shadowOf(result.getCompoundDrawablesRelative()[0]).getCreatedFromResId();
    }
    org.junit.Assert.assertArrayEquals(new int[] {R.mipmap.icon_record_call_out, R.mipmap.icon_call_record_reject}, icons);
    // The redial word 回拨 lies inside its picture's tap area (iv_record_action), one tap target for both
    android.view.ViewGroup action = (android.view.ViewGroup) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_record_action).getParent();
    android.graphics.Rect picture = new android.graphics.Rect(), word = new android.graphics.Rect();
    action.findViewById(R.id.iv_record_action).getGlobalVisibleRect(picture);
    ((android.widget.TextView) action.getChildAt(1)).getGlobalVisibleRect(word);
    org.junit.Assert.assertTrue(picture + " " + word, picture.contains(word));
  }

  /** Each record shows what happened to the call: taken here and talked, refused here, placed here and cancelled, missed here (she gave up). */
  @Test
  public void eachRecordShowsTheCallsResult() throws Exception {
    screen = new Screen();
    com.eltalin.account.AccountTests.signInByCode(screen.server, "13800000043");
    Map<String, Object> her = screen.server.addUser("13800000044");
    String me = com.eltalin.base.UserSession.getUid();
    call((String) her.get("apiToken"), me, "channel1", 3);
    call((String) her.get("apiToken"), me, "channel2", 2);
    call(com.eltalin.base.UserSession.getApiToken(), String.valueOf(her.get("uid")), "channel3", 1);
    call((String) her.get("apiToken"), me, "channel4", 0); // she hangs up while it rings here
    java.net.HttpURLConnection hangUp = (java.net.HttpURLConnection) new java.net.URL(screen.server.baseUrl() + "api/chat/call/hangup").openConnection();
    hangUp.setRequestMethod("POST");
    hangUp.setRequestProperty("apiToken", (String) her.get("apiToken"));
    hangUp.setDoOutput(true);
    hangUp.getOutputStream().write("{\"channelName\":\"channel4\",\"s\":false}".getBytes());
    assertEquals(200, hangUp.getResponseCode());
    Fragment list = showList();
    RecyclerView rows = list.getView().findViewById(R.id.rv_call_record);
    CallRecordListAdapter records = (CallRecordListAdapter) rows.getAdapter();
    for (int i = 0; i < 20 && records.getData().size() < 4; i++) screen.settle();
    java.util.List<String> results = new java.util.ArrayList<>();
    for (int i = 0; i < records.getData().size(); i++) { // each row as the list binds it
      com.chad.library.adapter.base.viewholder.BaseViewHolder row = records.createViewHolder(rows, records.getItemViewType(i));
      records.bindViewHolder(row, i);
      results.add(((android.widget.TextView) row.itemView.findViewById(R.id.tv_record_call_result)).getText().toString());
    }
    assertEquals(java.util.Arrays.asList("未接聽", "已取消", "已拒絕", "通話時長 00:00"), results); // (the app shows traditional characters)
  }

  /** The page shows its words only inside the records' rows (no loose 头像/回拨 under the list). */
  @Test
  public void thePageShowsNoTextOutsideItsRows() throws Exception {
    screen = new Screen();
    com.eltalin.account.AccountTests.signInByCode(screen.server, "13800000045");
    Map<String, Object> her = screen.server.addUser("13800000046");
    call((String) her.get("apiToken"), com.eltalin.base.UserSession.getUid(), "channel1", 2);
    Fragment list = showList();
    RecyclerView rows = list.getView().findViewById(R.id.rv_call_record);
    assertEquals(1, ((CallRecordListAdapter) rows.getAdapter()).getData().size());
    java.util.List<String> loose = new java.util.ArrayList<>();
    java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.List.of(list.getView()));
    while (!views.isEmpty()) {
      android.view.View v = views.pop();
      if (v == rows || !v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) continue;
      if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) loose.add(((android.widget.TextView) v).getText().toString());
      if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.push(((android.view.ViewGroup) v).getChildAt(i));
    }
    assertEquals(java.util.List.of(), loose);
  }

  /** A further page that fails to load (the network gone) ends at the list's retry footer instead of loading forever. */
  @Test
  public void aFurtherPageThatFailsOffersItsRetry() throws Exception {
    screen = new Screen();
    com.eltalin.account.AccountTests.signInByCode(screen.server, "13800000047");
    Map<String, Object> her = screen.server.addUser("13800000048");
    for (int i = 0; i < 20; i++) { // a full first page of calls she placed and this user missed
      Map<String, Object> r = new java.util.LinkedHashMap<>(Map.of("uid", com.eltalin.base.UserSession.getUid(), "oid", "o" + i,
          "targetUid", String.valueOf(her.get("uid")), "nickName", "她", "icon", "", "callType", 1, "type", 3, "callConnect", 1,
          "callResult", "未接听", "endTime", "2026-01-01 10:00"));
      r.put("reject", false);
      screen.server.callRecords.add(r);
    }
    Fragment list = showList();
    CallRecordListAdapter records = (CallRecordListAdapter) ((RecyclerView) list.getView().findViewById(R.id.rv_call_record)).getAdapter();
    assertEquals(20, records.getData().size());
    screen.server.stop();
    records.getLoadMoreModule().loadMoreToLoading();
    screen.settle();
    assertEquals(com.chad.library.adapter.base.loadmore.LoadMoreStatus.Fail, records.getLoadMoreModule().getLoadMoreStatus());
  }

  /** The list as the message page's pager shows it, after its first load. */
  private Fragment showList() {
    Fragment list = (Fragment) ARouter.getInstance().build("/call/CallRecordListFragment").navigation();
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
    list.setUserVisibleHint(true);
    screen.settle();
    return list;
  }

  /** The caller's phone places a video call (api/chat/call/create) on the channel; this side ends it ringing (2: refused) or talking (3). */
  private void call(String apiToken, String toUid, String channel, int state) throws Exception {
    java.net.HttpURLConnection create = (java.net.HttpURLConnection) new java.net.URL(screen.server.baseUrl() + "api/chat/call/create").openConnection();
    create.setRequestMethod("POST");
    create.setRequestProperty("apiToken", apiToken);
    create.setDoOutput(true);
    create.getOutputStream().write(("{\"toUid\":\"" + toUid + "\",\"type\":3}").getBytes());
    assertEquals(200, create.getResponseCode());
    if (state == 0) return; // this side does not hang up
    com.eltalin.call.core.CallInfoManager.getInstance().setAgoraChannel(channel);
    com.eltalin.call.core.CallInfoManager.getInstance().setCallState(state);
    int hungUp = screen.server.callHangUps.size();
    com.eltalin.call.core.CallInfoManager.getInstance().hangUp(state == 2, false);
    for (int i = 0; i < 50 && screen.server.callHangUps.size() == hungUp; i++) {
      screen.settle();
    }
  }
}
