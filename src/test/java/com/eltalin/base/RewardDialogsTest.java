package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.eltalin.base.activity.LookBigPicActivity;
import com.eltalin.base.dialog.AttireListDialog;
import com.eltalin.base.dialog.FirstRechargeOneYuanDialog;
import com.eltalin.base.dialog.LuckyDrawResultDialog;
import com.eltalin.base.dialog.SevenDayGiftPackageDialog;
import com.eltalin.base.dialog.TodayFateDialog;
import com.eltalin.base.dialog.UpdateAvatarDialog;
import com.eltalin.base.network.entity.FirstRechargeMessageBean;
import com.eltalin.base.network.entity.UpdateAvatarDialogEntry;
import com.eltalin.base.network.entity.main.LuckyDrawResult;
import com.eltalin.base.network.entity.sayu.SevenDayEntity;
import com.eltalin.base.network.entity.user.TodayFateEntry;
import java.util.Arrays;
import java.util.Map;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Offers and rewards: today's fate, the seven-day package, the first recharge, the draw's prize, dress-up, avatar prompt. */
public class RewardDialogsTest extends BaseDialogsTest {

  private static Bundle args(String key, java.io.Serializable value) {
    Bundle b = new Bundle();
    b.putSerializable(key, value);
    return b;
  }

  @Test
  public void todayFateGreetsTheCheckedUsers() {
    TodayFateEntry entry = new TodayFateEntry();
    TodayFateEntry.FateList a = new TodayFateEntry.FateList(), b = new TodayFateEntry.FateList();
    a.setUid("11");
    a.setNickName("小雨");
    b.setUid("12");
    entry.setNum(7);
    entry.setFateList(Arrays.asList(a, b));
    TodayFateDialog d = show(TodayFateDialog.class, args("fateEntry", entry));
    assertEquals("已有7人戳过", text(d, "tv_look_count"));
    tap(d, "ll_heartbeat");
    assertEquals("请至少选择一个用户", ShadowToast.getTextOfLatestToast());
    tapInRow(d, "rlv_sayu", 1, "cb_status");
    tap(d, "ll_heartbeat");
    await(() -> !d.isShowing());
    assertEquals(Arrays.asList("12"), server.fateGreeted);
  }

  /** A greeting that ends while the app is in the background closes today's fate, which stays closed on return. */
  @Test
  public void todayFateClosesWhenItsGreetingEndsInTheBackground() {
    ActivityController<LookBigPicActivity> page = picturePage();
    host = page.get();
    TodayFateEntry entry = new TodayFateEntry();
    TodayFateEntry.FateList a = new TodayFateEntry.FateList();
    a.setUid("11");
    entry.setFateList(Arrays.asList(a));
    TodayFateDialog d = show(TodayFateDialog.class, args("fateEntry", entry));
    tapInRow(d, "rlv_sayu", 0, "cb_status");
    view(d, "ll_heartbeat").performClick();
    page.pause().saveInstanceState(new Bundle()).stop();
    await(() -> !d.isAdded());
    page.restart().resume();
    settle();
    assertEquals(Arrays.asList("11"), server.fateGreeted);
    assertFalse(d.isAdded());
    assertFalse(d.isShowing());
  }

  @Test
  public void todayFateOfTheServerShowsEachUsersAgeAndAddress() {
    Map<String, Object> her = server.addUser("13800000002");
    her.put("age", 22);
    her.put("address", "上海");
    TodayFateEntry[] fate = {null};
    com.eltalin.base.network.biz.BizLayer.getInstance().getMineModule().getTodayFatePop(new com.eltalin.base.network.AresSubscriber<TodayFateEntry>() {
      @Override
      protected void onSuccess(TodayFateEntry entry) {
        fate[0] = entry;
      }
    });
    await(() -> fate[0] != null);
    TodayFateDialog d = show(TodayFateDialog.class, args("fateEntry", fate[0]));
    tapRow(d, "rlv_sayu", -1);
    RecyclerView rv = (RecyclerView) view(d, "rlv_sayu");
    assertEquals("22岁 | 上海", ((android.widget.TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address)).getText().toString());
  }

