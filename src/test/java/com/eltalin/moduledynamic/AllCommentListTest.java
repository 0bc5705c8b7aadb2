package com.eltalin.moduledynamic;

import static org.junit.Assert.assertTrue;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.moduledynamic.dynamic.AllCommentListActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A comment with more answers than the post's page shows opens all of them (/dinamic/AllCommentListActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AllCommentListTest extends DynamicTests {

  public AllCommentListTest() throws Exception {
  }

  @Test
  public void allAnswersOfACommentAreListed() {
    signIn("13800000131");
    String id = publish("今天的晚霞很好看", null);
    comment(id, "真好看");
    for (String answer : new String[] {"一起去", "我也想去", "好看"}) {
      BizLayer.getInstance().getDynamicModule().replyDynamic(id, "r1", 100001, answer, new ArrayList<>(), new ArrayList<>(), new AresSubscriber<Object>() {
        @Override
        protected void onSuccess(Object o) {}
      });
    }
    await(() -> ((java.util.List<?>) server.comments.get(id).get(0).get("subReply")).size() == 3);
    navigation.DynamicNavigator.openDynamic(id, false, false);
    awaitText("共3条回复 >");
    screen.tap("共3条回复 >");
    assertTrue(screen.activity() instanceof AllCommentListActivity);
    await(() -> screen.text().contains("一起去") && screen.text().contains("我也想去"));
    String text = screen.text();
    assertTrue(text, text.contains("一起去") && text.contains("我也想去") && text.contains("好看"));
    // the comment itself heads its thread, its answers below it
    assertTrue(text, text.contains("真好看") && text.indexOf("真好看") < text.indexOf("一起去"));
  }
}
