package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.eltalin.room.activity.ChatRoomSettingActivity;
import common.AutoExchangeConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.Screen;

/** The room settings page, opened from the chat room tab: a server setting switched, the kept-message count and gift windows stored on the device; the host's settings sheet in a room. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomSettingTest {

  @Test
  public void settingsAreSentToTheServerOrKeptOnTheDevice() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "主持人");
    RoomTests.openTab(screen).getView().findViewById(R.id.iv_chat_room_setting).performClick();
    screen.settle();
    ChatRoomSettingActivity page = (ChatRoomSettingActivity) screen.activity();

    page.findViewById(R.id.background_reminder_switch_view).findViewById(R.id.switch_check).performClick();
    page.findViewById(R.id.gift_close_all_gift_floatWindow).findViewById(R.id.switch_check).performClick();
    page.findViewById(R.id.tv_save_num).performClick();
    Dialog picker = ShadowDialog.getLatestDialog();
    ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    ((NumberPicker) content.getChildAt(1)).setValue(1);
    content.getChildAt(0).performClick();
    screen.settle();

    assertEquals(1, screen.server.roomSettings.get("7").get("remind"));
    assertFalse(AutoExchangeConfig.isGiftFloatWindowShown());
    assertEquals(200, AutoExchangeConfig.getSaveNum());
    assertEquals("200", ((TextView) page.findViewById(R.id.tv_save_num)).getText().toString());
  }

  /** The host's room settings sheet (the live room's iv_setting) on a phone: its title and each row inside the window with its word; 切换类型 opens the type page. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void theHostsSettingsSheetShowsItsRowsOnThePhone() throws Exception {
    Screen screen = new Screen();
    navigation.RoomRouter.enterRoom(RoomTests.hostWithGuest(screen, "主播", "Moonlight"));
    screen.settle().tap("iv_setting");
    androidx.recyclerview.widget.RecyclerView rows = screen.activity().findViewById(R.id.rv_setting_user);
    assertTrue(screen.text(), screen.text().contains("房间设置") && rows.getAdapter().getItemCount() == 3);
    for (int i = 0; i < 3; i++) {
      TextView word = rows.getChildAt(i) == null ? null : rows.getChildAt(i).findViewById(R.id.tv_action);
      assertTrue("row " + i, word != null && word.getText().length() > 0 && Screen.inWindow(rows.getChildAt(i)));
    }
    screen.tap("切换类型");
    assertTrue(screen.activity() instanceof com.eltalin.room.activity.ChatRoomTypeChangeActivity);
  }
}
