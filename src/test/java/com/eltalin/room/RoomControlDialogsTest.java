package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ChatRoomBackgroundEvent;
import com.eltalin.base.network.entity.chatroom.ChatRoomBackgroundData;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.room.activity.LiveChatRoomActivity;
import com.eltalin.room.adapter.ChatRoomBackgroundListAdapter;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.dialog.ChatRoomBackGroundDialog;
import com.eltalin.room.dialog.LiveResolutionSelectDialog;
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
    screen = new Screen();
    room = RoomTests.hostWithGuest(screen, "主播", "Moonlight");
    RoomRouter.enterRoom(room);
    screen.settle();
    live = (LiveChatRoomActivity) screen.activity();
  }

  @Test
  public void theSoundConsoleSetsTheVoiceEffectEarMonitoringAndMusicVolume() throws Exception {
    hostLiveRoom();
    ChatRoomNavigator.getInstance().showMusicSetting(live); // the panel's 调音台
    screen.settle();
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

  @Test
  public void aSeatsUserIsMagickedThenTheMagicIsTakenOff() throws Exception {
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
    // the panel's 解除魔法: the members under a magic change, the guest's taken off
    Bundle args = new Bundle();
    args.putString("room_id", room);
    BaseDialogFragment.showDialog(live, RelieveMagicListDialog.class, args);
    screen.settle();
    RecyclerView members = dialog(RelieveMagicListDialog.class).getView().findViewById(R.id.rl_relieve_magic);
    await(() -> members.getAdapter().getItemCount() >= 1 && members.findViewHolderForAdapterPosition(0) != null);
    TextView name = members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
    assertEquals("小雨", name.getText().toString());
    members.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_relieve_magic).performClick();
    await(() -> screen.server.magicChanges.get(room + ":1").isEmpty());
  }

  @Test
  public void theLiveRoomSwitchesToDanceMode() throws Exception {
    hostLiveRoom();
    BaseDialogFragment.showDialog(live, LiveResolutionSelectDialog.class); // the video manager row's setting
    screen.settle();
    screen.tap("submit_layout");
    assertEquals(2, PreferenceStore.getInstance().getInt(DraftKeys.liveResolutionKey(), 1));
    DeviceRtcEngine engine = (DeviceRtcEngine) MicStateHolder.rtcEngine;
    assertEquals(24, engine.getEncoderConfiguration().frameRate); // the server's dance mode
    assertEquals(960, engine.getEncoderConfiguration().dimensions.height);
  }

  @Test
  public void theRobotIsMentionedInTheRoomsChat() throws Exception {
    hostLiveRoom();
    RoomBaseDialogFragment.showDialog(live, RobotAtDialog.class); // the panel's daily reward activity
    screen.settle();
    TextView action = dialog(RobotAtDialog.class).getView().findViewById(R.id.tv_action);
    await(() -> action.getText().toString().equals("@小助手"));
    screen.tap("tv_action");
    ChatRoomMsgAdapter messages = (ChatRoomMsgAdapter) ((RecyclerView) live.findViewById(R.id.rv_chat_room_msg)).getAdapter();
    await(() -> messages.getData().get(messages.getItemCount() - 1).getContent().contains("@小助手"));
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
