package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IGroupMessageService;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.DynamicFile;
import com.eltalin.base.network.entity.dynamic.DynamicPublish;
import com.eltalin.base.network.entity.message.SystemMessageData;
import com.eltalin.message.custom.RXAssistantMessageContent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** Layouts as the app's screens use them (no list measured by hand): boards, cards and lists show their rows on screen. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsFitTest {
  private Screen screen;

  @After
  public void stop() {
    UserSession.logout();
    screen.server.stop();
  }

  @Test
  public void theRoomBoardShowsTheServersRooms() throws Exception {
    screen = SayuListTest.signedIn();
    screen.server.addRoom("100001", "Radio 7", 1, "交友", null);
    screen.launch().settle();
    screen.agreeAndCloseDialogs();
    screen.tap("聊天室");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the click guard's interval
    screen.activity().findViewById(R.id.ll_rank_layout).performClick();
    screen.settle().tap("房间榜");
    await(() -> screen.text().contains("Radio 7"));
    assertTrue(screen.text(), screen.text().contains("Radio 7"));
  }

  @Test
  public void aVideoPostShowsInTheFeedAndTheProfileAndTheVideoListShows() throws Exception {
    screen = SayuListTest.signedIn();
    DynamicPublish post = new DynamicPublish();
    post.setContent("海浪");
    DynamicFile video = new DynamicFile();
    video.setUrl("https://video.example/wave.mp4");
    post.setVideo(List.of(video));
    BizLayer.getInstance().getDynamicModule().publish(post, new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {}
    });
    screen.server.addUser("13900000002").put("videoOn", true);
    screen.launch().settle();
    screen.agreeAndCloseDialogs();
    screen.tap("动态");
    View feed = shownRow(R.id.dynamic_list);
    assertTrue(feed.findViewById(R.id.card_video).isShown());
    // the discover page's 视频 list
    ((androidx.viewpager.widget.ViewPager) screen.activity().findViewById(R.id.viewPager)).setCurrentItem(2);
    screen.settle();
    shownRow(R.id.list_rv);

    ARouter.getInstance().build("/user/PersonalDetailActivity").withString("mUserId", UserSession.getUserId()).navigation();
    screen.settle();
    // the profile's header scrolled up, as a finger does, brings its tab page under the tab strip
    ((com.google.android.material.appbar.AppBarLayout) screen.activity().findViewById(R.id.appBarLayout)).setExpanded(false, false);
    screen.settle();
    View own = shownRow(R.id.dynamic_list);
    assertTrue(own.findViewById(R.id.card_video).isShown());
  }

  @Test
  public void theGoddessGroupCardShowsItsAvatars() throws Exception {
    screen = SayuListTest.signedIn();
    screen.launch().settle();
    SystemMessageData data = new SystemMessageData();
    data.setTimes(System.currentTimeMillis() / 1000);
    data.setMessage("{\"itemType\":2,\"title\":\"今日女神\",\"blistArray\":[{\"name\":\"Mia\",\"avatar\":\"a.png\"},{\"name\":\"Zoe\",\"avatar\":\"b.png\"}]}");
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "23", "23", new Message.ReceivedStatus(0),
        RXAssistantMessageContent.obtain(com.alibaba.fastjson.JSON.toJSONString(data)), 0, null);
    ARouter.getInstance().build("/message/FindGoddessActivity").navigation();
    screen.settle();
    ViewGroup avatars = shownRow(R.id.system_msg_list).findViewById(R.id.ll_all_avatar);
    assertEquals(View.VISIBLE, avatars.getChildAt(3).getVisibility());
    assertEquals(View.INVISIBLE, avatars.getChildAt(2).getVisibility());
  }

  @Test
  public void theGroupChatShowsItsMessages() throws Exception {
    screen = SayuListTest.signedIn();
    screen.launch().settle();
    ARouter.getInstance().navigation(IGroupMessageService.class).joinGroupChat(screen.activity(), "g100", "派对家族", "f1");
    screen.settle();
    screen.agreeAndCloseDialogs();
    screen.type("aurora_et_chat_input_1", "大家好").tap("aurora_menuitem_ib_send");
    await(() -> screen.text().contains("大家好"));
    assertTrue(screen.text(), screen.text().contains("大家好"));
  }

  /** The first row of the shown list with this id, once the list shows one on the screen. */
  private View shownRow(int listId) {
    RecyclerView[] list = new RecyclerView[1];
    await(() -> ((list[0] = screen.dialog() == null ? null : shown(screen.dialog().getWindow().getDecorView(), listId)) != null
        || (list[0] = shown(screen.activity().getWindow().getDecorView(), listId)) != null) && list[0].getChildCount() > 0);
    assertTrue("no rows on screen in " + screen.text(), list[0] != null && list[0].getChildCount() > 0);
    for (int i = 0; i < list[0].getChildCount(); i++) {
      if (onScreen(list[0].getChildAt(i))) return list[0].getChildAt(i);
    }
    throw new AssertionError("no row of the list on screen");
  }

  /** Laid out with a height within the window's height (a pager's pages lie side by side, so x is not checked). */
  private static boolean onScreen(View v) {
    int[] at = new int[2];
    v.getLocationInWindow(at);
    return v.getHeight() > 0 && at[1] < v.getRootView().getHeight() && at[1] + v.getHeight() > 0;
  }

  /** The list with this id that shows rows on the screen. */
  private static RecyclerView shown(View v, int id) {
    if (v.getId() == id && v.isShown() && ((ViewGroup) v).getChildCount() > 0 && onScreen(v)) return (RecyclerView) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        RecyclerView found = shown(((ViewGroup) v).getChildAt(i), id);
        if (found != null) return found;
      }
    }
    return null;
  }

  private void await(BooleanSupplier done) {
    for (int i = 0; i < 20 && !done.getAsBoolean(); i++) screen.settle();
  }
}
