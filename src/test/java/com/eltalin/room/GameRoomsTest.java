package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.eltalin.room.activity.ChatRoomActivity;
import com.eltalin.room.fragment.ChatRoomGameFragment;
import com.eltalin.room.fragment.ChatRoomGuessDrawFragment;
import com.eltalin.room.fragment.WerewolfChatRoomGameFragment;
import com.eltalin.room.util.NativeBridge;
import gamedata.GamePlayer;
import gamemanager.GameManager;
import gamestate.GameState;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import start.Screen;

/** The game rooms of the voice room screen (/room/ChatRoomActivity): a room of room type 7 plays its game (gameType) in the room. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomsTest {

  /** Joins a game room of the host 8 as user uid and opens its screen. */
  private static ChatRoomActivity openGameRoom(Screen screen, int gameType, int uid) {
    RoomTests.signIn(screen.server, uid, "小雨");
    Map<String, Object> host = new LinkedHashMap<>();
    host.put("userName", "主播");
    screen.server.users.put("8", host);
    String room = screen.server.addRoom("8", "游戏房", 1, "游戏", null);
    screen.server.rooms.get(room).put("roomtype", 7);
    screen.server.rooms.get(room).put("gameType", gameType);
    RoomTests.enterVoiceRoom(screen, room);
    return (ChatRoomActivity) screen.activity();
  }

  @Test
  public void fiveInARowTakesASeatAtTheTableAndNeedsTwoPlayers() throws Exception {
    Screen screen = new Screen();
    ChatRoomActivity activity = openGameRoom(screen, 1, 7);
    assertTrue(activity.currentFragment instanceof ChatRoomGameFragment);
    String room = activity.currentFragment.roomInfo.getRoomId();
    assertTrue(screen.text(), screen.text().contains("空座位") && screen.text().contains("加入游戏"));

    screen.tap("btn_start_game");
    assertEquals("7", screen.server.chessTables.get(room)[0]);
    assertEquals("7", screen.server.roomSeats.get(room)[0]);
    assertEquals("小雨", ((TextView) activity.findViewById(R.id.player_one_name)).getText().toString());
    assertEquals("开始游戏", ((TextView) activity.findViewById(R.id.btn_start_game)).getText().toString());

    screen.tap("btn_start_game");
    assertEquals("需要两个玩家才能开始游戏", ShadowToast.getTextOfLatestToast());

    // leaving the room before a game frees the table's seat
    screen.tap("iv_exit_room").tap("离开");
    assertEquals("", screen.server.chessTables.get(room)[0]);
  }

  @Test
  public void aMinorMayNotJoinTheTable() throws Exception {
    Screen screen = new Screen();
    // another user than the other tests' (the game stand-in's tables last as long as the process)
    ChatRoomActivity activity = openGameRoom(screen, 1, 9);
    screen.server.users.get("9").put("idCard", "110101" + (java.time.LocalDate.now().getYear() - 10) + "0101001X");
    screen.tap("btn_start_game");
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag(com.eltalin.base.dialog.ProtectionOfMinorsDialog.class.getName()) != null);
    assertEquals(null, screen.server.chessTables.get(activity.currentFragment.roomInfo.getRoomId()));
  }

  @Test
  public void theWerewolfPageSeatsThePlayerAndHearsOfIt() throws Exception {
    Screen screen = new Screen();
    ChatRoomActivity activity = openGameRoom(screen, 5, 7);
    assertTrue(activity.currentFragment instanceof WerewolfChatRoomGameFragment);
    String room = activity.currentFragment.roomInfo.getRoomId();
    android.webkit.WebView page = (android.webkit.WebView) activity.currentFragment.gameContainer.getChildAt(0);

    // the game's page asks for the player's seat through the bridge that the fragment gives it: a room seat is taken
    NativeBridge bridge = (NativeBridge) Shadows.shadowOf(page).getJavascriptInterface("NativeBridge");
    bridge.sendGameAction("{\"type\":\"15\",\"params\":{\"optType\":0,\"seat\":3,\"userId\":\"7\"}}");
    screen.settle();
    assertEquals("7", screen.server.roomSeats.get(room)[0]);
    assertEquals("7", activity.currentFragment.seatAdapter.getData().get(0).getUid());
    // and its leaving the game's seat is handed back to the page
    bridge.sendGameAction("{\"type\":\"15\",\"params\":{\"optType\":1,\"seat\":3,\"userId\":\"7\"}}");
    screen.settle();
    String js = Shadows.shadowOf(page).getLastLoadedUrl();
    assertTrue(js, js.startsWith("javascript:gameActionUpdate(") && js.contains("\"optType\":1") && js.contains("\"seat\":3"));
  }
  @Test
  public void guessAndDrawLetsTheSeatedPlayersDrawAndGuess() throws Exception {
    Screen screen = new Screen();
    ChatRoomActivity activity = openGameRoom(screen, 3, 7);
    assertTrue(activity.currentFragment instanceof ChatRoomGuessDrawFragment);
    screen.tap("iv_prepare_action");
    assertTrue(screen.text(), screen.text().contains("小雨"));

    // two players of other devices sit down at the room's table (the game server tells the room)
    java.lang.reflect.Field tables = GameManager.class.getDeclaredField("tables");
    tables.setAccessible(true);
    GameState table = ((Map<String, GameState>) tables.get(GameManager.getInstance())).get(activity.currentFragment.roomInfo.getRoomId());
    for (int seat = 1; seat <= 2; seat++) {
      GamePlayer other = new GamePlayer();
      other.uid = "2" + seat;
      other.nickname = "玩家" + seat;
      other.seatIndex = seat;
      table.players.add(other);
    }
    GameManager.getInstance().playersChanged(table, java.util.Collections.emptyList());
    screen.settle();

    // the first seat starts: its player picks a word and draws it
    screen.tap("iv_prepare_action");
    TextView word = activity.findViewById(R.id.tv_select_word_1);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.container_select_word).getVisibility());
    String drawn = word.getText().toString();
    java.lang.reflect.Field lastTap = util.ClickGuard.class.getDeclaredField("lastClickTime");
    lastTap.setAccessible(true);
    lastTap.setLong(null, 0);
    screen.tap("tv_select_word_1");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.container_paint).getVisibility());
    assertTrue(((TextView) activity.findViewById(R.id.tv_paint_description)).getText().toString().contains(drawn));

    // both others guess it: the next seat picks a word, then this user's chat line is a guess
    GameManager.getInstance().guessed("21", drawn);
    GameManager.getInstance().guessed("22", drawn);
    screen.settle();
    assertEquals("玩家1", ((TextView) activity.findViewById(R.id.tv_other_selecting_nickname)).getText().toString());
    GameManager.getInstance().wordSelected("雨伞");
    screen.settle();
    activity.currentFragment.showInputWithText("");
    screen.type("chatroom_msg_edit", "雨伞");
    screen.tap("chatroom_msg_sendbutton");
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("雨伞"));
    assertEquals("2", ((TextView) activity.findViewById(R.id.tv_guess_tag)).getText().toString().replace("+", ""));

    // the last seat draws; once all have guessed it the game is over: the rank shows and the points go to the server
    GameManager.getInstance().guessed("22", "雨伞");
    screen.settle();
    GameManager.getInstance().wordSelected("钢琴");
    screen.settle();
    screen.type("chatroom_msg_edit", "钢琴");
    screen.tap("chatroom_msg_sendbutton");
    GameManager.getInstance().guessed("21", "钢琴");
    screen.settle();
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("GameGuessDrawRankDialog") != null);
    com.google.gson.JsonObject first = screen.server.groupGameResults.get(0).getAsJsonArray("results").get(0).getAsJsonObject();
    assertEquals("7", first.get("uid").getAsString());
    assertEquals(6, first.get("num").getAsInt());
  }
}
