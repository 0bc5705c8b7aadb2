package com.eltalin.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import manager.SongDownloadManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import router.ScreenRouter;
import start.Screen;

/** The KTV song list (/room/KtvSongListActivity) as a room's song stand opens it: a song ordered, downloaded from the server stand-in and queued in the room. */
@RunWith(RobolectricTestRunner.class)
public class KtvSongTest {
  static final String LRC = "[00:00.00]月亮代表我的心\n[00:04.00]你问我爱你有多深\n[00:08.00]我爱你有几分\n";

  static String ktvRoom(Screen screen) {
    RoomTests.signIn(screen.server, 7, "小雨");
    Map<String, Object> tab = new LinkedHashMap<>();
    tab.put("type", 1);
    tab.put("title", "热门");
    screen.server.songTabs.add(tab);
    screen.server.addSong("1001", "月亮代表我的心", "邓丽君", 1, "audio-1001".getBytes(StandardCharsets.UTF_8), LRC);
    return screen.server.addRoom("7", "K歌房", 1, "交友", null);
  }

  @Test
  public void aSongOrderedAndDownloaded() throws Exception {
    Screen screen = new Screen();
    String room = ktvRoom(screen);
    ScreenRouter.openSongStand(room);
    screen.settle();
    assertTrue(screen.text(), screen.text().contains("月亮代表我的心\n鄧麗君\n点歌"));

    screen.tap("点歌");
    for (int i = 0; i < 50 && !screen.text().contains("已点"); i++) screen.settle();
    assertTrue(screen.text(), screen.text().contains("月亮代表我的心\n鄧麗君\n已点"));
    assertEquals("1001", screen.server.roomSongs.get(room).get(0).get("songCode"));
    assertEquals("7", screen.server.roomSongs.get(room).get(0).get("userId"));
    assertArrayEquals("audio-1001".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(Paths.get(SongDownloadManager.getInstance().getSongPath("1001"))));
    assertEquals(null, screen.dialog());
  }

  /** The song list rebuilt with its activity (the phone turned) still lists the songs of its tab. */
  @Test
  public void aRebuiltSongListStillListsItsSongs() throws Exception {
    Screen screen = new Screen();
    ScreenRouter.openSongStand(ktvRoom(screen));
    screen.settle().recreate();
    assertTrue(screen.text(), screen.text().contains("月亮代表我的心\n鄧麗君"));
  }
}
