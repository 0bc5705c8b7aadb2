package com.eltalin.moduledynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.eltalin.moduledynamic.dynamic.DynamicDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A post opened from the feed (/dinamic/DynamicDetailActivity): its comments; a like and a comment sent and shown; a comment deleted. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest extends DynamicTests {

  public DynamicDetailTest() throws Exception {
  }

  @Test
  public void postFromFeedTakesLikeCommentAndDelete() {
    signIn("13800000081");
    String id = publish("今天的晚霞很好看", null);
    comment(id, "真好看");
    signIn("13800000082");
    openFragment("/dinamic/DynamicListFragment");
    rowWithText("今天的晚霞很好看").performClick();
    await(() -> screen.activity() instanceof DynamicDetailActivity && screen.text().contains("真好看"));
    assertTrue(screen.text(), screen.text().contains("真好看"));

    screen.tap("iv_dynamic_like");
    TextView likes = screen.activity().findViewById(R.id.tv_dynamic_detail_liked_num);
    await(() -> "1".contentEquals(likes.getText()));
    assertEquals(1, server.posts.get(id).get("likeCount"));
    assertEquals("1", likes.getText().toString());

    screen.type("et_comment_input", "我也想去").tap("tv_comment_send");
    assertTrue(screen.text(), awaitText("我也想去"));
    assertEquals(2, server.comments.get(id).size());

    rowWithText("我也想去").performLongClick();
    screen.settle().tap("tv_delete");
    await(() -> !screen.text().contains("我也想去"));
    assertFalse(screen.text(), screen.text().contains("我也想去"));
    assertEquals(1, server.comments.get(id).size());
  }

  /** The post's page shows its writer's gender and age (it read ♂0 for every writer), and so does a comment row. */
  @Test
  public void thePostPageShowsItsWritersGenderAndAge() {
    signIn("13800000083");
    server.users.get(com.eltalin.base.UserSession.getUid()).putAll(java.util.Map.of("gender", 2, "age", 24));
    String id = publish("早上好呀", null);
    signIn("13800000084");
    server.users.get(com.eltalin.base.UserSession.getUid()).putAll(java.util.Map.of("gender", 2, "age", 19));
    comment(id, "早呀");
    openFragment("/dinamic/DynamicListFragment");
    rowWithText("早上好呀").performClick();
    await(() -> screen.activity() instanceof DynamicDetailActivity && screen.text().contains("早呀"));
    assertEquals("♀24", ((TextView) screen.activity().findViewById(R.id.gender_view)).getText().toString());
    assertEquals("♀19", ((TextView) rowWithText("早呀").findViewById(R.id.gav_dynamic_gender)).getText().toString());
    // A post without a picture leaves no screen-high blank: the like button shows in the window.
    assertTrue(start.Screen.inWindow(screen.activity().findViewById(R.id.iv_dynamic_like)));
  }
}
