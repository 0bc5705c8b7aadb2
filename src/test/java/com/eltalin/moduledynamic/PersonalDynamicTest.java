package com.eltalin.moduledynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user's own posts (/dinamic/PersonalDynamicFragment, as the profile hosts it); one deleted through its menu. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDynamicTest extends DynamicTests {

  public PersonalDynamicTest() throws Exception {
  }

  @Test
  public void ownPostsAreListedAndOneIsDeleted() {
    signIn("13800000101");
    publish("早上好", null);
    publish("今天的晚霞很好看", null);
    signIn("13800000102");
    publish("晚安", null);
    signIn("13800000101");
    openFragment("/dinamic/PersonalDynamicFragment", UserSession.getUserId());
    RecyclerView list = screen.activity().findViewById(R.id.dynamic_list);
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
    await(() -> adapter.getData().size() == 2);
    assertEquals(2, adapter.getData().size());
    // each row shows the day and month that its post was made
    String[] today = new java.text.SimpleDateFormat("dd MM").format(new java.util.Date()).split(" ");
    View row = rowWithText("今天的晚霞很好看");
    assertEquals(today[0] + " " + today[1] + "月", ((android.widget.TextView) row.findViewById(R.id.tv_day)).getText()
        + " " + ((android.widget.TextView) row.findViewById(R.id.tv_month)).getText());

    rowWithText("今天的晚霞很好看").findViewById(R.id.iv_show_more).performClick();
    screen.settle();
    rowWithText("删除").performClick();
    screen.settle().tap("确定");
    await(() -> adapter.getData().size() == 1);
    assertNull(server.posts.get("2"));
    assertEquals(1, adapter.getData().size());
  }
}
