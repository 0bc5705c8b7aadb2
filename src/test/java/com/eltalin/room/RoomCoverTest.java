package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.eltalin.room.activity.CreateNewRoomActivity;
import com.yanzhenjie.album.app.album.AlbumActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import start.Screen;

/** The new room page's cover, picked through the album, and a creation the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class RoomCoverTest {

  /** Opens the new room page from the chat room tab, names the room and picks its cover, a picture of the phone's album. */
  private static Activity createPageWithCover(Screen screen) {
    RoomTests.signIn(screen.server, 9, "新主播");
    Fragment tab = RoomTests.openTab(screen);
    tab.getView().findViewById(R.id.iv_chat_room_my_room).performClick();
    screen.settle();
    Activity create = screen.activity();
    assertTrue(create instanceof CreateNewRoomActivity);
    ((EditText) create.findViewById(R.id.room_name_et)).setText("Night talk");
    create.findViewById(R.id.avatar_riv).performClick();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof AlbumActivity);
    // the album lists the phone's pictures; the user taps one: the album hands it to its caller and closes
    screen.tap("iv_album_content_image");
    return create;
  }

  @Test
  public void aCoverPickedInTheAlbumIsTheRoomsCover() throws Exception {
    Screen screen = new Screen();
    Activity create = createPageWithCover(screen);
    assertEquals(create, screen.activity());
    File cover = new File(String.valueOf(create.findViewById(R.id.avatar_riv).getTag()));
    assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), cover.getParentFile());
    assertTrue(cover.getName().endsWith(".png"));
  }

  @Test
  public void aRoomWithoutTypeIsRefusedAndTheReasonShown() throws Exception {
    Screen screen = new Screen();
    Activity create = createPageWithCover(screen);
    create.findViewById(R.id.tv_submit).performClick();
    screen.settle();
    // the app shows the server's text in traditional characters
    assertEquals("請選擇房間類型", ShadowToast.getTextOfLatestToast());
    assertEquals(1, screen.server.requests().stream().filter(p -> p.endsWith("createChatRoom")).count());
    assertTrue(screen.server.rooms.isEmpty());
  }
}
