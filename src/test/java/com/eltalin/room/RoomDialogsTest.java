package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import com.eltalin.base.activity.TransWebViewActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.entity.chatroom.TaskCompleteMsgResponse;
import com.eltalin.room.dialog.ChatFreeWaggleDialog;
import com.eltalin.room.dialog.ChatRoomVoteListDialog;
import com.eltalin.room.dialog.SearchUserListDialog;
import com.eltalin.room.dialog.LuxuryHelperDialog;
import com.eltalin.room.dialog.RelationshipDialog;
import com.eltalin.room.dialog.TaskCompletionAlertDialog;
import com.eltalin.room.dialog.game.BlessingBagFragmentDialog;
import com.eltalin.room.fragment.LuckGameListDialogFragment;
import com.eltalin.room.fragment.RoomPersonalDialogFragment;
import com.google.gson.Gson;
import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.room.activity.ChatRoomActivity;
import com.eltalin.room.dialog.AnnouncementDialog;
import com.eltalin.room.dialog.ChatRoomBlackListDialog;
import com.eltalin.room.dialog.ChatRoomCollectDialog;
import com.eltalin.room.dialog.ChatRoomHosterFocusDialog;
import com.eltalin.room.dialog.ChatRoomInformFensiDialog;
import com.eltalin.room.dialog.ChatRoomKickUserDialog;
import com.eltalin.room.dialog.ChatRoomManagerDialog;
import com.eltalin.room.dialog.ChatRoomMemberUpMicDialog;
import com.eltalin.room.dialog.ChatRoomMicQueueDialog;
import com.eltalin.room.fragment.ChatRoomContentFragment;
import com.eltalin.room.gift.KtRecvDialogFragment;
import event.AirdropActionEvent;
import gk.SeatManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import navigation.ChatRoomNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The room's host and seat sheets, opened as the room's seats, more menu and seat queue open them (ChatRoomNavigator, the seat's action sheet). */
@RunWith(RobolectricTestRunner.class)
public class RoomDialogsTest {
  private Screen screen;
  private String room;
  private FragmentActivity host;

  private void hostRoom() throws Exception {
    screen = new Screen();
    room = RoomTests.hostWithGuest(screen, "主持人", "Radio 7");
    host = Robolectric.setupActivity(FragmentActivity.class);
  }

  /** The host joins its room with seated on seat 1 and opens the room screen (/room/ChatRoomActivity), as the room list does. */
  private void enterRoom(String seated) {
    screen.server.roomSeats.put(room, new String[] {"0", seated, "0", "0", "0", "0", "0", "0"});
    RoomTests.enterVoiceRoom(screen, room);
    host = (FragmentActivity) screen.activity();
  }

  @Test
  public void theSeatSheetOffersMagicToAUserWhoMayCastIt() throws Exception {
    hostRoom();
    screen.server.magicAuthorities.add("7");
    enterRoom("8");
    ChatRoomContentFragment room = (ChatRoomContentFragment) ((ChatRoomActivity) host).currentFragment;
    room.seatAdapter.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
    screen.settle();
    assertTrue(screen.text().contains("魔法变变变"));
  }

  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void aSeatsUserIsFollowedFromTheirCardInTheRoom() throws Exception {
    hostRoom();
    enterRoom("8");
    ChatRoomContentFragment room = (ChatRoomContentFragment) ((ChatRoomActivity) host).currentFragment;
    room.seatAdapter.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
    screen.settle();
    screen.tap("tv_action_look_info");
    Fragment card = dialog(RoomPersonalDialogFragment.class);
    TextView name = card.getView().findViewById(R.id.nickname_tv);
    await(() -> name.length() > 0);
    assertEquals("小雨", name.getText().toString());
    for (int id : new int[] {R.id.nickname_tv, R.id.follow_layout, R.id.follow_tv, R.id.user_detail_layout, R.id.report_tv}) {
      assertTrue(Screen.inWindow(card.getView().findViewById(id))); // the card on the phone's screen
    }
    card.getView().findViewById(R.id.follow_layout).performClick();
    await(() -> screen.server.follows.getOrDefault("7", new ArrayList<>()).contains("8"));
    assertEquals("已关注", ((TextView) card.getView().findViewById(R.id.follow_tv)).getText().toString());
  }

  @Test
  public void theCardsLuxuryRowExplainsTheLevelsWithTheUsersAmount() throws Exception {
    hostRoom();
    screen.server.luxuryLevels.add(Map.of("name", "Royal 1", "amount", 100, "description", "送出100钻"));
    screen.server.luxuryLevels.add(Map.of("name", "Royal 2", "amount", 500, "description", "送出500钻"));
    screen.server.luxuryAmounts.put("7", 150);
    screen.server.luxuryAmounts.put("8", 150);
    Fragment card = ChatRoomNavigator.getInstance().showUserCard(host, room, "8");
    screen.settle();
    TextView luxury = card.getView().findViewById(R.id.tv_luxury_name);
    await(() -> luxury.length() > 0);
    assertEquals("Royal 1", luxury.getText().toString());
    card.getView().findViewById(R.id.ll_luxury).performClick();
    screen.settle();
    Fragment help = dialog(LuxuryHelperDialog.class);
    TextView progress = help.getView().findViewById(R.id.tv_progress);
    await(() -> progress.length() > 0);
    assertEquals("150/500", progress.getText().toString());
    assertEquals(2, ((RecyclerView) help.getView().findViewById(R.id.rv_content)).getAdapter().getItemCount());
  }

  @Test
  public void theCardsRelationRowShowsTheRelation() throws Exception {
    hostRoom();
    Map<String, Object> relation = new LinkedHashMap<>();
    relation.put("relationName", "CP");
    relation.put("level", 2);
    relation.put("totalDays", 12);
    relation.put("levelDays", 5);
    relation.put("startTime", "2026-12-05");
    relation.put("uid", "8");
    relation.put("nickName", "小雨");
    relation.put("buid", "7");
    relation.put("bnickName", "主持人");
    screen.server.relationCards.put("8", relation);
    Fragment card = ChatRoomNavigator.getInstance().showUserCard(host, room, "8");
    screen.settle();
    TextView name = card.getView().findViewById(R.id.tv_relationship_name);
    await(() -> name.length() > 0);
    assertEquals("CP2", name.getText().toString());
    card.getView().findViewById(R.id.ll_relationship).performClick();
    screen.settle();
    Fragment shown = dialog(RelationshipDialog.class);
    assertEquals("12天", ((TextView) shown.getView().findViewById(R.id.tvDay)).getText().toString());
    assertEquals("主持人", ((TextView) shown.getView().findViewById(R.id.tv_right_nickname)).getText().toString());
  }

  @Test
  public void aLuckGameListedFromTheCardOpensItsGame() throws Exception {
    hostRoom();
    Map<String, Object> bag = new LinkedHashMap<>();
    bag.put("activityAk", "a20201023luckyBag");
    bag.put("activityName", "Lucky bag");
    screen.server.roomActivities.put(room, List.of(bag));
    Fragment card = ChatRoomNavigator.getInstance().showUserCard(host, room, "8");
    screen.settle();
    View luck = card.getView().findViewById(R.id.ll_luck_game);
    TextView name = card.getView().findViewById(R.id.nickname_tv);
    await(() -> luck.getVisibility() == View.VISIBLE && name.length() > 0); // the card shows its row once the room's luck games came
    assertEquals("幸运游戏", ((TextView) ((android.view.ViewGroup) luck).getChildAt(0)).getText().toString()); // the row has a word
    java.lang.reflect.Field lastTap = util.FastClickGuard.class.getDeclaredField("lastClickTime");
    lastTap.setAccessible(true);
    lastTap.setLong(null, 0); // the card's tap guard keeps an earlier test's tap, on the clock each test starts again
    luck.performClick();
    screen.settle();
    RecyclerView games = dialog(LuckGameListDialogFragment.class).getView().findViewById(R.id.rv_content);
    await(() -> games.findViewHolderForAdapterPosition(0) != null);
    View row = games.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("Lucky bag", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());
    for (int id : new int[] {R.id.tv_game_name, R.id.tv_come_in}) assertTrue(com.eltalin.mine.MineTests.readsOnOpaque(row.findViewById(id))); // the sheet is no clear pane over the dimmed room
    row.findViewById(R.id.tv_come_in).performClick();
    screen.settle();
    dialog(BlessingBagFragmentDialog.class);
  }

  @Test
  public void theLiveRoomsFreeWaggleOpensItsPageFromThePicturesLowerPart() throws Exception {
    hostRoom();
    ChatRoomDetailInfo.FreeWaggleConfigDTO config = new Gson().fromJson(
        "{\"imgUrl\":\"\",\"url\":\"https://example.invalid/waggle\",\"springWasher\":0}", ChatRoomDetailInfo.FreeWaggleConfigDTO.class);
    ChatRoomNavigator.getInstance().showWaggle(host, config);
    screen.settle();
    Fragment waggle = dialog(ChatFreeWaggleDialog.class);
    View picture = waggle.getView().findViewById(R.id.free_waggle);
    int height = waggle.getView().getHeight();
    picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, height * 0.9f + 1, 0));
    Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(TransWebViewActivity.class.getName(), page.getComponent().getClassName());
    assertEquals("https://example.invalid/waggle", page.getStringExtra("mUrl"));
    await(() -> !waggle.isAdded());
  }

  @Test
  public void aDoneTasksRewardIsTakenFromItsAlert() throws Exception {
    hostRoom();
    Bundle args = new Bundle();
    args.putString("roomId", room);
    args.putSerializable("content", new Gson().fromJson(
        "{\"taskId\":\"online30\",\"rewardMessage\":\"玫瑰x1\",\"nextMessage\":\"再聊30分钟\"}", TaskCompleteMsgResponse.class));
    BaseDialogFragment.showDialog(host, TaskCompletionAlertDialog.class, args);
    screen.settle();
    Fragment alert = dialog(TaskCompletionAlertDialog.class);
    assertEquals("玫瑰x1", ((TextView) alert.getView().findViewById(R.id.tv_gift_name)).getText().toString());
    alert.getView().findViewById(R.id.iv_action).performClick();
    await(() -> screen.server.roomTaskRewards.getOrDefault("7", new ArrayList<>()).contains("online30"));
    await(() -> !alert.isAdded());
  }

  @Test
  public void theHostOpensASeatedUsersVoteFromTheVoteList() throws Exception {
    hostRoom();
    screen.server.roomSeats.put(room, new String[] {"0", "8", "0", "0", "0", "0", "0", "0"});
    Bundle args = new Bundle();
    args.putString("room_id", room);
    BaseDialogFragment.showDialog(host, ChatRoomVoteListDialog.class, args);
    screen.settle();
    RecyclerView list = dialog(ChatRoomVoteListDialog.class).getView().findViewById(R.id.user_list_rv);
    await(() -> list.getAdapter().getItemCount() == 1);
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_open_or_remove).performClick();
    await(() -> screen.server.roomVotes.getOrDefault(room, new ArrayList<>()).contains("8"));
    await(() -> "关闭".contentEquals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_open_or_remove)).getText()));
  }

  @Test
  public void aSearchedUserIsCastOnAMemberAsTheirPhantom() throws Exception {
    hostRoom();
    Bundle args = new Bundle();
    args.putString("roomId", room);
    args.putString("userId", "8");
    BaseDialogFragment.showDialog(host, SearchUserListDialog.class, args);
    screen.settle();
    Fragment sheet = dialog(SearchUserListDialog.class);
    EditText input = sheet.getView().findViewById(R.id.input_data_et);
    input.setText("7");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    RecyclerView list = sheet.getView().findViewById(R.id.rv_user_list);
    await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    screen.settle();
    dialog(DefaultDialogFragment.class).getView().findViewById(R.id.submint_tv).performClick();
    await(() -> Integer.valueOf(7).equals(screen.server.magicChanges.getOrDefault(room + ":2", new LinkedHashMap<>()).get("8")));
    await(() -> !sheet.isAdded());
  }

  @Test
  public void aSeatsUserIsKickedOutForADay() throws Exception {
    hostRoom();
    ChatRoomNavigator.getInstance().kickOut(host, room, "8");
    screen.settle();
    dialog(ChatRoomKickUserDialog.class).getView().findViewById(R.id.tv_kill_24).performClick();
    await(() -> screen.server.kicked.containsKey(room));
    assertEquals(1, (int) screen.server.kicked.get(room).get("8"));
    assertFalse(screen.server.roomMembers.get(room).contains("8"));
    // the room's blacklist lists the user, who is let back from it
    ChatRoomNavigator.getInstance().showBlackList(host, room);
    screen.settle();
    RecyclerView list = dialog(ChatRoomBlackListDialog.class).getView().findViewById(R.id.user_list_rv);
    await(() -> list.getAdapter().getItemCount() == 1);
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_remove).performClick();
    await(() -> screen.server.kicked.get(room).isEmpty());
  }

  @Test
  public void aSeatsUserIsMadeManagerFromItsSeatThenTakenBack() throws Exception {
    hostRoom();
    enterRoom("8");
    ChatRoomContentFragment room = (ChatRoomContentFragment) ((ChatRoomActivity) host).currentFragment;
    room.seatAdapter.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
    screen.settle();
    screen.tap("设为管理");
    await(() -> screen.server.roomManagers.getOrDefault(this.room, new ArrayList<>()).contains("8"));
    // the room's managers, one taken back
    ChatRoomNavigator.getInstance().showRoomManager(host, this.room);
    screen.settle();
    RecyclerView list = dialog(ChatRoomManagerDialog.class).getView().findViewById(R.id.user_list_rv);
    await(() -> list.getAdapter().getItemCount() == 1);
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_remove).performClick();
    await(() -> screen.server.roomManagers.get(this.room).isEmpty());
  }

  /** The seated guest is moved to an empty seat; a seat that another member took meanwhile is refused and the guest keeps his. */
  @Test
  public void aMemberIsPutOnAnEmptySeatFromItsSheet() throws Exception {
    hostRoom();
    enterRoom("8");
    RoomTests.fromPhoneOf(screen, 9, "api/chatRoom/upAndDownSeat", "{\"roomId\":\"" + room + "\",\"seatNo\":2,\"type\":1}");
    putGuestOn(2);
    assertEquals("8", screen.server.roomSeats.get(room)[1]);
    assertEquals("9", screen.server.roomSeats.get(room)[2]);
    putGuestOn(3);
    await(() -> "8".equals(screen.server.roomSeats.get(this.room)[3]));
    assertEquals("0", screen.server.roomSeats.get(room)[1]);
  }

  /** The host's sheet of an empty seat (as the room shows it) puts the guest on it. */
  private void putGuestOn(int seat) {
    ChatRoomContentFragment room = (ChatRoomContentFragment) ((ChatRoomActivity) host).currentFragment;
    room.seatAdapter.getRecyclerView().findViewHolderForAdapterPosition(seat).itemView.performClick();
    screen.settle();
    assertTrue(((TextView) screen.dialog().findViewById(R.id.tv_action_disable_sit)).length() > 0); // the sheet's seat lock carries its word
    screen.tap("tv_action_set_to_seat");
    RecyclerView members = dialog(ChatRoomMemberUpMicDialog.class).getView().findViewById(R.id.user_list_rv);
    await(() -> ((BaseQuickAdapter<?, ?>) members.getAdapter()).getData().size() == 2); // the host, then the guest
    members.findViewHolderForAdapterPosition(1).itemView.performClick();
    screen.settle();
  }

  @Test
  public void theOwnerSavesTheRoomsAnnouncement() throws Exception {
    hostRoom();
    ChatRoomNavigator.getInstance().showAnnouncement(host, room, true, "");
    screen.settle();
    Fragment sheet = dialog(AnnouncementDialog.class);
    EditText text = sheet.getView().findViewById(R.id.et_announcement_content);
    text.setText("周五晚八点开唱");
    sheet.getView().findViewById(R.id.tv_know).performClick();
    await(() -> "周五晚八点开唱".equals(screen.server.rooms.get(room).get("announcement")));
    await(() -> !sheet.isAdded());
  }

  @Test
  public void theFansAreNotifiedOnceOfThree() throws Exception {
    hostRoom();
    ChatRoomNavigator.getInstance().showFansNotify(host, room);
    screen.settle();
    Fragment sheet = dialog(ChatRoomInformFensiDialog.class);
    TextView left = sheet.getView().findViewById(R.id.tv_inform_left);
    await(() -> left.length() > 0);
    assertTrue(left.getText().toString(), left.getText().toString().contains("3"));
    sheet.getView().findViewById(R.id.tv_inform).performClick();
    await(() -> screen.server.fansNotices.containsKey("7"));
    assertEquals(1, (int) screen.server.fansNotices.get("7"));
  }

  @Test
  public void theUserLeavesTheBossSeatsQueue() throws Exception {
    hostRoom();
    screen.server.roomQueues.put(room + ":2", new ArrayList<>(Arrays.asList("7")));
    ChatRoomNavigator.getInstance().showLineUpDialog(host, room, 2);
    screen.settle();
    Fragment sheet = dialog(ChatRoomMicQueueDialog.class);
    RecyclerView list = sheet.getView().findViewById(R.id.user_list_rv);
    await(() -> list.getAdapter().getItemCount() == 1);
    sheet.getView().findViewById(R.id.tv_cancel).performClick();
    await(() -> screen.server.roomQueues.get(room + ":2").isEmpty());
    await(() -> !sheet.isAdded());
  }

  @Test
  public void theHostIsFollowedFromItsCard() throws Exception {
    hostRoom();
    ChatRoomNavigator.getInstance().showFollowDialog(host, "8");
    screen.settle();
    Fragment card = dialog(ChatRoomHosterFocusDialog.class);
    TextView name = card.getView().findViewById(R.id.tv_name);
    await(() -> name.length() > 0);
    assertEquals("小雨", name.getText().toString());
    card.getView().findViewById(R.id.tv_focus_her).performClick();
    await(() -> screen.server.follows.getOrDefault("7", new ArrayList<>()).contains("8"));
    await(() -> !card.isAdded());
  }

  @Test
  public void theRoomIsCollectedFromItsCard() throws Exception {
    hostRoom();
    ChatRoomNavigator.getInstance().showRoomCard(host, room, "");
    screen.settle();
    Fragment card = dialog(ChatRoomCollectDialog.class);
    card.getView().findViewById(R.id.tv_collect_room).performClick();
    await(() -> screen.server.collects.getOrDefault("7", new ArrayList<>()).contains(room));
    await(() -> !card.isAdded());
  }

  @Test
  public void theAirdropsGiftsAreShownAndTakenFromTheReceiveSheet() throws Exception {
    hostRoom();
    AirDropGiftBean gift = new AirDropGiftBean();
    gift.setGiftName("玫瑰");
    gift.setRewardNum(3);
    gift.setWorth(10.0);
    SeatManager.getInstance().setAirDropGifts(new ArrayList<>(Arrays.asList(gift)));
    List<Integer> actions = new ArrayList<>();
    RxBus.getDefault().observerRxBus(AirdropActionEvent.class, event -> actions.add(event.getAction()));
    // as the live room does when the airdrop's queue is empty
    RoomBaseDialogFragment.showDialog(host, KtRecvDialogFragment.class);
    screen.settle();
    Fragment sheet = dialog(KtRecvDialogFragment.class);
    RecyclerView gifts = sheet.getView().findViewById(R.id.rcvRecv);
    TextView name = gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName);
    assertEquals("玫瑰x3", name.getText().toString());
    sheet.getView().findViewById(R.id.ivRecv).performClick();
    await(() -> actions.contains(110));
    await(() -> !sheet.isAdded());
  }

  @Test
  public void theReceiveSheetOpensAfterAnAirdropThatDroppedNothing() throws Exception {
    hostRoom();
    SeatManager.getInstance().setAirDropGifts(new ArrayList<>());
    RoomBaseDialogFragment.showDialog(host, KtRecvDialogFragment.class);
    screen.settle();
    RecyclerView gifts = dialog(KtRecvDialogFragment.class).getView().findViewById(R.id.rcvRecv);
    assertEquals(0, gifts.getAdapter().getItemCount());
  }

  /** The airdrop chooser with a normal offer only: its price shows, and the super tab is taken without an offer. */
  @Test
  public void theAirdropChooserTakesTheSuperTabWithoutASuperOffer() throws Exception {
    hostRoom();
    screen.server.airdropOffers = Map.of("ruleText", List.of("空投规则"), "config", List.of(Map.of("type", 1, "price", 100.0, "giftList", List.of())));
    RoomBaseDialogFragment.showDialog(host, com.eltalin.room.gift.KtDescDialogFragment.class);
    screen.settle();
    Fragment chooser = dialog(com.eltalin.room.gift.KtDescDialogFragment.class);
    TextView price = chooser.getView().findViewById(R.id.tvSendDesc);
    await(() -> price.length() > 0);
    assertEquals("普通空投 100钻石/次", price.getText().toString());
    chooser.getView().findViewById(R.id.tvKtSuper).performClick();
    assertEquals(View.VISIBLE, chooser.getView().findViewById(R.id.dsSuper).getVisibility());
  }

  private Fragment dialog(Class<? extends Fragment> type) {
    Fragment f = host.getSupportFragmentManager().findFragmentByTag(type.getName());
    assertTrue("no " + type.getSimpleName(), f != null && f.getView() != null);
    return f;
  }

  private void await(BooleanSupplier done) {
    for (int i = 0; i < 50 && !done.getAsBoolean(); i++) screen.settle();
    assertTrue(done.getAsBoolean());
  }
}
