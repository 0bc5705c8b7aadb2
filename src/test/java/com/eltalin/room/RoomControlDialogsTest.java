package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ChatRoomBackgroundEvent;
import com.eltalin.base.network.entity.chatroom.ChatRoomBackgroundData;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.MoreData;
import com.eltalin.room.activity.LiveChatRoomActivity;
import com.eltalin.room.adapter.ChatRoomBackgroundListAdapter;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.dialog.ChatRoomBackGroundDialog;
import com.eltalin.room.dialog.BottomControlDialog;
import com.eltalin.room.dialog.ChatRoomTopDialog;
import com.eltalin.room.dialog.UndercoverDialog;
import com.eltalin.room.dialog.MagicChangeListDialog;
import com.eltalin.room.dialog.RelieveMagicListDialog;
import com.eltalin.room.dialog.RobotAtDialog;
import com.eltalin.room.dialog.SoundConsoleDialog;
import com.eltalin.room.dialog.innerpk.ChatRoomInnerPkSelectTimeDialog;
import config.DraftKeys;
import io.agora.rtc2.standin.DeviceRtcEngine;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import navigation.ChatRoomNavigator;
import navigation.RoomRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import start.Screen;
import util.PreferenceStore;
import wd.MicStateHolder;

/** The live room's bottom panel's dialogs, opened as the panel opens them, in the host's own live room. */
@RunWith(RobolectricTestRunner.class)
public class RoomControlDialogsTest {
  private Screen screen;
  private String room;
  private FragmentActivity live;

  /** The host (7) enters its own live room through RoomRouter; a guest (8) is in it. */
  private void hostLiveRoom() throws Exception {
    if (screen == null) screen = new Screen();
    room = RoomTests.hostWithGuest(screen, "主播", "Moonlight");
    RoomRouter.enterRoom(room);
    screen.settle();
    live = (LiveChatRoomActivity) screen.activity();
  }

  @Test
  public void theBeautyButtonOpensAndClosesTheBeautyControlsTheSettingButtonItsPageAndLeavingEndsTheLive() throws Exception {
    screen = new Screen();
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
    hostLiveRoom();
    screen.tap("iv_video_beauty");
    assertEquals(View.VISIBLE, live.findViewById(R.id.stub_bottom).getVisibility());
    assertEquals(View.VISIBLE, live.findViewById(R.id.ll_meiyan_container).getVisibility());
    screen.tap("view_meiyan_close");
    assertEquals(View.GONE, live.findViewById(R.id.stub_bottom).getVisibility());
    assertEquals(View.GONE, live.findViewById(R.id.ll_meiyan_container).getVisibility());
    screen.tap("iv_setting");
    assertTrue(screen.text(), screen.activity() instanceof com.eltalin.room.activity.ChatRoomRightMoreActivity);

    screen.back().back(); // the host leaves: its live ends
    await(() -> Boolean.FALSE.equals(screen.server.rooms.get(room).get("living")));
  }

  @Test
  public void theSoundConsoleSetsTheVoiceEffectEarMonitoringAndMusicVolume() throws Exception {
    hostLiveRoom();
    tapPanel(R.id.rv_action, live.getString(R.string.tiao_yin_tai));
    DeviceRtcEngine engine = (DeviceRtcEngine) MicStateHolder.rtcEngine;
    screen.tap("大叔");
    assertEquals(33685760, engine.getAudioEffectPreset());
    screen.tap("sb_ear_return");
    assertTrue(engine.isInEarMonitoring());
    SeekBar volume = dialog(SoundConsoleDialog.class).getView().findViewById(R.id.sb_progress);
    volume.setProgress(30);
    assertEquals(30, engine.getMixingVolume());
    assertEquals(30, UserSession.getMusicVolume());
    assertEquals(1, (int) PreferenceStore.getInstance().get("LOCALVOICE", 0));
  }

