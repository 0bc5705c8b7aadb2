package com.eltalin.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.eltalin.mine.setting.activity.BlackListActivity;
import com.eltalin.mine.setting.adapter.BlackListAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The settings' blacklist: the blocked users from the server; "remove" takes one off there and in the list. */
public class BlackListTest extends MineTests {

  @Test
  public void listsTheBlockedUsersAndRemovesOne() {
    String a = String.valueOf(server.addUser("13800000002").get("uid"));
    String b = String.valueOf(server.addUser("13800000003").get("uid"));
    server.blacks.put(uid(), new ArrayList<>(Arrays.asList(a, b)));
    BlackListActivity.start(Robolectric.setupActivity(FragmentActivity.class));
    Activity page = follow();
    RecyclerView list = view(page.getWindow().getDecorView(), "blacklist_rv");
    BlackListAdapter rows = (BlackListAdapter) list.getAdapter();
    await(() -> rows.getData().size() == 2);
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    assertEquals("用戶" + a, text(list.getChildAt(0), "username_tv"));
    view(list.getChildAt(0), "remove_tv").performClick();
    await(() -> rows.getData().size() == 1);
    assertEquals(Arrays.asList(b), server.blacks.get(uid()));
    assertEquals(1, rows.getData().size());
  }

  /** A further page that fails to load (the network gone) ends at the list's retry footer instead of loading forever. */
  @Test
  public void aFurtherPageThatFailsOffersItsRetry() {
    List<String> blocked = new ArrayList<>();
    for (int i = 0; i < 20; i++) blocked.add(String.valueOf(90000 + i));
    server.blacks.put(uid(), blocked);
    BlackListActivity.start(Robolectric.setupActivity(FragmentActivity.class));
    BlackListAdapter rows = (BlackListAdapter) ((RecyclerView) view(follow().getWindow().getDecorView(), "blacklist_rv")).getAdapter();
    await(() -> rows.getData().size() == 20);
    server.stop();
    rows.getLoadMoreModule().loadMoreToLoading();
    await(() -> rows.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
    assertEquals(LoadMoreStatus.Fail, rows.getLoadMoreModule().getLoadMoreStatus());
  }
}
