package com.eltalin.moduledynamic;

import static org.junit.Assert.assertTrue;

import com.eltalin.moduledynamic.dynamic.DynamicLikedPeopleListActivity;
import com.eltalin.moduledynamic.dynamic.DynamicVideoListActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.DynamicFile;
import com.eltalin.base.network.entity.dynamic.DynamicPublish;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pages beside a post: its writer's notices of likes and comments, the people who liked it, the video feed. */
@RunWith(RobolectricTestRunner.class)
public class DynamicNoticeTest extends DynamicTests {

  public DynamicNoticeTest() throws Exception {
  }

  @Test
  public void writerSeesNoticesAndWhoLiked() {
    signIn("13800000121");
    String id = publish("今天的晚霞很好看", null);
    signIn("13800000122");
    server.users.get("100002").put("gender", 2);
    server.users.get("100002").put("age", 22);
    like(id);
    comment(id, "真好看");
    signIn("13800000121");
    openRoute("/dinamic/DynamicNotificationListActivity");
    assertTrue(screen.text(), awaitText("真好看"));
    assertTrue(screen.text(), screen.text().contains("♀22"));

    navigation.DynamicNavigator.openDynamic(id, false, false);
    await(() -> screen.activity().findViewById(R.id.ll_liked_people) != null && screen.activity().findViewById(R.id.ll_liked_people).isShown());
    screen.tap("ll_liked_people");
    assertTrue(screen.activity() instanceof DynamicLikedPeopleListActivity);
    assertTrue(screen.text(), awaitText("100002"));
  }

  @Test
  public void videoFeedListsTheVideoPosts() {
    signIn("13800000123");
    DynamicPublish post = new DynamicPublish();
    post.setContent("海浪");
    DynamicFile video = new DynamicFile();
    video.setUrl("https://video.example/wave.mp4");
    post.setVideo(List.of(video));
    BizLayer.getInstance().getDynamicModule().publish(post, new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {}
    });
    await(() -> server.posts.size() == 1);
    openRoute("/dinamic/DynamicVideoListActivity");
    assertTrue(screen.activity() instanceof DynamicVideoListActivity);
    assertTrue(screen.text(), awaitText("100001"));
  }
}
