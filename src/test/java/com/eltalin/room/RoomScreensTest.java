package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.sayu.SearchChatRoom;
import com.eltalin.commonwidget.codeview.SecurityCodeView;
import com.eltalin.room.activity.ChatRoomEditActivity;
import com.eltalin.room.activity.ChatRoomInfoActivity;
import com.eltalin.room.activity.ChatRoomLockActivity;
import com.eltalin.room.activity.ChatRoomSearchInputActivity;
import com.eltalin.room.activity.ChatRoomSearchResultActivity;
import com.eltalin.room.dialog.SetChatRoomPasswordDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import navigation.RoomPageNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The room's own screens reached from the room tab and the room's settings: search, edit, info, access. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {

  @SuppressWarnings("unchecked")
  private static <T> java.util.List<T> rows(Activity activity, int listId) {
    RecyclerView list = activity.findViewById(listId);
    return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
  }

  @Test
  public void theTabsSearchListsHotRoomsRecordsAndTheMatchingRooms() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "访客");
    String night = screen.server.addRoom("8", "Night talk", 1, "交友", null);
    screen.server.addRoom("8", "Morning", 2, "陪伴", null);
    screen.server.enterRecords.put("7", new ArrayList<>(Arrays.asList(night)));
    Fragment tab = RoomTests.openTab(screen);
    tab.getView().findViewById(R.id.iv_chat_room_search).performClick();
    screen.settle();
    Activity input = screen.activity();
    assertTrue(input instanceof ChatRoomSearchInputActivity);
    assertEquals(2, RoomScreensTest.<ChatRoomBasicInfo>rows(input, R.id.room_list_rv).size());
    assertEquals("Night talk", RoomScreensTest.<ChatRoomBasicInfo>rows(input, R.id.rv_enter_room_record_list).get(0).getTitle());

    screen.type("input_data_et", "Night").tap("search_tv");
    Activity result = screen.activity();
    assertTrue(result instanceof ChatRoomSearchResultActivity);
    Fragment list = ((FragmentActivity) result).getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    RecyclerView found = list.getView().findViewById(R.id.list_rv);
    java.util.List<SearchChatRoom> rooms = ((com.eltalin.room.adapter.SearchRoomListAdapter) found.getAdapter()).getData();
    assertEquals(1, rooms.size());
    assertEquals(night, rooms.get(0).getRoomId());
  }

  @Test
  public void anEditedRoomIsReadBackOnItsEditPage() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 9, "主播");
    String room = screen.server.addRoom("9", "Night talk", 1, "交友", null);
    RoomPageNavigator.openRoomEdit(room);
    screen.settle();
    assertTrue(screen.activity() instanceof ChatRoomEditActivity);
    assertEquals("Night talk", ((TextView) screen.activity().findViewById(R.id.room_name_et)).getText().toString());

    screen.type("room_name_et", "Late talk").type("et_input_announcemnet", "Welcome").tap("tv_no_speak").tap("tv_complete");
    Map<String, Object> stored = screen.server.rooms.get(room);
    assertEquals("Late talk", stored.get("title"));
    assertEquals("Welcome", stored.get("announcement"));
    assertEquals(2, stored.get("speakLimits"));
    assertTrue(screen.activity().isFinishing() || !(screen.activity() instanceof ChatRoomEditActivity));

    RoomPageNavigator.openRoomEdit(room);
    screen.settle();
    assertEquals("Late talk", ((TextView) screen.activity().findViewById(R.id.room_name_et)).getText().toString());
    assertEquals("Welcome", ((TextView) screen.activity().findViewById(R.id.et_input_announcemnet)).getText().toString());
  }

  @Test
  public void theInfoPageFollowsAndUnfollowsTheRoom() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "访客");
    String room = screen.server.addRoom("8", "Night talk", 1, "交友", null);
    ChatRoomDetailInfo detail = new ChatRoomDetailInfo();
    detail.setRoomId(room);
    detail.setRoomName("Night talk");
    RoomPageNavigator.openRoomInfo(detail);
    screen.settle();
    Activity info = screen.activity();
    assertTrue(info instanceof ChatRoomInfoActivity);
    assertEquals("Night talk", ((TextView) info.findViewById(R.id.tv_room_title)).getText().toString());

    screen.tap("tv_complete");
    assertEquals(Arrays.asList(room), screen.server.collects.get("7"));
    assertEquals("取消关注", ((TextView) info.findViewById(R.id.tv_complete)).getText().toString());
    screen.tap("tv_complete");
    assertTrue(screen.server.collects.get("7").isEmpty());
    assertEquals("关注", ((TextView) info.findViewById(R.id.tv_complete)).getText().toString());
  }

  @Test
  public void aVipOwnerLocksTheRoomWithAPasswordAndOpensItAgain() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 9, "主播");
    screen.server.users.get("9").put("vipExpireTime", "2099-01-01");
    String room = screen.server.addRoom("9", "Night talk", 1, "交友", null);
    RoomPageNavigator.openLiveRoomSwitch(room, "Night talk", "");
    screen.settle();
    assertTrue(screen.activity() instanceof ChatRoomLockActivity);

    screen.tap("ll_passwd");
    SetChatRoomPasswordDialog dialog = (SetChatRoomPasswordDialog) ((FragmentActivity) screen.activity()).getSupportFragmentManager()
        .getFragments().stream().filter(f -> f instanceof SetChatRoomPasswordDialog).findFirst().get();
    ((SecurityCodeView) dialog.getDialog().findViewById(R.id.edit_security_code)).getEditText().setText("1234");
    screen.settle().tap("tv_sure");
    assertEquals("1234", screen.server.rooms.get(room).get("password"));
    assertEquals("1234", ((TextView) screen.activity().findViewById(R.id.tv_set_passwd)).getText().toString());

    screen.tap("ll_public");
    assertNull(screen.server.rooms.get(room).get("password"));
    assertEquals(1, screen.server.rooms.get(room).get("access"));
  }

  @Test
  public void anUncertifiedOwnerIsLedThroughTheRealNameFormToTheFaceCheck() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 9, "新主播");
    screen.server.users.get("9").put("certified", false);
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    core.AppConfigManager.getInstance().requestStartup(); // as the app's start loads the system config
    Fragment tab = RoomTests.openTab(screen);
    tab.getView().findViewById(R.id.iv_chat_room_my_room).performClick();
    screen.settle();
    androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment) tab.getActivity().getSupportFragmentManager().getFragments()
        .stream().filter(f -> f instanceof com.eltalin.base.dialog.DefaultDialogFragment).findFirst().get();
    ask.getDialog().findViewById(R.id.submint_tv).performClick();
    screen.settle();
    assertTrue(screen.activity() instanceof com.eltalin.room.create.activity.RealNameActivity);

    screen.type("real_name_et", "张三").type("real_id_et", "110105194912310021").tap("iv_check_icon").tap("submit_btn");
    assertTrue(screen.activity() instanceof com.eltalin.room.create.activity.RealNameActivity);
    screen.type("real_id_et", "11010519491231002X").tap("submit_btn");
    Activity face = screen.activity();
    assertTrue(face instanceof com.eltalin.room.create.activity.AuthFaceActivity);
    assertEquals("11010519491231002X", face.getIntent().getStringExtra("card"));
    assertEquals("张三", face.getIntent().getStringExtra("name"));
    assertEquals(1, org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId()); // the phone's front camera shows the face
  }

  @Test
  public void aCertifiedUserCreatesARoomOnTheCreatePage() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 9, "新主播");
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/create/CreateRoomActivity").navigation();
    screen.settle();
    Activity create = screen.activity();
    assertTrue(create instanceof com.eltalin.room.create.activity.CreateRoomActivity);
    java.io.File cover = java.io.File.createTempFile("cover", ".jpg");
    java.nio.file.Files.write(cover.toPath(), new byte[] {1, 2, 3});
    java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
    result.setAccessible(true);
    result.invoke(create, 21, Activity.RESULT_OK, new android.content.Intent().putExtra("path", cover.getPath()));
    RecyclerView types = create.findViewById(R.id.rv_room_type);
    types.measure(0, 0);
    types.layout(0, 0, 720, 400);
    types.getChildAt(1).performClick();
    screen.type("room_name_et", "Night talk").tap("tv_complete");

    Map<String, Object> room = screen.server.rooms.values().iterator().next();
    assertEquals("9", room.get("ownerUid"));
    assertEquals("Night talk", room.get("title"));
    assertEquals(2, room.get("typeId"));
    assertTrue(create.isFinishing());
  }

  @Test
  public void feedbackIsSentWithItsText() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "访客");
    xd.FeedbackNavigator.openFeedback();
    screen.settle();
    assertTrue(screen.activity() instanceof com.eltalin.room.activity.FeedbackActivity);
    screen.type("et_content", "The mic cuts out").tap("tv_commit");
    assertEquals(1, screen.server.roomFeedback.size());
    assertTrue(screen.server.roomFeedback.get(0).startsWith("7: The mic cuts out []"));
  }

  /** The voice room's screen of the joined room, as RoomRouter opens it. */
  private static void enterRoom(Screen screen, String room) {
    RoomTests.enterVoiceRoom(screen, room);
  }

  @Test
  public void aRedPacketSentInTheRoomIsOpenedByAnotherUserAndListedInTheRecords() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 9, "主播");
    screen.server.users.get("9").put("assetsDiamond", 100);
    String room = screen.server.addRoom("9", "Night talk", 1, "交友", null);
    enterRoom(screen, room);
    com.eltalin.room.activity.ChatRoomRedPackActivity.start(screen.activity(), room); // as the room's more menu does
    screen.settle();
    assertEquals("你的钻石余额：100", ((TextView) screen.activity().findViewById(R.id.balance_tv)).getText().toString());
    screen.type("red_num_tv", "2").type("diamonds_num_tv", "9").tap("send_btn");
    assertTrue(screen.server.redBags.isEmpty()); // fewer than 10 diamonds are refused before sending
    screen.type("diamonds_num_tv", "20").tap("send_btn");
    Map<String, Object> bag = screen.server.redBags.get("rb1");
    assertEquals(2, bag.get("num"));
    assertEquals(80, screen.server.users.get("9").get("assetsDiamond"));
    com.eltalin.room.activity.ChatRoomRedPackActivity.start(screen.activity(), room);
    screen.settle();
    for (int i = 0; i < 10 && screen.dialog() != null; i++) screen.settle(); // the balance's spinner closes a second after its answer
    screen.tap("紅包記錄").tap("我发出的"); // the sender's records, second tab
    android.view.View sent = ((androidx.fragment.app.FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments().get(1).getView();
    assertEquals("主播 共发出", ((TextView) sent.findViewById(R.id.tv_mine_name)).getText().toString());
    assertEquals("20", ((TextView) sent.findViewById(R.id.tv_mine_total_umoney)).getText().toString());
    assertEquals(1, ((com.eltalin.room.adapter.ChatRoomRedPackRecordAdapter) ((RecyclerView) sent.findViewById(R.id.rv_red_packets_record)).getAdapter()).getData().size());
    screen.back().back();
    screen.tap("iv_exit_room").tap("离开"); // the sender's device leaves the room

    RoomTests.signIn(screen.server, 7, "小雨");
    enterRoom(screen, room);
    // the red bag's room message (a room notice of kind 8), as the IM server hands it to the room's members
    com.eltalin.message.custom.ChatRoomNoticeMessageContent notice = new com.eltalin.message.custom.ChatRoomNoticeMessageContent();
    notice.setType(8);
    notice.setData("{\"nickName\":\"主播\",\"redBagId\":\"rb1\"}");
    RoomTests.fromMember(screen, room, "9", notice);
    RecyclerView messages = ((com.eltalin.room.fragment.ChatRoomBaseFragment) ((com.eltalin.room.activity.ChatRoomActivity) screen.activity()).currentFragment).mainMsgList;
    messages.measure(0, 0);
    messages.layout(0, 0, 720, 2000);
    messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.redpack_layout).performClick();
    android.app.Dialog open = screen.settle().dialog(); // the open dialog on the screen: its ✕ and the 开 under its button
    TextView close = open.findViewById(R.id.close_iv);
    android.view.View button = open.findViewById(R.id.red_pack_iv);
    TextView word = (TextView) ((android.view.ViewGroup) button.getParent()).getChildAt(0);
    assertTrue("✕".contentEquals(close.getText()) && Screen.inWindow(close) && "开".contentEquals(word.getText()) && Screen.inWindow(button));
    screen.tap("red_pack_iv");
    for (int i = 0; i < 5 && !(screen.activity() instanceof com.eltalin.room.activity.ChatRoomRedPackReceiveActivity); i++) screen.settle(); // the opening's animation plays first
    Activity received = screen.activity();
    assertTrue(received instanceof com.eltalin.room.activity.ChatRoomRedPackReceiveActivity);
    int share = Integer.parseInt(((TextView) received.findViewById(R.id.num_tv)).getText().toString());
    assertTrue(share >= 1 && share <= 19);
    assertEquals(share, screen.server.users.get("7").get("assetsDiamond"));
    assertEquals("主播", ((TextView) received.findViewById(R.id.nickname_tv)).getText().toString());

    screen.tap("more_iv");
    Activity records = screen.activity();
    assertTrue(records instanceof com.eltalin.room.activity.ChatRoomRedPackRecordActivity);
    assertEquals(String.valueOf(share), ((TextView) records.findViewById(R.id.tv_mine_total_umoney)).getText().toString());
    RecyclerView list = records.findViewById(R.id.rv_red_packets_record);
    java.util.List<com.eltalin.base.network.entity.chatroom.RedPackRecordList> rows = ((com.eltalin.room.adapter.ChatRoomRedPackRecordAdapter) list.getAdapter()).getData();
    assertEquals(1, rows.size());
    assertEquals("主播", rows.get(0).getNickname());
  }

  @Test
  public void theOwnerSwitchesTheRoomTypeFromTheMoreMenuWhichListsOtherRooms() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 9, "主播");
    String room = screen.server.addRoom("9", "Night talk", 1, "交友", null);
    screen.server.addRoom("8", "Morning", 1, "交友", null);
    enterRoom(screen, room);
    ChatRoomDetailInfo detail = ((com.eltalin.room.activity.ChatRoomActivity) screen.activity()).currentFragment.roomInfo;
    navigation.ChatRoomNavigator.getInstance().showShare(screen.activity(), detail, true, false, false, room, 1); // as the room's bottom menu does
    screen.settle();
    Activity menu = screen.activity();
    assertTrue(menu instanceof com.eltalin.room.activity.ChatRoomRightMoreActivity);
    java.util.List<ChatRoomBasicInfo> others = RoomScreensTest.<ChatRoomBasicInfo>rows(menu, R.id.rv_more_room);
    assertEquals(1, others.size());
    assertEquals("Morning", others.get(0).getTitle());

    screen.tap("切换类型").tap("陪伴");
    assertTrue(screen.activity() instanceof com.eltalin.room.activity.ChatRoomTypeChangeActivity);
    RecyclerView types = screen.activity().findViewById(R.id.rv_room_type);
    types.measure(0, 0);
    types.layout(0, 0, 720, 400);
    types.getChildAt(0).performClick();
    screen.settle();
    assertEquals(2, screen.server.rooms.get(room).get("typeId"));
    assertEquals("陪伴", screen.server.rooms.get(room).get("label"));
    assertTrue(screen.activity() instanceof com.eltalin.room.activity.ChatRoomActivity);
  }
}
