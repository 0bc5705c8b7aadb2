package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.BaseLuckyDrawDialogFragment;
import com.eltalin.base.dialog.CompleteTaskRewardDialogFragment;
import com.eltalin.base.dialog.LuckyDrawResultDialog;
import com.eltalin.base.dialog.NewcomerRewardDialog;
import com.eltalin.base.dialog.RechargeBackUserDialog;
import com.eltalin.base.dialog.SignLuckyDrawDialog;
import com.eltalin.base.dialog.SubordinateDialog;
import com.eltalin.base.dialog.TaskEventDialogFragment;
import com.eltalin.base.dialog.TurntableDialog;
import com.eltalin.base.fragment.RewardDialogFragment;
import com.eltalin.base.model.message.RewardBean;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.country.WithdrawResponse;
import com.eltalin.base.network.entity.main.UserSignInfoEntity2024;
import com.eltalin.base.network.entity.sayu.RedBagConfig;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The reward pop-ups of the main page (the cash reward chain by the server's getWithdrawCashPop, as RewardSubscriber
 * opens them; a task's red bag; the sign-in draw by getUserTodaySignStatus, as MainActivity opens it) and the banner
 * and picture pop-ups.
 */
public class RewardPopupsTest extends BaseDialogsTest {

  /** The cash reward pop-up the server has due, opened as RewardSubscriber opens it (its config, and a type for 1, 3, 5, 6). */
  private <T extends BaseDialogFragment> T showCashPopup(Class<T> type, int kind) {
    Object[] got = new Object[1];
    BizLayer.getInstance().getAccountModule().getWithdrawCashPop(new AresSubscriber<WithdrawResponse>() {
      @Override
      protected void onSuccess(WithdrawResponse r) {
        got[0] = r;
      }
    });
    await(() -> got[0] != null);
    Bundle b = new Bundle();
    b.putSerializable("config", ((WithdrawResponse) got[0]).getConfigJs());
    if (kind > 0) b.putInt("type", kind);
    return show(type, b);
  }

  /** Today's sign-in draw from the server, opened as MainActivity.checkSignInStatus opens it. */
  private <T extends BaseDialogFragment> T showDraw(Class<T> type) {
    Object[] got = new Object[1];
    BizLayer.getInstance().getAccountModule().getUserTodaySignStatus2024(new AresSubscriber<UserSignInfoEntity2024>() {
      @Override
      protected void onSuccess(UserSignInfoEntity2024 r) {
        got[0] = r;
      }
    });
    await(() -> got[0] != null);
    Bundle b = new Bundle();
    b.putParcelable("data", (UserSignInfoEntity2024) got[0]);
    return show(type, b);
  }

  private BaseDialogFragment shown(Class<?> type) {
    for (Fragment f : host.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f) && ((BaseDialogFragment) f).isShowing()) return (BaseDialogFragment) f;
    }
    return null;
  }

  @Test
  public void newcomerRewardIsTakenAndTheTurntableFollows() {
    NewcomerRewardDialog d = showCashPopup(NewcomerRewardDialog.class, 1);
    assertTrue(text(d, "tv_time").endsWith("后失效"));
    tap(d, "ll_bg");
    await(() -> shown(TurntableDialog.class) != null);
    assertEquals("0:1", server.cashTaken.get(0));
    assertFalse(d.isShowing());
  }

  @Test
  public void theTurntableSpinsAndTheSubordinateRewardFollows() {
    server.cashTaken.add("0:1");
    TurntableDialog d = showCashPopup(TurntableDialog.class, 0);
    tap(d, "iv_arrow");
    await(() -> shown(SubordinateDialog.class) != null);
    assertEquals("0:2", server.cashTaken.get(1));
    assertFalse(d.isShowing());
  }

  @Test
  public void theWithdrawRewardOpensItsPage() {
    server.cashTaken.add("0:4");
    SubordinateDialog d = showCashPopup(SubordinateDialog.class, 2);
    tap(d, "btn_subordinate");
    await(() -> server.cashTaken.size() > 1);
    assertEquals("0:5", server.cashTaken.get(1));
    android.content.Intent page = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
    assertTrue(page.getStringExtra("mUrl").endsWith("/reward/5"));
    assertFalse(d.isShowing());
  }

  @Test
  public void aTasksRedBagIsClaimedAndOpened() {
    RedBagConfig config = com.alibaba.fastjson.JSON.parseObject(
        "{\"beforeReceiveTitle\":\"任务完成\",\"afterReceiveMoneyNum\":\"50\",\"afterReceiveMoneyUnit\":\"金币\",\"beforeReceiveImg\":\"/nowhere.png\"}", RedBagConfig.class);
    Bundle b = new Bundle();
    b.putParcelable("intent_red_bag_config", config);
    b.putString("intent_task_id", "t7");
    server.tasks.put("t7", new java.util.HashMap<>(java.util.Map.of("config", java.util.Map.of("afterReceiveMoneyNum", "50"))));
    CompleteTaskRewardDialogFragment d = show(CompleteTaskRewardDialogFragment.class, b);
    assertEquals("任务完成", text(d, "tv_title"));
    assertEquals("50", text(d, "tv_amount"));
    tap(d, "fl_noopen");
    await(() -> !server.taskRewards.isEmpty());
    settle();
    assertEquals("t7", server.taskRewards.get(0));
    assertFalse(view(d, "fl_noopen").isEnabled());
  }

  /** A task's closed red bag of 50, its claim known to the server stand-in. */
  private CompleteTaskRewardDialogFragment taskRedBag(String taskId) {
    RedBagConfig config = com.alibaba.fastjson.JSON.parseObject("{\"beforeReceiveTitle\":\"任务完成\",\"afterReceiveMoneyNum\":\"50\"}", RedBagConfig.class);
    Bundle b = new Bundle();
    b.putParcelable("intent_red_bag_config", config);
    b.putString("intent_task_id", taskId);
    server.tasks.put(taskId, new java.util.HashMap<>(java.util.Map.of("config", java.util.Map.of("afterReceiveMoneyNum", "50"))));
    return show(CompleteTaskRewardDialogFragment.class, b);
  }

  /** Quick taps on a task's closed red bag before the server answers claim its reward once and open it once. */
  @Test
  public void aTasksRedBagIsClaimedOnceHoweverQuicklyItIsTapped() {
    CompleteTaskRewardDialogFragment d = taskRedBag("t8");
    int[] opened = new int[1];
    d.setRewardListener(() -> opened[0]++);
    View closed = view(d, "fl_noopen");
    for (int i = 0; i < 3; i++) if (closed.isEnabled()) closed.performClick(); // three taps; a disabled view takes none
    await(() -> !server.taskRewards.isEmpty());
    settle();
    assertEquals(java.util.List.of("t8"), server.taskRewards);
    assertEquals(1, opened[0]);
  }

  /** A task's red bag closed before the server accepts its claim: the late reply is taken as the claim's success, not as a failed
   *  claim (the bag, never to be tapped again, is not offered once more). */
  @Test
  public void aTasksRedBagClosedBeforeTheClaimsReplyStaysClosed() {
    CompleteTaskRewardDialogFragment d = taskRedBag("t9");
    View closed = view(d, "fl_noopen");
    closed.performClick();
    d.dismiss();
    await(() -> !server.taskRewards.isEmpty());
    settle();
    assertEquals(java.util.List.of("t9"), server.taskRewards);
    assertFalse(closed.isEnabled());
  }

  /** On the start's phone the red bag's 开, its confirm button and 关闭 show inside the window with a word or a shape. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void theRedBagsControlsShowOnThePhone() {
    RedBagConfig config = com.alibaba.fastjson.JSON.parseObject(
        "{\"beforeReceiveTitle\":\"任务完成\",\"whetherToJump\":true}", RedBagConfig.class);
    Bundle b = new Bundle();
    b.putParcelable("intent_red_bag_config", config);
    CompleteTaskRewardDialogFragment d = show(CompleteTaskRewardDialogFragment.class, b);
    assertEquals("开", text(d, "fl_noopen"));
    assertTrue(view(d, "iv_commit").getBackground() != null);
    assertEquals("关闭", text(d, "btn_close"));
    for (String id : new String[] {"fl_noopen", "iv_commit", "btn_close"}) assertTrue(id, start.Screen.inWindow(view(d, id)));
  }

  @Test
  public void theGameRewardBannerShowsTheWinAndCloses() {
    RewardBean bean = new RewardBean();
    bean.setNickName("小雨");
    bean.setGameName("砸金蛋");
    bean.setGiftName("跑车");
    bean.setFloatingTime(1);
    Bundle b = new Bundle();
    b.putSerializable("key_reward_dialog", bean);
    RewardDialogFragment d = show(RewardDialogFragment.class, b);
    assertEquals("恭喜小雨在砸金蛋中获得跑车", text(d, "tv_content"));
    await(() -> !d.isShowing());
    assertFalse(d.isShowing());
  }

  @Test
  public void theEventPictureOpensItsPage() {
    Bundle b = new Bundle();
    b.putString("intent_url_bg", "/nowhere.png");
    b.putString("intent_url_jumpurl", "https://h5.example/event");
    TaskEventDialogFragment d = show(TaskEventDialogFragment.class, b);
    tap(d, "iv_background");
    android.content.Intent page = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
    assertEquals("https://h5.example/event", page.getStringExtra("mUrl"));
    assertFalse(d.isShowing());
  }

  @Test
  public void theDrawShowsThePrizeAndTheNewStatus() {
    BaseLuckyDrawDialogFragment d = showDraw(BaseLuckyDrawDialogFragment.class);
    assertEquals("簽到抽好禮", text(d, "tv_title"));  // the app shows the server's texts in traditional script
    assertEquals(2, ((android.view.ViewGroup) view(d, "ll_desc_content")).getChildCount());
    tap(d, "iv_sign");
    await(() -> shown(LuckyDrawResultDialog.class) != null);
    assertEquals("金幣x100", text(shown(LuckyDrawResultDialog.class), "tv_title"));
    await(() -> text(d, "tv_title").equals("今日已抽獎"));
    assertFalse(view(d, "iv_sign").isEnabled());
  }

  /** A draw runs its highlight round the board's cells before it stops on the prize and shows it. */
  @Test
  public void theDrawsHighlightRunsRoundTheBoardBeforeThePrize() {
    BaseLuckyDrawDialogFragment d = showDraw(BaseLuckyDrawDialogFragment.class);
    // frames come as the clock goes on, as on a phone, not all at once
    org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    view(d, "iv_sign").performClick();
    // the server's first prize is the board's first cell (row 1, column 1)
    java.util.List<View> others = new java.util.ArrayList<>();
    for (String cell : new String[] {"ll_row1_colum2", "ll_row1_colum3", "ll_row1_colum4", "ll_row1_colum5", "ll_row2_colum5", "ll_row3_colum5",
        "ll_row4_colum5", "ll_row5_colum5", "ll_row5_colum4", "ll_row5_colum3", "ll_row5_colum2", "ll_row5_colum1", "ll_row4_colum1",
        "ll_row3_colum1", "ll_row2_colum1"}) others.add(view(d, cell));
    await(() -> shown(LuckyDrawResultDialog.class) != null || others.stream().anyMatch(View::isSelected));
    assertTrue("a cell on the way is lit before the prize shows", shown(LuckyDrawResultDialog.class) == null);
    await(() -> shown(LuckyDrawResultDialog.class) != null);
    assertTrue(view(d, "ll_row1_colum1").isSelected());
    assertTrue(others.stream().noneMatch(View::isSelected));
  }

  /** The draw's board has its own background, so the prize names do not lie on the dimmed page. */
  @Test
  public void theDrawsBoardHasItsBackground() {
    BaseLuckyDrawDialogFragment d = showDraw(BaseLuckyDrawDialogFragment.class);
    assertTrue(view(d, "ll_root_bg").getBackground() != null);
  }

  @Test
  public void theSignReminderIsSaved() {
    SignLuckyDrawDialog d = showDraw(SignLuckyDrawDialog.class);
    view(d, "switch_check").performClick();
    await(() -> server.signTips);
    settle();
    assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void theComebackDrawShowsItsTimesAndDraws() {
    RechargeBackUserDialog d = showDraw(RechargeBackUserDialog.class);
    assertEquals(View.GONE, view(d, "ll_sign_tips").getVisibility());
    assertEquals(View.VISIBLE, view(d, "tv_the_number_of_times_remaining").getVisibility());
    tap(d, "iv_sign");
    await(() -> shown(LuckyDrawResultDialog.class) != null);
    assertEquals("金幣x100", text(shown(LuckyDrawResultDialog.class), "tv_title"));
  }

  /** The draw's result reads on its own panel, and its OK image carries the word 确定. */
  @Test
  public void theDrawsResultShowsOnAPanelWithAWordedOk() {
    BaseLuckyDrawDialogFragment d = showDraw(BaseLuckyDrawDialogFragment.class);
    tap(d, "iv_sign");
    await(() -> shown(LuckyDrawResultDialog.class) != null);
    BaseDialogFragment result = shown(LuckyDrawResultDialog.class);
    assertTrue(((View) view(result, "tv_title").getParent()).getBackground() != null);
    java.util.ArrayList<View> words = new java.util.ArrayList<>();
    ((View) view(result, "iv_ok").getParent()).findViewsWithText(words, "确定", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, words.size());
  }

  /** On the start's phone the closed red bag covers its amount until it is opened. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void theRedBagsAmountStaysCoveredUntilItOpens() {
    RedBagConfig config = com.alibaba.fastjson.JSON.parseObject("{\"beforeReceiveTitle\":\"任务完成\",\"afterReceiveMoneyNum\":\"10\"}", RedBagConfig.class);
    Bundle b = new Bundle();
    b.putParcelable("intent_red_bag_config", config);
    CompleteTaskRewardDialogFragment d = show(CompleteTaskRewardDialogFragment.class, b);
    int[] amount = new int[2], closed = new int[2];
    view(d, "tv_amount").getLocationInWindow(amount);
    view(d, "fl_noopen").getLocationInWindow(closed);
    assertTrue(amount[1] >= closed[1] && amount[1] + view(d, "tv_amount").getHeight() <= closed[1] + view(d, "fl_noopen").getHeight());
  }

  /** The main page's reward picture stays when the phone turns (its page made anew), and a tap on it still shows the reward's toast. */
  @Test
  public void theRewardPictureStaysWhenThePhoneTurns() {
    org.robolectric.android.controller.ActivityController<com.eltalin.base.activity.LookBigPicActivity> page = picturePage();
    util.CacheUtils.put("cache_main_user_reward", new com.google.gson.Gson().fromJson(
        "{\"popUrl\":\"/nowhere.png\",\"clickToast\":\"奖励已发放\"}", com.eltalin.base.network.entity.user.UserReward.class));
    BaseDialogFragment.showDialog(page.get(), com.eltalin.main.dialog.UserRewardPopDialogFragment.class);
    settle();
    page.recreate();
    settle();
    BaseDialogFragment d = (BaseDialogFragment) page.get().getSupportFragmentManager()
        .findFragmentByTag(com.eltalin.main.dialog.UserRewardPopDialogFragment.class.getName());
    assertTrue(d.isShowing());
    View picture = view(d, "adv_iv");
    long t = android.os.SystemClock.uptimeMillis();
    picture.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
    picture.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    await(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("奖励已发放", ShadowToast.getTextOfLatestToast());
  }

  /** A day of the sign-in week is one tile: its day and reward lie inside item_layout, the tile whose background the adapter colours. */
  @Test
  public void aSignInDaysWordsLieInsideItsTile() {
    androidx.recyclerview.widget.RecyclerView week = new androidx.recyclerview.widget.RecyclerView(app());
    week.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(app(), 4));
    com.eltalin.main.dialog.adapter.SignInWeekAdapter adapter = new com.eltalin.main.dialog.adapter.SignInWeekAdapter();
    week.setAdapter(adapter);
    adapter.setList(java.util.List.of(new com.google.gson.Gson().fromJson("{\"dateId\":1,\"signInStatus\":1,\"line1\":\"金币\",\"line2\":\"x10\"}", com.eltalin.base.network.entity.main.SignInWeek.class)));
    week.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
    week.layout(0, 0, 1080, 1000);
    View tile = week.findViewHolderForAdapterPosition(0).itemView;
    View cell = tile.findViewById(app().getResources().getIdentifier("item_layout", "id", app().getPackageName()));
    for (String id : new String[] {"week_day_tv", "value_tv", "value_label_tv"}) {
      View v = tile.findViewById(app().getResources().getIdentifier(id, "id", app().getPackageName()));
      while (v != null && v != cell) v = v.getParent() instanceof View ? (View) v.getParent() : null;
      assertTrue(id, v == cell);
    }
  }
}
