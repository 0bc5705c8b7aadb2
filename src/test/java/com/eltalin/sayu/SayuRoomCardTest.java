package com.eltalin.sayu;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** A home list card of a user who is in a room: the tap enters the room through the room part's IChatRoomService. */
@RunWith(RobolectricTestRunner.class)
public class SayuRoomCardTest {

  @Test
  public void aCardOfAUserInARoomEntersTheRoomThroughTheRoomService() throws Exception {
    Screen screen = SayuListTest.signedIn();
    screen.server.addUser("13800000002");
    String room = screen.server.addRoom("100002", "Radio", 1, "交友", null);
    screen.server.roomMembers.get(room).add("100002");
    RecyclerView list = SayuListTest.homeList(screen);
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    // the card of a user in a room enters that room (IChatRoomService.joinRoomWithPassword, /chatroom/chatroomService)
    list.getChildAt(0).performClick();
    screen.settle();
    assertTrue(screen.server.roomMembers.get(room).contains(UserSession.getUserId()));
  }
}
