package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.ChatRoomGameBank;
import com.eltalin.base.network.entity.chatroom.game.BlessingRecord;
import com.eltalin.base.network.entity.chatroom.game.FruitMineRecordList;
import com.eltalin.base.network.entity.chatroom.game.GameTurnResult;
import com.eltalin.base.network.entity.chatroom.game.LuckyBugBetReward;
import com.eltalin.base.network.entity.turntable.GemHistory;
import com.eltalin.base.rxbus.chatroom.FruitGameRefreshEvent;
import com.eltalin.base.rxbus.chatroom.GameMagicAnimalEvent;
import com.eltalin.base.rxbus.chatroom.GameTurnEvent;
import com.eltalin.room.dialog.ChessBankDialog;
import com.eltalin.room.dialog.ChessRecordDialog;
import com.eltalin.room.dialog.game.BlessingBagFragmentDialog;
import com.eltalin.room.dialog.game.BlessingRecordFragmentDialog;
import com.eltalin.room.dialog.game.FruitExchangeDialogFragment;
import com.eltalin.room.dialog.game.FruitGameDialogFragment;
import com.eltalin.room.dialog.game.GameOneTipDialog;
import com.eltalin.room.dialog.game.GameResultDialogFragment;
import com.eltalin.room.dialog.game.MineRecordDialogFragment;
import com.eltalin.room.dialog.game.fragment.BlessingResultDialogFragment;
import com.eltalin.room.turntable.dialog.TurnTableGameHistoryDialog;
import com.eltalin.room.turntable.fragment.TurnTableGameHistoryFragment;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.Screen;

