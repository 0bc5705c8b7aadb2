package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** The room settings page, opened from the chat room tab: a server setting switched, the kept-message count and gift windows stored on the device. */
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
}
