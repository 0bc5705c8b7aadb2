package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.eltalin.room.activity.ChatRoomActivity;
import com.eltalin.room.fragment.ChatRoomKtvFragment;
import com.eltalin.room.widget.lrcview.LrcView;
import com.eltalin.room.widget.lrcview.bean.LrcData;
import java.util.LinkedHashMap;
import java.util.Map;
import ktv.KtvAudioSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import router.ScreenRouter;
import start.Screen;

/** The KTV room (/room/ChatRoomActivity, play mode 3): the song the user ordered comes up, plays on the RTC stand-in, its lyrics show and follow it; it is reported and cut. */
@RunWith(RobolectricTestRunner.class)
public class KtvRoomTest {
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void theOrderedSongIsSungWithItsLyrics() throws Exception {
    Screen screen = new Screen();
    String room = KtvSongTest.ktvRoom(screen);
    screen.server.rooms.get(room).put("playModeType", 3);
    Map<String, Object> feedback = new LinkedHashMap<>();
    feedback.put("feedbackId", 1);
    feedback.put("feedbackContent", "伴奏有问题");
    screen.server.songFeedbackTypes.add(feedback);
    ScreenRouter.openSongStand(room);
    screen.settle();
    screen.tap("点歌");
    for (int i = 0; i < 50 && !screen.text().contains("已点"); i++) screen.settle();
    screen.back();

    RoomTests.enterVoiceRoom(screen, room);
    assertTrue(((ChatRoomActivity) screen.activity()).currentFragment instanceof ChatRoomKtvFragment);
    LrcView lrcView = screen.activity().findViewById(R.id.lrc_view);
    for (int i = 0; i < 50 && ReflectionHelpers.getField(lrcView, "lrcData") == null; i++) screen.settle();
    assertTrue(screen.text(), screen.text().contains("轮到你唱歌了"));
    screen.tap("开始唱歌");
    assertEquals(View.VISIBLE, lrcView.getVisibility());
    for (int id : new int[] {R.id.lrc_view, R.id.iv_ktv_setting, R.id.iv_feedback, R.id.layout_ordered, R.id.iv_rule}) {
      assertTrue(Screen.inWindow(screen.activity().findViewById(id))); // the panel's controls on the phone's screen
    }
    LrcData lyrics = ReflectionHelpers.getField(lrcView, "lrcData");
    assertEquals("月亮代表我的心", lyrics.entrys.get(0).tones.get(0).word);
    assertEquals("你问我爱你有多深", lyrics.entrys.get(1).tones.get(0).word);
    // the song plays on: after its fourth second the lyrics are at the second line
    for (int i = 0; i < 10 && (int) ReflectionHelpers.getField(lrcView, "currentIndex") == 0; i++) screen.settle();
    assertEquals(1, (int) ReflectionHelpers.getField(lrcView, "currentIndex"));

    // the singer raises the song's pitch
    screen.tap("iv_ktv_setting");
    screen.tap("iv_rise_tone");
    assertEquals(1, KtvAudioSettings.getInstance().getPitch());
    screen.dialog().dismiss();
    // the song reported for its accompaniment, then cut from the ordered songs
    screen.tap("iv_feedback");
    screen.tap("check");
    screen.tap("tv_submit");
    assertEquals("7 " + room + " [1]", screen.server.songFeedback.get(0));
    screen.tap("layout_ordered");
    screen.tap("切歌");
    assertTrue(screen.server.roomSongs.get(room).isEmpty());
  }

