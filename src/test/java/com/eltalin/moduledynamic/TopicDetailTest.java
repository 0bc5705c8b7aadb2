package com.eltalin.moduledynamic;

import static org.junit.Assert.assertTrue;

import com.eltalin.moduledynamic.dynamic.TopicDetailActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A post's topic label opens the topic (/dinamic/TopicDetailActivity) with the topic's posts. */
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
    screen.settle();
    assertTrue(screen.activity() instanceof TopicDetailActivity);
    String text = screen.text();
    assertTrue(text, text.contains("今天的晚霞很好看"));
    assertTrue(text, !text.contains("早上好"));
  }
}
