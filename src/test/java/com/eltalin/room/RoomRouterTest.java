package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.GetChatRoomListRequest;
import java.util.ArrayList;
import java.util.List;
import navigation.RoomRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** Entering a room through the app's RoomRouter against the server stand-in (signed in): the member is listed, a locked room refuses. */
@RunWith(RobolectricTestRunner.class)
public class RoomRouterTest {

  @Test
  public void enteringARoomListsItsMemberAndALockedRoomWantsItsPassword() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 9, "小雨");
    String open = screen.server.addRoom("7", "深夜电台", 1, "交友", null);
    String locked = screen.server.addRoom("7", "私人房", 1, "交友", "1234");
    RoomRouter.enterRoom(open);
    RoomRouter.joinRoom(locked, "0000");
    screen.settle();
    assertEquals(1, screen.server.roomMembers.get(open).size());
    assertTrue(screen.server.roomMembers.get(locked).isEmpty());

    List<ChatRoomBasicInfo> listed = new ArrayList<>();
    GetChatRoomListRequest request = new GetChatRoomListRequest();
    request.setType(1);
    request.setPage(1);
    request.setSize(20);
    BizLayer.getInstance().getChatRoomModule().getChatRoomList(request, new AresSubscriber<List<ChatRoomBasicInfo>>() {
      @Override
      protected void onSuccess(List<ChatRoomBasicInfo> data) {
        listed.addAll(data);
      }
    });
    screen.settle();
    assertEquals(2, listed.size());
    assertEquals(1, listed.get(0).getNum());
    assertTrue(listed.get(1).isNeedPwd());
  }
}