  /** A song ordered from the open KTV room reaches its queue (the panel's song, 已点) without entering again. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void aSongOrderedInTheOpenRoomIsInItsQueue() throws Exception {
    Screen screen = new Screen();
    String room = enterOtherHostsRoom(screen, "1002"); // a song left to order after another test's
    ChatRoomActivity activity = (ChatRoomActivity) screen.activity();
    for (int i = 0; i < 20 && !manager.SongQueueManager.getInstance().getSongList().isEmpty(); i++) screen.settle(); // the room's (none yet)
    assertTrue(manager.SongQueueManager.getInstance().getSongList().isEmpty());
    screen.tap("tv_ktv_song").tap("立即上麦").tap("点歌"); // taking the seat opens the song stand
    for (int i = 0; i < 50 && !screen.server.roomSongs.containsKey(room); i++) screen.settle();
    screen.back();
    for (int i = 0; i < 20 && manager.SongQueueManager.getInstance().getSongList().isEmpty(); i++) screen.settle();
    assertEquals(screen.server.roomSongs.get(room).get(0).get("songCode"), manager.SongQueueManager.getInstance().getCurrentSongId());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_ordered).getVisibility());
  }

  /** The song cut from the open KTV room (the panel's 切歌) leaves its queue: the next one comes up without entering again. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void aSongCutInTheOpenRoomLeavesItsQueue() throws Exception {
    Screen screen = new Screen();
    String room = enterOtherHostsRoom(screen, "1003", "1004"); // songs left to order after other tests' (a song stays 已点 in the app)
    screen.tap("tv_ktv_song").tap("立即上麦").tap("点歌");
    for (int i = 0; i < 50 && !screen.server.roomSongs.containsKey(room); i++) screen.settle();
    String first = screen.server.roomSongs.get(room).get(0).get("name") + "\n鄧麗君\n已点";
    for (int i = 0; i < 50 && (screen.dialog() == null || !screen.text().contains(first)); i++) screen.settle();
    screen.closeDialogs().tap("点歌"); // the first song's tip closed, a second song ordered
    for (int i = 0; i < 50 && screen.server.roomSongs.get(room).size() < 2; i++) screen.settle();
    Map<String, Object> next = screen.server.roomSongs.get(room).get(1);
    screen.back();
    for (int i = 0; i < 50 && manager.SongQueueManager.getInstance().getSongList().size() < 2; i++) screen.settle();
    ReflectionHelpers.setStaticField(util.ClickGuard.class, "lastClickTime", 0L); // 切歌 is no quick repeat of the last tap
    screen.tap("iv_next");
    for (int i = 0; i < 50 && manager.SongQueueManager.getInstance().getSongList().size() > 1; i++) screen.settle();
    assertEquals(next.get("songCode"), manager.SongQueueManager.getInstance().getCurrentSongId());
    assertTrue(screen.text(), screen.text().contains((String) next.get("name")));
  }

  /** A song's lyrics of one line draw (as the KTV panel sets them from the song's lrc file). */
  @Test
  public void lyricsOfOneLineDraw() throws Exception {
    java.io.File file = java.io.File.createTempFile("song", ".lrc");
    java.nio.file.Files.writeString(file.toPath(), "[00:00.00]月亮代表我的心\n");
    LrcView lrcView = new LrcView(org.robolectric.RuntimeEnvironment.getApplication(), null);
    lrcView.setLrcData(lrc.LrcParser.parse(file));
    lrcView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
    lrcView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 120, android.graphics.Bitmap.Config.ARGB_8888)));
  }

  /** Enters a KTV room of another host's, as the start's, with these songs on the stand. */
  private static String enterOtherHostsRoom(Screen screen, String... songs) throws Exception {
    ReflectionHelpers.setStaticField(util.ClickGuard.class, "lastClickTime", 0L);
    KtvSongTest.ktvRoom(screen);
    for (String code : songs) {
      screen.server.addSong(code, "甜蜜蜜" + code, "邓丽君", 1, ("audio-" + code).getBytes(java.nio.charset.StandardCharsets.UTF_8), KtvSongTest.LRC);
    }
    screen.server.users.put("8", new LinkedHashMap<>(Map.of("userName", "主播")));
    String room = screen.server.addRoom("8", "K歌之夜", 1, "交友", null);
    screen.server.rooms.get(room).put("playModeType", 3);
    RoomTests.enterVoiceRoom(screen, room);
    return room;
  }
}
