package com.eltalin.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;
import com.eltalin.room.music.LocalMusicActivity;
import io.agora.rtc2.standin.DeviceRtcEngine;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import navigation.ChatRoomNavigator;
import navigation.RoomRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Screen;
import storage.StoragePaths;
import wd.MicStateHolder;

/** The room's music: the music sheet of the live room, my music, the library and its search, a song downloaded from the server and played into the room; the device's music added to my music. */
@RunWith(RobolectricTestRunner.class)
public class RoomMusicTest {

  @Test
  public void aLibrarySongFoundDownloadedAndPlayedIntoTheRoom() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    Map<String, Object> host = new LinkedHashMap<>();
    host.put("userName", "主播");
    screen.server.users.put("8", host);
    byte[] song = "ID3 moonlight".getBytes();
    screen.server.addSong("星空", "阿木", "ID3 stars".getBytes());
    int id = screen.server.addSong("月光", "小林", song);
    String room = screen.server.addRoom("8", "Moonlight", 1, "交友", null);
    RoomRouter.enterRoom(room);
    screen.settle();
    // the room's bottom panel (BottomControlDialog) opens the music sheet so
    ChatRoomNavigator.getInstance().showMusic((FragmentActivity) screen.activity(), room);
    screen.settle();
    screen.tap("iv_music_list").tap("tv_popular_music_library");
    assertTrue(screen.text().contains("星空"));

    screen.tap("ll_search").type("et_music_search", "月");
    assertTrue(screen.text().contains("小林"));
    assertFalse(screen.text().contains("星空"));
    screen.tap("iv_music_state");
    File file = new File(StoragePaths.musicDownloadDir, id + ".mp3");
    for (int i = 0; i < 20 && ChatRoomDBHelper.getInstance().queryChatRoomMusicList(file.getAbsolutePath()).isEmpty(); i++) screen.settle();
    assertArrayEquals(song, Files.readAllBytes(file.toPath()));

    screen.tap("tv_cancel").back(); // my music lists the song: added to the play list
    assertTrue(screen.text().contains("月光"));
    screen.tap("iv_music_state").back();
    screen.tap("ll_main");
    DeviceRtcEngine engine = (DeviceRtcEngine) MicStateHolder.rtcEngine;
    assertEquals(file.getAbsolutePath(), engine.getMixingFile());
    screen.back(); // the sheet closes; the room's music bar shows the song
    assertTrue(screen.text().contains("月光"));
  }

  @Test
  public void theDevicesMusicListedAndAddedToMyMusic() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    MatrixCursor files = new MatrixCursor(new String[] {"title", "artist", "_data"});
    files.addRow(new Object[] {"晚风", "阿杰", "/sdcard/Music/wind.mp3"});
    Media.files = files;
    Robolectric.setupContentProvider(Media.class, "media");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_AUDIO");
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    LocalMusicActivity.startActivity(host); // nothing in the app opens it but its own starter
    screen.settle();
    assertTrue(screen.text().contains("晚风"));

    screen.tap("iv_music_state");
    List<Music> mine = ChatRoomDBHelper.getInstance().queryChatRoomMusicList("/sdcard/Music/wind.mp3");
    assertEquals(1, mine.size());
    assertTrue(mine.get(0).getMusicId() < 0);
  }

  /** The device's media store, holding the given audio files. */
  public static class Media extends ContentProvider {
    static Cursor files;

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      return files;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}
