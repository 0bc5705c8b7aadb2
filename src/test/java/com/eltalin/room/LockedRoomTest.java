package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.eltalin.commonwidget.codeview.SecurityCodeView;
import com.eltalin.room.dialog.InputChatRoomPasswdDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** A locked room tapped in the recommended rooms or found by the search asks for its password: a wrong one is refused and shown, the right one enters. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
public class LockedRoomTest {

  @Test
  public void theRightPasswordEntersALockedRoom() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "访客");
    String locked = screen.server.addRoom("8", "Private", 1, "交友", "1234");
    Fragment tab = RoomTests.openTab(screen);
    ViewPager pager = tab.getView().findViewById(R.id.viewPager);
    Fragment recommended = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    recommended.getView().findViewById(R.id.riv_1).performClick();
    screen.settle();
    wrongThenRightPassword(screen, tab.getActivity(), locked);
  }

  /** On the phone's screen: the search page's 取消/搜索 and the password dialog's ✕, 确定 and four code cells in a row show. */
  @Test
  public void aLockedRoomFoundBySearchAsksForItsPassword() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "访客");
    String locked = screen.server.addRoom("8", "Private", 1, "交友", "1234");
    RoomTests.openTab(screen).getView().findViewById(R.id.iv_chat_room_search).performClick();
    screen.settle();
    shows(screen.activity().findViewById(R.id.search_tv));
    screen.type("input_data_et", "Priv").tap("search_tv").tap("Private");
    android.app.Dialog asked = screen.dialog();
    shows(asked.findViewById(R.id.iv_close));
    shows(asked.findViewById(R.id.tv_sure));
    int[] cells = {R.id.item_code_iv1, R.id.item_code_iv2, R.id.item_code_iv3, R.id.item_code_iv4};
    for (int cell : cells) {
      assertTrue(Screen.inWindow(asked.findViewById(cell)));
      assertEquals(asked.findViewById(cells[0]).getTop(), asked.findViewById(cell).getTop());
    }
    wrongThenRightPassword(screen, (FragmentActivity) screen.activity(), locked);
  }

  private static void shows(View control) {
    assertTrue(((android.widget.TextView) control).getText().length() > 0 && Screen.inWindow(control));
  }

  /** The password dialog on the screen: a wrong code shows its error and enters nothing, the right one enters. */
  private static void wrongThenRightPassword(Screen screen, FragmentActivity on, String locked) {
    InputChatRoomPasswdDialog dialog = (InputChatRoomPasswdDialog) on.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof InputChatRoomPasswdDialog).findFirst().get();
    SecurityCodeView code = dialog.getDialog().findViewById(R.id.edit_security_code);

    code.getEditText().setText("0000");
    screen.settle();
    assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.tv_error).getVisibility());
    assertTrue(screen.server.roomMembers.get(locked).isEmpty());

    code.getEditText().setText("1234");
    screen.settle();
    assertEquals(1, screen.server.roomMembers.get(locked).size());
    assertFalse(dialog.isAdded());
  }
}
