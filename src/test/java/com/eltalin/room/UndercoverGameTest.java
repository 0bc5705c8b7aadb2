package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.network.entity.chatroom.MoreActivity;
import com.eltalin.room.dialog.BottomControlDialog;
import com.eltalin.room.dialog.GameResultsDialog;
import com.eltalin.room.dialog.UndercoverDialog;
import gamedata.GamePlayer;
import gamestate.GameState;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import manager.GameManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import start.Screen;

/** The undercover game of a voice room, opened as the room's bottom panel opens it, against its game's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UndercoverGameTest {

  private FragmentActivity host;
  private UndercoverDialog dialog;
  private GameState table;

  /** User 7, on a mic seat, opens the room's game from the bottom panel's "谁是卧底" entry and takes seat 1; 21 sits beside. */
  private Screen seated(String room) throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "玩家");
    host = Robolectric.setupActivity(FragmentActivity.class);
    MoreActivity entry = new MoreActivity();
    entry.setActivityName("谁是卧底");
    BottomControlDialog.handleMoreActivityClick(host, entry, room, true);
    screen.settle();
    dialog = (UndercoverDialog) host.getSupportFragmentManager().findFragmentByTag(UndercoverDialog.class.getName());
    seats().getChildAt(0).performClick();
    screen.settle();
    java.lang.reflect.Field tables = GameManager.class.getDeclaredField("tables");
    tables.setAccessible(true);
    table = ((Map<String, GameState>) tables.get(GameManager.getInstance())).get(room);
    sitDown("21", 1);
    screen.settle();
    return screen;
  }

  /** A player of another device sits down at the room's table (the game server tells the room). */
  private void sitDown(String uid, int seat) {
    GamePlayer other = new GamePlayer();
    other.uid = uid;
    other.nickname = "玩家" + uid;
    other.seatIndex = seat;
    table.players.add(other);
    GameManager.getInstance().playersChanged(table, Collections.emptyList());
  }

  @Test
  public void theDealtWordTheDescriptionsAndTheVoteLeadToTheOneOutAndTheWinners() throws Exception {
    Screen screen = seated("undercover-1");
    sitDown("22", 2);
    screen.settle();
    assertEquals("玩家22", ((TextView) seats().getChildAt(2).findViewById(R.id.tv_nickname)).getText().toString());

    view(R.id.iv_game_action).performClick();
    screen.settle();
    GamePlayer undercover = null;
    for (GamePlayer p : table.players) if (p.getIdentity() == 1) undercover = p;
    GamePlayer me = table.players.get(0);
    assertEquals(View.VISIBLE, view(R.id.layout_my_word).getVisibility());
    String myWord = text(R.id.tv_my_word);
    // seat 1 describes first: the user ends it, the next seat's turn shows
    assertEquals("你正在发言…", text(R.id.tv_game_tip));
    view(R.id.iv_user_action).performClick();
    screen.settle();
    assertEquals("2号玩家正在发言…", text(R.id.tv_game_tip));
    GameManager.getInstance().spoke("21");
    GameManager.getInstance().spoke("22");
    screen.settle();
    assertEquals("开始投票…", text(R.id.tv_game_tip));

    // everyone votes for the undercover: the user taps its seat's vote mark
    int seat = undercover.seatIndex;
    seats().getChildAt(seat).findViewById(R.id.iv_vote).performClick();
    assertEquals("你已投给" + (seat + 1) + "号玩家", text(R.id.tv_game_tip));
    GameManager.getInstance().voted("21", undercover.uid);
    GameManager.getInstance().voted("22", undercover.uid);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals((seat + 1) + "号玩家【卧底】出局", text(find("VotingResultsDialog"), R.id.tv_message));

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    DialogFragment winners = find(GameResultsDialog.class.getName());
    // the civilians won; the user's word stands on its side
    assertEquals((me == undercover ? "卧底词:" : "平民词:") + myWord, text(winners, me == undercover ? R.id.tv_fail_word : R.id.tv_victory_word));
    assertEquals("游戏结束", ShadowToast.getTextOfLatestToast());
    view(R.id.iv_game_rules).performClick();
    screen.settle();
    find(com.eltalin.room.dialog.GameRulesDialog.class.getName());
  }

  @Test
  public void aGameNeedsThreePlayersATieOutsNoOneAndTheUndercoverWinsWhenTwoAreLeft() throws Exception {
    Screen screen = seated("undercover-2");
    view(R.id.iv_game_action).performClick();
    screen.settle();
    assertEquals("凑齐3人就可以开始游戏哦~", text(R.id.tv_game_tip));
    assertEquals(View.GONE, view(R.id.layout_my_word).getVisibility());
    assertEquals(null, table.players.get(0).getIdentity());

    sitDown("22", 2);
    screen.settle();
    view(R.id.iv_game_action).performClick();
    screen.settle();
    describeAll();
    GameManager.getInstance().voted("7", "21");
    GameManager.getInstance().voted("21", "22");
    GameManager.getInstance().voted("22", "7");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("该轮游戏【无人出局】", text(find("VotingResultsDialog"), R.id.tv_message));
    // no one is out: the next round begins at seat 1
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals("你正在发言…", text(R.id.tv_game_tip));

    describeAll();
    GamePlayer civilian = null;
    for (GamePlayer p : table.players) if (p.getIdentity() == 0) civilian = p;
    for (GamePlayer p : table.players) GameManager.getInstance().voted(p.uid, civilian.uid);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertTrue(text(find(GameResultsDialog.class.getName()), R.id.tv_victory_word).startsWith("卧底词:"));

    // a vote that no one casts ends the game
    view(R.id.iv_game_action).performClick();
    describeAll();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    assertTrue(ShadowToast.showedToast("所有玩家弃票，游戏结束!"));
    assertEquals(false, table.started);
  }

  private void describeAll() {
    for (String uid : new String[] {"7", "21", "22"}) GameManager.getInstance().spoke(uid);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private View view(int id) {
    return dialog.getDialog().findViewById(id);
  }

  private String text(int id) {
    return ((TextView) view(id)).getText().toString();
  }

  private static String text(DialogFragment dialog, int id) {
    return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
  }

  /** The seat grid, laid out. */
  private RecyclerView seats() {
    RecyclerView list = (RecyclerView) view(R.id.rv_game_seat);
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    return list;
  }

  private DialogFragment find(String tag) {
    DialogFragment shown = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    if (shown == null) throw new AssertionError("no " + tag);
    return shown;
  }
}
