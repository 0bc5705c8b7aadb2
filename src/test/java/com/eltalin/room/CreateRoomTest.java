package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.room.activity.CreateNewRoomActivity;
import com.eltalin.room.adapter.ChatRoomListAdapter;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** A user without a room creates one from the chat room tab: cover uploaded, the room listed under its type's tab. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomTest {

  @Test
  public void aCreatedRoomIsListedInItsTab() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 9, "新主播");
    Fragment tab = RoomTests.openTab(screen);
    tab.getView().findViewById(R.id.iv_chat_room_my_room).performClick();
    screen.settle();
    Activity create = screen.activity();
    assertTrue(create instanceof CreateNewRoomActivity);

    ((EditText) create.findViewById(R.id.room_name_et)).setText("Night talk");
    RecyclerView types = create.findViewById(R.id.rv_room_info);
    types.measure(0, 0);
    types.layout(0, 0, 720, 400);
    types.getChildAt(0).performClick();
    File cover = File.createTempFile("cover", ".jpg");
    Files.write(cover.toPath(), new byte[] {1, 2, 3});
    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
    result.setAccessible(true);
    result.invoke(create, 21, Activity.RESULT_OK, new Intent().putExtra("path", cover.getPath()));
    create.findViewById(R.id.tv_submit).performClick();
    screen.settle();

    Map<String, Object> room = screen.server.rooms.values().iterator().next();
    assertEquals("9", room.get("ownerUid"));
    assertTrue(screen.server.uploads.containsKey(room.get("icon")));
    ViewPager pager = tab.getView().findViewById(R.id.viewPager);
    pager.setCurrentItem(2);
    screen.settle();
    Fragment typePage = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
    RecyclerView list = typePage.getView().findViewById(R.id.list_rv);
    ChatRoomBasicInfo listed = ((ChatRoomListAdapter) list.getAdapter()).getData().get(0);
    assertEquals("Night talk", listed.getTitle());
  }
}
