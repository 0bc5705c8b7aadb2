package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.message.custom.RXComboGiftContent;
import com.eltalin.room.activity.ChatRoomActivity;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import navigation.ChatRoomNavigator;
import navigation.RoomRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.AppServer;
import start.Screen;

/** A gift sent from the host's card in a voice room, a live room and a game room reaches the server when its combo ends: its price leaves the diamonds there, the host has it. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftSendTest {

  @Test
  public void aGiftSentInEachRoomReachesTheServer() throws Exception {
    Screen screen = memberAndHost();
    String live = screen.server.addRoom("8", "Moonlight", 1, "交友", null), game = screen.server.addRoom("8", "Undercover night", 1, "游戏", null);
    screen.server.rooms.get(game).put("roomtype", AppServer.GAME_ROOM);

    String voice = screen.server.addRoom("8", "深夜电台", 1, "交友", null);
    RoomTests.enterVoiceRoom(screen, voice);
    ChatRoomActivity activity = (ChatRoomActivity) screen.activity();
    activity.currentFragment.showUserInfo(activity, voice, "8"); // as a member's avatar opens it
    sent(screen, 1, 90);
    screen.closeDialogs().tap("iv_exit_room").tap("离开");
    RoomRouter.enterRoom(live);
    ChatRoomNavigator.getInstance().showUserCard((androidx.fragment.app.FragmentActivity) screen.settle().activity(), live, "8");
    sent(screen, 2, 80);
    screen.closeDialogs().back();
    RoomRouter.enterRoom(game);
    ChatRoomNavigator.getInstance().showUserCard((androidx.fragment.app.FragmentActivity) screen.settle().activity(), game, "8");
    sent(screen, 3, 70);
  }

  /** Member 7 (小雨, 100 diamonds) signed in with the config loaded; user 8 (主播) hosts the rooms. */
  private static Screen memberAndHost() throws Exception {
    // the card's tap guard and the gift combos keep an earlier test's times, on the clock that each test starts again
    org.robolectric.util.ReflectionHelpers.setStaticField(util.FastClickGuard.class, "lastClickTime", 0L);
    ((Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(giftmanager.GiftBalanceManager.getInstance(), "batterInfos")).clear();
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    RoomTests.loadConfig(screen);
    screen.server.users.get("7").put("assetsDiamond", 100);
    screen.server.users.put("8", new LinkedHashMap<>(Map.of("userName", "主播")));
    return screen;
  }

  /** In a live room whose host is not broadcasting, the gift button's only receiver is the empty host seat; the server refuses the gift, takes nothing, and the app shows its answer (in traditional characters, as it shows every toast). */
  @Test
  public void aGiftToTheEmptyHostSeatIsRefusedAndCostsNothing() throws Exception {
    Screen screen = memberAndHost();
    screen.server.addRoom("8", "深夜电台", 1, "交友", null); // (the live room gets an id that the test before left no room under)
    RoomRouter.enterRoom(screen.server.addRoom("8", "Moonlight", 1, "交友", null));
    screen.settle().tap("iv_gift").tap("gift_item_image").tap("gift_footer_send");
    for (int i = 0; i < 20 && !"收禮用戶不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) screen.settle();
    assertEquals("收禮用戶不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    assertEquals(0, screen.server.sentGifts.size());
    assertEquals(100, screen.server.users.get("7").get("assetsDiamond"));
  }

  /** A voice room's gift goes to the room as its combo message; another member's device shows it as received gifts show (the sender, 打赏 the receiver). */
  @Test
  public void aVoiceRoomGiftIsShownToAnotherMember() throws Exception {
    Screen screen = memberAndHost();
    String voice = screen.server.addRoom("8", "深夜电台", 1, "交友", null);
    RoomTests.enterVoiceRoom(screen, voice);
    ChatRoomActivity activity = (ChatRoomActivity) screen.activity();
    activity.currentFragment.showUserInfo(activity, voice, "8");
    sent(screen, 1, 90);
    List<Message> room = screen.history(Conversation.ConversationType.CHATROOM, voice, 10);
    screen.closeDialogs().tap("iv_exit_room").tap("离开"); // the sender's device leaves the room
    MessageContent combo = room.stream().map(Message::getContent).filter(c -> c instanceof RXComboGiftContent).findFirst().orElseThrow();

    RoomTests.signIn(screen.server, 9, "阿星"); // another member's device, in the room
    RoomTests.enterVoiceRoom(screen, voice);
    RoomTests.fromMember(screen, voice, "7", combo);
    assertTrue(screen.text(), screen.text().contains("小雨\n玫瑰\n打赏主播"));
    screen.tap("iv_exit_room").tap("离开"); // (no open room hears the next test's room under its id)
  }

  /** After a live room whose empty host seat was offered for a gift, the game room's panel offers its own seats (none taken here), not that 主持. */
  @Test
  public void theGameRoomsPanelAfterALiveRoomOffersNoHostSeat() throws Exception {
    Screen screen = memberAndHost();
    RoomRouter.enterRoom(screen.server.addRoom("8", "Moonlight", 1, "交友", null));
    screen.settle().tap("iv_gift").tap("gift_item_image").tap("gift_footer_send").closeDialogs().tap("退出").tap("离开");
    String game = screen.server.addRoom("8", "Undercover night", 1, "游戏", null);
    screen.server.rooms.get(game).put("roomtype", AppServer.GAME_ROOM);
    RoomRouter.enterRoom(game);
    screen.settle().tap("iv_gift");
    assertEquals(0, ((RecyclerView) screen.dialog().findViewById(R.id.rv_in_seat_persons)).getAdapter().getItemCount());
  }

  /** The card's gift button, the panel's first gift sent; the server has the gifts and the diamonds left once its combo ends. */
  private static void sent(Screen screen, int gifts, int diamonds) {
    screen.settle().tap("gift_layout").tap("gift_item_image").tap("gift_footer_send");
    for (int i = 0; i < 20 && screen.server.sentGifts.size() < gifts; i++) screen.settle();
    assertEquals("8", screen.server.sentGifts.get(gifts - 1).get("incomeUid"));
    assertEquals(diamonds, screen.server.users.get("7").get("assetsDiamond"));
  }
}