  @Test
  public void aBackgroundIsChosenForTheRoomAndShownAsItsCurrentOne() throws Exception {
    hostLiveRoom();
    screen.server.roomBackgrounds.add(Map.of("imgId", 1, "imgPath", "bg/stars.png", "isNeedVip", 0));
    screen.server.roomBackgrounds.add(Map.of("imgId", 2, "imgPath", "bg/sea.png", "isNeedVip", 0));
    List<String> shown = new ArrayList<>();
    RxBus.getDefault().observerRxBus(ChatRoomBackgroundEvent.class, event -> shown.add(event.getBackground()));
    ChatRoomNavigator.getInstance().showRoomBackground(live, room); // the panel's 房间背景
    screen.settle();
    RecyclerView list = dialog(ChatRoomBackGroundDialog.class).getView().findViewById(R.id.rv_chat_room_bg);
    await(() -> list.getAdapter().getItemCount() == 3); // the add tile, then the server's two
    list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_normal).performClick();
    await(() -> "bg/sea.png".equals(screen.server.rooms.get(room).get("background")));
    await(() -> shown.contains("bg/sea.png"));
    ChatRoomNavigator.getInstance().showRoomBackground(live, room);
    screen.settle();
    RecyclerView again = dialog(ChatRoomBackGroundDialog.class).getView().findViewById(R.id.rv_chat_room_bg);
    await(() -> again.getAdapter().getItemCount() == 3);
    List<ChatRoomBackgroundData> backgrounds = ((ChatRoomBackgroundListAdapter) again.getAdapter()).getData();
    assertTrue(backgrounds.get(2).isCurrentSet());
    assertFalse(backgrounds.get(1).isCurrentSet());
  }

  /** In delete mode, after scrolling down the room's own backgrounds and back, the add tile offers no ✕ (a recycled tile's would delete another background). */
  @Test
  public void inDeleteModeTheAddTileOffersNoDeleteAfterScrolling() throws Exception {
    hostLiveRoom();
    List<Map<String, Object>> own = new ArrayList<>();
    for (int i = 1; i <= 30; i++) own.add(Map.of("imgId", 1000 + i, "imgPath", "bg/own" + i + ".png", "canDel", true));
    screen.server.roomUploadedBackgrounds.put(room, own);
    ChatRoomNavigator.getInstance().showRoomBackground(live, room);
    screen.settle();
    View page = dialog(ChatRoomBackGroundDialog.class).getView();
    RecyclerView list = page.findViewById(R.id.rv_chat_room_bg);
    await(() -> list.getAdapter().getItemCount() == 31);
    screen.tap("编辑");
    while (list.canScrollVertically(1)) list.scrollBy(0, 50); // down the list, as a finger drags it, and back
    while (list.canScrollVertically(-1)) list.scrollBy(0, -50);
    assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_del).isShown());
  }

  @Test
  public void aSeatsUserIsMagickedThenTheMagicIsTakenOff() throws Exception {
    screen = new Screen();
    screen.server.magicAuthorities.add("7");
    hostLiveRoom();
    Bundle seat = new Bundle(); // as the live room's seat sheet does (magic_change)
    seat.putString("userId", "8");
    seat.putString("roomId", room);
    seat.putString("avatar", "");
    seat.putString("username", "小雨");
    BaseDialogFragment.showDialog(live, MagicChangeListDialog.class, seat);
    screen.settle();
    RecyclerView materials = dialog(MagicChangeListDialog.class).getView().findViewById(R.id.rl_magic);
    await(() -> materials.getAdapter().getItemCount() == 3);
    materials.findViewHolderForAdapterPosition(1).itemView.performClick();
    screen.tap("btn_submit");
    screen.tap("submint_tv");
    await(() -> Integer.valueOf(2).equals(screen.server.magicChanges.getOrDefault(room + ":1", new LinkedHashMap<>()).get("8")));
    // the panel's 解除魔法 (the host may take magic off): the members under a magic change, the guest's taken off
    tapPanel(R.id.rv_action, live.getString(R.string.room_magic));
    RecyclerView members = dialog(RelieveMagicListDialog.class).getView().findViewById(R.id.rl_relieve_magic);
    await(() -> members.getAdapter().getItemCount() >= 1 && members.findViewHolderForAdapterPosition(0) != null);
    TextView name = members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
    assertEquals("小雨", name.getText().toString());
    members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_relieve_magic).performClick();
    await(() -> screen.server.magicChanges.get(room + ":1").isEmpty());
  }

  /** A member whose magic was taken off keeps the done button after the list is scrolled away and back, and no other member gets it. */
  @Test
  public void aTakenOffMagicStaysShownOnItsOwnRowAfterScrolling() throws Exception {
    screen = new Screen();
    screen.server.magicAuthorities.add("7");
    hostLiveRoom();
    Map<String, Integer> magicked = screen.server.magicChanges.computeIfAbsent(room + ":1", k -> new LinkedHashMap<>());
    for (int uid = 100; uid < 130; uid++) magicked.put(String.valueOf(uid), 2);
    tapPanel(R.id.rv_action, live.getString(R.string.room_magic));
    RecyclerView members = dialog(RelieveMagicListDialog.class).getView().findViewById(R.id.rl_relieve_magic);
    await(() -> members.getAdapter().getItemCount() >= 30 && members.findViewHolderForAdapterPosition(0) != null);
    members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_relieve_magic).performClick();
    await(() -> !magicked.containsKey("100"));
    members.scrollToPosition(29);
    screen.settle();
    members.scrollToPosition(0);
    screen.settle();
    for (int i = 0; i < members.getChildCount(); i++) {
      View row = members.getChildAt(i);
      TextView button = row.findViewById(R.id.btn_relieve_magic);
      assertEquals(members.getChildAdapterPosition(row) == 0 ? "已解除" : "解除", button.getText().toString());
    }
  }

  @Test
  public void theLiveRoomSwitchesToDanceMode() throws Exception {
    hostLiveRoom();
    tapPanel(R.id.rv_manager, live.getString(R.string.video_room_setting));
    screen.tap("submit_layout");
    assertEquals(2, PreferenceStore.getInstance().getInt(DraftKeys.liveResolutionKey(), 1));
    DeviceRtcEngine engine = (DeviceRtcEngine) MicStateHolder.rtcEngine;
    assertEquals(24, engine.getEncoderConfiguration().frameRate); // the server's dance mode
    assertEquals(960, engine.getEncoderConfiguration().dimensions.height);
  }

  @Test
  public void theRobotIsMentionedInTheRoomsChat() throws Exception {
    hostLiveRoom();
    Map<String, Object> reward = new LinkedHashMap<>();
    reward.put("activityAk", "a2023041061c1dailyReward");
    reward.put("activityName", "Daily reward");
    screen.server.roomActivities.put(room, List.of(reward));
    tapPanel(R.id.rv_bottom, "Daily reward"); // the panel's daily reward activity
    TextView action = dialog(RobotAtDialog.class).getView().findViewById(R.id.tv_action);
    await(() -> action.getText().toString().equals("@小助手"));
    screen.tap("tv_action");
    ChatRoomMsgAdapter messages = (ChatRoomMsgAdapter) ((RecyclerView) live.findViewById(R.id.rv_chat_room_msg)).getAdapter();
    await(() -> messages.getData().get(messages.getItemCount() - 1).getContent().contains("@小助手"));
  }

  @Test
  @Config(qualifiers = "zh-rCN") // the entry is matched by its simplified name, which a traditional device's answers convert
  public void theUndercoverGameOpensFromTheRoomsActivities() throws Exception {
    hostLiveRoom();
    Map<String, Object> game = new LinkedHashMap<>();
    game.put("activityName", "谁是卧底");
    screen.server.roomActivities.put(room, List.of(game));
    tapPanel(R.id.rv_bottom, "谁是卧底");
    TextView tip = dialog(UndercoverDialog.class).getView().findViewById(R.id.tv_game_tip);
    await(() -> !"Game tip".contentEquals(tip.getText())); // connected to the room's table, which waits for its players
  }

  /** The server's 红包 reaches the traditional device as 紅包 (its answers converted): the row opens the send page, its modes and 发送 on the screen. */
  @Test
  public void theRedPacketActivityOpensTheSendPage() throws Exception {
    hostLiveRoom();
    screen.server.roomActivities.put(room, List.of(Map.of("activityName", "红包")));
    tapPanel(R.id.rv_bottom, "紅包");
    await(() -> screen.activity() instanceof com.eltalin.room.activity.ChatRoomRedPackActivity);
    for (int id : new int[] {R.id.rb_straightway, R.id.rb_later, R.id.send_btn}) {
      TextView control = screen.activity().findViewById(id);
      assertTrue(control.getText().length() > 0 && Screen.inWindow(control));
    }
  }

  /** 更多's sheet (紅包, 个性装扮 ...) reads on its own panel, not on the dimmed room under it. */
  @Test
  public void theMoreSheetReadsOnItsOwnPanel() throws Exception {
    hostLiveRoom();
    ((View) live.findViewById(R.id.view_pager)).findViewById(R.id.iv_chatroom_more).performClick();
    screen.settle();
    RecyclerView actions = dialog(BottomControlDialog.class).getView().findViewById(R.id.rv_action);
    assertTrue(com.eltalin.mine.MineTests.readsOnOpaque(actions.getChildAt(0).findViewById(R.id.tv_content)));
  }

  @Test
  public void theRoomIsPinnedWithTheChancesLeft() throws Exception {
    hostLiveRoom();
    tapPanel(R.id.rv_action, live.getString(R.string.room_zhiding)); // the chances asked first, then the sheet with them
    await(() -> live.getSupportFragmentManager().findFragmentByTag(ChatRoomTopDialog.class.getName()) != null);
    screen.settle();
    TextView pin = dialog(ChatRoomTopDialog.class).getView().findViewById(R.id.tv_zhiding);
    assertTrue(pin.getText().toString(), pin.getText().toString().contains("3"));
    pin.performClick();
    await(() -> Integer.valueOf(1).equals(screen.server.roomTops.get(room)));
  }

  @Test
  public void theChatIsClearedOnTheScreenOnly() throws Exception {
    hostLiveRoom();
    screen.type("chatroom_msg_edit", "大家好");
    screen.tap("chatroom_msg_sendbutton");
    ChatRoomMsgAdapter messages = (ChatRoomMsgAdapter) ((RecyclerView) live.findViewById(R.id.rv_chat_room_msg)).getAdapter();
    assertTrue(messages.getItemCount() > 0);
    tapPanel(R.id.rv_action, live.getString(R.string.clear_screen));
    assertEquals(0, messages.getItemCount());
  }

  @Test
  public void theInnerPkStartsForTheChosenTime() throws Exception {
    hostLiveRoom();
    new ChatRoomInnerPkSelectTimeDialog().show(live.getSupportFragmentManager(), "ChatRoomInnerPkSelectTimeDialog"); // the manager row's 团战PK
    screen.settle();
    screen.tap("10分");
    screen.tap("tv_sure");
    await(() -> Integer.valueOf(600).equals(screen.server.innerPks.get(room)));
  }

  /** Opens the room's bottom panel with its more button (on the room's overlay page) and taps the entry of a row. */
  private void tapPanel(int row, String entry) {
    ((View) live.findViewById(R.id.view_pager)).findViewById(R.id.iv_chatroom_more).performClick();
    screen.settle();
    RecyclerView list = dialog(BottomControlDialog.class).getView().findViewById(row);
    await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    @SuppressWarnings("unchecked")
    List<MoreData> entries = ((BaseQuickAdapter<MoreData, ?>) list.getAdapter()).getData();
    for (int i = 0; i < entries.size(); i++) {
      MoreData e = entries.get(i);
      if (entry.equals(e.getMoreActivity() != null ? e.getMoreActivity().getActivityName() : live.getString(e.getmStringId()))) {
        list.scrollToPosition(i);
        screen.settle();
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        screen.settle();
        return;
      }
    }
    throw new AssertionError("no " + entry + " in the panel");
  }

  private Fragment dialog(Class<? extends Fragment> type) {
    for (Fragment f : live.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f) && f.getView() != null) return f;
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  private void await(BooleanSupplier done) {
    for (int i = 0; i < 50 && !done.getAsBoolean(); i++) screen.settle();
    assertTrue(done.getAsBoolean());
  }
}