  @Test
  public void sevenDayPackageIsReportedSeenWhenTaken() {
    SevenDayEntity day = new SevenDayEntity();
    day.setType(2);
    day.setDayStr("第2天");
    day.setButtonText("领取");
    day.setTitleIcon("https://img.example/day2.png");
    SevenDayGiftPackageDialog d = show(SevenDayGiftPackageDialog.class, args("data", day));
    tap(d, "tv_receive");
    await(() -> !d.isShowing());
    assertEquals(Arrays.asList(2), server.sevenDayLooked);
  }

  /** The seven-day package lists its rewards, a row each. */
  @Test
  public void sevenDayPackageListsItsRewards() {
    SevenDayEntity day = new SevenDayEntity();
    day.setDayStr("第1天");
    day.setTitleIcon("https://img.example/day1.png");
    day.setButtonText("领取");
    SevenDayEntity.Reward diamonds = new SevenDayEntity.Reward();
    diamonds.setTypeName("钻石");
    diamonds.setNumStr("x60");
    SevenDayEntity.Reward frame = new SevenDayEntity.Reward();
    frame.setTypeName("头像框");
    frame.setNumStr("7天");
    day.setRewardList(Arrays.asList(diamonds, frame));
    SevenDayGiftPackageDialog d = show(SevenDayGiftPackageDialog.class, args("data", day));
    RecyclerView rv = (RecyclerView) view(d, "rv_content");
    assertEquals(2, rv.getChildCount());
    assertEquals("钻石", ((android.widget.TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
  }

  @Test
  public void firstRechargePaysOnTheRechargePage() {
    FirstRechargeMessageBean offer = new FirstRechargeMessageBean();
    offer.setBuyNum(35);
    offer.setOriginalCost("原价¥30");
    offer.setCountdown(90);
    offer.setRechargeUrl("https://pay.example/first");
    offer.setTypeId(4);
    FirstRechargeOneYuanDialog d = show(FirstRechargeOneYuanDialog.class, args("data", offer));
    assertEquals("已有35人抢购", text(d, "tv_already_snapped_up"));
    tap(d, "fl_submit");
    assertOpened("com.eltalin.base.activity.WebViewActivity");
  }

  @Test
  public void luckyDrawResultShowsThePrize() {
    LuckyDrawResult prize = new LuckyDrawResult();
    prize.setName("头像框");
    prize.setNum(1);
    Bundle b = new Bundle();
    b.putParcelable("data", prize);
    LuckyDrawResultDialog d = show(LuckyDrawResultDialog.class, b);
    assertEquals("头像框", text(d, "tv_title"));
    assertEquals("x1", text(d, "tv_desc"));
    tap(d, "iv_ok");
    assertFalse(d.isShowing());
  }

  @Test
  public void attireListShowsTheUsersDressUp() {
    Bundle b = new Bundle();
    b.putInt("uid", 5);
    AttireListDialog d = show(AttireListDialog.class, b);
    await(() -> server.requests().contains("/api/user/info/getDressUp"));
    settle();
    assertEquals("我的裝扮", text(d, "tv_title"));  // the app shows the server's texts in traditional script
  }

  @Test
  public void updateAvatarPromptShowsTheServersMessage() {
    UpdateAvatarDialogEntry entry = new UpdateAvatarDialogEntry();
    entry.setMessage("换一张真实头像吧");
    entry.setSubmit("去更换");
    UpdateAvatarDialog d = show(UpdateAvatarDialog.class, args("updateAvatarDialogEntry", entry));
    assertEquals("换一张真实头像吧", text(d, "tv_content"));
    assertEquals("去更换", text(d, "btn_submit"));
    tap(d, "btn_submit");
    assertFalse(d.isShowing());
  }
}
