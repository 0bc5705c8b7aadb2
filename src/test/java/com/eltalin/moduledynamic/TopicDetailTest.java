package com.eltalin.moduledynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.moduledynamic.dynamic.DynamicPublishActivity;
import com.eltalin.moduledynamic.dynamic.SelectTopicActivity;

import com.eltalin.moduledynamic.dynamic.TopicDetailActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A post's topic label opens the topic (/dinamic/TopicDetailActivity) with the topic's posts; a topic picked in the
 * topic square (/dinamic/SelectTopicActivity) is the one the post being written gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TopicDetailTest extends DynamicTests {

  public TopicDetailTest() throws Exception {
  }

  @Test
  public void topicOpensWithItsPosts() {
    server.topics.add(Map.of("topicId", "7", "topicName", "晚霞", "topicDesc", "看天空"));
    signIn("13800000111");
    publish("早上好", null);
    publish("今天的晚霞很好看", "7");
    openFragment("/dinamic/DynamicListFragment");
    rowWithText("今天的晚霞很好看").findViewById(R.id.tv_topic).performClick();
    await(() -> screen.activity() instanceof TopicDetailActivity && screen.text().contains("今天的晚霞很好看"));
    assertTrue(screen.activity() instanceof TopicDetailActivity);
    String text = screen.text();
    assertTrue(text, text.contains("今天的晚霞很好看"));
    assertTrue(text, !text.contains("早上好"));
  }

  /** Another user's post in the topic keeps its action button. */
  @Test
  public void anotherUsersPostInTheTopicHasItsActions() {
    server.topics.add(Map.of("topicId", "7", "topicName", "晚霞"));
    signIn("13800000113");
    publish("今天的晚霞很好看", "7");
    signIn("13800000114");
    navigation.DynamicNavigator.openTopicDetail("7");
    await(() -> screen.activity() instanceof TopicDetailActivity && screen.text().contains("今天的晚霞很好看"));
    assertEquals(android.view.View.VISIBLE, rowWithText("今天的晚霞很好看").findViewById(R.id.iv_action).getVisibility());
  }

  @Test
  public void pickedTopicGoesToThePostBeingWritten() {
    server.topics.add(Map.of("topicId", "7", "topicName", "晚霞"));
    signIn("13800000112");
    openFragment("/dinamic/DynamicListFragment");
    screen.tap("iv_push").tap("tv_submit");
    ARouter.getInstance().build("/dinamic/SelectTopicActivity").withInt("pageFrom", 1).navigation();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof SelectTopicActivity);
    rowWithText("晚霞").performClick();
    await(() -> screen.activity() instanceof DynamicPublishActivity);
    assertTrue(screen.text(), screen.activity() instanceof DynamicPublishActivity);
    assertEquals("#晚霞", ((TextView) screen.activity().findViewById(R.id.tv_topic)).getText().toString());
  }
}