/** The room's game dialogs, opened as the room's screens open them, against the server stand-in's games. */
@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {

  private FragmentActivity host;

  private Screen room(int diamonds) throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "玩家");
    screen.server.users.get("7").put("assetsDiamond", diamonds);
    Map<String, Object> other = new LinkedHashMap<>();
    other.put("userName", "对手");
    screen.server.users.put("8", other);
    host = Robolectric.setupActivity(FragmentActivity.class);
    util.ActivityStack.getInstance().addActivity(host);
    return screen;
  }

  @Test
  public void fiveInARowRankingAndRecordCountTheServersGames() throws Exception {
    Screen screen = room(0);
    screen.server.chessGames.add(new String[] {"7", "8"});
    screen.server.chessGames.add(new String[] {"8", "7"});
    screen.server.chessGames.add(new String[] {"7", "8"});
    screen.server.chessGames.add(new String[] {"7", "8"});

    ChessBankDialog bank = BaseDialogFragment.showDialog(host, ChessBankDialog.class);
    screen.settle();
    List<ChatRoomGameBank> played = listed(bank.getDialog().findViewById(R.id.rv_bank_total));
    List<ChatRoomGameBank> won = listed(bank.getDialog().findViewById(R.id.rv_bank_num));
    assertEquals(4, played.get(0).getGameNum());
    assertEquals("玩家", won.get(0).getNickName());
    assertEquals(3, won.get(0).getGameNum());
    assertEquals(1, won.get(1).getGameNum());
    bank.dismissAllowingStateLoss();

    Bundle bundle = new Bundle();
    bundle.putString("uid", "7");
    ChessRecordDialog record = BaseDialogFragment.showDialog(host, ChessRecordDialog.class, bundle);
    screen.settle();
    assertEquals("总场次:4", text(record, R.id.tv_total_num));
    assertEquals("胜率:75%", text(record, R.id.tv_win_ratio));
    assertEquals("最长连胜:2", text(record, R.id.tv_longest_win_streak_num));
  }

  @Test
  public void blessingBagDrawSpendsDiamondsAndShowsTheGiftsAndTheRecord() throws Exception {
    Screen screen = room(120);
    RoomBaseDialogFragment bag = RoomBaseDialogFragment.showDialog(host, BlessingBagFragmentDialog.class);
    screen.settle();
    assertEquals("120", text(bag, R.id.diamond_tv));
    assertEquals("100钻", text(bag, R.id.blessing_ten_tv));

    bag.getDialog().findViewById(R.id.blessing_ten_layout).performClick();
    screen.settle().settle();
    assertEquals(20, screen.server.users.get("7").get("assetsDiamond"));
    assertEquals("20", text(bag, R.id.diamond_tv));
    BlessingResultDialogFragment result = find(BlessingResultDialogFragment.class);
    RecyclerView giftList = result.getDialog().findViewById(R.id.list_rv);
    int gifts = 0;
    for (LuckyBugBetReward r : this.<LuckyBugBetReward>listed(giftList)) gifts += r.getRewardNum();
    // one kind of gift shows alone with its count, several in the list
    assertTrue(giftList.getVisibility() == View.VISIBLE ? gifts == 10 : text(result, R.id.gift_name_tv).endsWith("x10"));

    // not enough diamonds for ten more: the server refuses and nothing is spent
    bag.getDialog().findViewById(R.id.blessing_ten_layout).performClick();
    screen.settle().settle();
    assertEquals(20, screen.server.users.get("7").get("assetsDiamond"));

    BlessingRecordFragmentDialog records = (BlessingRecordFragmentDialog) RoomBaseDialogFragment.showDialog(host, BlessingRecordFragmentDialog.class);
    screen.settle();
    List<BlessingRecord> rows = listed(records.getDialog().findViewById(R.id.list_rv));
    assertEquals(1, rows.size());
    assertEquals("小福袋", rows.get(0).getBugName());
    assertEquals("10", rows.get(0).getBetNum());
  }

  @Test
  public void fruitGameBetIsTakenAndTheDrawnRoundsPrizeShown() throws Exception {
    Screen screen = room(0);
    screen.server.fruitWands.put("7", 15);
    RoomBaseDialogFragment game = RoomBaseDialogFragment.showDialog(host, FruitGameDialogFragment.class);
    screen.settle();
    assertEquals("15", text(game, R.id.fruit_coin_tv));
    RecyclerView animals = game.getDialog().findViewById(R.id.fruit_rv);
    assertEquals(8, animals.getAdapter().getItemCount());

    // the coin row offers 1, 10, 100; pick 10, then put them on the first animal after the tip
    BaseQuickAdapter<?, ?> coins = (BaseQuickAdapter<?, ?>) ((RecyclerView) game.getDialog().findViewById(R.id.coin_rv)).getAdapter();
    coins.getOnItemClickListener().onItemClick(coins, animals, 1);
    layout(animals).getChildAt(0).findViewById(R.id.coin_bg_layout).performClick();
    screen.settle();
    GameOneTipDialog tip = find(GameOneTipDialog.class);
    tip.getDialog().findViewById(R.id.submit_tv).performClick();
    screen.settle();
    assertEquals("5", text(game, R.id.fruit_coin_tv));
    assertEquals("10", text(game, R.id.coin_count_tv));

    // the round is drawn on that animal (bonus 5): the room's message turns the wheel and the prize shows
    int round = screen.server.drawFruitRound(1);
    RxBus.getDefault().post(new GameTurnEvent(new com.google.gson.Gson().fromJson(
        "{\"activityId\":" + round + ",\"animalId\":1,\"rotateSeconds\":1}", GameTurnResult.class)));
    screen.settle().settle();
    GameResultDialogFragment prize = find(GameResultDialogFragment.class);
    assertTrue(text(prize, R.id.game_content_tv).endsWith("50根魔法棒"));
    assertEquals(55, (int) screen.server.fruitWands.get("7"));

    BaseDialogFragment.showDialog(host, MineRecordDialogFragment.class);
    screen.settle();
    List<FruitMineRecordList> rows = listed(find(MineRecordDialogFragment.class).getDialog().findViewById(R.id.list_rv));
    assertEquals("猴子", rows.get(0).getAnimalName());
    assertEquals("50", rows.get(0).getMyAward());
  }

  /** 100 diamonds chosen (not the first amount) and bought: the sheet reloads and still shows that amount's 10 wands. */
  @Test
  public void theChosenAmountsWandsShowAgainAfterAPurchase() throws Exception {
    Screen screen = room(200);
    FruitExchangeDialogFragment exchange = BaseDialogFragment.showDialog(host, FruitExchangeDialogFragment.class);
    screen.settle();
    layout(exchange.getDialog().findViewById(R.id.list_rv)).getChildAt(1).findViewById(R.id.num_tv).performClick();
    exchange.getDialog().findViewById(R.id.recharge_layout).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    screen.settle();
    assertEquals("100", text(exchange, R.id.diamond_num_tv));
    assertEquals("10", text(exchange, R.id.recharge_diamond_tv));
  }

  /** A round refreshed (as a purchase of wands refreshes it), then the room's message of the wands on an animal: its total shows. */
  @Test
  public void anAnimalsTotalShowsAfterTheRoundWasRefreshed() throws Exception {
    Screen screen = room(0);
    RoomBaseDialogFragment game = RoomBaseDialogFragment.showDialog(host, FruitGameDialogFragment.class);
    screen.settle();
    RxBus.getDefault().post(new FruitGameRefreshEvent());
    screen.settle();
    RxBus.getDefault().post(new GameMagicAnimalEvent(new com.google.gson.Gson().fromJson(
        "{\"animalId\":1,\"num\":30}", GameMagicAnimalEvent.GameMagicAnimal.class)));
    screen.settle();
    RecyclerView animals = game.getDialog().findViewById(R.id.fruit_rv);
    assertEquals("当前：30", ((TextView) layout(animals).getChildAt(0).findViewById(R.id.tvBetting)).getText().toString());
  }

  /** The prize closed with back (or a tap outside it): the next round opens and takes the bets. */
  @Test
  public void theNextRoundTakesBetsOnceThePrizeIsClosedWithBack() throws Exception {
    Screen screen = room(0);
    screen.server.fruitWands.put("7", 15);
    RoomBaseDialogFragment game = RoomBaseDialogFragment.showDialog(host, FruitGameDialogFragment.class);
    screen.settle();
    RecyclerView animals = game.getDialog().findViewById(R.id.fruit_rv);
    betOnTheFirstAnimal(screen, animals);
    int round = screen.server.drawFruitRound(2);
    RxBus.getDefault().post(new GameTurnEvent(new com.google.gson.Gson().fromJson(
        "{\"activityId\":" + round + ",\"animalId\":2,\"rotateSeconds\":1}", GameTurnResult.class)));
    screen.settle().settle();
    find(GameResultDialogFragment.class).getDialog().cancel();
    screen.settle();
    betOnTheFirstAnimal(screen, animals);
    assertEquals(13, (int) screen.server.fruitWands.get("7"));
  }

  private void betOnTheFirstAnimal(Screen screen, RecyclerView animals) {
    layout(animals).getChildAt(0).findViewById(R.id.coin_bg_layout).performClick();
    screen.settle();
    GameOneTipDialog tip = find(GameOneTipDialog.class);
    tip.getDialog().findViewById(R.id.show_tip_layout).performClick(); // the tip is asked again next time
    tip.getDialog().findViewById(R.id.submit_tv).performClick();
    screen.settle();
  }

  @Test
  public void wandsBoughtWithDiamondsReachTheFruitGame() throws Exception {
    Screen screen = room(100);
    RoomBaseDialogFragment game = RoomBaseDialogFragment.showDialog(host, FruitGameDialogFragment.class);
    screen.settle();
    game.getDialog().findViewById(R.id.fruit_coin_tv).performClick();
    screen.settle();
    FruitExchangeDialogFragment exchange = find(FruitExchangeDialogFragment.class);
    assertEquals("100", text(exchange, R.id.diamond_num_tv));
    exchange.getDialog().findViewById(R.id.recharge_layout).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    screen.settle();
    assertEquals(90, screen.server.users.get("7").get("assetsDiamond"));
    assertEquals("90", text(exchange, R.id.diamond_num_tv));
    assertEquals("1", text(game, R.id.fruit_coin_tv));
  }

  @Test
  public void turntableHistoryListsTheReceivedAndTheSpentGems() throws Exception {
    Screen screen = room(0);
    screen.server.gemHistory.add(gem(2, "spin won", 30));
    screen.server.gemHistory.add(gem(1, "spin joined", 10));
    TurnTableGameHistoryDialog dialog = new TurnTableGameHistoryDialog();
    dialog.show(host.getSupportFragmentManager(), "history");
    screen.settle();
    List<TurnTableGameHistoryFragment> pages = new java.util.ArrayList<>();
    for (Fragment f : dialog.getChildFragmentManager().getFragments()) pages.add((TurnTableGameHistoryFragment) f);
    List<GemHistory> received = listed(pages.get(0).getView().findViewById(R.id.rv_history));
    List<GemHistory> spent = listed(pages.get(1).getView().findViewById(R.id.rv_history));
    assertEquals("spin won", received.get(0).getRemark());
    assertEquals(1, received.size());
    assertEquals("spin joined", spent.get(0).getRemark());
    dialog.getDialog().findViewById(R.id.tv_send_history).performClick();
    assertEquals(1, ((androidx.viewpager.widget.ViewPager) dialog.getDialog().findViewById(R.id.vp_main)).getCurrentItem());
  }

  @Test
  public void undercoverVotesAndWinnersShowAsTheGameOpensThem() throws Exception {
    room(0);
    com.google.gson.Gson gson = new com.google.gson.Gson();
    String out = "{\"uid\":\"8\",\"nickname\":\"对手\",\"seatIndex\":1,\"identity\":1}";
    String me = "{\"uid\":\"7\",\"nickname\":\"玩家\",\"seatIndex\":0,\"identity\":0}";
    List<vote.VoteRecord> votes = gson.fromJson("[{\"user\":" + out + ",\"players\":[" + me + "]}]",
        new com.google.gson.reflect.TypeToken<List<vote.VoteRecord>>() {}.getType());
    List<gamedata.GamePlayer> outs = java.util.Collections.singletonList(gson.fromJson(out, gamedata.GamePlayer.class));
    com.eltalin.room.dialog.VotingResultsDialog voting = new com.eltalin.room.dialog.VotingResultsDialog();
    voting.setData(votes, outs, 5);
    voting.show(host.getSupportFragmentManager(), "VotingResultsDialog");
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals("2号玩家【卧底】出局", text(voting, R.id.tv_message));
    RecyclerView rows = layout(voting.getDialog().findViewById(R.id.rv_voting_results));
    assertEquals(1, ((android.view.ViewGroup) rows.getChildAt(0).findViewById(R.id.view_avatar)).getChildCount());
    voting.dismissAllowingStateLoss();

    List<vote.GameResult> results = gson.fromJson("[{\"role\":0,\"word\":\"苹果\",\"victory\":1,\"players\":[" + me + "]},"
        + "{\"role\":1,\"word\":\"梨\",\"victory\":0,\"players\":[" + out + "]}]",
        new com.google.gson.reflect.TypeToken<List<vote.GameResult>>() {}.getType());
    com.eltalin.room.dialog.GameResultsDialog winners = BaseDialogFragment.showDialog(host, com.eltalin.room.dialog.GameResultsDialog.class);
    winners.showResults(results);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals("平民词:苹果", text(winners, R.id.tv_victory_word));
    assertEquals("卧底词:梨", text(winners, R.id.tv_fail_word));
  }

  @Test
  public void theGamePagesBridgeAnswersItsConfigAndSeatActions() throws Exception {
    room(0);
    List<Object> events = new java.util.ArrayList<>();
    RxBus.getDefault().observerRxBus(com.eltalin.base.eventbus.chatroom.CallJsEvent.class, events::add);
    RxBus.getDefault().observerRxBus(com.eltalin.base.eventbus.chatroom.GameOnMicEvent.class, events::add);
    // as the werewolf game's page calls the interface that its fragment adds to the web view
    com.eltalin.room.util.NativeBridge bridge = new com.eltalin.room.util.NativeBridge(host, "r1", new com.eltalin.base.network.entity.chatroom.GameConfig());
    bridge.getConfig("{\"jsCallback\":\"game.onConfig\"}");
    bridge.getConfig("{\"jsCallback\":\"alert(1);x\"}");
    bridge.sendGameAction("{\"type\":\"15\",\"params\":{\"optType\":0,\"seat\":3,\"userId\":\"7\"}}");
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(2, events.size());
    String js = ((com.eltalin.base.eventbus.chatroom.CallJsEvent) events.get(0)).getJs();
    assertTrue(js, js.startsWith("game.onConfig({") && js.contains("\"roomId\":\"r1\"") && js.contains(util.DigestUtils.digest("token-77")));
    com.eltalin.base.eventbus.chatroom.GameOnMicEvent seat = (com.eltalin.base.eventbus.chatroom.GameOnMicEvent) events.get(1);
    assertEquals(3, seat.getSeat());
    assertEquals(1, seat.getStatus());
  }

  @Test
  public void theGamesRulesShowTheServersRulesAndChances() throws Exception {
    Screen screen = room(0);
    RoomBaseDialogFragment bag = RoomBaseDialogFragment.showDialog(host, BlessingBagFragmentDialog.class);
    screen.settle();
    bag.getDialog().findViewById(R.id.more_dialog_iv).performClick();
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rules_tv).performClick();
    screen.settle();
    RoomBaseDialogFragment rules = find(com.eltalin.room.dialog.game.BlessingRulesFragmentDialog.class);
    List<com.eltalin.base.network.entity.chatroom.game.LuckyBugConfigInfoRuleList> bags = listed(rules.getDialog().findViewById(R.id.rules_rv));
    assertEquals(3, bags.size());
    assertEquals("2", bags.get(0).getGiftList().size() + "");

    RoomBaseDialogFragment game = RoomBaseDialogFragment.showDialog(host, FruitGameDialogFragment.class);
    screen.settle();
    game.getDialog().findViewById(R.id.fruit_rules_tv).performClick();
    screen.settle();
    DialogFragment fruitRules = find(com.eltalin.room.dialog.game.FruitRulesDialogFragment.class);
    assertEquals("猴子", text(fruitRules, R.id.fruit_type1));
    assertEquals("6%", text(fruitRules, R.id.proportion_tv1));
  }

  @Test
  public void theChessResultAndTheGuessDrawSheetsShowWhatTheirGameHandsThem() throws Exception {
    room(0);
    Bundle result = new Bundle();
    result.putString("victoryName", "玩家");
    result.putString("defeatedName", "对手");
    BaseDialogFragment.showDialog(host, com.eltalin.room.dialog.ChessResultDialog.class, result);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    com.eltalin.room.dialog.ChessResultDialog chess = find(com.eltalin.room.dialog.ChessResultDialog.class);
    assertEquals("对手", text(chess, R.id.tv_defeated_name));
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    assertTrue(chess.getDialog() == null || !chess.getDialog().isShowing());

    Bundle action = new Bundle();
    action.putString("action_uid", "7");
    com.eltalin.room.dialog.GuessDrawActionDialog sheet = (com.eltalin.room.dialog.GuessDrawActionDialog)
        com.eltalin.base.base.dialog.RxBaseDialogFragment.showDialogWithArgs(host, com.eltalin.room.dialog.GuessDrawActionDialog.class, action);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.tv_action_sit_up).getVisibility());
    assertEquals(View.GONE, sheet.getView().findViewById(R.id.tv_action_kick).getVisibility());

    com.google.gson.Gson gson = new com.google.gson.Gson();
    List<gamedata.GamePlayer> ranked = java.util.Arrays.asList(gson.fromJson("{\"nickname\":\"玩家\",\"score\":9}", gamedata.GamePlayer.class),
        gson.fromJson("{\"nickname\":\"对手\",\"score\":4}", gamedata.GamePlayer.class));
    com.eltalin.room.dialog.game.GameGuessDrawRankDialog.newInstance(ranked).show(host.getSupportFragmentManager(), "GameGuessDrawRankDialog");
    shadowOf(android.os.Looper.getMainLooper()).idle();
    RecyclerView rows = layout(find(com.eltalin.room.dialog.game.GameGuessDrawRankDialog.class).getDialog().findViewById(R.id.rv_guess_draw_rank));
    assertEquals("4", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_rank_score)).getText().toString());
    assertEquals("对手", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_rank_nickname)).getText().toString());
  }

  private Map<String, Object> gem(int type, String remark, int gem) {
    Map<String, Object> g = new LinkedHashMap<>();
    g.put("uid", "7");
    g.put("type", type);
    g.put("remark", remark);
    g.put("gem", gem);
    g.put("addtime", "2026-12-16 20:00");
    return g;
  }

  private static String text(DialogFragment dialog, int id) {
    return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
  }

  @SuppressWarnings("unchecked")
  private <T> List<T> listed(RecyclerView list) {
    return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
  }

  private static RecyclerView layout(RecyclerView list) {
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    return list;
  }

  /** The dialog of that kind that shows now. */
  private <T extends Fragment> T find(Class<T> type) {
    for (Fragment f : host.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    throw new AssertionError("no " + type.getSimpleName());
  }
}
