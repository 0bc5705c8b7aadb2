package com.eltalin.room;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;
import io.agora.rtc2.standin.DeviceRtcEngine;
import java.io.File;
import java.nio.file.Files;
import navigation.ChatRoomNavigator;
import navigation.RoomRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;
import storage.StoragePaths;
import wd.MicStateHolder;

/** The room's music sheet plays its list as its play mode says (a class of its own: the play list and the player outlive a test). */
@RunWith(RobolectricTestRunner.class)
public class RoomMusicPlayModeTest {

  @Test
  public void aSongPlayedToItsEndIsFollowedAsThePlayModeSays() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    String[] paths = new String[2];
    for (int i = 0; i < 2; i++) { // two songs in my music and on the play list
      File file = new File(StoragePaths.musicDownloadDir, (i + 1) + ".mp3");
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), new byte[] {1});
      Music music = new Music();
      music.setMusicId(i + 1);
      music.setMusicName("歌" + i);
      music.setMusicPath(paths[i] = file.getAbsolutePath());
      ChatRoomDBHelper.getInstance().insertOrUpdateChatRoomMusic(music);
      UserSession.addMusic(paths[i]);
    }
    screen.server.users.put("8", new java.util.LinkedHashMap<>(java.util.Map.of("userName", "主播")));
    RoomRouter.enterRoom(screen.server.addRoom("8", "Moonlight", 1, "交友", null));
    screen.settle();
    ChatRoomNavigator.getInstance().showMusic((FragmentActivity) screen.activity(), "1");
    screen.settle();
    DeviceRtcEngine engine = (DeviceRtcEngine) MicStateHolder.rtcEngine;
    screen.tap("iv_play_song"); // nothing selected: the first song
    assertEquals(paths[0], engine.getMixingFile());
    engine.finishAudioMixing();
    screen.settle();
    assertEquals(paths[1], engine.getMixingFile()); // in order
    screen.tap("iv_play_song_method"); // one song again
    engine.finishAudioMixing();
    screen.settle();
    assertEquals(paths[1], engine.getMixingFile());
    assertEquals(1, UserSession.getPlayMode());
  }
}
